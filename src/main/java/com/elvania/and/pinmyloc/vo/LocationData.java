/*
 * Plain mutable holder with one accessor pair per stored value and no checks or conversions, so
 * units and ranges are whatever the caller wrote; an unset number reads as 0 and an unset String
 * as null. The tests read the same values straight from LOCATIONMASTER_DATA columns such as
 * LATTITUDE.
 */
package com.elvania.and.pinmyloc.vo;

/**
 * 
 * This holds one saved point of a trip, a row of LOCATIONMASTER_DATA.
 *
 */
public class LocationData {
	
	private int locationId;
	/**
	 * Kept as a long, while TripData keeps its id as an int, so ids moved between the two are
	 * widened or narrowed.
	 */
	private long tripId;
	private double longitude;
	/**
	 * Spelled like the LATTITUDE column, and both accessors keep that spelling.
	 */
	private double lattitude;
	private double altitude;
	private long createDate;
	private float speed;
	private float accuracy;
	private String provider;
	private String passiveLocation;
	private String status;
	private int numOfSatellites;
	
	
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	public long getTripId() {
		return tripId;
	}
	public void setTripId(long tripId) {
		this.tripId = tripId;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLattitude() {
		return lattitude;
	}
	public void setLattitude(double lattitude) {
		this.lattitude = lattitude;
	}
	public double getAltitude() {
		return altitude;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public float getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getPassiveLocation() {
		return passiveLocation;
	}
	public void setPassiveLocation(String passiveLocation) {
		this.passiveLocation = passiveLocation;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getNumOfSatellites() {
		return numOfSatellites;
	}
	public void setNumOfSatellites(int numOfSatellites) {
		this.numOfSatellites = numOfSatellites;
	}
	
	
}

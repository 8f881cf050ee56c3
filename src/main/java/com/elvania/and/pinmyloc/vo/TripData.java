/*
 * Mutable holder for one trip with no checks: the tests expect tripType "L" for a parked trip,
 * tripTag to be the name shown in the history list, and tripCategory to hold values such as
 * "Parking" or "Work".
 */
package com.elvania.and.pinmyloc.vo;

/**
 * 
 * This holds one trip, a row of TRIPMASTER_DATA.
 *
 */
public class TripData {
	
	/**
	 * An int, though TripService.createNewTrip returns a long that the tests narrow with a cast
	 * before using it as an id.
	 */
	private int tripID;
	private long startTime;
	private long endTime;
	private String tripTag;
	private String tripType;
	private String tripStatus;
	/**
	 * Stored on its own beside startTime and endTime; nothing here derives it from them.
	 */
	private long totalDuration;
	private String tripCategory;
	
	
	public int getTripID() {
		return tripID;
	}
	public void setTripID(int tripID) {
		this.tripID = tripID;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getTripTag() {
		return tripTag;
	}
	public void setTripTag(String tripTag) {
		this.tripTag = tripTag;
	}
	public String getTripType() {
		return tripType;
	}
	public void setTripType(String tripType) {
		this.tripType = tripType;
	}
	public String getTripStatus() {
		return tripStatus;
	}
	public void setTripStatus(String tripStatus) {
		this.tripStatus = tripStatus;
	}
	public long getTotalDuration() {
		return totalDuration;
	}
	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}
	public String getTripCategory() {
		return tripCategory;
	}
	public void setTripCategory(String tripCategory) {
		this.tripCategory = tripCategory;
	}
	
	
}

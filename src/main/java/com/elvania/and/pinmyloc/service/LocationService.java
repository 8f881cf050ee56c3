/*
 * Reads and writes captured location points through the database's location handler, and opens a
 * system share chooser for a location link. Each instance keeps the Context passed to its
 * constructor and uses it for database access, system services and starting activities. Several
 * query methods also take their own Context argument, and they use that one instead of the field.
 * saveLocationData turns a platform Location into a LocationData row tagged with a trip id, and
 * the list queries return points filtered by trip and status.
 */
package com.elvania.and.pinmyloc.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.elvania.and.pinmyloc.db.DatabaseManager;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.and.pinmyloc.vo.AppState;
import com.elvania.and.pinmyloc.vo.LocationData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class LocationService {

	Context context;
	
	
	public LocationService(Context context){
		this.context = context;
	}
	
	
	/**
	 * The creation time is the wall clock at save time, not the time of the fix. Status is set to
	 * captured and the passive flag to "N" on every point stored here.
	 */
	public void saveLocationData(Location location, int numSattelites, long tripId) {
		LocationData data = new LocationData();
		data.setTripId(tripId);
		data.setLongitude(location.getLongitude());
		data.setLattitude(location.getLatitude());
		data.setAltitude(location.getAltitude());
		data.setCreateDate(new Date().getTime());
		data.setProvider(location.getProvider());
		data.setStatus(AndroidAppConstants.DATA_STATUS_Captured);
		data.setAccuracy(location.getAccuracy());
		data.setSpeed(location.getSpeed());
		data.setPassiveLocation("N");
		data.setNumOfSatellites(numSattelites);
		DatabaseManager.getInstance(context).getLocationDBHandler().addNewLocationData(data);
	}
	
	/**
	 * The active trip id comes from the cached AppState, which TripService.createNewTrip clears
	 * when it creates a trip, so a new trip is seen on the next read.
	 */
	public Map<String, LocationData> getLastLocationList4ActiveTrip(Context context, String status){
		AppState appState = AppCache.getInstance().getAppState(context);
		long activeTripId = appState.getActiveTripId();
		return DatabaseManager.getInstance(context).getLocationDBHandler().getLocationList(activeTripId, status);
	}
	
	public Map<String, LocationData> getLastLocationList4Trip(Context context, int tripId, String status){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getLocationList(tripId, status);
	}
	
	public ArrayList<LocationData>  getPhotosLocationList(Context context, int tripId){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getPhotosLocationList(tripId);
	}
	
	/**
	 * Gives back only the last fix cached for the GPS provider and does not request a new one; the
	 * result can be null when no GPS fix is cached.
	 */
	public Location getCurrentLocation(){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}
	
	public float getMaxSpeed(int tripId){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getMaxSpeed(tripId);
	}
	
	/**
	 * The Cursor is passed straight through and is not closed here.
	 */
	public Cursor getMinMaxAltitude(int tripId){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getMinMaxAltitude(tripId);
	}
	
	public int getLatestLocationId(int tripId){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getLatestLocationId(tripId);
	}
	
	public ArrayList<LocationData> getLocationListFromAppDB(String status){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getLocationListFromAppDB(status);
	}
	
	public LocationData getLocationDataByDateTime(long dateTime){
		return DatabaseManager.getInstance(context).getLocationDBHandler().getLocationDataByDateTime(dateTime);
	}
	 
	public void change_CarParkingLocation(LatLng selectedLocation, int tripId){
		DatabaseManager.getInstance(context).getLocationDBHandler().updateCarParkingCarLocation(selectedLocation, tripId);
	}
	
	public void handleShareCarLocationEvent(String shareURL){
		// A null link does nothing. Otherwise the link is followed by a blank line and a fixed
		// promotional line, and the user picks the target app from a chooser.
		if(shareURL != null){
			final String subject = shareURL
					+ "\n\nLocation information is shared by iSpot4u Pin My Location: https://play.google.com/store/apps/details?id=com.elvania.pinmyloc.ui";
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
			context.startActivity(Intent.createChooser(shareIntent, "Share Location"));
		}
	}
}

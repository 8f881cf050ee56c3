/*
 * Creates, queries, renames, categorizes and deletes trips through the database's trip handler,
 * and opens the trip history screen. createNewTrip also clears the cached AppState, so the next
 * read of app state picks up the new active trip. The other writes go to the database only.
 * Deleting a trip removes both its trip record and its stored location points.
 */
package com.elvania.and.pinmyloc.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.elvania.and.pinmyloc.db.DatabaseManager;
import com.elvania.and.pinmyloc.ui.TripHistoryActivity;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.and.pinmyloc.vo.TripData;

import java.util.Date;

public class TripService {

	Context context;

	public TripService(Context context) {
		this.context = context;
	}

	public long createNewTrip(String tripType, String defaultTripName) {
		TripData tripData = new TripData();
		// A new trip starts with its start and end at the same moment and a duration of zero.
		// Status "C" and category "Others" are its starting values.
		long startTime = new Date().getTime();
		tripData.setStartTime(startTime);
		tripData.setEndTime(startTime);
		tripData.setTripTag(defaultTripName);
		tripData.setTripType(tripType);
		tripData.setTotalDuration(0L);
		tripData.setTripStatus("C");
		tripData.setTripCategory("Others");

		long activeTripId = DatabaseManager.getInstance(context).getTripDBHandler().createNewTrip(tripData);
		AppCache.getInstance().resetAppState(); // reset app state in cache when new trip is created.
		return activeTripId;
	}

	public Cursor getTripHistory(String category) {
		return DatabaseManager.getInstance(context).getTripDBHandler().getTripHistory(AndroidAppConstants.TRIP_TYPE_Locator, category);
	}

	public boolean isActiveTripExists() {
		return DatabaseManager.getInstance(context).getTripDBHandler().isActiveTripExists();
	}

	/**
	 * Removes the trip record first, then every location point stored under the same id.
	 */
	public void deleteTrackHistory(int tripId) {
		DatabaseManager.getInstance(context).getTripDBHandler().deleteTrackHistory(tripId);
		DatabaseManager.getInstance(context).getLocationDBHandler().deleteLocationData(tripId);
	}

	public TripData getTripData(int tripId) {
		return DatabaseManager.getInstance(context).getTripDBHandler().getTripData(tripId);
	}

	public void renameTrip(long tripId, String tripName) {
		DatabaseManager.getInstance(context).getTripDBHandler().editTrackName(tripId, tripName);
	}

	public void update_TripCategory(int tripId, String category) {
		DatabaseManager.getInstance(context).getTripDBHandler().editTripCategory(tripId, category);
	}

	/**
	 * Reads the first row of the locator history with no category filter and returns its first
	 * column. An empty history gives -1. An exception while reading returns the value set so far,
	 * which is 0 if it failed before the row was read.
	 */
	public int getLastActiveTripId() {
		int tripId = 0;
		Cursor tripCursor = null;
		try {
			tripCursor = getTripHistory(null);
			if (tripCursor.moveToFirst()) {
				tripId = tripCursor.getInt(0);
			} else {
				tripId = -1;
			}

		} catch (Exception e) {
			// fall through and return the id read so far
		} finally {
			tripCursor.close();
		}
		return tripId;
	}
	
	public void handleParkingHistoryEvent(){
		Intent intent = new Intent(context, TripHistoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}

/*
 * Records a parked-car position and opens the navigation screen. handleCarParkEvent uses the given
 * location, or the last GPS fix when none is passed, and creates a new locator trip named by date.
 * It then saves the point into that trip. When the configured track-name format is by location, it
 * starts a background lookup that renames the trip to the resolved address. If no location can be
 * found, it shows a toast and returns false.
 */
package com.elvania.and.pinmyloc.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.elvania.and.common.util.AndroidAppUtil;
import com.elvania.and.common.util.AppLoggingUtility;
import com.elvania.and.pinmyloc.ui.NavigationActivity;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;

public class PinMyLocationApplicationService {

	Context context;

	public PinMyLocationApplicationService(Context context) {
		this.context = context;
	}

	public boolean handleCarParkEvent(Location location) {
		boolean outcome = false;
		if (location == null) { // fall back to the last known GPS location
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location != null) {
			TripService tripService = new TripService(context);
			// Creating the trip clears the cached AppState, so later reads of the active trip id
			// see this new trip.
			long tripId = tripService.createNewTrip(AndroidAppConstants.TRIP_TYPE_Locator, AndroidAppUtil.generateTripNameByDate());

			LocationService locationService = new LocationService(context);
			Bundle locationExtras = location.getExtras();
			// The satellite count comes from the fix's extras under "satellites"; a fix without
			// extras records 0.
			int numOfSattelites = locationExtras != null ? locationExtras.getInt("satellites") : 0;
			locationService.saveLocationData(location, numOfSattelites, tripId);
			outcome = true;

			if (AppCache.getInstance().getAppConfig(context).getTrackNameGenerationFormat()
					.equals(AndroidAppConstants.TRACKNAME_ByLocation)) {
				renameTrack(location, tripId);
			}
			AppLoggingUtility.logDebug(context, "Point Mode - Car Location :" + location.getLongitude() + "," + location.getLatitude());
		} else {
			Toast.makeText(context, "Location is not available." + "GPS may be disabled or unavailable", Toast.LENGTH_LONG).show(); //TODO:Replace with resources
			outcome = false;
		}
		return outcome;
	}

	private void renameTrack(Location location, long tripId) {
		if (AndroidAppConstants.TRACKNAME_ByLocation.equals(AppCache.getInstance().getAppConfig(context).getTrackNameGenerationFormat())) {
			// The address lookup runs in doInBackground. The rename happens in onPostExecute on
			// the main thread and is skipped when the lookup returns null, which leaves the
			// date-based name in place.
			AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

				// resolve the address of the location off the UI thread
				@Override
				protected String doInBackground(Void... params) {
					return AndroidAppUtil.decodeAddress(context, location.getLatitude(),
							location.getLongitude());
				}

				@Override
				protected void onPostExecute(String trackNameByLocation) {
					if (trackNameByLocation != null) {
						TripService tripService = new TripService(context);
						tripService.renameTrip(tripId, trackNameByLocation);
					}
				}
			};
			asyncTask.execute();
		}
	}

	/**
	 * The three arguments go into the launch intent as the extras "TripId", "isHistory" and
	 * "isParkingCar". CLEAR_TOP closes any activities above an existing NavigationActivity in the
	 * task instead of stacking another copy.
	 */
	public void handleLocateEvent(int tripId, boolean loadFromDB, boolean loadActiveTrip) {
		Intent intent = new Intent(context, NavigationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TripId", tripId);
		intent.putExtra("isParkingCar", loadActiveTrip);
		intent.putExtra("isHistory", loadFromDB);
		context.startActivity(intent);
	}
}

/*
 * Static helpers that build the app's runtime state and stored configuration from the database and
 * write single setting changes back. getAppState makes a new AppState on each call from the active
 * locator trip and the OS level, while getAppConfigs reads the stored config row and seeds one
 * with defaults the first time. Each change_*_Setting method updates one config column and then
 * calls resetAppConfig on the AppCache singleton, so the next cached read loads the new value
 * instead of the old one.
 */
package com.elvania.and.pinmyloc.service;

import android.content.Context;
import android.os.Build;

import com.elvania.and.pinmyloc.db.DatabaseManager;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.and.pinmyloc.vo.AppConfig;
import com.elvania.and.pinmyloc.vo.AppState;
import com.elvania.and.pinmyloc.vo.TripData;
import com.google.android.gms.maps.GoogleMap;

public class AppService {

	public static AppState getAppState(Context context) {
		AppState data = new AppState();
		// The map type always starts as normal; no stored map choice is read here.
		data.setCurrentSelectedMapType(GoogleMap.MAP_TYPE_NORMAL);

		TripData tripData = DatabaseManager.getInstance(context).getTripDBHandler().getActiveTrip(AndroidAppConstants.TRIP_TYPE_Locator);
		// With no active locator trip, the active trip id keeps whatever default AppState gives
		// it.
		if (tripData != null) {
			data.setActiveTripId(tripData.getTripID());
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			data.setOsBelowJellyBean(false);
		} else {
			data.setOsBelowJellyBean(true);
		}

		return data;
	}
	
	public static AppConfig getAppConfigs(Context context) {
		AppConfig data = DatabaseManager.getInstance(context).getAppConfigDBHandler().getAppConfig();
		// First run: the defaults are saved, so later calls find the row and return it instead of
		// creating another one.
		if(data == null){
			data = new AppConfig();
			data.setNavigationMode(AndroidAppConstants.NAVIGATION_MODE_Point);
			data.setDebugMode(0);
			data.setTrackNameGenerationFormat(AndroidAppConstants.TRACKNAME_ByLocation);
			DatabaseManager.getInstance(context).getAppConfigDBHandler().createAppConfig(data);
		}
		return data;
	}
	
	public static void changeNavigationMode_Setting(Context context, int navigationMode) {
		DatabaseManager.getInstance(context).getAppConfigDBHandler().updateAppConfig_NavigationMode(navigationMode);
		AppCache.getInstance().resetAppConfig();
	}

	
	public static void changeDebugMode_Setting(Context context, int isDebugModeEnabled) {
		DatabaseManager.getInstance(context).getAppConfigDBHandler().updateAppConfig_DebugMode(isDebugModeEnabled);
		AppCache.getInstance().resetAppConfig();
	}
	
	public static void changeTrackNameGeneration_Setting(Context context, String trackNameFormat) {
		DatabaseManager.getInstance(context).getAppConfigDBHandler().updateAppConfig_TrackNameGenerationFormat(trackNameFormat);
		AppCache.getInstance().resetAppConfig();
	}

	public static void changeCurrentMarkerIcon_Setting(Context context, int imageId) {
		DatabaseManager.getInstance(context).getAppConfigDBHandler().updateAppConfig_CurrentMarkerId(imageId);
		AppCache.getInstance().resetAppConfig();
	}

	
}

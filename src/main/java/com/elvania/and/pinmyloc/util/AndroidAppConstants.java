/*
 * Collects string keys, one-letter status and type codes, and integer mode codes used across the
 * app; any class that implements this interface can use them unqualified. String codes are
 * compared as text and int codes as numbers, so a value from one group cannot be passed where the
 * other is expected.
 */
package com.elvania.and.pinmyloc.util;

public interface AndroidAppConstants {

	public static final String DEVICE_NAME = "deviceName";
	public static final String DEVICE_ADDRESS = "deviceAddress";

	public static final String DEVICE_TABLE = "deviceData";
	public static final String DEVICE_ID = "deviceID";
	public static final String DEVICE_TAG = "deviceTagName";
	public static final String DEVICE_PRIORITY = "devicePriority";

	/**
	 * Data status codes are one-letter strings, so compare them with equals rather than ==.
	 */
	public static final String DATA_STATUS_Captured = "C";
	public static final String DATA_STATUS_Posted = "P";

	/**
	 * These device markers are strings while the item markers below are negative ints, so they are
	 * different kinds of value.
	 */
	public static final String DEVICE_NOT_SELECTED = "2";
	public static final String DEVICE_NOT_AVAILABLE = "1";
	public static final int ITEM_NO_SELECTED = -1;
	public static final int ITEM_NO_AVAILABLE = -2;

	public static final String MAP_ACTION = "MAP_ACTION";

	public static final int ACTIVITY_RESULT_MODIFY_TRIP_TAG = 1010;
	
	public static final int EVENT_SELECT = 11;
	/**
	 * Has the same value 11 as EVENT_SELECT and IAppStates.EVENT_SELECT, so a switch on an int
	 * code cannot hold separate cases for both.
	 */
	public static final int UPDATE_DEVICE_LIST = 11;
	
	public static final String STR_INFO_ALERT = "Pin May Car!!";
	public static final String STR_ERROR_ALERT = "Error!!";	

	public static final String LOCATOR_TripName = "LocatorTrip";
	public static final String TRIP_TYPE_Locator = "L";
	public static final String TRIP_TYPE_Trip = "T";
	
	public static final String STR_SUBSCRIBER_EVENT = "event";
	
	/**
	 * The "L" here has the same text as TRIP_TYPE_Locator; the two can be told apart only by where
	 * the value is used.
	 */
	public static final String TRACKNAME_ByDateTime = "D";
	public static final String TRACKNAME_ByLocation = "L";

	public static final String LOCATION_CATEGORY_ALL = "All";
	public static final String SPEED_UNIT_MilesPerHR = "MPH";
	public static final String SPEED_UNIT_KMPerHR = "KMHR";

	public static final int CAR_PARKING_MODE_Auto = 0;
	public static final int CAR_PARKING_MODE_Manual = 1;

	public static final int NAVIGATION_MODE_Point = 0;
	public static final int NAVIGATION_MODE_Path = 1;
	
	public static final int TRACK_showReportAction = 1;
	public static final int TRACK_DeleteReportAction = 2;
	public static final int TRACK_RenameReportAction = 3;


	public static final String CARLOCATOR_ProVersion_Package = "com.elvania.pmt.carlocatorpro";
	public static final String CARLOCATOR_FreeVersion_Package = "com.elvania.pmt.carlocator.ui";
	
	public static final String ELVANIA_TECHNOLOGIES_Google_Market_URL = "market://search?q=pub:Example Publisher";
	public static final String ELVANIA_TECHNOLOGIES_Amazon_Market_FreeApp_URL = "http://www.amazon.com/gp/mas/dl/android?p=com.elvania.pmt.carlocator.ui&showAll=1";
	public static final String ELVANIA_TECHNOLOGIES_Amazon_Market_ProApp_URL = "http://www.amazon.com/gp/mas/dl/android?p=com.elvania.pmt.carlocatorpro&showAll=1";
	
	public static final String CARLOCATORPRO_Google_Market_URL = "market://details?id=com.elvania.pmt.carlocatorpro";
	public static final String CARLOCATORPRO_Amazon_Market_URL = "http://www.amazon.com/gp/mas/dl/android?p=com.elvania.pmt.carlocatorpro";
	
	
	/**
	 * In these two-state codes 0 means yes and 1 means no, so a new AppConfig, whose debugMode
	 * starts at 0, begins with DEBUG_MODE_YES.
	 */
	public static final int TRACK_TRAIL_MODULE_YES = 0;
	public static final int TRACK_TRAIL_MODULE_NO = 1;
	

	public static final int DEBUG_MODE_YES = 0;
	public static final int DEBUG_MODE_NO = 1;
	
	public static final int MAP_PLAYER_Stopped = 0;
	public static final int MAP_PLAYER_Started = 1;
	public static final int MAP_PLAYER_Paused = 2;
	
	public static final int SEEKBAR_None = 0;
	public static final int SEEKBAR_Increment = 1;
	public static final int SEEKBAR_Decrement  = 2;
}

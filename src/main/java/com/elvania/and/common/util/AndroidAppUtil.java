/*
 * Static helpers that query device state (network, GPS provider, external storage), read resources
 * and the package version, build the database folder path and default trip names, reverse-geocode
 * a coordinate through the Google Geocoding web service, and measure the distance between two
 * points. The debug check reads the configuration cached by AppCache. Failures in the network and
 * geocode helpers are passed to AppLoggingUtility under this class's prefix. Nothing else is kept
 * between calls.
 */
package com.elvania.and.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Environment;

import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for common methods to use across this project
 * 
 */
public class AndroidAppUtil implements AndroidAppConstants {
	
	/**
	 * Prepended to log messages so errors from this class can be told apart under the shared log
	 * tag.
	 */
	private static final String CLASS_ID = "AndroidAppUtil:";
	
	/**
	 * Returns true only when an active network exists and is connected or still connecting; a null
	 * network, or an exception during the lookup (logged, not rethrown), gives false.
	 */
	public static boolean isInternetAvailable(Context context) {
		boolean isConnectionAvailable = false;
		try {
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cManager.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				isConnectionAvailable = true;
			}
		} catch (Exception e) {
			AppLoggingUtility.logError(context, e, CLASS_ID+"Error in isInternetAvailable");
		}
		return isConnectionAvailable;
	}
	
	/**
	 * Reports only whether the device has a GPS provider at all, whether or not the user has
	 * switched it on; isGpsProviderEnabled answers that second question.
	 */
	public static boolean isGpsProviderAvailable(Context context) {
		LocationManager locManager =  (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		LocationProvider locProv = locManager.getProvider(LocationManager.GPS_PROVIDER);
		return locProv != null;
	}
	
	public static boolean isGpsProviderEnabled(Context context) {
		LocationManager locManager =  (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}
	
	/**
	 * Element 0 holds versionName and element 1 holds versionCode as text; if the package lookup
	 * fails, both stay null.
	 */
	public static String[] getAppVersionInfo(Context context) {
		String[] versionInfo = new String[2];
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionInfo[0] = pinfo.versionName;
			versionInfo[1] = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			 
		}

		return versionInfo;
	}

	/**
	 * Only a stored debug mode of exactly 1 counts as enabled; any other value reads as off.
	 */
	public static boolean isDebugEnabled(Context context) {
		return AppCache.getInstance().getAppConfig(context).getDebugMode()==1;
	}
	
	/**
	 * Checks whether Storage Card is available or not ?
	 * @return true if present otherwise false
	 */
	public static boolean isSDCardPresent() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the folder under external storage, ending in a slash, or an empty string when the
	 * card is not mounted. A caller that appends a file name then gets a bare name, which
	 * SQLiteOpenHelper resolves to the app's private database directory.
	 */
	public static String getDatabaseFolderPath() {
		String folderPath = "";
		if (isSDCardPresent()) {
			 folderPath = Environment.getExternalStorageDirectory().getPath()+"/PinMyLocation/database/";
		}
		return folderPath;
	}
	
	/**
	 * Null or zero-length counts as blank; a string of only spaces does not.
	 */
	public static boolean isBlank(String value) {
		if ((value == null) || (value.length() <= 0)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the first result's formatted_address, or null when no result has one, the request
	 * fails or the body is not valid JSON. The client is closed in every case by the finally
	 * block.
	 */
	public static String decodeAddress(Context context, double lat, double lng) {
		// The class name is passed as the user-agent string for the requests.
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(AndroidAppUtil.class.getName());
		String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ lat + "," + lng + "&sensor=false&language=en";
		try {
			JSONObject jsonObject = new JSONObject(httpClient.execute(new HttpGet(url),
                    new BasicResponseHandler()));

			JSONArray array = jsonObject.getJSONArray("results");
			for (int i = 0; i < array.length(); i++) {
				JSONObject result = array.getJSONObject(i);
				if (result.has("formatted_address")) {
					return result.getString("formatted_address");
				}
			}
		} catch (Exception ex) {
			AppLoggingUtility.logError(context,ex,CLASS_ID+" Error decoding Address : "+ex.getMessage());
		}finally{
			httpClient.close();
		}
		return null;
	}
	
	/**
	 * The pattern packs day, abbreviated month, hour and minute with no separators. For example,
	 * 09:05 on the 7th gives "Location07", then the month abbreviation in the default locale, then
	 * "0905".
	 */
	public static String generateTripNameByDate() {
		SimpleDateFormat sf = new SimpleDateFormat("ddMMMHHmm");
		return "Location" + sf.format(new Date());
	}
	
	/**
	 * Returns the straight-line distance in metres from targetMarker to lastMarkerLocation, or 0
	 * when targetMarker is null; lastMarkerLocation must be non-null whenever targetMarker is.
	 */
	public static float calculateDistance(Context ctx,Location targetMarker,LatLng lastMarkerLocation){
		float distance=0;
		
		if(targetMarker!=null){
			// distanceTo needs a Location, so the LatLng is copied into one; the provider name
			// only labels it.
			Location addingMarkerLocation = new Location(LocationManager.GPS_PROVIDER);
			addingMarkerLocation.setLatitude(lastMarkerLocation.latitude);
			addingMarkerLocation.setLongitude(lastMarkerLocation.longitude);
			distance+=targetMarker.distanceTo(addingMarkerLocation);
		}
		return distance;
	}
	
}

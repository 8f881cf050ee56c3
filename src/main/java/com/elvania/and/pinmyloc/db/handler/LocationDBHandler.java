/*
 * Stores and reads GPS fixes in the LOCATIONMASTER_DATA SQLite table. Each row is tied to a trip
 * by TRIP_ID and joined to TRIPMASTER_DATA when a trip tag or category is needed. Methods fetch
 * the shared database from PMTAppDataBase.getDatabase() on every call instead of keeping one, so
 * that database must be open before any method runs. Most methods catch exceptions and log them
 * with the context, returning an empty or zero result rather than failing. The speed, altitude and
 * latest-id lookups keep only fixes with more than 5 satellites and accuracy under 50.
 */
package com.elvania.and.pinmyloc.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvania.and.common.util.AppLoggingUtility;
import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.vo.LocationData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationDBHandler implements IAppDBHandler, AndroidAppConstants{
	
	private static final String CLASS_ID = "LocationDBHandler";
	public static final String TABLE_NAME = "LOCATION_DATA";
	/**
	 * The column order here fixes the indexes the positional getters rely on: 0 LOCATION_ID, 1
	 * TRIP_ID, 2 LONGITUDE, 3 LATTITUDE, 4 ALTITUDE, 5 CREATED_DATE, 6 SPEED, 7 ACCURACY, 8
	 * PROVIDER, 9 PASSIVE_LOC, 10 STATUS, 11 NUMOFSATELLITE, so reordering columns silently shifts
	 * every field read in getLocationList and getPhotosLocationList.
	 */
	private static final String TABLE_DDL = "CREATE TABLE LOCATIONMASTER_DATA"+ 
			"(LOCATION_ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"TRIP_ID INTEGER,"+
			"LONGITUDE DOUBLE,"+
			"LATTITUDE DOUBLE,"+
			"ALTITUDE DOUBLE,"+
			"CREATED_DATE LONG,"+
			"SPEED FLOAT,"+
			"ACCURACY FLOAT,"+
			"PROVIDER TEXT,"+
			"PASSIVE_LOC TEXT,"+
			"STATUS TEXT,"+
			"NUMOFSATELLITE INTEGER"+
			")";
	/**
	 * Used only as the context passed to AppLoggingUtility when an error is logged.
	 */
	Context context;
	
	public LocationDBHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_DDL);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Returns fixes keyed by their trip's TRIPTAG, so the result holds at most one fix per tag; on
	 * a query error the map returned so far, possibly empty, is returned after logging.
	 */
	public Map<String,LocationData> getLocationList(long tripId,String category) {
		Cursor cursor = null;
		String selectQuery;
		String[] selectionArgs = null;
		Map<String,LocationData> mapLocationData= new HashMap<String, LocationData>();
		try {
			// A tripId of -1 means no trip filter, and then the category picks the query: -1 with
			// null or LOCATION_CATEGORY_ALL reads every trip, -1 with another category adds a
			// bound CATEGORY filter, and any other tripId filters on that trip alone and ignores
			// the category.
			if(tripId == -1 && (LOCATION_CATEGORY_ALL.equals(category) || category == null)){ 
				selectQuery="SELECT A.*,B.TRIPTAG FROM LOCATIONMASTER_DATA A JOIN TRIPMASTER_DATA B ON A.TRIP_ID=B._id";
				
			}else if(tripId == -1 && category != null){
				selectQuery="SELECT A.*,B.TRIPTAG FROM LOCATIONMASTER_DATA A JOIN TRIPMASTER_DATA B ON A.TRIP_ID=B._id WHERE B.CATEGORY=?";
				selectionArgs = new String[]{category};
				
			} else {
				selectQuery="SELECT A.*,B.TRIPTAG FROM LOCATIONMASTER_DATA A JOIN TRIPMASTER_DATA B ON A.TRIP_ID=B._id WHERE B._id="+tripId;
				
			}
			SQLiteDatabase database = PMTAppDataBase.getDatabase();

			cursor = database.rawQuery(selectQuery, selectionArgs);
			boolean isRecordAvailable = cursor.moveToFirst();
			while (isRecordAvailable) {
				LocationData locationData = new LocationData();
				// TRIP_ID at index 1 is not copied into LocationData.
				locationData.setLocationId(cursor.getInt(0));
				locationData.setLongitude(cursor.getDouble(2));
				locationData.setLattitude(cursor.getDouble(3));
				locationData.setAltitude(cursor.getDouble(4));
				locationData.setCreateDate(cursor.getLong(5));
				locationData.setSpeed(cursor.getFloat(6));
				locationData.setAccuracy(cursor.getFloat(7));
				locationData.setProvider(cursor.getString(8));
				locationData.setPassiveLocation(cursor.getString(9));
				locationData.setStatus(cursor.getString(10));
				locationData.setNumOfSatellites(cursor.getInt(11));
				// Index 12 is B.TRIPTAG, the column appended after the twelve columns of A.*; when
				// two fixes share a tag, put replaces the earlier one, so the map keeps whichever
				// row the cursor returns last for that tag.
				mapLocationData.put(cursor.getString(12), locationData);
				isRecordAvailable = cursor.moveToNext();
			}

		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return mapLocationData;
	}
	
	public ArrayList<LocationData> getPhotosLocationList(long tripId) {
		Cursor cursor = null;
		String selectQuery;
		ArrayList<LocationData> arrLocationData = new ArrayList<LocationData>();
		try {
			// Selects fixes whose LOCATION_ID appears in FILEMASTER_DATA for the trip; the
			// satellite and accuracy conditions are written inside the subquery, not on the outer
			// LOCATIONMASTER_DATA rows.
			selectQuery="SELECT * FROM LOCATIONMASTER_DATA WHERE LOCATION_ID IN (SELECT LOCATION_ID FROM FILEMASTER_DATA WHERE TRIP_ID="+tripId+" AND NUMOFSATELLITE >5 AND ACCURACY < 50 )";
			
			SQLiteDatabase database = PMTAppDataBase.getDatabase();

			cursor = database.rawQuery(selectQuery, null);
			boolean isRecordAvailable = cursor.moveToFirst();
			while (isRecordAvailable) {
				LocationData locationData = new LocationData();
				locationData.setLocationId(cursor.getInt(0));
				locationData.setLongitude(cursor.getDouble(2));
				locationData.setLattitude(cursor.getDouble(3));
				locationData.setAltitude(cursor.getDouble(4));
				locationData.setCreateDate(cursor.getLong(5));
				locationData.setSpeed(cursor.getFloat(6));
				locationData.setAccuracy(cursor.getFloat(7));
				locationData.setProvider(cursor.getString(8));
				locationData.setPassiveLocation(cursor.getString(9));
				locationData.setStatus(cursor.getString(10));
				locationData.setNumOfSatellites(cursor.getInt(11));
				arrLocationData.add(locationData);
				isRecordAvailable = cursor.moveToNext();
			}

		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		} finally {
			cursor.close();
		}
		return arrLocationData;
	}
	
	public void addNewLocationData(LocationData locationData) {

		try {
			ContentValues values = new ContentValues();
			values.put("TRIP_ID",locationData.getTripId());
			values.put("LONGITUDE",locationData.getLongitude());
			values.put("LATTITUDE",locationData.getLattitude());
			values.put("ALTITUDE",locationData.getAltitude());
			values.put("CREATED_DATE",locationData.getCreateDate());
			values.put("SPEED",locationData.getSpeed());
			values.put("ACCURACY",locationData.getAccuracy());
			values.put("PROVIDER",locationData.getProvider());
			values.put("PASSIVE_LOC",locationData.getPassiveLocation());
			values.put("STATUS",locationData.getStatus());
			values.put("NUMOFSATELLITE",locationData.getNumOfSatellites());

			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			// LOCATION_ID is left out of the values so AUTOINCREMENT assigns it; the id insert
			// returns is not used, so callers cannot learn the new row's id from here.
			database.insert("LOCATIONMASTER_DATA", null, values);

		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		}

	}
	
	public void deleteLocationData(int tripId) {

		try {
			// Removes every fix recorded for the trip, not a single location.
			String condition ="TRIP_ID="+tripId;	
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			database.delete("LOCATIONMASTER_DATA", condition, null);
			
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		}

	}
	
	public float getMaxSpeed(long tripId){
		Cursor cursor = null;
		String selectQuery;
		float speed = 0;
		try{
			// A fix passes only with at least 6 satellites and accuracy below 50, e.g. 6
			// satellites at 30 is counted while 5 satellites at 10 or 8 satellites at 50 are not.
			selectQuery="SELECT MAX(SPEED) FROM LOCATIONMASTER_DATA WHERE "
					+ "TRIP_ID="+tripId + " AND NUMOFSATELLITE >5 AND ACCURACY < 50";
			SQLiteDatabase database=PMTAppDataBase.getDatabase();
			cursor=database.rawQuery(selectQuery, null);
			// An aggregate query always yields one row; with no matching fixes MAX is NULL, which
			// the cursor reads back as 0.
			if (cursor.moveToFirst()) {
				speed = cursor.getFloat(0);
			}
			cursor.close();

		}catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		} finally {
			cursor.close();
		}
		return speed;
	}
	
	/**
	 * Hands back the open cursor, so the caller must close it; if the query throws, the exception
	 * is dropped and the cursor may be null.
	 */
	public Cursor getMinMaxAltitude(long tripId){
		Cursor cursor = null;
		String selectQuery;
		try{
			
			selectQuery="SELECT MAX(ALTITUDE),MIN(ALTITUDE) FROM LOCATIONMASTER_DATA WHERE "
					+ "TRIP_ID="+tripId + " AND NUMOFSATELLITE >5 AND ACCURACY < 50";
			
			SQLiteDatabase database=PMTAppDataBase.getDatabase();
			cursor=database.rawQuery(selectQuery, null);
			// Leaves the cursor on its single row so callers can read column 0 as the maximum
			// altitude and column 1 as the minimum directly.
			cursor.moveToFirst();

		}catch (Exception e) {
		} 
		return cursor;
	}
	
	public int getLatestLocationId(long tripId) {
		Cursor cursor = null;
		String selectQuery;
		int latestLocationId=0;
		try{
			selectQuery="SELECT * FROM LOCATIONMASTER_DATA WHERE "
					+ "TRIP_ID="+tripId + " AND NUMOFSATELLITE >5 AND ACCURACY < 50";
			
			SQLiteDatabase database=PMTAppDataBase.getDatabase();
			cursor=database.rawQuery(selectQuery, null);
			// Takes the id from the last filtered row; with no ORDER BY that row follows SQLite's
			// result order, and 0 is returned when no fix passes the filter.
			if(cursor.moveToLast()){
				latestLocationId=cursor.getInt(0);
			}

		}catch (Exception e) {
		} finally{
			cursor.close();
		}
		return latestLocationId;
	}
	
	public ArrayList<LocationData> getLocationListFromAppDB(String locStatus){
		ArrayList<LocationData> locList = new ArrayList<LocationData>();
		String query = "SELECT * FROM LOCATIONMASTER_DATA";
		if(locStatus!=null ){
			// Any non-null locStatus adds a filter on the DATA_STATUS_Captured constant.
			query +=" WHERE STATUS = '"+DATA_STATUS_Captured+"'";
		}
		
		query +=" ORDER BY LOCATION_ID ";
		Cursor mCursor = null;
		// There is no catch here, so query and parse errors reach the caller, though the cursor is
		// still closed.
		try {
			mCursor = PMTAppDataBase.getDatabase().rawQuery(query, null);
			if (mCursor.moveToFirst()) {
				do {
					LocationData locData = new LocationData();
					// The id is read as text and parsed, and TRIP_ID, PASSIVE_LOC and
					// NUMOFSATELLITE stay unset in each LocationData.
					String val = mCursor.getString(mCursor.getColumnIndex("LOCATION_ID"));
					locData.setLocationId(Integer.parseInt(val));
					locData.setLongitude(mCursor.getDouble(mCursor.getColumnIndex("LONGITUDE")));
					locData.setLattitude(mCursor.getDouble(mCursor.getColumnIndex("LATTITUDE")));
					locData.setAltitude(mCursor.getDouble(mCursor.getColumnIndex("ALTITUDE")));
					locData.setCreateDate(mCursor.getLong(mCursor.getColumnIndex("CREATED_DATE")));
					locData.setSpeed(mCursor.getFloat(mCursor.getColumnIndex("SPEED")));
					locData.setAccuracy(mCursor.getFloat(mCursor.getColumnIndex("ACCURACY")));
					locData.setProvider(mCursor.getString(mCursor.getColumnIndex("PROVIDER")));
					locData.setStatus(mCursor.getString(mCursor.getColumnIndex("STATUS")));
					
					locList.add(locData);
				} while (mCursor.moveToNext());
			} 
		} finally {
			mCursor.close();
		}
		return locList;
	}
	
	/**
	 * Returns the most recent location recorded at or after the given time.
	 */	
	public LocationData getLocationDataByDateTime(long dtTime) {
		LocationData locationData = new LocationData();
		Cursor mCursor = null;
		try {
			// Ordering by CREATED_DATE descending makes the first row the newest fix at or after
			// dtTime; with no match the empty LocationData created above is returned unchanged.
			String query = "SELECT * FROM LOCATIONMASTER_DATA WHERE CREATED_DATE >="+dtTime;
			query +=" ORDER BY CREATED_DATE DESC";
			
			mCursor = PMTAppDataBase.getDatabase().rawQuery(query, null);
			if (mCursor.moveToFirst()) {
				LocationData locData = new LocationData();
				String val = mCursor.getString(mCursor.getColumnIndex("LOCATION_ID"));
				locData.setLocationId(Integer.parseInt(val));
				locData.setLongitude(mCursor.getDouble(mCursor.getColumnIndex("LONGITUDE")));
				locData.setLattitude(mCursor.getDouble(mCursor.getColumnIndex("LATTITUDE")));
				locData.setAltitude(mCursor.getDouble(mCursor.getColumnIndex("ALTITUDE")));
				locData.setCreateDate(mCursor.getLong(mCursor.getColumnIndex("CREATED_DATE")));
				locData.setSpeed(mCursor.getFloat(mCursor.getColumnIndex("SPEED")));
				locData.setAccuracy(mCursor.getFloat(mCursor.getColumnIndex("ACCURACY")));
				locData.setProvider(mCursor.getString(mCursor.getColumnIndex("PROVIDER")));
				locData.setStatus(mCursor.getString(mCursor.getColumnIndex("STATUS")));
				locationData = locData;
			} 
		} catch(Exception e){
			
		} 
		finally {
			mCursor.close();
		}
		return locationData;
	}
	
	public void updateCarParkingCarLocation(LatLng latlng,int tripId) {
		try {
			ContentValues values = new ContentValues();
			values.put("LATTITUDE",latlng.latitude);
			values.put("LONGITUDE",latlng.longitude);
			// The condition matches on TRIP_ID, so the new coordinates are written to every fix of
			// that trip, not to one row.
			String condition ="TRIP_ID = "+tripId;	
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			database.update("LOCATIONMASTER_DATA", values,condition,null);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		}

	}
}

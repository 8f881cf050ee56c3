/*
 * Creates, ends, looks up, lists and edits trips in the TRIPMASTER_DATA table. A trip counts as
 * active while its ENDTIME is 0; endTrip later writes the real end time onto every open trip of a
 * type. Each query and update method uses the shared PMTAppDataBase.getDatabase() and logs
 * exceptions with the context instead of rethrowing them. LOCATIONMASTER_DATA rows point at a trip
 * through this table's _id.
 */
package com.elvania.and.pinmyloc.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvania.and.common.util.AppLoggingUtility;
import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.vo.TripData;

public class TripDBHandler implements IAppDBHandler{
	
	private static final String CLASS_ID = "TripDBHandler";
	public static final String TABLE_NAME = "TRIPMASTER_DATA";
	/**
	 * Column positions 0 _id, 1 STARTTIME, 2 ENDTIME, 3 TRIPTAG, 4 TRIP_TYPE, 5 STATUS, 6
	 * DURATION, 7 CATEGORY are read by index in getActiveTrip, getTripData and updateTripDuration,
	 * so the order must stay in step with those getters.
	 */
	private static final String TABLE_DDL = "CREATE TABLE "+TABLE_NAME+ 
			"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"STARTTIME LONG,"+
			"ENDTIME LONG,"+
			"TRIPTAG TEXT,"+
			"TRIP_TYPE TEXT,"+
			"STATUS TEXT,"+
			"DURATION LONG,"+
			"CATEGORY TEXT"+
			")";
	Context context;
	
	public TripDBHandler(Context context) {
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
	 * Checks only trips of type 'T', returning true when at least one open one exists and false
	 * when none does or the query fails.
	 */
	public boolean isActiveTripExists() {
		Cursor cursor = null;
		String selectQuery;
		try {
			//look for an active trip
			selectQuery="select * from TRIPMASTER_DATA where ENDTIME=0 AND TRIP_TYPE='T'";
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			cursor = database.rawQuery(selectQuery, null);
			if (!cursor.moveToFirst()) {
				return false;
			}

		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}
	
	public void endTrip(long endTime,String tripType) {

		try {
			ContentValues values = new ContentValues();
			values.put("ENDTIME",endTime);
			
			// Every trip of the given type whose ENDTIME is still 0 gets this end time, so if
			// several are open they all close together.
			String condition =" ENDTIME=0 ";
			condition +=" AND TRIP_TYPE=?";
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			database.update(TABLE_NAME, values,condition,new String[]{String.valueOf(tripType)});
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		}
	}
	
	
	public long createNewTrip(TripData tripData){
		long rowId =0; 
		try{
			ContentValues values = new ContentValues();
			values.put("STARTTIME",tripData.getStartTime());
			values.put("ENDTIME",tripData.getEndTime());
			values.put("TRIPTAG",tripData.getTripTag());
			values.put("TRIP_TYPE",tripData.getTripType());
			values.put("STATUS",tripData.getTripStatus());
			values.put("DURATION",tripData.getTotalDuration());
			values.put("CATEGORY",tripData.getTripCategory());
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			// insert returns the new _id, or -1 if the row could not be written; rowId stays 0 if
			// an exception is thrown first.
			rowId =database.insert(TABLE_NAME, null, values);
		}catch(Exception e){
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage());  
		}
		return rowId;
	}
	
	
	/**
	 * Retrieves the trip id and trip tag of the trip of the given type
	 * that has not ended yet, from the TRIPMASTER_DATA table.
	 * 
	 * @param tripType
	 * @return the active trip, or null if there is none
	 */
	public TripData getActiveTrip(String tripType){
		TripData tripData  = null;
		Cursor mCursor = null;
		try {
			// If several trips of the type are still open, only the first row returned is used.
			String query = "SELECT * FROM "+TABLE_NAME+" WHERE ENDTIME=0 AND TRIP_TYPE=?";
			mCursor = PMTAppDataBase.getDatabase().rawQuery(query, new String[]{String.valueOf(tripType)});
			if (mCursor.moveToFirst()) {
				tripData = new TripData();
				tripData.setTripID(mCursor.getInt(0));
				tripData.setTripTag(mCursor.getString(3));
			} 
		} catch(Exception e){
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage());  
		} 
		finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return tripData;
	}

	
	
	/**
	 * Returns an open cursor ordered newest start first, which the caller must close; it is null
	 * if the query failed.
	 */
	public Cursor getTripHistory(String tripType,String category) {
		Cursor mCursor=null;
		String query = "";
		String[] selectionArgs;
		try {
			// A null category or LOCATION_CATEGORY_ALL lists trips of every category; any other
			// value is bound as an exact CATEGORY match.
			if(category != null && !category.equals(AndroidAppConstants.LOCATION_CATEGORY_ALL)){
				query = "SELECT * FROM "+TABLE_NAME+" WHERE TRIP_TYPE=?"
                        +" AND CATEGORY=?";
                query +=" ORDER BY STARTTIME DESC";
                selectionArgs = new String[]{String.valueOf(tripType), category};
            }
			else {
			query = "SELECT * FROM "+TABLE_NAME+" WHERE TRIP_TYPE=?"
                    +" ORDER BY STARTTIME DESC";
			selectionArgs = new String[]{String.valueOf(tripType)};
            }
			mCursor = PMTAppDataBase.getDatabase().rawQuery(query, selectionArgs);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage());  
		}
		return mCursor;
	}
	
	public void deleteTrackHistory(int tripId) {
		try {
			// Removes only the trip row; its fixes in LOCATIONMASTER_DATA are removed by
			// LocationDBHandler.deleteLocationData, not here.
			String condition ="_id="+tripId;
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			database.delete(TABLE_NAME, condition, null);

		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage());  
		}

	}
	
	public TripData getTripData(int tripId){
		TripData tripData  = null;
		Cursor mCursor = null;
		try {
			String query = "SELECT * FROM "+TABLE_NAME+" WHERE _id="+tripId;
			mCursor = PMTAppDataBase.getDatabase().rawQuery(query, null);
			if (mCursor.moveToFirst()) {
				tripData = new TripData();
				// Reads every column except CATEGORY, so the returned TripData has no category
				// set.
				tripData.setTripID(mCursor.getInt(0));
				tripData.setTripTag(mCursor.getString(3));
				tripData.setStartTime(mCursor.getLong(1));
				tripData.setEndTime(mCursor.getLong(2));
				tripData.setTripStatus(mCursor.getString(5));
				tripData.setTripType(mCursor.getString(4));
				tripData.setTotalDuration(mCursor.getLong(6));
			} 
		} catch(Exception e){
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage());  
		} 
		finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return tripData;
	}
	
	public void editTrackName(long tripId, String trackName) {
		try {
			ContentValues values = new ContentValues();
			values.put("TRIPTAG",trackName);
			String condition ="_id = "+tripId;	
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			database.update(TABLE_NAME, values,condition,null);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		}

	}
	
	public void updateTripDuration(long exTime,int tripId) {
		Cursor mCursor = null;
		try {
			
			String query = "SELECT * FROM "+TABLE_NAME+" WHERE _id="+tripId;
			SQLiteDatabase db 	= PMTAppDataBase.getDatabase();
			mCursor = db.rawQuery(query, null);
			// If no trip has this id, the getLong below throws, which is then logged, nothing is
			// updated and the cursor is closed in finally.
			mCursor.moveToFirst();
			// Adds exTime to the stored total, e.g. a stored DURATION of 1200 and an exTime of 300
			// write 1500, so the method accumulates rather than replaces.
			long totalDuration =exTime+mCursor.getLong(6);
			mCursor.close();
			
			ContentValues values = new ContentValues();
			values.put("DURATION",totalDuration);
			String condition ="_id = "+tripId;	
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			// Write happens only after the read succeeded, so a failed read never changes
			// DURATION.
			database.update(TABLE_NAME, values,condition,null);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

	}
	
	public void editTripCategory(int tripId, String category) {
		try {
			ContentValues values = new ContentValues();
			values.put("CATEGORY",category);
			String condition ="_id = "+tripId;	
			SQLiteDatabase database = PMTAppDataBase.getDatabase();
			database.update(TABLE_NAME, values,condition,null);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID + e.getMessage()); 
		}

	}
	
}

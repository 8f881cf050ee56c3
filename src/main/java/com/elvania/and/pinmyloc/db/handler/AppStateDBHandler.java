/*
 * Manages the app state table in the same pattern as the config handler: it creates the table,
 * checks whether a row exists, inserts a row, and updates a column across all rows. Failures are
 * logged through AppLoggingUtility with the class prefix and not rethrown. Every query goes
 * through PMTAppDataBase's static connection.
 */
package com.elvania.and.pinmyloc.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvania.and.common.util.AppLoggingUtility;
import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.vo.AppState;

public class AppStateDBHandler implements IAppDBHandler, AndroidAppConstants {
	
	/**
	 * Joined straight onto the exception message, with no separator.
	 */
	private static final String CLASS_ID = "AppStateDBHandler";
	
	public static final String TABLE_NAME = "APP_STATE_DATA";
	private static final String TABLE_DDL = "CREATE TABLE " + TABLE_NAME + " (" 
			+ "ACTIVE_TRIP_STATUS TEXT," 
			+ "TRIP_START_TIME LONG," 
			+ "TRIP_COUNTER INTEGER" 
			+ ")";
	
	Context context;
	public AppStateDBHandler(Context context) {
		this.context = context;
	}
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(TABLE_DDL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		
	}
	
	/**
	 * Returns a new, empty AppState when at least one row exists, and null when the table is empty
	 * or the query fails; no column values are copied into it.
	 */
	public AppState getAppState() {
		AppState appState=null;
		Cursor mCursor = null;
		try {
			String selectQuery = "SELECT * FROM " + TABLE_NAME;
			mCursor = PMTAppDataBase.getDatabase().rawQuery(selectQuery, null);

			if (mCursor.moveToFirst()) {
				appState = new AppState();
			}
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID+e.getMessage());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return appState;
	}
	
	public void createAppState(AppState data) {
		try {
			ContentValues cv = new ContentValues();
			PMTAppDataBase.getDatabase().insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID+e.getMessage());
		}
	}
	
	/**
	 * Uses no where clause, so every row is updated; on an empty table nothing changes.
	 */
	public void updateAppState4ActiveModule(int activeModule) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("ACTIVE_MODULE", activeModule);
			PMTAppDataBase.getDatabase().update(TABLE_NAME, cv, null, null);
		} catch (Exception e) {
			AppLoggingUtility.logError(context, CLASS_ID+e.getMessage());
		}
	}
	
}

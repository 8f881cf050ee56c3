/*
 * Manages the configuration table: it creates the table, reads the first row into an AppConfig,
 * inserts a row, and updates single columns. Every query uses PMTAppDataBase's static connection
 * rather than the database passed to onCreate, so PMTAppDataBase must be built first. Exceptions
 * in reads and writes are swallowed silently.
 */
package com.elvania.and.pinmyloc.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.vo.AppConfig;

public class AppConfigDBHandler implements IAppDBHandler {
	public static final String TABLE_NAME = "APP_CONFIG_DATA";
	/**
	 * The column order matters because getAppConfig reads by index: ID is at 0 and the four
	 * settings are at 1 to 4.
	 */
	public static final String TABLE_DDL = "CREATE TABLE " + TABLE_NAME + " (" 
			+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "NAVIGATION_MODE INTEGER,"
			+ "DEBUG_MODE INTEGER,"
			+ "TRACKNAME_GENERATION_FORMAT TEXT,"
			+ "CURRENT_MARKER_ID INTEGER"
			+")";
	
	Context context;
	public AppConfigDBHandler(Context context) {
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
	 * Returns null when the table is empty or the query fails; if there are several rows, only the
	 * first is read.
	 */
	public AppConfig getAppConfig() {
		AppConfig appConfig=null;
		Cursor mCursor = null;
		try {
			String selectQuery = "SELECT * FROM " + TABLE_NAME;
			mCursor = PMTAppDataBase.getDatabase().rawQuery(selectQuery, null);

			if (mCursor.moveToFirst()) {
				appConfig = new AppConfig();
				// SELECT * returns columns in table order, so indexes 1 to 4 map to
				// NAVIGATION_MODE through CURRENT_MARKER_ID; adding or reordering columns shifts
				// them.
				appConfig.setNavigationMode(mCursor.getInt(1));
				appConfig.setDebugMode(mCursor.getInt(2));
				appConfig.setTrackNameGenerationFormat(mCursor.getString(3));
				appConfig.setCurrentMarkerImageId(mCursor.getInt(4));
			}
		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return appConfig;
	}
	
	/**
	 * Inserts a new row without checking for an existing one; getAppConfig reads only the first
	 * row, so any later rows are not returned.
	 */
	public void createAppConfig(AppConfig data) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("NAVIGATION_MODE", data.getNavigationMode());
			cv.put("DEBUG_MODE", data.getDebugMode());
			cv.put("TRACKNAME_GENERATION_FORMAT", data.getTrackNameGenerationFormat());
			cv.put("CURRENT_MARKER_ID", data.getCurrentMarkerImageId());
			PMTAppDataBase.getDatabase().insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
		}
	}
	
	public void updateAppConfig_NavigationMode(int mode) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("NAVIGATION_MODE", mode);
			// With a null where clause every row is updated, and an empty table is left unchanged,
			// so createAppConfig must run before any update takes effect.
			PMTAppDataBase.getDatabase().update(TABLE_NAME, cv, null, null);
		} catch (Exception e) {
		}
	}
	
	public void updateAppConfig_DebugMode(int isDebugMode) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("DEBUG_MODE", isDebugMode);
			PMTAppDataBase.getDatabase().update(TABLE_NAME, cv, null, null);
		} catch (Exception e) {
		}
	}
	
	public void updateAppConfig_TrackNameGenerationFormat(String trackNameformat) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("TRACKNAME_GENERATION_FORMAT", trackNameformat);
			PMTAppDataBase.getDatabase().update(TABLE_NAME, cv, null, null);
		} catch (Exception e) {
		}
	}
	
	public void updateAppConfig_CurrentMarkerId(int imageId) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("CURRENT_MARKER_ID", imageId);
			PMTAppDataBase.getDatabase().update(TABLE_NAME, cv, null, null);
		} catch (Exception e) {
		}
	}

}

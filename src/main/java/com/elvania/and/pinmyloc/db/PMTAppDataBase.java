/*
 * SQLiteOpenHelper for the app database file, placed on external storage when it is mounted. On
 * first creation or a version change, it hands each table's DDL to its handler. The constructor
 * opens a writable connection and stores it in a static field that the handlers read through
 * getDatabase, so an instance must exist before any handler query runs.
 */
package com.elvania.and.pinmyloc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvania.and.common.util.AndroidAppUtil;
import com.elvania.and.pinmyloc.db.handler.AppConfigDBHandler;
import com.elvania.and.pinmyloc.db.handler.LocationDBHandler;
import com.elvania.and.pinmyloc.db.handler.TripDBHandler;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;

public class PMTAppDataBase extends SQLiteOpenHelper implements
		AndroidAppConstants {
	private static final String DATABASE_NAME = "ispot4u_pinmyloc";
	private static final int DATABASE_VERSION = 1;
	static SQLiteDatabase appDatabase;
	private Context context;

	public PMTAppDataBase(Context ctx) {
		// The folder prefix is empty when no card is mounted, leaving only the bare database name.
		super(ctx, AndroidAppUtil.getDatabaseFolderPath() + DATABASE_NAME, null, DATABASE_VERSION);
		context = ctx;
		// Opening here runs onCreate or onUpgrade at once and publishes the connection for the
		// static getter; each later instance replaces it.
		appDatabase = this.getWritableDatabase();
	}

	/**
	 * Tables are created in the order config, trip, location. An exception is printed and
	 * swallowed, so a failure in one handler stops the handlers after it from running.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			new AppConfigDBHandler(context).onCreate(db);
			new TripDBHandler(context).onCreate(db);
			new LocationDBHandler(context).onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new AppConfigDBHandler(context).onUpgrade(db, oldVersion, newVersion);
		new TripDBHandler(context).onUpgrade(db, oldVersion, newVersion);
		new LocationDBHandler(context).onUpgrade(db, oldVersion, newVersion);
	}
	
	/**
	 * Returns null until the first instance has been constructed.
	 */
	public static SQLiteDatabase getDatabase() {
		return appDatabase;
	}
	
	/**
	 * Each getter builds a fresh handler with this helper's context; the handlers reach the
	 * database only through the static getter.
	 */
	public AppConfigDBHandler getAppConfigDBHandler() {
		return new AppConfigDBHandler(context);
	}
	
	public TripDBHandler getTripDBHandler() {
		return new TripDBHandler(context);
	}
	
	public LocationDBHandler getLocationDBHandler() {
		return new LocationDBHandler(context);
	}
}

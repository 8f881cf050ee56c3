/*
 * Lazily builds one shared PMTAppDataBase and returns that same instance on every later call. The
 * method is synchronized so that concurrent first calls cannot each build one, and the context
 * from the first call is the one kept.
 */
package com.elvania.and.pinmyloc.db;

import android.content.Context;

public class DatabaseManager {
	
	private static PMTAppDataBase deviceDatabaseHelper;

	public static synchronized PMTAppDataBase getInstance(Context context) {
		if (deviceDatabaseHelper == null) {
			deviceDatabaseHelper = new PMTAppDataBase(context);
		}
		return deviceDatabaseHelper;
	}

}

/*
 * Contract for table handlers: create the table, and apply schema changes on upgrade.
 */
package com.elvania.and.pinmyloc.db.handler;

import android.database.sqlite.SQLiteDatabase;

public interface IAppDBHandler {
	
	public void onCreate(SQLiteDatabase database);
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

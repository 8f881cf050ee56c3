/*
 * Wraps android.util.Log under one shared tag. The error methods always log, while logDebug logs
 * only when the stored configuration has debug mode on.
 */
package com.elvania.and.common.util;

import android.content.Context;
import android.util.Log;

public class AppLoggingUtility {

	static final String TAG ="iSpot4u!!";

	public static void logError(Context ctx, Exception e, String msg) {
		Log.e(TAG, msg,e);
	}

	public static void logError(Context ctx, Exception e) {
		Log.e(TAG, e.getMessage(),e);
	}

	public static void logError(Context ctx, String msg) {
		Log.e(TAG, msg);
	}
	
	/**
	 * Each call reads the debug flag again through AndroidAppUtil, which goes to AppCache's
	 * configuration.
	 */
	public static void logDebug(Context ctx, String msg) {
		if (AndroidAppUtil.isDebugEnabled(ctx)) {
		    Log.d(TAG, msg);
		}
	}
}

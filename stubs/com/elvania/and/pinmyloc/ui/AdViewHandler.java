package com.elvania.and.pinmyloc.ui;

import android.app.Activity;

/**
 * Stand-in for the ad service. The screens call it where the ad banner's handler would be, and it
 * shows no ad.
 */
public class AdViewHandler {

	public void showAdView(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroyAdView(Activity activity) {
	}
}

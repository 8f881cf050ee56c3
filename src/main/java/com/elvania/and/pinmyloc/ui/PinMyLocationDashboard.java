/*
 * Home screen with buttons to park, locate, view parking history and open settings, plus an ad
 * view that follows the activity's resume, pause and destroy calls. Locate and history first ask
 * TripService for the last active trip id and only show a toast when it is -1. Parking first
 * checks that the GPS provider is enabled and warns otherwise. On a configuration change the
 * layout is set again and the ad view is rebuilt inside it.
 */
package com.elvania.and.pinmyloc.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvania.and.common.util.AndroidAppUtil;
import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.pinmyloc.ui.R;

public class PinMyLocationDashboard extends PMTCommonActivity {
	
	AdViewHandler adViewHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before rendering, because renderDashboard4CarLocator calls showAdView on it.
		adViewHandler = new AdViewHandler();
		renderDashboard4CarLocator();
	}
	
	protected void renderDashboard4CarLocator() {
		setContentView(R.layout.dashboard_layout_pinmylocation);
		adViewHandler.showAdView(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		adViewHandler.onResume();
	}
	
	public void onClickOfLocatorButton(View view) 
	{
		// The id is used only to test whether any trip exists; -1 means none.
		int tripId = new TripService(this).getLastActiveTripId();
		
		if(tripId != -1)
		{
			PinMyLocationApplicationService pmtApplicationService = new PinMyLocationApplicationService(this);
			// Locating passes -1 and false as the first and third arguments, where parking passes
			// 0 and true.
			pmtApplicationService.handleLocateEvent(-1, true, false);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Location data not available", Toast.LENGTH_SHORT).show();
		}
		

	}
	
	public void onClickOfParkingHistoryButton(View view) 
	{
		TripService tripService = new TripService(this);
		
		if(tripService.getLastActiveTripId() != -1)
		{
			tripService.handleParkingHistoryEvent();
		}
	 	else
		{
			Toast.makeText(getApplicationContext(), "Location data not available", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onClickOfParkCarButton(View view) 
	{
		if(AndroidAppUtil.isGpsProviderEnabled(this))
		{
			PinMyLocationApplicationService carLocationApplicationService = new PinMyLocationApplicationService(this);		
			carLocationApplicationService.handleLocateEvent(0, true, true);
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.logGpsDisabledWarningMsg), Toast.LENGTH_LONG)
			.show();
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android only calls this method when the manifest declares the change as handled by the
		// activity. The layout is replaced by hand here, so the old ad view is destroyed and a new
		// one is shown in the fresh layout.
		setContentView(R.layout.dashboard_layout_pinmylocation);		
		adViewHandler.destroyAdView(this);
		adViewHandler.showAdView(this);
	}
	
	@Override
	protected void onDestroy() {
		// The ad view is torn down before super.onDestroy and the field is cleared afterwards.
		adViewHandler.destroyAdView(this);
		adViewHandler = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		adViewHandler.onPause();
		super.onPause();
	}

	public void onClickOfSettingButton(View view) {
		Intent intentAppSetting = new Intent(this, AppSettingActivity.class);
		intentAppSetting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentAppSetting);
	}
}

/*
 * Dispatches options-menu selections for the activities that own a menu. It holds both a Context
 * for starting activities and the Activity the menu belongs to. Each navigation handler compares
 * the owning activity's class name with a fixed string and skips the launch when they match. Trip,
 * location and app services are created fresh for each selection rather than kept.
 */
package com.elvania.and.pinmyloc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.elvania.and.pinmyloc.service.LocationService;
import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.pinmyloc.ui.R;

public class MenuHandler implements AndroidAppConstants {
	Context context;
	Activity activity;

	public MenuHandler(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * The settings item is always shown, and the share item follows the flag. The method always
	 * returns true.
	 */
	public boolean prepareOptionsMenu(Menu menu, boolean shareCarMenuVisible) {
		menu.findItem(R.id.menu_appConfig).setVisible(true);

		if (shareCarMenuVisible) {
			menu.findItem(R.id.menu_ShareCarLoc).setVisible(true);
		}else{
			menu.findItem(R.id.menu_ShareCarLoc).setVisible(false);
		}
		return true;
	}
	
	/**
	 * The share item passes shareLocUrl on, and a null URL makes sharing do nothing. Item ids not
	 * listed in the switch are ignored.
	 */
	public void handleMenuEvents(MenuItem item, int tripId, String shareLocUrl){
		int id = item.getItemId();
		switch(id){ 
		case R.id.menu_carlocatorhome:
			handleHomeButtonEvent();
			break;

		case R.id.menu_locator:
			handleLocateEvent();
			break;

		case R.id.menu_parkingHistory:
			TripService tripService = new TripService(this.context);
			tripService.handleParkingHistoryEvent();
			break;

		case R.id.menu_appConfig:
			handleShowAppSettingEvent();
			break;
			
		case R.id.menu_ShareCarLoc:
			LocationService locService = new LocationService(this.context);
			locService.handleShareCarLocationEvent(shareLocUrl);
			break;
			
		case R.id.menu_MoreApps:
			handleMoreAppsEvent();
			break;
		}
	}
	

	/**
	 * Before opening navigation, it checks the last trip id from history. A value of -1 means no
	 * trip exists, and a toast is shown instead.
	 */
	protected void handleLocateEvent() {
		if(!activity.getClass().getName().equals("com.elvania.and.pmt.carloc.ui.NavigationActivity")){
			TripService tripService = new TripService(this.context);
			int tripId = tripService.getLastActiveTripId();
			if(tripId != -1){
				PinMyLocationApplicationService pmlAppService = new PinMyLocationApplicationService(this.context);
				pmlAppService.handleLocateEvent(-1, true, false);
			}else{
				//TODO: Replace with resources 
				Toast.makeText(context, "Parking Data Not Available", Toast.LENGTH_SHORT).show(); 
			}
		}
	}

	

	protected void handleShowAppSettingEvent() {
		if(!activity.getClass().getName().equals("com.elvania.and.pmt.carloc.ui.AppSettingActivity")){
			Intent intentAppSetting = new Intent(context, AppSettingActivity.class);
			intentAppSetting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentAppSetting);
		}
	}

	protected void handleHomeButtonEvent() {

		if(!activity.getClass().getName().equals("com.elvania.and.pmt.carloc.ui.CarLocatorDashboard")){
			Intent intent = new Intent(this.context, PinMyLocationDashboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// will not launch a new instance on top of stack rather use old activity.
			context.startActivity(intent);
			activity.finish();// we are always calling from active activity context, so removing this from stack.
		}
	}

	
	/**
	 * Opens the publisher's store page URL from the constants in whichever app handles
	 * ACTION_VIEW.
	 */
	protected void handleMoreAppsEvent() {
		//below link for developer publisher page
		Intent i = new Intent(Intent.ACTION_VIEW,  Uri.parse(ELVANIA_TECHNOLOGIES_Google_Market_URL));
		context.startActivity(i);
	}

	
	/**
	 * Opens the store URL for the pro app the same way, in whichever app handles ACTION_VIEW.
	 */
	protected void handleUpgradeAppEvent(){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CARLOCATORPRO_Google_Market_URL));
		context.startActivity(i);
	}
}

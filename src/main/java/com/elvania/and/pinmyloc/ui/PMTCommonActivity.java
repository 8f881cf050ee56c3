/*
 * Base activity for the app's screens. On creation it makes sure the database folder exists. It
 * inflates the shared application menu and passes each menu selection to a MenuHandler together
 * with the tripId field, which subclasses may set. It also supplies click handlers for the
 * advance-menu and home buttons, and the home button leads back to the dashboard.
 */
package com.elvania.and.pinmyloc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.elvania.and.common.util.AndroidAppUtil;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.pinmyloc.ui.R;

import java.io.File;

public class PMTCommonActivity extends Activity implements AndroidAppConstants {
	
	/**
	 * Passed to MenuHandler on every menu selection, and it stays 0 unless a subclass assigns it.
	 */
	protected int tripId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createFolderStructure();			
	}

	private void createFolderStructure() {
		// Nothing is created when the path is blank. mkdirs also creates any missing parent
		// folders, and its result is ignored, so an existing folder is harmless.
		if (!AndroidAppUtil.isBlank(AndroidAppUtil.getDatabaseFolderPath())) {
			File databaseFolder = new File(AndroidAppUtil.getDatabaseFolderPath());
			databaseFolder.mkdirs();

		}
	}
	
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.application_menu, menu);
	        return true;
	    }
	 
	 @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	        // A fresh MenuHandler is built each time the menu is about to be shown.
	        return new MenuHandler(this, this).prepareOptionsMenu(menu, false);
	    }
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
		 	MenuHandler menuHandler = new MenuHandler(this, this);
	        menuHandler.handleMenuEvents(item, tripId, null);
	        return true;
	    }
	 
	 
	public void onClickOfAdvanceMenu(View view){
		openOptionsMenu();
	}
	
	public void onClickOfHomeButton(View view){
		navigateToDashboardActivity();
	}

	protected void navigateToDashboardActivity() {
		Intent intent = new Intent(this, PinMyLocationDashboard.class);
		// CLEAR_TOP drops any activities above an existing dashboard in the task. finish then
		// closes this screen, so Back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}

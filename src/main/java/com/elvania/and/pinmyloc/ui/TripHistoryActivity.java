/*
 * Lists past trips from TripService in a TripHistoryCursorAdapter and lets the user filter them by
 * category, locate, delete or rename one. A flag in the shared AppCache app state switches between
 * two modes. In normal mode, touching a row locates that trip. In selection mode, rows show check
 * boxes and the track-report button appears. Delete and modify only enter selection mode on the
 * first press and act on the second. The chosen trip id waits in trackId until the delete
 * confirmation or the rename result arrives. When no history exists, the activity finishes at
 * once.
 */
package com.elvania.and.pinmyloc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.elvania.and.common.util.AndroidDialogUtil;
import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.pinmyloc.ui.R;

public class TripHistoryActivity extends PMTCommonActivity implements AdapterView.OnItemSelectedListener            {
	
	/**
	 * Stays null when the first query found no rows; in that case the activity is already
	 * finishing.
	 */
	TripHistoryCursorAdapter cursorAdapter;
	AdViewHandler adViewHandler;
	/**
	 * Set by handleItemSelectionEvent and read later by the delete dialog and by onActivityResult.
	 * It must therefore stay unchanged between those steps.
	 */
	int trackId = 0;
	Spinner spinnerCategory;
	/**
	 * Stays 0 until the spinner's first onItemSelected call, then becomes 1 for good.
	 */
	int counter = 0;
	
	@Override
	public void onBackPressed() {
		// In selection mode, Back returns to normal mode instead of leaving the screen.
		if(!AppCache.getInstance().getAppState(this).isNormalReportMode()){
			changeNormalReportMode(true);
		}else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adViewHandler = new AdViewHandler();
		// Normal mode is forced at start because the flag lives in shared AppCache state rather
		// than in this activity.
		AppCache.getInstance().getAppState(this).setNormalReportMode(true);
		renderHistoryLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		adViewHandler.onResume();		
	}
	
	public void renderHistoryLayout(){
		setContentView(R.layout.trip_history_layout);
		adViewHandler.showAdView(this);
		
		spinnerCategory = (Spinner)findViewById(R.id.spinnerCategory);
		spinnerCategory.setPrompt("Select Category");
		spinnerCategory.setOnItemSelectedListener(this);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.categories, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCategory.setAdapter(adapter);
		
		ListView listViewTripHistory = (ListView) findViewById(R.id.listViewTripHistory);
        // Passing null asks for the unfiltered history. The adapter takes over the cursor, which a
        // category change or onDestroy later closes.
        Cursor cursor = new TripService(this).getTripHistory(null);
        
        if(cursor.getCount() != 0){
        	cursorAdapter = new TripHistoryCursorAdapter(this, cursor); 
	        listViewTripHistory.setAdapter(cursorAdapter);
        }
        else{
        	cursor.close();
        	Toast.makeText(this, "No Location History Available", Toast.LENGTH_LONG).show();
        	// finish still lets onCreate return normally. Because cursorAdapter stays null,
        	// onDestroy skips the cursor close.
        	finish();
        }        
	}
	
	public void onClickOfCategoryButton(View view){
		spinnerCategory.performClick();
	}
	
	public void onClickOfTrackReportButton(View view){
		if(!AppCache.getInstance().getAppState(this).isNormalReportMode()){
			// Acts only in selection mode, where the button is visible. If the last touched row is
			// unchecked, this returns to normal mode.
			handleItemSelectionEvent(TRACK_showReportAction);
		}
		
	}
	
	public void onClickOfDeleteReportButton(View view){
		if(AppCache.getInstance().getAppState(this).isNormalReportMode()){
			// The first press only reveals the check boxes; a second press, in selection mode,
			// deletes the checked trip.
			changeNormalReportMode(false);
		}else{
			handleItemSelectionEvent(TRACK_DeleteReportAction);
		}
	}

	public void onClickOfModifyReportButton(View view) {

		if(AppCache.getInstance().getAppState(this).isNormalReportMode()){
			changeNormalReportMode(false);
		}else{
			handleItemSelectionEvent(TRACK_RenameReportAction);
		}
	}
	
	private void changeNormalReportMode(boolean status) {
		AppCache.getInstance().getAppState(this).setNormalReportMode(status);
		// requery reloads the rows and redraws the list, so each row picks up the check box
		// visibility for the new mode. A position of -1 matches no row, so every tick is then
		// cleared.
		cursorAdapter.getCursor().requery();
		cursorAdapter.setAllSelections(false,-1);
		if(!status){
			findViewById(R.id.btnTrackReport).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.btnTrackReport).setVisibility(View.GONE);
		}
	}
	
	// userAction: TRACK_showReportAction locates, TRACK_DeleteReportAction deletes, any other renames
	public void handleItemSelectionEvent(int userAction) {
		// Example: if row 2 was touched last and is checked, trackId gets that row's id column. If
		// row 2 was touched last but is unchecked, trackId gets ITEM_NO_SELECTED.
		if(cursorAdapter != null)
			trackId = cursorAdapter.getSelectedTripId();
		else
			trackId = ITEM_NO_AVAILABLE;

		// ITEM_NO_AVAILABLE means no adapter or no rows. ITEM_NO_SELECTED means the last touched
		// row is not checked.
		if (trackId != ITEM_NO_AVAILABLE && trackId != ITEM_NO_SELECTED) {
			if (userAction == TRACK_showReportAction) {
				new PinMyLocationApplicationService(this).handleLocateEvent(trackId,true,false);
			} else if(userAction == TRACK_DeleteReportAction) 
			{
				alertDialogBox();
			} else {
				// ACTIVITY_RESULT_MODIFY_TRIP_TAG is passed as the request code, which
				// onActivityResult matches to apply the rename.
				new AndroidDialogUtil(this).inputDialog(
						getResources().getString(
								R.string.captionEnterDeviceTag), "", this, ACTIVITY_RESULT_MODIFY_TRIP_TAG,
						true, false);
			}
		} else if(trackId == ITEM_NO_SELECTED) {
			if(userAction == TRACK_showReportAction){
				changeNormalReportMode(true);
			}else{
				Toast.makeText(this, "Please select the location" , Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "No Location Data Available", Toast.LENGTH_SHORT).show();
		}

	}
	
	public void alertDialogBox()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to delete this location data ?")
		       .setCancelable(false)
		       .setPositiveButton("YES", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Deletes the trip stored in trackId when the dialog opened. Selections are
		        	   // then cleared and the cursor requeried, so the deleted row disappears from
		        	   // the list.
		        	   new TripService(TripHistoryActivity.this).deleteTrackHistory(trackId);
		        	   Toast.makeText(TripHistoryActivity.this, "Location Data Deleted", Toast.LENGTH_SHORT).show();
		        	   cursorAdapter.setAllSelections(false,-1);
		        	   cursorAdapter.getCursor().requery();
		           }
      
		       })
		       .setNegativeButton("NO", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.setTitle(getResources().getString(R.string.app_name)+" !!");
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if(requestCode==ACTIVITY_RESULT_MODIFY_TRIP_TAG && resultCode==RESULT_OK){
			// The new name comes from the "InputText" extra and is applied to the trip picked
			// before the dialog opened.
			new TripService(this).renameTrip(trackId, data.getStringExtra("InputText"));
			cursorAdapter.getCursor().requery();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Null when renderHistoryLayout finished the activity for lack of rows.
		if(cursorAdapter != null)
			cursorAdapter.getCursor().close();
		adViewHandler.destroyAdView(this);
		adViewHandler = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		adViewHandler.onPause();
		super.onPause();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// the first call comes from the spinner's initial selection
		if(counter == 0){
			counter = 1;
		}else{
			// The selected item is category text from R.array.categories, passed to TripService as
			// the filter.
			String selectedCategory = (String)parent.getItemAtPosition(position);
			Cursor cursor = new TripService(this).getTripHistory(selectedCategory);
			// The replaced adapter's cursor is closed, as no view reads it any more.
			if(cursorAdapter != null)
				cursorAdapter.getCursor().close();
			// The new adapter sizes its check-box array from the new cursor's count and starts
			// with nothing selected.
			cursorAdapter = new TripHistoryCursorAdapter(this, cursor);
			ListView listViewTripHistory = (ListView) findViewById(R.id.listViewTripHistory);
			listViewTripHistory.setAdapter(cursorAdapter);
		}
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ticks are cleared when the screen is left, so none show when it comes back.
		if(cursorAdapter != null)
			cursorAdapter.setAllSelections(false,-1);
	}
	
	
	
}

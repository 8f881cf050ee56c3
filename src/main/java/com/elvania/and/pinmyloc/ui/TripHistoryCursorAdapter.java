/*
 * Cursor-backed list adapter that builds each trip history row by hand in getView, showing the
 * trip's name, its start time and a check box. It tracks the selection in a boolean array sized to
 * the row count when the adapter is built. Tapping a row, or changing its check box, records the
 * position, clears every other entry, toggles this one and redraws the list. In normal report mode
 * the tap also asks PinMyLocationApplicationService to locate the chosen trip. getSelectedTripId
 * turns the recorded position into a trip id or a sentinel value for the activity.
 */
package com.elvania.and.pinmyloc.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.pinmyloc.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TripHistoryCursorAdapter extends CursorAdapter implements
		AndroidAppConstants {
	
	/**
	 * One entry per row, sized from getCount in the constructor; true marks the selected row.
	 */
	private boolean[] checkBoxStates;
	Activity activity;
	Cursor tripHistoryCursor;
	LayoutInflater mLayoutInflater;
	/**
	 * Light blue background for rows that are not selected.
	 */
	int unselectedRowColor = Color.rgb(206, 227, 246);
	int colorPos;
	/**
	 * Kept per adapter, so a new adapter for another category starts at row 0. It holds the
	 * position of the last touched row, which getSelectedTripId reads.
	 */
	int _currentSelectedPosition ;
	CheckBox checkBox = null;
	
	
	public void setSelectedRowBackground(View view, boolean isSelected, int position) {
       
	     if (isSelected) {
		        view.setBackgroundColor(activity.getResources().getColor(R.color.listSelectedItemColor));   
	            } else {
		       view.setBackgroundColor(unselectedRowColor);
		    }
    }

	public TripHistoryCursorAdapter(Activity ctx, Cursor cursor) {
		super(ctx, cursor);

		activity = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
		tripHistoryCursor = cursor;
		checkBoxStates = new boolean[getCount()];

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mLayoutInflater.inflate(
				R.layout.triphistory_listview_item_layout, parent, false);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View rowView = layoutInflater.inflate(
				R.layout.triphistory_listview_item_layout, null);
		// Moving the cursor first makes the getString and getLong calls below read this row's
		// columns.
		tripHistoryCursor.moveToPosition(position);

		 checkBox = (CheckBox) rowView.findViewById(R.id.checkBoxTrip);

		// Check boxes are shown only outside normal report mode.
		if(!AppCache.getInstance().getAppState(activity).isNormalReportMode()){
			checkBox.setVisibility(View.VISIBLE);
		}else{
			checkBox.setVisibility(View.GONE);
		}


		// An empty array means the cursor had no rows when the adapter was built; in that case the
		// ticks and highlight are skipped.
		if(checkBoxStates.length!=0){

			if(checkBoxStates[position]){
				checkBox.setChecked(checkBoxStates[position]);
				setSelectedRowBackground(rowView, checkBoxStates[position], 0);
			}else{
				checkBox.setChecked(checkBoxStates[position]);
				setSelectedRowBackground(rowView, false, position);
			}
		}

	    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				// The check box's tag holds its row position, which is set below before the view
				// is returned.
				_currentSelectedPosition = (Integer) buttonView.getTag();
				// Clearing all other entries and then flipping this one keeps at most one row
				// selected. Example: with row 1 checked, touching row 3 clears row 1 and sets row
				// 3. Touching row 3 again unchecks it.
				setAllSelections(false, position);
				checkBoxStates[position] = !checkBoxStates[position];
				notifyDataSetChanged();	

				if(AppCache.getInstance().getAppState(activity).isNormalReportMode()){
					new PinMyLocationApplicationService(activity).handleLocateEvent(getSelectedTripId(),true,false);
				}
			}
		});


		

		rowView.setOnClickListener(new View.OnClickListener() {

				@Override
			public void onClick(View view) {

					// The row's id is set to its position below, so this stores the row index just
					// as the check box path does.
					_currentSelectedPosition = view.getId();

					setAllSelections(false, position);
					checkBoxStates[position] = !checkBoxStates[position];


					notifyDataSetChanged();
					if(AppCache.getInstance().getAppState(activity).isNormalReportMode()){
						new PinMyLocationApplicationService(activity).handleLocateEvent(getSelectedTripId(),true,false);
					}
			}
		});
		TextView txtViewTripName = (TextView) rowView.findViewById(R.id.txtViewTripName);
		TextView txtViewTripStartTime = (TextView) rowView.findViewById(R.id.txtViewTripStartTime);
		TextView txtViewTripEndTime = (TextView) rowView.findViewById(R.id.txtViewEndTripTime);
		// Column 3 holds the trip name. Columns 1 and 2 hold the start and end times, read as
		// epoch milliseconds.
		txtViewTripName.setText(tripHistoryCursor.getString(3));
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM EE hh:mm aa");
		Date startDate = new Date(tripHistoryCursor.getLong(1));
		long endTime = tripHistoryCursor.getLong(2);
		
		txtViewTripStartTime.setText(sdf.format(startDate));
		
		// trips without an end time are shown in red
		if(endTime == 0)
		{
			txtViewTripName.setTextColor(Color.RED);
			txtViewTripStartTime.setTextColor(Color.RED);
			txtViewTripEndTime.setTextColor(Color.RED);
		}
		// The row id and the check box tag both carry the position, which the click listeners read
		// back.
		rowView.setTag(colorPos);
		rowView.setId(position);
		checkBox.setTag(position);
		bindView(rowView, activity, tripHistoryCursor);
	     return rowView;
	}

	public void setAllSelections(boolean set, int position) {

		// A position of -1 matches no row, so setAllSelections(false, -1) clears every entry.
		for (int pos = 0; pos < getCount(); pos++) {
			if (pos != position) {
				checkBoxStates[pos] = set;
			}
		}

	}


	// returns ITEM_NO_AVAILABLE when there are no rows, ITEM_NO_SELECTED when the current row is
	// not selected
	public int getSelectedTripId(){
		// Stays ITEM_NO_AVAILABLE when there are no rows or the cursor cannot reach the stored
		// position.
		int selectedTripId = ITEM_NO_AVAILABLE;
		if(checkBoxStates.length!=0) {
			// Only the last touched row is consulted. Touching a row clears all others, so at most
			// that row can be true.
			if (checkBoxStates[_currentSelectedPosition]) {
				if (tripHistoryCursor.moveToPosition(_currentSelectedPosition)) {
					// Column 0 of the row is returned as the trip id.
					selectedTripId = tripHistoryCursor.getInt(0);
				}
			} else {
				selectedTripId = ITEM_NO_SELECTED;
			}
		}
		return selectedTripId;
	}

}

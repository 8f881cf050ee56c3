/*
 * Each option string becomes one row: ArrayAdapter inflates the given layout for it and sets the
 * option as the row's text, with nothing added.
 */
package com.elvania.and.pinmyloc.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the map screen's drawer. Each option is shown in a row of the given layout, whose
 * root is a TextView.
 */
public class DrawerListCustomAdapter extends ArrayAdapter<String> {

	public DrawerListCustomAdapter(Context context, int layoutResourceId, String[] options) {
		super(context, layoutResourceId, options);
	}
}

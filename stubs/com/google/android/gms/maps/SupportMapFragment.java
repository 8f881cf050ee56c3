package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Maps API's map fragment. Its view is a plain surface where the tiles would be
 * drawn, and its GoogleMap keeps what the app hands it.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View surface = new View(inflater.getContext());
		surface.setBackgroundColor(0xFFE8E4D8);
		return surface;
	}

	/**
	 * Never null here, even before the view exists; the real getMap gives null until the map is
	 * ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's marker options: the title and the position of a new marker.
 */
public final class MarkerOptions {

	String title;
	LatLng position;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker on the map. It keeps its title, its position and whether it can be
 * dragged.
 */
public final class Marker {

	private final String title;
	private LatLng position;
	private boolean draggable;

	public Marker(MarkerOptions options) {
		title = options.title;
		position = options.position;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
}

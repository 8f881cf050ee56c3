package com.google.android.gms.maps;

/**
 * Stand-in for the map's controls and gestures. The stand-in map draws no controls, so the
 * settings are taken and have nothing to change.
 */
public final class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}
}

package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps API's map, which draws nothing. It keeps what the app hands it (markers,
 * map type, camera, listeners) for a test to read, and dragMarker, clickMyLocationButton and
 * changeMyLocation drive the listeners as a touch or a location fix on a real map would.
 */
public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraUpdate camera;
	private boolean myLocationEnabled;
	private Location myLocation;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerDragListener markerDragListener;
	private OnMyLocationButtonClickListener myLocationButtonClickListener;
	private OnMyLocationChangeListener myLocationChangeListener;

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonClickListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		// Options with no position give a marker with a null position here; the Maps API throws
		// IllegalArgumentException for a marker without a position.
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
	}

	/**
	 * Takes any update at any time. The Maps API throws IllegalStateException for a
	 * newLatLngBounds update with padding before the map has been laid out and has a size.
	 */
	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	/**
	 * A long press and a move of a draggable marker to the given place.
	 */
	public void dragMarker(Marker marker, LatLng to) {
		if (marker.isDraggable() && markerDragListener != null) {
			markerDragListener.onMarkerDragStart(marker);
			marker.setPosition(to);
			markerDragListener.onMarkerDrag(marker);
			markerDragListener.onMarkerDragEnd(marker);
		}
	}

	/**
	 * A tap on the my-location button. When the listener does not consume it, the camera centres
	 * on the user's location, if known.
	 */
	public void clickMyLocationButton() {
		boolean consumed = myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick();
		if (!consumed && myLocation != null) {
			camera = CameraUpdateFactory.newLatLngZoom(new LatLng(
					myLocation.getLatitude(), myLocation.getLongitude()), 15);
		}
	}

	/**
	 * A new fix of the user's own location, taken only while the my-location layer is enabled.
	 */
	public void changeMyLocation(Location location) {
		if (myLocationEnabled) {
			myLocation = location;
			if (myLocationChangeListener != null) {
				myLocationChangeListener.onMyLocationChange(location);
			}
		}
	}
}

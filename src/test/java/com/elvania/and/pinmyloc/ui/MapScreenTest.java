/*
 * Exercises the map screen in two modes: Locate, opened from the dashboard with every trip and a
 * category filter, and one trip's map, opened through PinMyLocationApplicationService. Each test
 * builds the activity from the intent the dashboard started, takes the GoogleMap from the map
 * fragment, and waits for background work before counting markers or reading the camera. Drags and
 * location fixes go in through that map, and results are read from the map, the AppCache state,
 * LOCATIONMASTER_DATA and the intents the screen starts.
 */
package com.elvania.and.pinmyloc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.pinmyloc.ui.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MapScreenTest extends AppTestBase {

	PinMyLocationDashboard dashboard;
	ActivityController<NavigationActivity> screen;
	NavigationActivity map;
	GoogleMap gMap;

	@Before
	public void openDashboard() {
		dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
	}

	/** Builds the map screen that the dashboard was asked to start, and waits for its points. */
	private void openStartedMap() throws Exception {
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		screen = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
		map = screen.get();
		gMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Without this wait the trip points may not be on the map yet when markers are counted.
		waitForBackground();
	}

	/** One trip's map, as the history opens it. */
	private Marker openTripMap(int tripId) throws Exception {
		// The service is given the dashboard as its context, so it starts the map from there and
		// openStartedMap finds the intent on the dashboard.
		new PinMyLocationApplicationService(dashboard).handleLocateEvent(tripId, true, false);
		openStartedMap();
		assertEquals(1, gMap.getMarkers().size());
		return gMap.getMarkers().get(0);
	}

	/** Two trips of other names and categories, and the dashboard's Locate. */
	private void locateTwoTrips() throws Exception {
		// Pins points at (10, 20) and (11, 22), the corners the Locate camera is expected to fit.
		pinTrip("Car", "Parking", 10, 20);
		pinTrip("Office", "Work", 11, 22);
		dashboard.findViewById(R.id.btnLocator).performClick();
		openStartedMap();
	}

	private void chooseCategory(int position) throws Exception {
		((Spinner) map.findViewById(R.id.spinnerCategory)).setSelection(position);
		// Idling delivers the spinner's selection callback, and the wait then lets the reload it
		// queued finish.
		shadowOf(Looper.getMainLooper()).idle();
		waitForBackground();
	}

	private double savedLatitude(int tripId) {
		Cursor cursor = PMTAppDataBase.getDatabase().rawQuery(
				"SELECT LATTITUDE FROM LOCATIONMASTER_DATA WHERE TRIP_ID=?", new String[] { "" + tripId });
		// Reads the trip's first point; with no point, moveToFirst returns false and getDouble
		// throws.
		cursor.moveToFirst();
		double latitude = cursor.getDouble(0);
		cursor.close();
		return latitude;
	}

	// Job 4: Locate

	@Test
	public void locateShowsAMarkerPerTripFittedToAll() throws Exception {
		locateTwoTrips();

		assertEquals(2, gMap.getMarkers().size());
		CameraUpdate camera = gMap.getCamera();
		// Southwest takes the smaller latitude and longitude of the two points and northeast the
		// larger: (10, 20) and (11, 22).
		assertEquals(10, camera.bounds.southwest.latitude, 0);
		assertEquals(20, camera.bounds.southwest.longitude, 0);
		assertEquals(11, camera.bounds.northeast.latitude, 0);
		assertEquals(22, camera.bounds.northeast.longitude, 0);
		assertEquals(View.VISIBLE, map.findViewById(R.id.imgBtnCategory).getVisibility());
	}

	@Test
	public void theCategorySpinnerReloadsTheMap() throws Exception {
		locateTwoTrips();

		// Position 3 keeps only the Work trip, Office; position 0 brings both back.
		chooseCategory(3);
		assertEquals(1, gMap.getMarkers().size());
		assertEquals("Office", gMap.getMarkers().get(0).getTitle());
		chooseCategory(0);
		assertEquals(2, gMap.getMarkers().size());
	}

	@Test
	public void withNoTripLocateOpensNoMap() {
		dashboard.findViewById(R.id.btnLocator).performClick();
		// The button and the menu entry report the missing data with different texts, and neither
		// starts the map.
		assertEquals("Location data not available", ShadowToast.getTextOfLatestToast());
		shadowOf(dashboard).clickMenuItem(R.id.menu_locator);
		assertEquals("Parking Data Not Available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	// Job 7: one trip's map

	@Test
	public void aDragConfirmedWithYesMovesTheTrip() throws Exception {
		int tripId = pinTrip("Car", "Parking", 10, 20);
		Marker marker = openTripMap(tripId);
		assertTrue(marker.isDraggable());

		gMap.dragMarker(marker, new LatLng(10.5, 20.5));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to change location?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes writes the new latitude to the trip's stored point.
		assertEquals(10.5, savedLatitude(tripId), 0);
		((ListView) map.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
		// The drawer's first item opens a geo URI built from 10.5,20.5, so the in-memory point
		// moved with the marker as well as the database row.
		assertEquals("geo:10.5,20.5?q=10.5%2C20.5()&z=25", shadowOf(map).getNextStartedActivity().getDataString());
	}

	@Test
	public void aDragAnsweredNoPutsTheMarkerBack() throws Exception {
		int tripId = pinTrip("Car", "Parking", 10, 20);
		Marker marker = openTripMap(tripId);

		gMap.dragMarker(marker, new LatLng(10.5, 20.5));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No puts the marker back at its original latitude of 10 and leaves the stored point as it
		// was.
		assertEquals(10, marker.getPosition().latitude, 0);
		assertEquals(10, savedLatitude(tripId), 0);
	}

	@Test
	public void theDistanceToThePointIsShownAndRefreshed() throws Exception {
		openTripMap(pinTrip("Car", "Parking", 10, 20));
		TextView distance = (TextView) map.findViewById(R.id.txtViewCarDistance);
		assertEquals(View.GONE, distance.getVisibility());

		gMap.changeMyLocation(fix(10.001, 20, 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, distance.getVisibility());
		// A thousandth of a degree of latitude near 10 degrees is about 110.6 m from the pinned
		// point, so the text reads 110 plus decimals; 0.002 and 0.003 give about 221 and 331 m.
		assertTrue(distance.getText().toString().matches("110\\.\\d+ m away"));

		gMap.changeMyLocation(fix(10.002, 20, 5));
		// Advancing the clock 5 seconds lets any delayed refresh run before the text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(distance.getText().toString().matches("221\\.\\d+ m away"));

		// After pause and resume the distance must still update, so location updates keep arriving
		// across the lifecycle.
		screen.pause().resume();
		waitForBackground();
		gMap.changeMyLocation(fix(10.003, 20, 5));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(distance.getText().toString().matches("331\\.\\d+ m away"));
	}

	// Job 8: map controls

	@Test
	public void theMapControlsAct() throws Exception {
		openTripMap(pinTrip("Car", "Parking", 12.5, 77.25));

		Button mapView = (Button) map.findViewById(R.id.btnMapView);
		mapView.performClick();
		// Each press flips between normal and satellite, stores the choice in the AppCache state,
		// and labels the button with the other type.
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, gMap.getMapType());
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, AppCache.getInstance().getAppState(app).getCurrentSelectedMapType());
		assertEquals("Map", mapView.getText().toString());
		mapView.performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, gMap.getMapType());
		assertEquals("Satellite", mapView.getText().toString());

		gMap.clickMyLocationButton();
		// The first press moves the camera with a padding of 80 and turns the current-location
		// flag on; the second press turns it off.
		assertEquals(80, gMap.getCamera().padding);
		assertTrue(AppCache.getInstance().getAppState(app).isCurrentLocationEnabled());
		gMap.clickMyLocationButton();
		assertFalse(AppCache.getInstance().getAppState(app).isCurrentLocationEnabled());

		ListView drawer = (ListView) map.findViewById(R.id.left_drawer);
		drawer.performItemClick(null, 0, 0);
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Item 0 views a geo URI: the point in the path, again in the query with its comma
		// percent-encoded, and zoom 25.
		assertEquals("geo:12.5,77.25?q=12.5%2C77.25()&z=25", open.getDataString());
		drawer.performItemClick(null, 1, 1);
		Intent share = shadowOf(map).getNextStartedActivity();
		// Item 1 wraps a text share in a chooser, and that text begins with a maps link to the
		// same point.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("Location Info: http://maps.google.com/maps?q=12.5,77.25"));
	}

	@Test
	public void theCategoryButtonOpensTheSpinner() throws Exception {
		locateTwoTrips();
		map.findViewById(R.id.imgBtnCategory).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Select Category", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}

/*
 * Follows a park from the dashboard's Park button. The map screen waits for a GPS fix delivered
 * through the shadow LocationManager, pins it as a trip of type L, and names the trip by address
 * or by date. It then asks for a name and category through an input activity. The clock is
 * advanced 30 seconds to pass the wait, and results are read from TripService, LOCATIONMASTER_DATA
 * and the toasts.
 */
package com.elvania.and.pinmyloc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvania.and.common.util.CustomInputAlertDialog;
import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.and.pinmyloc.vo.TripData;
import com.elvania.pinmyloc.ui.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class ParkTest extends AppTestBase {

	ShadowLocationManager gps;
	PinMyLocationDashboard dashboard;

	@Before
	public void gpsOn() {
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Enabled before the dashboard exists, so Park finds GPS on; withGpsOffNothingIsSaved
		// turns it off again.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
	}

	/** A tap on the dashboard's Park button, and the map screen that it starts. */
	private NavigationActivity tapPark() {
		dashboard.findViewById(R.id.btnParkCar).performClick();
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
	}

	private void gpsFix(double lat, double lng, float accuracy) {
		// Delivers the fix to the listeners registered with the shadow manager, then idles so
		// their main-thread handling has run.
		gps.simulateLocation(fix(lat, lng, accuracy));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TripData lastTrip() {
		return new TripService(app).getTripData(new TripService(app).getLastActiveTripId());
	}

	private static int locationRows() {
		// Counts the points of every trip, which is enough because each test starts from an empty
		// database.
		Cursor cursor = PMTAppDataBase.getDatabase().rawQuery("SELECT * FROM LOCATIONMASTER_DATA", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	// Job 2: park, name the trip, show the point

	@Test
	public void parkSavesTheFixNamesTheTripAndShowsItsMarker() throws Exception {
		NavigationActivity map = tapPark();
		gpsFix(12.5, 77.25, 5);

		assertEquals("Location is marked", ShadowToast.getTextOfLatestToast());
		TripData trip = lastTrip();
		assertEquals("L", trip.getTripType());
		Cursor point = PMTAppDataBase.getDatabase().rawQuery(
				"SELECT LATTITUDE, LONGITUDE FROM LOCATIONMASTER_DATA WHERE TRIP_ID=?", new String[] { "" + trip.getTripID() });
		assertTrue(point.moveToFirst());
		assertEquals(12.5, point.getDouble(0), 0);
		assertEquals(77.25, point.getDouble(1), 0);
		point.close();

		// The pinned fix also started the name dialog for a result; it is built from that intent
		// and its result is handed back by hand.
		Intent ask = shadowOf(map).getNextStartedActivityForResult().intent;
		CustomInputAlertDialog dialog = Robolectric.buildActivity(CustomInputAlertDialog.class, ask).setup().get();
		((EditText) dialog.findViewById(R.id.inputEditText)).setText("My car");
		((Spinner) dialog.findViewById(R.id.spinnerCategory)).setSelection(0);
		dialog.findViewById(R.id.submit).performClick();
		// Lets queued background work, such as the address naming that
		// byLocationTheTripTakesTheAddress shows, finish before the dialog's result arrives, so
		// the dialog's name is the last write the assertion sees.
		waitForBackground();
		shadowOf(map).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

		assertEquals("My car", lastTrip().getTripTag());
		Cursor category = PMTAppDataBase.getDatabase().rawQuery("SELECT CATEGORY FROM TRIPMASTER_DATA", null);
		assertTrue(category.moveToFirst());
		assertEquals("Parking", category.getString(0));
		category.close();
		GoogleMap gMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, gMap.getMarkers().size());
		assertEquals(12.5, gMap.getMarkers().get(0).getPosition().latitude, 0);
	}

	@Test
	public void onlyAFixUnder10mIsPinnedBeforeTheTimeout() {
		tapPark();
		// An accuracy of 10 m is not pinned but 9.5 m is, so a fix is kept before the wait ends
		// only when it is strictly under 10.
		gpsFix(1, 2, 10);
		assertEquals(0, locationRows());
		gpsFix(3, 4, 9.5f);
		assertEquals(1, locationRows());
	}

	@Test
	public void atTheTimeoutTheLastFixIsPinned() {
		tapPark();
		gpsFix(1, 2, 40);
		// A 40 m fix is not pinned at once; 30 seconds later the wait ends and that last fix is
		// pinned anyway.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("Location is marked", ShadowToast.getTextOfLatestToast());
		assertEquals(1, locationRows());
	}

	@Test
	public void aScreenDestroyedWhileWaitingPinsNothing() {
		dashboard.findViewById(R.id.btnParkCar).performClick();
		ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class,
				shadowOf(dashboard).getNextStartedActivity()).setup();
		gpsFix(1, 2, 40);
		// Destroying the screen before the wait ends must stop it, so the pending fix is never
		// pinned.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(0, locationRows());
	}

	@Test
	public void withNoFixTheScreenCloses() {
		NavigationActivity map = tapPark();
		// With no fix at all, the end of the wait closes the screen and leaves no trip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("Location is not available.GPS may be disabled or unavailable", ShadowToast.getTextOfLatestToast());
		assertTrue(map.isFinishing());
		assertEquals(-1, new TripService(app).getLastActiveTripId());
	}

	@Test
	public void withGpsOffNothingIsSaved() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		dashboard.findViewById(R.id.btnParkCar).performClick();
		// With GPS off the dashboard warns and never opens the map.
		assertEquals(app.getString(R.string.logGpsDisabledWarningMsg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(-1, new TripService(app).getLastActiveTripId());
	}

	// Job 3: trip names

	@Test
	public void byLocationTheTripTakesTheAddress() throws Exception {
		tapPark();
		gpsFix(12.5, 77.25, 5);
		waitForBackground();
		// The expected tag is the address returned for this point, with 12.5 and 77.25 shown to
		// five decimals.
		assertEquals("Near 12.50000, 77.25000", lastTrip().getTripTag());
	}

	@Test
	public void withNoAddressTheTripKeepsItsDateName() throws Exception {
		tapPark();
		// A latitude of 95 lies outside the range of ±90, and here no address replaces the date
		// name.
		gpsFix(95, 77.25, 5);
		waitForBackground();
		// The date name is Location followed by two digits, word characters and four digits.
		assertTrue(lastTrip().getTripTag().matches("Location\\d\\d\\w+\\d{4}"));
	}

	@Test
	public void byDateTheTripKeepsItsDateName() throws Exception {
		// Choosing naming by date in the settings before parking keeps an address from replacing
		// the name.
		Robolectric.setupActivity(AppSettingActivity.class).findViewById(R.id.radioBtnTrackNameByDateTime).performClick();
		tapPark();
		gpsFix(12.5, 77.25, 5);
		waitForBackground();
		assertTrue(lastTrip().getTripTag().matches("Location\\d\\d\\w+\\d{4}"));
	}

	// Job 11: the input dialog

	@Test
	public void anEmptyNameKeepsTheDialogOpenAndCancelRenamesNothing() throws Exception {
		NavigationActivity map = tapPark();
		gpsFix(12.5, 77.25, 5);
		waitForBackground();
		String name = lastTrip().getTripTag();
		Intent ask = shadowOf(map).getNextStartedActivityForResult().intent;
		CustomInputAlertDialog dialog = Robolectric.buildActivity(CustomInputAlertDialog.class, ask).setup().get();

		// Submitting an empty field only shows a toast and leaves the dialog open.
		dialog.findViewById(R.id.submit).performClick();
		assertEquals("Please Enter Correct Input", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isFinishing());

		dialog.findViewById(R.id.btnCancel).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		// A canceled result with no data must leave the trip's name untouched.
		shadowOf(map).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals(name, lastTrip().getTripTag());
	}
}

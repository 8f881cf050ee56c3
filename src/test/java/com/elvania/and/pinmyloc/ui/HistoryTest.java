/*
 * Drives the trip history screen as a user would: each test seeds two trips, reaches the screen
 * through the dashboard, and acts through button clicks, checkbox taps and spinner choices, idling
 * the main looper after each so listeners and list refreshes have run before asserting. In the
 * full list row 0 is the newer Office trip and row 1 the Car trip.
 */
package com.elvania.and.pinmyloc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvania.and.common.util.CustomInputAlertDialog;
import com.elvania.and.pinmyloc.service.LocationService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.pinmyloc.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTestBase {

	int carId;
	int officeId;
	TripHistoryActivity history;

	@Before
	public void pinTwoTrips() throws InterruptedException {
		carId = pinTrip("Car", "Parking", 10, 20);
		// Keeps the two creations apart in time, so the newest-first order these tests assert has
		// one answer.
		Thread.sleep(10);
		officeId = pinTrip("Office", "Work", 11, 22);
	}

	private void openHistory() {
		PinMyLocationDashboard dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
		dashboard.findViewById(R.id.btnParkingHistory).performClick();
		history = Robolectric.buildActivity(TripHistoryActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		return (ListView) history.findViewById(R.id.listViewTripHistory);
	}

	private String rowName(int row) {
		// getChildAt indexes the list's current child views, so row numbers follow the shown order
		// and any active category filter.
		return ((TextView) list().getChildAt(row).findViewById(R.id.txtViewTripName)).getText().toString();
	}

	private void click(int buttonId) {
		history.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void check(int row) {
		list().getChildAt(row).findViewById(R.id.checkBoxTrip).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int startedTripId() {
		// Reads the TripId extra of the next activity this screen started, 0 when that extra is
		// missing.
		return shadowOf(history).getNextStartedActivity().getIntExtra("TripId", 0);
	}

	// Job 5: history

	@Test
	public void historyListsTripsNewestFirstAndATapOpensItsMap() {
		openHistory();
		assertEquals(2, list().getChildCount());
		assertEquals("Office", rowName(0));
		assertEquals("Car", rowName(1));
		// Formats with the default locale and time zone, so the expected text matches on any
		// machine.
		String start = new SimpleDateFormat("dd-MMM EE hh:mm aa").format(new Date(new TripService(app).getTripData(carId).getStartTime()));
		assertEquals(start, ((TextView) list().getChildAt(1).findViewById(R.id.txtViewTripStartTime)).getText().toString());

		// Outside selection mode a plain tap on row 1, the Car trip, opens its map.
		list().getChildAt(1).performClick();
		assertEquals(carId, startedTripId());
	}

	@Test
	public void theCategorySpinnerFiltersTheTrips() {
		openHistory();
		((Spinner) history.findViewById(R.id.spinnerCategory)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list().getChildCount());
		assertEquals("Car", rowName(0));
		((Spinner) history.findViewById(R.id.spinnerCategory)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list().getChildCount());
	}

	@Test
	public void withNoTripTheScreenCloses() {
		new TripService(app).deleteTrackHistory(carId);
		// With both trips gone, the screen finds nothing during setup, shows a toast and finishes
		// before any list is shown.
		new TripService(app).deleteTrackHistory(officeId);
		PinMyLocationDashboard dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
		shadowOf(dashboard).clickMenuItem(R.id.menu_parkingHistory);
		history = Robolectric.buildActivity(TripHistoryActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		assertEquals("No Location History Available", ShadowToast.getTextOfLatestToast());
		assertTrue(history.isFinishing());
	}

	// Job 6: selection mode

	@Test
	public void selectionModeTracksTheCheckedTrip() {
		openHistory();
		// The first press of Delete only enters selection mode: the Track button and row
		// checkboxes appear and nothing is started.
		click(R.id.btnDeleteReport);
		assertEquals(View.VISIBLE, history.findViewById(R.id.btnTrackReport).getVisibility());
		assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.checkBoxTrip).getVisibility());
		assertNull(shadowOf(history).getNextStartedActivity());

		check(1);
		assertTrue(((CheckBox) list().getChildAt(1).findViewById(R.id.checkBoxTrip)).isChecked());
		click(R.id.btnTrackReport);
		assertEquals(carId, startedTripId());
	}

	@Test
	public void deleteAsksAndOnYesDeletesTheTripAndItsPoints() {
		openHistory();
		click(R.id.btnDeleteReport);
		// Row 0 is Office, the trip the Yes answer later removes.
		check(0);
		click(R.id.btnDeleteReport);
		// Answering No deletes nothing and, as the next press shows, keeps the mode and the
		// checked row, so Delete asks again at once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, new TripService(app).getTripHistory(null).getCount());

		click(R.id.btnDeleteReport);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idled so whatever the Yes handler queued on the main thread has run before the database
		// and the list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(new TripService(app).getTripData(officeId));
		assertTrue(new LocationService(app).getLastLocationList4Trip(app, officeId, null).isEmpty());
		assertEquals(1, list().getChildCount());
	}

	@Test
	public void modifyRenamesTheCheckedTrip() {
		openHistory();
		click(R.id.btnModifyReport);
		check(1);
		click(R.id.btnModifyReport);
		// The new name is asked through an input activity started for a result; it is built from
		// that intent and its result is handed back by hand.
		Intent ask = shadowOf(history).getNextStartedActivityForResult().intent;
		CustomInputAlertDialog dialog = Robolectric.buildActivity(CustomInputAlertDialog.class, ask).setup().get();
		// Renaming shows only the name field; the category spinner stays hidden, unlike in the
		// park dialog.
		assertEquals(View.GONE, dialog.findViewById(R.id.spinnerCategory).getVisibility());
		((TextView) dialog.findViewById(R.id.inputEditText)).setText("Station");
		dialog.findViewById(R.id.submit).performClick();
		shadowOf(history).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Station", new TripService(app).getTripData(carId).getTripTag());
		assertEquals("Station", rowName(1));
	}

	@Test
	public void withNothingCheckedTheButtonsAskForASelectionAndTrackLeavesTheMode() {
		openHistory();
		click(R.id.btnModifyReport);
		click(R.id.btnDeleteReport);
		assertEquals("Please select the location", ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion can only pass on a fresh toast from Modify.
		ShadowToast.reset();
		click(R.id.btnModifyReport);
		assertEquals("Please select the location", ShadowToast.getTextOfLatestToast());
		// Track with nothing checked starts nothing and leaves the mode, hiding its button again.
		click(R.id.btnTrackReport);
		assertEquals(View.GONE, history.findViewById(R.id.btnTrackReport).getVisibility());
		assertNull(shadowOf(history).getNextStartedActivity());
	}

	@Test
	public void aRowCheckedInALongerListIsNotKeptForAShorterCategory() {
		openHistory();
		click(R.id.btnDeleteReport);
		check(1);
		((Spinner) history.findViewById(R.id.spinnerCategory)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list().getChildCount());
		click(R.id.btnDeleteReport);
		assertEquals("Please select the location", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backLeavesTheModeBeforeTheScreen() {
		openHistory();
		click(R.id.btnDeleteReport);
		// The first Back only leaves selection mode, hiding the Track button and checkboxes; the
		// second finishes the screen.
		history.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(history.isFinishing());
		assertEquals(View.GONE, history.findViewById(R.id.btnTrackReport).getVisibility());
		assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.checkBoxTrip).getVisibility());
		history.onBackPressed();
		assertTrue(history.isFinishing());
	}
}

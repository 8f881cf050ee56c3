/*
 * Checks that the launcher activity is the dashboard with its four labelled buttons, and that with
 * the database closed, trip lookups give empty answers instead of throwing.
 */
package com.elvania.and.pinmyloc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Button;

import com.elvania.and.pinmyloc.db.DatabaseManager;
import com.elvania.and.pinmyloc.service.AppService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.pinmyloc.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTestBase {

	@Test
	public void launcherOpensWithItsButtons() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Proves the manifest's launcher is the dashboard before the dashboard is built from that
		// same intent.
		assertEquals(PinMyLocationDashboard.class.getName(), launch.getComponent().getClassName());
		PinMyLocationDashboard dashboard = Robolectric.buildActivity(PinMyLocationDashboard.class, launch).setup().get();
		assertEquals("Park", ((Button) dashboard.findViewById(R.id.btnParkCar)).getText().toString());
		assertEquals("Locate", ((Button) dashboard.findViewById(R.id.btnLocator)).getText().toString());
		assertEquals("History", ((Button) dashboard.findViewById(R.id.btnParkingHistory)).getText().toString());
		assertEquals("Settings", ((Button) dashboard.findViewById(R.id.btnSetting)).getText().toString());
	}

	@Test
	public void aFailedTripQueryReadsAsNoTrip() {
		int tripId = pinTrip("Car", "Parking", 10, 20);
		// Closing the shared database makes the queries that follow fail; the expected answers are
		// 0 as the active trip id and null trip data, although the trip was saved.
		DatabaseManager.getInstance(app).close();
		assertEquals(0, AppService.getAppState(app).getActiveTripId());
		assertNull(new TripService(app).getTripData(tripId));
	}
}

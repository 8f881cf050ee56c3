/*
 * Robolectric tests drive the dashboard, settings and map screens by clicks and menu items, and
 * check which screen each one starts or what it saves. Each started intent is read from the
 * activity's shadow right after the click that caused it, so every check must follow its own
 * click. Menus are built here the way the framework builds them, so item visibility reflects
 * onPrepareOptionsMenu. Saved settings are read straight from the app's SQLite table, and trips
 * come from helpers inherited from AppTestBase.
 */
package com.elvania.and.pinmyloc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.service.PinMyLocationApplicationService;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.pinmyloc.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class SettingsAndMenuTest extends AppTestBase {

	private String startedScreen(Activity activity) {
		// Takes one started intent off the shadow's record. If the click started nothing, the
		// intent is null and this line throws NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The options menu, as the framework creates and prepares it before it shows. */
	private static Menu optionsMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		// Create runs before prepare, so prepare finds the items already built and can change
		// their visibility.
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	// Job 9: settings

	@Test
	public void settingsShowTheVersionAndSaveTheTripNameSetting() {
		PinMyLocationDashboard dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
		dashboard.findViewById(R.id.btnSetting).performClick();
		Intent open = shadowOf(dashboard).getNextStartedActivity();
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, open).setup().get();
		assertEquals("  1.0", ((TextView) settings.findViewById(R.id.txtViewAppVersionCode)).getText().toString());
		// Naming trips by location is the default before any choice is made.
		assertTrue(((RadioButton) settings.findViewById(R.id.radioBtnTrackNameByLocation)).isChecked());

		// The click alone stores the choice: nothing else runs between it and the query, and the
		// row is expected to hold "D" for date-time naming.
		settings.findViewById(R.id.radioBtnTrackNameByDateTime).performClick();
		Cursor saved = PMTAppDataBase.getDatabase().rawQuery("SELECT TRACKNAME_GENERATION_FORMAT FROM APP_CONFIG_DATA", null);
		assertTrue(saved.moveToFirst());
		assertEquals("D", saved.getString(0));
		saved.close();
		// Dropping the AppCache instance keeps a value held there from answering, so the radio
		// checked on the new screen must come from what was saved.
		AppCache.instance = null;
		settings = Robolectric.buildActivity(AppSettingActivity.class, open).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.radioBtnTrackNameByDateTime)).isChecked());
	}

	// Job 10: the options menu

	@Test
	public void theMenuOpensEachScreen() {
		pinTrip("Car", "Parking", 10, 20);
		PinMyLocationDashboard dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
		// Each menu click is followed at once by reading its intent, so no intent is left over to
		// be read by a later check.
		shadowOf(dashboard).clickMenuItem(R.id.menu_locator);
		assertEquals(NavigationActivity.class.getName(), startedScreen(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.menu_parkingHistory);
		assertEquals(TripHistoryActivity.class.getName(), startedScreen(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.menu_appConfig);
		assertEquals(AppSettingActivity.class.getName(), startedScreen(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.menu_MoreApps);
		// More apps starts no screen of the app: it sends a VIEW intent with a market search link,
		// so the intent itself is checked.
		Intent market = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("market://search?q="));
		// On the dashboard, which shows no single trip, the share item stays hidden.
		assertFalse(optionsMenu(dashboard).findItem(R.id.menu_ShareCarLoc).isVisible());

		AppSettingActivity settings = Robolectric.setupActivity(AppSettingActivity.class);
		shadowOf(settings).clickMenuItem(R.id.menu_carlocatorhome);
		assertEquals(PinMyLocationDashboard.class.getName(), startedScreen(settings));
		// Going home starts the dashboard and also finishes settings, so the settings screen does
		// not stay beneath it.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void shareShowsOnlyOnOneTripsMap() throws Exception {
		int tripId = pinTrip("Car", "Parking", 12.5, 77.25);
		PinMyLocationDashboard dashboard = Robolectric.setupActivity(PinMyLocationDashboard.class);
		// Locating the trip starts the map screen, and the map is then built from that same
		// intent.
		new PinMyLocationApplicationService(dashboard).handleLocateEvent(tripId, true, false);
		NavigationActivity map = Robolectric.buildActivity(NavigationActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
		// Waits for the map's background work first, so the menu is checked only after the trip
		// has loaded.
		waitForBackground();
		assertTrue(optionsMenu(map).findItem(R.id.menu_ShareCarLoc).isVisible());

		shadowOf(map).clickMenuItem(R.id.menu_ShareCarLoc);
		Intent share = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser carries the shared intent under EXTRA_INTENT, and its text must hold the
		// pinned coordinates 12.5 and 77.25 in the maps link.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("Location Info: http://maps.google.com/maps?q=12.5,77.25"));
	}
}

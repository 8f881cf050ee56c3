/*
 * Shared setup for the UI tests. A class-level hook brings up the geocoding server. A per-test
 * hook drains background work, then resets the static database helper, the cache and
 * NavigationActivity.counter. Helpers seed trips and build fixes, and subclasses call
 * waitForBackground after any action that queues AsyncTasks, before asserting on what those tasks
 * produce.
 */
package com.elvania.and.pinmyloc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.elvania.and.pinmyloc.db.DatabaseManager;
import com.elvania.and.pinmyloc.db.PMTAppDataBase;
import com.elvania.and.pinmyloc.service.LocationService;
import com.elvania.and.pinmyloc.service.TripService;
import com.elvania.and.pinmyloc.util.AppCache;

import geocoding.GeocodingServer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts from a fresh database and cache: DatabaseManager's helper and AppCache are
 * process-wide statics that outlive a Robolectric test. The geocoding stand-in is the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;

	@BeforeClass
	public static void startGeocodingService() throws Exception {
		// Starts a server only when no https.proxyPort system property is set yet, so a later test
		// class in the same JVM keeps the existing proxy.
		if (System.getProperty("https.proxyPort") == null) {
			GeocodingServer.start();
		}
	}

	@Before
	public void freshApp() throws Exception {
		// An earlier test's tasks would otherwise open its database here.
		waitForBackground();
		// The field is private and static, so it is reached by reflection; the helper is closed
		// before the field is nulled so the open database is released and a new helper has to be
		// made.
		Field helper = DatabaseManager.class.getDeclaredField("deviceDatabaseHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((PMTAppDataBase) helper.get(null)).close();
			helper.set(null, null);
		}
		AppCache.instance = null;
		NavigationActivity.counter = 0;
		app = RuntimeEnvironment.getApplication();
	}

	/** Saves a trip of type L with one point, as a park does, and returns its id. */
	protected int pinTrip(String name, String category, double lat, double lng) {
		TripService tripService = new TripService(app);
		// The trip is created first because the point is saved under its id, and the category is
		// set on that existing trip last.
		int tripId = (int) tripService.createNewTrip("L", name);
		new LocationService(app).saveLocationData(fix(lat, lng, 5), 0, tripId);
		tripService.update_TripCategory(tripId, category);
		return tripId;
	}

	protected static Location fix(double lat, double lng, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
	protected static void waitForBackground() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this latch opens only
		// after every task queued before it has finished; after 10 seconds the wait gives up and
		// carries on regardless.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		done.await(10, TimeUnit.SECONDS);
		// Then runs the callbacks those tasks posted to the main looper, such as onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

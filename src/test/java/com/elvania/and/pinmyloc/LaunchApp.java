/*
 * Boots the app the way the launcher would: the package manager's launch intent names the activity
 * class, Robolectric drives that activity through create, start and resume, and a recursive walk
 * prints the text of every Button found under the content view.
 */
package com.elvania.and.pinmyloc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import geocoding.GeocodingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, which plays the phone: the geocoding stand-in is started and
 * made the proxy, then the activity that the manifest marks MAIN/LAUNCHER is launched and the
 * words on its buttons are printed. Its name keeps `mvn test` from running it; the README's start
 * command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		GeocodingServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launch component is not an Activity, and a
		// null launch intent, as when no launcher activity exists, fails here with a
		// NullPointerException.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + ", its buttons:");
		printButtons(activity.findViewById(android.R.id.content));
	}

	/**
	 * Walks depth first in child order; a Button's text is printed and its subtree is not entered,
	 * while other leaves print nothing.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

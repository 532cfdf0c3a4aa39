/*
 * Runs one launch of the app to look at rather than check. It builds an AppHost on the chosen data
 * folder, may clear the fresh-launch flag, launches SplashActivity and waits until no screen has
 * started for 4 s, then prints the resting screen's view dump; finally stops the host even when a
 * step throws.
 */
package com.rennevan.host;

import android.app.Activity;
import android.content.Intent;

import com.rennevan.cricketcompanion.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=StartApp` (Surefire's default includes skip this class in plain `mvn test`).
 * Starts the server stand-in with stubs/data, launches the manifest's launcher activity under Robolectric, lets the
 * app run until it rests, and prints the screen it rests on. -Dstart.data=DIR gives another data folder;
 * -Dstart.launched=true starts as a later launch (past the first-run welcome).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost(new File(System.getProperty("start.data", "stubs/data")));
		try {
			// True only when the property is "true", in any case; absent or other values keep the
			// first-run path.
			if (Boolean.getBoolean("start.launched"))
				com.rennevan.autumn.preferences.SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
			host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
			Activity rest = host.runUntilRest(4000);
			System.out.println(rest == null ? "no screen" : AppHost.describe(rest));
		} finally {
			host.stop();
		}
	}
}

/*
 * Runs the app's launch under Robolectric against the host's StubServer, fed from stubs/data, and
 * checks which screen the launch ends on. Each test gets a new AppHost in startServer and loses it
 * in stop, so polling threads and the server never reach the next test. launch drives
 * SplashActivity through the host's looper until a screen of the wanted type is on top and nothing
 * new has started for 1.5 s.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The start: the launcher routes a first launch to the welcome message and a later one to the live home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A new one per test; its constructor also resets the app's static singletons.
	 */
	private AppHost host;

	@Before
	public void startServer() throws Exception {
		host = new AppHost(new File("stubs/data"));
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Launches the app, lets it come to a screen of the type, and returns the screen it rests on (none started for 1.5 s). */
	private Activity launch(Class<? extends Activity> type) {
		// The host launches every activity the splash starts in turn; the assert fails the test if
		// no screen of the type is on top within 10 s.
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		assertTrue(host.runUntil(() -> type.isInstance(host.current()), 10000));
		// Waiting for rest means a screen that hands on to another is followed to the end, so the
		// instanceof checks in the tests are not trivially true.
		return host.runUntilRest(1500);
	}

	private String text(int id) {
		TextView view = (TextView) host.current().findViewById(id);
		// Null when the screen on top has no view with that id, so a missing field fails as a
		// mismatch, not as an exception.
		return view == null ? null : view.getText().toString();
	}

	@Test
	public void firstLaunchRestsOnWelcomeMessage() {
		assertTrue(launch(MassageScreen.class) instanceof MassageScreen);
	}

	@Test
	public void laterLaunchShowsLiveMatchesAndSwitchesMatch() {
		// Clears the fresh-launch flag before the splash is created, since the splash reads it on
		// launch to choose the welcome or the home path.
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		assertTrue(launch(StadiumScreen.class) instanceof StadiumScreen);
		assertEquals("IND", text(R.id.liveupdate_battingname));
		assertEquals("AUS", text(R.id.liveupdate_bowlinggname));
		assertEquals("R. Mehta*", text(R.id.liveupdate_batplayername));

		((ViewPager) host.current().findViewById(R.id.runrate_panel)).setCurrentItem(1);
		// Paging the panel makes the app ask for the other match; the 10 s wait covers that
		// request's round trip.
		assertTrue(host.runUntil(() -> "NZ".equals(text(R.id.liveupdate_battingname)), 10000));
		assertEquals("ENG", text(R.id.liveupdate_bowlinggname));
		// Confirms that the switch reached the server: the latest live-update request carried
		// match id 1002.
		assertEquals("1002", host.server.last("/live/live-update.action").params.get("mi"));
	}

	@Test
	public void unreachableServerEndsInUnableToConnectAlert() {
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		// With the server stopped before launch, every request the app sends fails to connect.
		host.server.stop();
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// getLatestDialog is null until the app builds a dialog, so null is checked before
		// isShowing.
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog alert = ShadowDialog.getLatestDialog();
		StringBuilder shown = new StringBuilder();
		// The dialog's whole view tree is dumped as text; the dump is also the failure message, so
		// a miss shows what the alert did say.
		AppHost.describe(alert.getWindow().getDecorView(), shown, "");
		assertTrue(shown.toString(), shown.toString().contains("Unable to connect"));
	}
}

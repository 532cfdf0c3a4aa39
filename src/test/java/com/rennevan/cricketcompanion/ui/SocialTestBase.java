/*
 * Gives each social test a new AppHost over the stubs/data directory, stopped after the test, plus
 * helpers the subclasses chain: register() writes the user's prefs, home() launches the app and
 * shortens the poll interval, and await() runs the host until a condition holds. The other helpers
 * act on the app from outside (a raw form POST, an activity result relayed by hand) and read the
 * UI back (row texts, visibility, a tab's page).
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.host.AppHost;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the social tests share: the host with stubs/data, a registered user, the home screen. */
public abstract class SocialTestBase {

	protected AppHost host;

	@Before
	public void startServer() throws Exception {
		// A new host per test, so recorded requests and stored data never carry over between
		// tests.
		host = new AppHost(new File("stubs/data"));
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
	}

	@After
	public void stop() {
		host.stop();
	}

	/** The prefs registration stores: user 11 of stubs/data/social, with pavilion 500. */
	protected void register() {
		// User key 11 is the id the tests later expect in requests, e.g. userId 11 in the unfriend
		// call.
		SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), "11");
		UserPreferences.getPreferences().setEmail(host.app(), "asha@example.com");
		UserPreferences.getPreferences().setPhone(host.app(), "5550001");
		UserPreferences.getPreferences().setDisplayName(host.app(), "Asha Rao");
		UserPreferences.getPreferences().setPaviillionId(host.app(), 500);
	}

	/** Launches the app to its home screen; polls then repeat every half second. */
	protected StadiumScreen home() {
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// The cast holds only once the splash screen has moved on to StadiumScreen within the 1500
		// ms.
		StadiumScreen home = (StadiumScreen) host.runUntilRest(1500);
		// Set only once the home screen is up, so it governs the polls from then on.
		SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(host.app(), 500);
		return home;
	}

	protected void await(java.util.function.BooleanSupplier condition) {
		// Fails the test, instead of returning, when runUntil reports the condition unmet within
		// its 10000 limit.
		assertTrue(host.runUntil(condition, 10000));
	}

	/** Another user's client: a form POST to the stand-in, as the app sends it. */
	protected void post(String path, String form) throws Exception {
		// Sent straight to the server URL, outside the app, so it is recorded like any request and
		// the app learns of it only through its own polls.
		HttpURLConnection c = (HttpURLConnection) new URL(host.server.url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Only a 200 reply passes; anything else fails before the app is waited on.
		assertTrue(c.getResponseCode() == 200);
		// Reading and closing the body completes the exchange.
		c.getInputStream().close();
	}

	/** As Android does when a screen started for a result finishes: hands its result to the caller. */
	protected void deliverResult(android.app.Activity caller, android.app.Activity finished) {
		// The result is final only as the screen finishes, so finishing is awaited before it is
		// read.
		await(finished::isFinishing);
		org.robolectric.shadows.ShadowActivity.IntentForResult request;
		// Skips started intents until the one aimed at the finished screen's class; implicit
		// intents with no component are skipped as well.
		do
			request = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivityForResult();
		while (request.intent.getComponent() == null || !request.intent.getComponent().getClassName().equals(finished.getClass().getName()));
		// Keyed by the original request intent, so the caller gets the result for the request it
		// made.
		org.robolectric.Shadows.shadowOf(caller).receiveResult(request.intent, org.robolectric.Shadows.shadowOf(finished).getResultCode(),
				org.robolectric.Shadows.shadowOf(finished).getResultIntent());
	}

	/** The activity on top, once it is one of the type. */
	@SuppressWarnings("unchecked")
	protected <T extends android.app.Activity> T screen(Class<T> type) {
		// The unchecked cast holds because the wait has confirmed the type.
		await(() -> type.isInstance(host.current()));
		return (T) host.current();
	}

	/** The texts of the TextViews with the ids in the list's rows, in order. */
	protected static List<String> texts(ListView list, int... ids) {
		List<String> texts = new ArrayList<String>();
		// A list with no adapter yields an empty list.
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is built afresh with no recycled view, so all adapter rows are read,
				// not only those on screen.
				View row = list.getAdapter().getView(i, null, list);
				// Ids a row lacks, such as the name on a heading row, are skipped, so several ids
				// interleave in row order.
				for (int id : ids)
					if (row.findViewById(id) instanceof TextView)
						texts.add(((TextView) row.findViewById(id)).getText().toString());
			}
		return texts;
	}

	protected static boolean shown(View view) {
		// Climbs through the parent views; any ancestor that is not VISIBLE hides the view.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
			if (v.getVisibility() != View.VISIBLE)
				return false;
		// A null view counts as not shown.
		return view != null;
	}

	protected static ViewGroup page(StadiumScreen home, int tab) {
		return (ViewGroup) home.mStadiumAdapter.getFragment(tab).getView();
	}
}

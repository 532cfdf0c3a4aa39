/*
 * Tests the house ads and team flags against host.server. Every test starts the app past its first
 * run and keeps the StadiumScreen it reaches. loadingScreen leaves Help with Back; the request
 * this starts opens a ProgressBarScreen, which holdServer keeps up by occupying the
 * single-threaded server until the latch is released. The first loading screen's ad request fills
 * AdHandler's queue, and the next loading screen shows the queued ad. tap sends real touch events
 * so the ad image's handler runs, and the shadow application then reports the view, dial or SMS
 * intent it started.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.AdHandler;
import com.rennevan.host.AppHost;
import com.rennevan.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** House ads (the loading screen's ad, the full-screen ad at exit) and the team flags, from the ad and flag stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * The path of the ad request, used to look up the last such request and read its params.
	 */
	private static final String AD_SERVER = StubServer.ADS + "/betaAdsReqAction";

	/**
	 * Remade by every start call; its started list, in start order, is what opened searches.
	 */
	private AppHost host;

	private StadiumScreen home;

	@Before
	public void start() throws Exception {
		host = new AppHost(new File("stubs/data"));
		// static state a new process starts without: the ad queue and the tab switch's ad hiding
		AdHandler.getAdHandler().clearAdData();
		StadiumScreen.hideAds = false;
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// Waits up to 10000 for the splash screen to hand over to the home screen.
		assertTrue(host.runUntil(() -> host.current() instanceof StadiumScreen, 10000));
		home = (StadiumScreen) host.current();
		// Lets the startup requests settle, so later request counts and ad queue sizes begin from
		// rest.
		host.runUntilRest(1500);
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Holds the stand-in as a slow network would: it answers one request at a time (HttpServer's
	 * default executor), so while this request waits, the app's requests wait behind it.
	 */
	private CountDownLatch holdServer() {
		CountDownLatch release = new CountDownLatch(1);
		// Counted before the hold request is sent, so the wait below sees this request arrive and
		// not an earlier one.
		int before = host.server.requests().size();
		host.server.on("/hold", (params, out) -> {
			try {
				// Waits at most 10 seconds, so a test that never counts down does not leave the
				// server blocked indefinitely.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		// The request runs on its own thread because it blocks until the latch is released.
		new Thread(() -> {
			try {
				new URL(host.server.url() + "/hold").openStream().close();
			} catch (IOException e) {
				// the hold ends with the test
			}
		}).start();
		// Returns only once the server has received the hold request, so the handler is already
		// blocking before the app makes its next request.
		assertTrue(host.runUntil(() -> host.server.requests().size() > before, 5000));
		return release;
	}

	/** Help from the home menu: the wizard, at the given activity count. */
	private InfoWizardActivity help(int before) {
		ListView menu = (ListView) home.findViewById(R.id.main_menu_layout).findViewById(android.R.id.list);
		// Clicks row 12 with no view; the wizard is searched for only among screens started after
		// index before.
		menu.performItemClick(null, 12, 12);
		assertTrue(host.runUntil(() -> opened(before, InfoWizardActivity.class) != null, 5000));
		return (InfoWizardActivity) opened(before, InfoWizardActivity.class);
	}

	/** Help left with Back: the wizard's live request opens the loading screen, and its reply closes it. */
	private ProgressBarScreen loadingScreen() {
		// The server is held first, so the wizard's request waits and its loading screen stays up
		// long enough to be found.
		CountDownLatch release = holdServer();
		// Taken before help opens, so both the wizard and the loading screen count as opened after
		// it.
		int before = host.started.size();
		help(before).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.runUntil(() -> opened(before, ProgressBarScreen.class) != null, 5000));
		ProgressBarScreen loading = (ProgressBarScreen) opened(before, ProgressBarScreen.class);
		// Releasing the server lets the queued reply arrive, and that reply closes the loading
		// screen.
		release.countDown();
		assertTrue(host.runUntil(loading::isFinishing, 5000));
		return loading;
	}

	private Activity opened(int from, Class<?> type) {
		// Returns the first match in start order from index from onward, or null if no match has
		// been started yet.
		for (int i = from; i < host.started.size(); i++)
			if (type.isInstance(host.started.get(i)))
				return host.started.get(i);
		return null;
	}

	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Returns null unless the view is visible and on screen, so an ad layout that is hidden
		// never matches the expected text.
		return view.getVisibility() == View.VISIBLE && view.isShown() ? ((TextView) view).getText().toString() : null;
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Sends a down and an up event at the same time and at point (1, 1), which forms a tap for
		// the view's touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void loadingScreenAsksForAnAdAndTheNextOneShowsIt() {
		ProgressBarScreen first = loadingScreen();
		// The first loading screen has no ad queued yet, so its ad layout is GONE. Its ad request
		// carries ivu Y and adid -1.
		assertEquals(View.GONE, first.findViewById(R.id.progressbar_layout_adds).getVisibility());
		assertTrue(host.runUntil(() -> AdHandler.getAdHandler().getAdCounterSize() > 0, 5000));
		StubServer.Request asked = host.server.last(AD_SERVER);
		assertEquals("Y", asked.params.get("ivu"));
		assertEquals("-1", asked.params.get("adid"));

		// The second loading screen shows the ad the first one queued, and tapping its image opens
		// a browser intent.
		ProgressBarScreen second = loadingScreen();
		assertEquals("Autumn Cup tickets", text(second, R.id.progressbar_add_title));
		assertEquals("Book your seats for the final at Riverside Oval", text(second, R.id.progressbar_add_description));

		tap(second.findViewById(R.id.progressbar_add_image));
		Intent browser = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://tickets.example/autumn-cup", browser.getDataString());
	}

	@Test
	public void eachAdShowsItsTimesThenTheNextIsAskedForAndTapsDialOrText() {
		loadingScreen();
		assertTrue(host.runUntil(() -> AdHandler.getAdHandler().getAdCounterSize() > 0, 5000));
		assertEquals("Autumn Cup tickets", text(loadingScreen(), R.id.progressbar_add_title));

		// shown once, as it asks: the next loading screen asks again, naming the ad shown last
		assertEquals(0, AdHandler.getAdHandler().getAdCounterSize());
		assertEquals(View.GONE, loadingScreen().findViewById(R.id.progressbar_layout_adds).getVisibility());
		assertEquals("AD101", host.server.last(AD_SERVER).params.get("adid"));
		assertTrue(host.runUntil(() -> AdHandler.getAdHandler().getAdCounterSize() > 0, 5000));
		ProgressBarScreen call = loadingScreen();
		assertEquals("Cricket coaching", text(call, R.id.progressbar_add_title));
		tap(call.findViewById(R.id.progressbar_add_image));
		Intent dial = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());

		loadingScreen();
		assertTrue(host.runUntil(() -> AdHandler.getAdHandler().getAdCounterSize() > 0, 5000));
		// This ad is shown twice, once per pass, and the queue is empty after the second showing.
		for (int shown = 1; shown <= 2; shown++) {
			ProgressBarScreen sms = loadingScreen();
			assertEquals("Score alerts by SMS", text(sms, R.id.progressbar_add_title));
			tap(sms.findViewById(R.id.progressbar_add_image));
			Intent text = shadowOf(host.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, text.getAction());
			assertEquals("smsto:5550123", text.getDataString());
			assertEquals("SCORE", text.getStringExtra("sms_body"));
		}
		assertEquals(0, AdHandler.getAdHandler().getAdCounterSize());
	}

	@Test
	public void backOnTheLoadingScreenCancelsItsRequest() {
		CountDownLatch release = holdServer();
		int before = host.started.size();
		InfoWizardActivity wizard = help(before);
		// through the help pages to Done, whose live request would end on the home screen
		for (int page = 2; page <= Resources.getResources().getArray().length; page++)
			wizard.findViewById(R.id.topBtn).performClick();
		assertTrue(host.runUntil(() -> opened(before, ProgressBarScreen.class) != null, 5000));
		Activity loading = opened(before, ProgressBarScreen.class);
		// Both key events are sent. The loading screen finishes at once, while the server is still
		// held.
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(loading.isFinishing());
		// Counts the requests already seen, so the wait below ends only when the held reply's
		// follow-up reaches the server.
		int asked = host.server.requests().size();
		release.countDown();

		// the reply comes, and the cancelled request leaves the user on the wizard
		assertTrue(host.runUntil(() -> host.server.requests().size() > asked, 5000));
		// The expected result is false: within 2000 the wizard must never start finishing.
		assertFalse(host.runUntil(wizard::isFinishing, 2000));
	}

	@Test
	public void afterABackgroundRequestTheNextRequestShowsItsLoadingScreenWithTheAd() {
		loadingScreen();
		assertTrue(host.runUntil(() -> AdHandler.getAdHandler().getAdCounterSize() > 0, 5000));
		// Recent Matches asks in the background: its screen opens with no loading screen
		int before = host.started.size();
		home.findViewById(R.id.menu_btn).performClick();
		FixturesTest.menu(home, "Recent Matches");
		assertTrue(host.runUntil(() -> opened(before, RecentMatchesScreen.class) != null, 10000));
		// Recent Matches requests in the background, so no loading screen appears and the queued
		// ad stays queued.
		assertEquals(null, opened(before, ProgressBarScreen.class));
		opened(before, RecentMatchesScreen.class).finish();

		FixturesTest.menu(home, "Results");
		assertTrue(host.runUntil(() -> opened(before, ResultScreen.class) != null, 10000));
		// The Results request does open a loading screen, and it shows the ad still queued.
		assertEquals("Autumn Cup tickets", text(opened(before, ProgressBarScreen.class), R.id.progressbar_add_title));
	}

	@Test
	public void exitPromptShowsTheQueuedAdFullScreen() {
		loadingScreen();
		assertTrue(host.runUntil(() -> AdHandler.getAdHandler().getAdCounterSize() > 0, 5000));
		int before = host.started.size();
		// Records the static click counter before the test, so the check below measures only this
		// tap.
		int clicks = CCApplication.fullAdClick;

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		// btn_left on the exit dialog confirms the exit; the home screen then finishes and the
		// full-screen ad opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertTrue(host.runUntil(() -> opened(before, ShowFullScreenAd.class) != null, 5000));
		Activity ad = opened(before, ShowFullScreenAd.class);
		assertTrue(home.isFinishing());
		assertEquals("Autumn Cup tickets", text(ad, R.id.progressbar_add_title));
		assertEquals("Book your seats for the final at Riverside Oval", text(ad, R.id.progressbar_add_description));

		tap(ad.findViewById(R.id.progressbar_add_image));
		assertEquals("http://tickets.example/autumn-cup", shadowOf(host.app()).getNextStartedActivity().getDataString());
		// Tapping the full-screen ad also adds one to the counter.
		assertEquals(clicks + 1, CCApplication.fullAdClick);
		ad.findViewById(R.id.closeImage).performClick();
		assertTrue(ad.isFinishing());
	}

	/** The run-rate panel's team view (battingTeamLayout or bowlingTeamLayout) that shows the team. */
	private TextView panelTeam(int id, String team) {
		ViewPager panel = (ViewPager) home.findViewById(R.id.runrate_panel);
		for (int i = 0; i < panel.getChildCount(); i++) {
			// The pager holds the views of several pages, so the team's view is found by its text
			// and not by its position. It returns null if no page shows that team.
			TextView view = (TextView) panel.getChildAt(i).findViewById(id);
			if (view != null && team.equals(view.getText().toString()))
				return view;
		}
		return null;
	}

	/** The flag above the team's name. */
	private static Drawable flag(TextView team) {
		// Index 1 of the compound drawables is the top one; a null team gives a null flag.
		return team == null ? null : team.getCompoundDrawables()[1];
	}

	@Test
	public void startStoresTheTeamFlagsAndThePanelShowsThem() {
		// Waits for the stored flag code to become "7" before reading the database.
		assertTrue(host.runUntil(() -> "7".equals(UserPreferences.getPreferences().getFlagCode(host.app())), 5000));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app().getDatabasePath("CricketCompanion.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor rows = db.rawQuery("select country_shortname from flags_tble order by country_shortname", null);
		List<String> teams = new ArrayList<String>();
		while (rows.moveToNext())
			teams.add(rows.getString(0));
		rows.close();
		db.close();
		// The rows are sorted by short name, so the stored flags compare in a fixed order.
		assertEquals(Arrays.asList("AUS", "IND", "NZ"), teams);

		// the second match, New Zealand (a stored flag) against England (none: the bundled placeholder)
		((ViewPager) home.findViewById(R.id.runrate_panel)).setCurrentItem(1);
		Bitmap stored = Resources.getResources().getCountryFlags().get("NZ");
		// Compares identity with the cached bitmap, so the panel must use the same bitmap and not
		// a copy decoded again.
		assertTrue(host.runUntil(() -> flag(panelTeam(R.id.battingTeamLayout, "NZ")) instanceof BitmapDrawable
				&& ((BitmapDrawable) flag(panelTeam(R.id.battingTeamLayout, "NZ"))).getBitmap() == stored, 5000));
		// ENG has no stored flag, so its drawable has the bundled flags_00 height.
		assertEquals(home.getResources().getDrawable(R.drawable.flags_00).getIntrinsicHeight(),
				flag(panelTeam(R.id.bowlingTeamLayout, "ENG")).getIntrinsicHeight());
		assertEquals(16, stored.getHeight());
	}
}

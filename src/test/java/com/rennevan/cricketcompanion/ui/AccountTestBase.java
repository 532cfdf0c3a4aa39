/*
 * Sets up the shared Robolectric base for the account tests. Before each test it clears static
 * screen state, the SMS shadow's records and leftover HTTPWorker threads, then builds a fresh
 * AppHost over stubs/data. After each test it cancels the verification screens' timers, stops the
 * host and ends request threads again. The helpers act on whatever screen host.current() returns,
 * and click and homeMenu then let the host run until it rests. The navigation helpers build on
 * each other: toHomeAsRavi stores a user before calling toHome, and toLegacyHome calls toHome
 * before opening MainScreen the way a notification would.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.receivers.SmsReceiver;
import com.rennevan.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** The account area's tests: the app with the server stand-in, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTestBase.ShadowSms.class)
public abstract class AccountTestBase {

	/**
	 * Robolectric's SmsManager records the last text sent; this one also keeps every number texted.
	 * A device also splits a long text, which needs its SMS service.
	 */
	@Implements(SmsManager.class)
	public static class ShadowSms extends ShadowSmsManager {
		/**
		 * Static, so it outlives any one shadow instance; startServer clears it, so a test sees
		 * only the numbers texted during that test, in send order.
		 */
		static final List<String> sentTo = new ArrayList<String>();
		/**
		 * Cached so that every getDefault call in one test returns the same instance; startServer
		 * sets it back to null.
		 */
		private static SmsManager smsManager;

		/** The platform's own instance may come from a test before, under the plain shadow: one is made under this one. */
		@Implementation
		protected static SmsManager getDefault() {
			// Built on the first call through the reflective constructor, with a null Context and
			// the default subscription id, so the instance is made while this shadow is installed.
			if (smsManager == null)
				smsManager = ReflectionHelpers.callConstructor(SmsManager.class, ClassParameter.from(Context.class, null),
						ClassParameter.from(int.class, SubscriptionManager.DEFAULT_SUBSCRIPTION_ID));
			return smsManager;
		}

		@Implementation
		protected void sendMultipartTextMessage(String to, String from, ArrayList<String> parts, ArrayList<PendingIntent> sent,
				ArrayList<PendingIntent> delivered) {
			// The number is recorded before the base shadow stores the message, so both sentTo and
			// the base shadow's last-message record see each send.
			sentTo.add(to);
			super.sendMultipartTextMessage(to, from, parts, sent, delivered);
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			// Cuts the text into consecutive chunks of at most 153 characters: a 400-character
			// text gives parts of 153, 153 and 94. An empty text gives an empty list, because the
			// loop never runs.
			for (int i = 0; i < text.length(); i += 153)
				parts.add(text.substring(i, Math.min(text.length(), i + 153)));
			return parts;
		}
	}

	/**
	 * Remade by every startServer call; tests reach screens, the started list and the test server
	 * through it.
	 */
	protected AppHost host;

	@Before
	public void startServer() throws Exception {
		// statics of screens a test before may have left
		SmsReceiver.previousScreen = null;
		Registration.Parentobject = null;
		Registration.isUpdateProfile = false;
		ShadowSms.sentTo.clear();
		ShadowSms.smsManager = null;
		PhoneVerificationActivity.secondTry = false;
		// Runs before the new host exists, so a poller left by an earlier test cannot deliver a
		// reply into this test's app.
		stopRequests();
		host = new AppHost(new File("stubs/data"));
	}

	/** Ends every request thread: a screen that asks for live updates again leaves the older poller running. */
	private static void stopRequests() {
		// Scans every live thread in the JVM, not only this host's threads. isLive is cleared
		// before the interrupt, so the flag is already false when the interrupt reaches the
		// thread.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof HTTPWorker) {
				((HTTPWorker) thread).isLive = false;
				thread.interrupt();
			}
	}

	@After
	public void stop() throws Exception {
		// the verification screens' own timers outlive them
		for (Activity a : host.started) {
			// These timers are cancelled before host.stop. The progress screen's status is also
			// reset to 0.
			if (a instanceof RegistrationProgressScreen) {
				((RegistrationProgressScreen) a).t.cancel();
				((RegistrationProgressScreen) a).setmProgressStatus(0);
			} else if (a instanceof PhoneVerificationActivity) {
				// registrationTimer is not public, so it is read by reflection. It may still be
				// null if the screen never started it, which is why it is checked before the cast.
				Field timer = PhoneVerificationActivity.class.getDeclaredField("registrationTimer");
				timer.setAccessible(true);
				if (timer.get(a) != null)
					((Timer) timer.get(a)).cancel();
			}
		}
		host.stop();
		// Called again after host.stop to end the request threads the test itself started.
		stopRequests();
	}

	protected Activity current() {
		return host.current();
	}

	protected void click(int id) {
		current().findViewById(id).performClick();
		// Lets the host run until it rests, with 300 as the limit, so the click's requests and
		// screen changes have happened before the next step reads the screen.
		host.runUntilRest(300);
	}

	/**
	 * Sets the text directly: no key events are sent and the host is not run.
	 */
	protected void type(int id, String text) {
		((TextView) current().findViewById(id)).setText(text);
	}

	protected String text(int id) {
		return ((TextView) current().findViewById(id)).getText().toString();
	}

	/** The shown alert's text (title and message). */
	protected static String alert() {
		StringBuilder shown = new StringBuilder();
		// Returns an empty string when there is no PopUpScreen dialog or it is hidden, so a test
		// can assert that no alert is showing.
		if (PopUpScreen.dialog != null && PopUpScreen.dialog.isShowing())
			AppHost.describe(PopUpScreen.dialog.getWindow().getDecorView(), shown, "");
		return shown.toString();
	}

	protected static void alertButton(int id) {
		// Does not run the host afterwards. If no dialog has been shown, PopUpScreen.dialog is
		// null and this throws.
		PopUpScreen.dialog.findViewById(id).performClick();
	}

	/** Starts the app after its first run: it rests on the home screen. */
	protected void toHome() {
		// Clearing the fresh-launch flag makes the splash screen lead to the home screen; the
		// assert fails if the host comes to rest on any other screen.
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		assertTrue(host.runUntilRest(500) instanceof StadiumScreen);
	}

	/** Starts the app as the registered user 101 of the stand-in's data: it rests on the home screen. */
	protected void toHomeAsRavi() {
		// The user key and profile are stored before toHome launches the app, so the launch starts
		// as that registered user.
		SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), "101");
		UserPreferences.getPreferences().setDisplayName(host.app(), "Ravi Kumar");
		UserPreferences.getPreferences().setEmail(host.app(), "ravi@mail.example");
		UserPreferences.getPreferences().setPhone(host.app(), "91-9812345678");
		toHome();
	}

	/** Picks the row of the home screen's menu. */
	protected void homeMenu(int position) {
		ListView menu = (ListView) current().findViewById(R.id.main_menu_layout).findViewById(android.R.id.list);
		// A fresh row view is built from the adapter for the click, so the row does not need to be
		// laid out on screen.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		host.runUntilRest(300);
	}

	/** The legacy home as the match notification opens it, after its rows came and its progress screen was backed out of. */
	protected MainScreen toLegacyHome() {
		toHome();
		Intent notification = new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", true)
				.putExtra("CURRENT_MATCH_ID", 1001).putExtra("CURRENT_MATCH_TYPE", 0);
		MainScreen main = host.launch(MainScreen.class, notification);
		// Waits up to 10000 for two things: the hidden request must have reached the test server,
		// and a ProgressBarScreen must be on top. Only then does it wait for the list to fill to 8
		// rows.
		assertTrue(host.runUntil(() -> host.server.last("/application-hidden-request.action") != null && current() instanceof ProgressBarScreen, 10000));
		assertTrue(host.runUntil(() -> main.getListView().getAdapter().getCount() == 8, 10000));
		// Backs out of the progress screen, so the legacy home is on top again.
		back();
		assertTrue(host.runUntilRest(300) instanceof MainScreen);
		return main;
	}

	/** The Back key on the screen on top: its key handling, then the default Back. */
	protected void back() {
		// The screen's own onKeyDown runs first, then the default Back. current() is read again
		// for the second call, because the key handling may change which screen is on top.
		current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().onBackPressed();
	}

	/** Picks the row of the legacy home's options menu (the Menu key). */
	protected void legacyMenu(MainScreen main, int position) {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The Menu key opens the options menu as a dialog; the latest dialog shown is taken to be
		// that menu.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		host.runUntilRest(300);
	}
}

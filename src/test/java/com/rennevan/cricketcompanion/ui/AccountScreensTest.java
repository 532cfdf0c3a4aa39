/*
 * Robolectric tests that drive the account screens through the shared host from AccountTestBase:
 * clicks, typing, and waits with runUntil or runUntilRest, with requests recorded by host.server.
 * The settings tests check both the saved preference values and that the confirmation dialog
 * belongs to the settings list. The setup tests walk the first-run chain from the splash and then
 * check the saved values, the live poll interval and the reminder alarms. A fake contacts provider
 * backs the tell-a-friend test, and the legacy home test checks its rows, sent parameters and
 * options menu.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.preferences.SettingsPreferencesUtills;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** The settings, feedback, about, help, tell-a-friend and legacy home jobs. */
public class AccountScreensTest extends AccountTestBase {

	/**
	 * The same singleton the app uses, so reads here see what the screens saved.
	 */
	private final SettingsPreferencesUtills settings = SettingsPreferencesUtills.getSettingsPreferences();

	/** Opens the row of the settings list. */
	private void settingsRow(int position) {
		// Casts the current activity, so the settings list must be in front when this is called.
		ListView rows = ((SettingsMenuScreen) current()).getListView();
		// Builds a fresh row view for performItemClick, which reaches onListItemClick with the
		// position; the settle wait lets the started screen come up.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		host.runUntilRest(300);
	}

	/** The saved confirmation shows on the settings list, which stays; its OK closes it. */
	private void confirmedOn(SettingsMenuScreen menu) {
		assertTrue(alert().contains("Your prefrences have been saved."));
		// dialogHolderActivity confirms the parentObject hand-off: the alert belongs to the list,
		// not to the closed settings screen.
		assertEquals(menu, PopUpScreen.dialog.dialogHolderActivity);
		assertEquals(menu, current());
		// btn_left acts as the alert's OK here.
		alertButton(R.id.btn_left);
	}

	@Test
	public void settingsScreensSaveAndConfirmOnTheSettingsList() {
		legacyMenu(toLegacyHome(), 1);
		SettingsMenuScreen menu = (SettingsMenuScreen) current();

		settingsRow(0);
		click(R.id.GMTTime);
		click(R.id.menubutton_timezonesettings_screen);
		confirmedOn(menu);
		assertTrue(settings.isGMT(host.app()));

		settingsRow(1);
		click(R.id.sound_alert);
		click(R.id.viberate_alert);
		click(R.id.menubutton_alertssettings_screen);
		// vibration on: its note first, then the confirmation
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		host.runUntilRest(300);
		confirmedOn(menu);
		assertFalse(settings.isAppAlertSound(host.app()));
		assertTrue(settings.isViberation(host.app()));

		settingsRow(2);
		click(R.id.date_wise_view);
		click(R.id.schedule_off);
		click(R.id.menubutton_schedule_screen);
		confirmedOn(menu);
		assertFalse(settings.isScheduleDefaultView(host.app()));
		assertFalse(settings.getScheduleON(host.app()));

		settingsRow(3);
		click(R.id.rb_twentysec);
		click(R.id.menubutton_autorefresh_screen);
		confirmedOn(menu);
		// The twenty-second option is stored in milliseconds: 20 × 1000 = 20000.
		assertEquals(20000, settings.getAutoRefreshTime(host.app()));
	}

	/** The first-run setup, started by the welcome message once contacts are uploaded. */
	private void toSetup() {
		settings.setContactsUploaded(host.app(), true);
		// The preference store is new, so this counts as a first launch and the splash opens the
		// welcome message.
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		host.runUntilRest(300);
		click(R.id.massageOKBtn);
		assertTrue(current() instanceof TIMEZONESettingsScreen);
		click(R.id.GMTTime);
		// Each Next saves its step and opens the following one; the instanceof checks fix the
		// order as time zone, alerts, schedule, auto refresh.
		click(R.id.timeZoneNextBtn);
		assertTrue(current() instanceof AppAlertSettingsScreen);
		click(R.id.appAlertSNextBtn);
		assertTrue(current() instanceof ScheduleSettingsScreen);
		click(R.id.schedule_on);
		click(R.id.date_wise_view);
		click(R.id.scheduleNextBtn);
		assertTrue(current() instanceof AutoRefreshTimeSettingScreen);
	}

	/** Next on every step saves each one; the home screen then refreshes the live match at the time chosen. */
	@Test
	public void firstRunSetupSavesEachStepAndTheLiveRefreshUsesTheChosenTime() {
		toSetup();
		click(R.id.rb_tensec);
		click(R.id.autoRefreshNextBtn);
		// Waits up to 10000 ms, because the stadium opens only after the network responses arrive.
		assertTrue(host.runUntil(() -> current() instanceof StadiumScreen, 10000));
		// Wall-clock mark taken when home appears, used to time the next poll.
		long home = System.currentTimeMillis();
		assertTrue(settings.isGMT(host.app()));
		assertFalse(settings.isScheduleDefaultView(host.app()));
		assertEquals(10000, settings.getAutoRefreshTime(host.app()));
		assertFalse(settings.isFreshLaunch(host.app()));

		// The request count at the mark, so the request at this index is the first one sent
		// afterwards.
		int polled = host.server.requests().size();
		assertTrue(host.runUntil(() -> host.server.requests().size() > polled, 15000));
		long waited = System.currentTimeMillis() - home;
		// With a 10000 ms interval the next poll must come after more than 8000 ms, which leaves
		// slack for the time spent reaching home.
		assertTrue("refreshed after " + waited + " ms", waited > 8000);
		assertEquals("/live/live-update.action", host.server.requests().get(polled).path);
	}

	/**
	 * Reminders on in the setup: the legacy home's hidden request then asks for the schedule, and each upcoming match of
	 * the stand-in's schedule gets a reminder at its start; a due reminder runs ScheduleService, whose notification opens
	 * the launcher.
	 */
	@Test
	public void firstRunSetupWithRemindersOnSetsAReminderPerScheduledMatchAtTheLegacyHome() throws Exception {
		toSetup();
		click(R.id.autoRefreshNextBtn);
		assertTrue(host.runUntil(() -> current() instanceof StadiumScreen, 10000));
		// NOTIFICATION false opens the legacy home as a normal launch, which sends the hidden
		// request.
		host.launch(MainScreen.class, new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false));
		org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE));
		// Waits for four alarms, one for each upcoming match in the server's schedule.
		assertTrue(host.runUntil(() -> alarms.getScheduledAlarms().size() == 4, 10000));
		// Parameter cs is 1 when the schedule was turned on during setup.
		assertEquals("1", host.server.last("/application-hidden-request.action").params.get("cs"));
		long first = Long.MAX_VALUE;
		// Takes the minimum over all alarms, so the check does not depend on the order in which
		// they are listed.
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			first = Math.min(first, alarm.getTriggerAtMs());
		// the schedule's first match, 2030-11-02 09:00 GMT
		assertTrue(Math.abs(first - 1919840400000L) < 60000);

		// Sending the first alarm's PendingIntent runs the reminder as the system would.
		alarms.getScheduledAlarms().get(0).operation.send();
		org.robolectric.shadows.ShadowNotificationManager notifications = shadowOf(
				(android.app.NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE));
		assertTrue(host.runUntil(() -> notifications.size() == 1, 10000));
		// The reminder is posted under notification id 1.
		android.app.Notification reminder = notifications.getNotification(1);
		assertEquals("Launch", reminder.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		assertEquals(SplashActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Skip on the last step saves nothing of it and ends the setup on the home screen. */
	@Test
	public void firstRunSetupSkipOnAutoRefreshEndsOnTheHomeScreen() {
		toSetup();
		click(R.id.rb_onemin);
		click(R.id.autoRefreshSkipBtn);
		assertTrue(host.runUntil(() -> current() instanceof StadiumScreen, 10000));
		// The one-minute pick is not stored, so 30000 is what the setting holds without it.
		assertEquals(30000, settings.getAutoRefreshTime(host.app()));
		assertFalse(settings.isFreshLaunch(host.app()));
	}

	@Test
	public void settingsModeFromTheHomeMenuIsSaved() {
		toHome();
		// Opened from the home menu, saving shows a toast and finishes the mode screen, which
		// leaves the stadium in front.
		homeMenu(8);
		assertTrue(current() instanceof SettingsModeScreen);
		click(R.id.drivingModeRadioBtn);
		click(R.id.nextBtn);
		assertTrue(current() instanceof StadiumScreen);
		assertEquals(SettingsModeScreen.DRIVING_MODE, settings.getSettingMode(host.app()));
	}

	@Test
	public void feedbackFromTheHomeMenuIsSentAndAnswered() {
		toHomeAsRavi();
		StadiumScreen home = (StadiumScreen) current();
		homeMenu(11);
		FeedBackScreen feedback = (FeedBackScreen) current();
		type(R.id.feedback_screen_subject, "Scorecard");
		type(R.id.feedback_screen_detail, "Please show the required run rate & balls left.");
		click(R.id.sendbutton_feedback_screen);
		// The thank-you alert includes the count returned in the server's reply.
		assertTrue(host.runUntil(() -> alert().contains("Thank you for your feedback (1 received from you)."), 10000));
		// The home screen holds the alert, because the feedback screen finishes on send.
		assertEquals(home, PopUpScreen.dialog.dialogHolderActivity);
		assertTrue(feedback.isFinishing());
		Map<String, String> sent = host.server.last("/user/user-suggestion.action").params;
		assertEquals("101", sent.get("uc"));
		assertEquals("Scorecard", sent.get("suggsub"));
		assertEquals("Please show the required run rate & balls left.", sent.get("suggdesc"));
	}

	/** An empty subject is refused by the screen; an unregistered user is asked to register, and Yes opens the phone verification. */
	@Test
	public void feedbackRefusesAnEmptySubjectAndAsksAnUnregisteredUserToRegister() {
		toHome();
		homeMenu(11);
		type(R.id.feedback_screen_detail, "Nice app");
		click(R.id.sendbutton_feedback_screen);
		// The empty subject is rejected before any registration check runs.
		assertTrue(alert().contains("Empty field not allowed"));
		alertButton(R.id.btn_left);

		type(R.id.feedback_screen_subject, "Hello");
		click(R.id.sendbutton_feedback_screen);
		assertTrue(alert().contains("you must register yourself"));
		alertButton(R.id.btn_left);
		host.runUntilRest(300);
		assertTrue(current() instanceof PhoneVerificationActivity);
		// last returns null when no matching request was recorded, so no feedback was sent.
		assertEquals(null, host.server.last("/user/user-suggestion.action"));
	}

	@Test
	public void aboutFromTheHomeMenu() {
		toHome();
		homeMenu(14);
		assertTrue(current() instanceof AboutScreen);
		assertTrue(text(R.id.about_text).startsWith("Cricket Companion brings you live scores"));
	}

	/** The help wizard steps through its pictures, the last with Done, and ends on the home screen. */
	@Test
	public void helpWizardStepsThroughItsPicturesToTheHomeScreen() {
		toHome();
		StadiumScreen home = (StadiumScreen) current();
		homeMenu(12);
		InfoWizardActivity wizard = (InfoWizardActivity) current();
		// The bottom button skips from the first picture to the third.
		assertEquals(R.drawable.wiz_1, picture(R.id.splashImage));
		click(R.id.bottomBtn);
		assertEquals(R.drawable.wiz_3, picture(R.id.splashImage));
		click(R.id.topBtn);
		click(R.id.topBtn);
		click(R.id.topBtn);
		assertEquals(R.drawable.wiz_6, picture(R.id.splashImage));
		// On the last picture the top button turns into the done image.
		assertEquals(R.drawable.done_help_btn, picture(R.id.topBtn));
		click(R.id.topBtn);
		assertTrue(host.runUntil(() -> wizard.isFinishing(), 10000));
		// runUntilRest returns the activity left in front, and it must be the same home instance.
		assertEquals(home, host.runUntilRest(300));
	}

	private int picture(int id) {
		// Reads the resource id the drawable was created from, using Robolectric's shadow.
		return shadowOf(((ImageView) current().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The phone's contacts as the contacts provider serves them: id, name, and a number of a type (2 mobile, 1 home). */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Each entry is id, name, number and type; the last entry has no number, so it reports no
		 * phone and gets no phone row.
		 */
		private static final String[][] PEOPLE = { { "1", "Anil", "98-1111-1111", "2" }, { "2", "Bina", "9822222222", "2" },
				{ "3", "Chetan", "02233334444", "1" }, { "4", "Dev", null, null } };

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Phone-data URIs get the phone columns; any other path gets the contacts list.
			boolean phones = uri.getPath().startsWith("/data/phones");
			MatrixCursor rows = phones ? new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.DISPLAY_NAME })
					: new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
			for (String[] p : PEOPLE)
				if (!phones)
					rows.addRow(new Object[] { p[0], p[1], p[2] == null ? "0" : "1" });
				else if (p[2] != null && selection.replace(" ", "").equals(Phone.CONTACT_ID + "=" + p[0]))
					rows.addRow(new Object[] { p[0], p[2], p[3], p[1] });
			return rows;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Tell a friend from the legacy home: the contacts with a mobile number are listed, and the text goes to the ones picked. */
	@Test
	public void tellAFriendTextsThePickedContacts() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		MainScreen main = toLegacyHome();
		legacyMenu(main, 5);
		TellAFriendScreen tell = (TellAFriendScreen) current();
		type(R.id.add_tell_screen_detail, "The final is on Sunday!");
		click(R.id.menubutton_tellafriend_screen);
		LoadContactsScreen contacts = (LoadContactsScreen) current();
		ListView rows = contacts.getListView();
		// Only two rows appear: home-type numbers and the contact with no number are left out.
		assertEquals(2, rows.getAdapter().getCount());
		for (int i = 0; i < rows.getChildCount(); i++) {
			CheckBox row = (CheckBox) rows.getChildAt(i).findViewById(R.id.contactsChecked);
			if (row.getText().toString().equals("Anil"))
				row.performClick();
		}
		click(R.id.matchcenter_menu);
		ListView menu = (ListView) contacts.findViewById(R.id.mainscreen_menu);
		// Menu row 2 sends the text to the ticked contacts.
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		assertTrue(host.runUntil(() -> contacts.isFinishing() && tell.isFinishing(), 10000));
		// The dashes in the stored number are removed before sending.
		assertEquals(Arrays.asList("9811111111"), ShadowSms.sentTo);
		// The parts are joined back together: the fixed opening line, a newline, then the typed
		// message.
		assertEquals("Follow live cricket scores with me on Cricket Companion.\nThe final is on Sunday!",
				String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
	}

	/**
	 * The legacy home opened by a match notification: the default rows with the server's rows and
	 * counter; the brand's image kept for the splash; the options menu's rows open their screens.
	 */
	@Test
	public void legacyHomeShowsTheServersRowsAndItsOptionsMenu() {
		MainScreen main = toLegacyHome();
		ListView rows = main.getListView();
		String[] shown = new String[rows.getAdapter().getCount()];
		for (int i = 0; i < shown.length; i++)
			shown[i] = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.main_screen_label)).getText().toString();
		// The default rows surround the server's rows, and the notification counter is appended to
		// its label.
		assertEquals(Arrays.asList("CURRENT MATCHES", "ASIA CUP", "RECENT MATCHES", "NOTIFICATIONS  3", "SCHEDULE", "RESULTS", "NEWS",
				"PARTNER ZONE"), Arrays.asList(shown));
		Map<String, String> sent = host.server.last("/application-hidden-request.action").params;
		// Resolution is sent as width_height.
		assertEquals("320_470", sent.get("res"));
		assertEquals("1001", host.server.last("/live/live-update.action").params.get("mi"));

		// The menu key opens the options dialog with nine rows; row 8 starts an ACTION_VIEW
		// intent, and legacy menu row 7 opens the about screen.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		assertEquals(9, menu.getAdapter().getCount());
		menu.performItemClick(menu.getAdapter().getView(8, null, menu), 8, 8);
		Intent help = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://wap.app-help.example/help.php", help.getDataString());
		legacyMenu(main, 7);
		assertTrue(current() instanceof AboutScreen);

		// the next start shows the brand's image instead of the bundled splash
		SplashActivity splash = host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// A second launch reads the image stored during the earlier run, so the drawable is not
		// the bundled splash resource.
		assertNotEquals(R.drawable.splash, shadowOf(((ImageView) splash.findViewById(R.id.splashImage)).getDrawable()).getCreatedFromResId());
	}
}

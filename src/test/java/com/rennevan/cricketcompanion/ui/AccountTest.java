/*
 * Drives the app's account screens end to end under Robolectric, through the host and view helpers
 * that AccountTestBase supplies. Each test launches a screen, types into views by id and clicks,
 * then lets the main looper run until the app rests or a condition holds. Results are checked from
 * three sides: the params of the host's recorded requests to the test server, the values kept in
 * UserPreferences and SettingsPreferencesUtills, and the screen or alert that is current. Helpers
 * such as toPhoneVerification, toProfile, toSignIn and inviteOfANewUserWithNoFriends bring a test
 * to its starting point. deliver and pdu hand an incoming SMS to the app's receiver in the form
 * the platform uses.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.host.AppHost;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The account jobs: onboarding by SMS code, registration and profile, sign-in, Facebook sign-in, the older account screens. */
public class AccountTest extends AccountTestBase {

	/**
	 * A fresh folder for each test, deleted after it, so inviteOfANewUserWithNoFriends can delete
	 * user files from its copy of the data without touching stubs/data.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Launch to the phone verification screen; the network says India. */
	private void toPhoneVerification() {
		// The country has to be set before the launch: the phone screen takes its country name and
		// dialling code from the network country ISO, which the onboarding test expects as India
		// and 91.
		shadowOf((TelephonyManager) host.app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// runUntilRest hands back the screen that is current once the app rests; the welcome
		// message has to come before the phone screen.
		assertTrue(host.runUntilRest(300) instanceof MassageScreen);
		assertTrue(text(R.id.country_name).startsWith("Welcome Cricket Lover"));
		click(R.id.massageOKBtn);
		assertTrue(current() instanceof PhoneVerificationActivity);
	}

	/**
	 * Puts one character in each of the four digit fields, so "1234" gives 1, 2, 3 and 4. The code
	 * must be at least four characters long, or substring throws. The last field takes everything
	 * from index 3 on.
	 */
	private void typeCode(String code) {
		type(R.id.digitOne, code.substring(0, 1));
		type(R.id.digitTwo, code.substring(1, 2));
		type(R.id.digitThree, code.substring(2, 3));
		type(R.id.digitFour, code.substring(3));
		((RegistrationProgressScreen) current()).onNextBtn(null);
		// onNextBtn is called directly with a null view instead of clicking, so the run to rest
		// that follows lets the check and the screen change finish.
		host.runUntilRest(300);
	}

	/**
	 * Covers the whole path: number typed, confirmed, SMS sent, a wrong code refused, and the
	 * right code opening the profile.
	 */
	@Test
	public void onboardingSendsCodeBySmsAndTheRightCodeLeadsToTheProfile() {
		toPhoneVerification();
		assertEquals("91", text(R.id.country_code));
		assertEquals("India", ((Spinner) current().findViewById(R.id.country_name)).getSelectedItem());
		type(R.id.phone_number, "09876543210");
		click(R.id.nextBtn);
		// The confirmation shows the number exactly as typed, leading zero included.
		assertTrue(alert(), alert().contains("+ 91 - 09876543210"));
		// The left button accepts the number; the right one, as the edit test uses it, goes back
		// to the field.
		alertButton(R.id.btn_left);
		host.runUntilRest(300);
		assertTrue(current() instanceof RegistrationProgressScreen);

		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// The destination is the dialling code plus the number without its leading zero: "91" and
		// "09876543210" give "+919876543210". The label below joins the same parts with a dash.
		assertEquals("+919876543210", sms.getDestinationAddress());
		// The code is read back from the preferences, so the test does not depend on how the app
		// makes it. It only requires four digits that end the sent text.
		String code = UserPreferences.getPreferences().getVerificationNumber(host.app());
		assertTrue(code.matches("\\d{4}"));
		// A multipart SMS is split into parts, so they are joined again before the text's ending
		// is checked.
		assertTrue(String.join("", sms.getParts()).endsWith(code));
		assertEquals("91-9876543210", text(R.id.number));

		// The wrong code is picked so it never equals the real one: "1111", or "2222" when the
		// real code happens to be "1111".
		typeCode(code.equals("1111") ? "2222" : "1111");
		assertTrue(alert().contains("Incorrect verification Code"));
		assertTrue(current() instanceof RegistrationProgressScreen);

		typeCode(code);
		assertTrue(current() instanceof ProfileInformationActivity);
		assertTrue(SettingsPreferencesUtills.getSettingsPreferences().getPhoneNumberEntered(host.app()));
		// the code is used up
		assertEquals("-1", UserPreferences.getPreferences().getVerificationNumber(host.app()));
		// Both the phone screen and the progress screen must be finishing, so Back cannot lead to
		// them.
		for (Activity a : host.started)
			if (a instanceof PhoneVerificationActivity || a instanceof RegistrationProgressScreen)
				assertTrue(a.isFinishing());

		// Android destroys the finished screen; its countdown ends with it and never starts asking for the code by hand
		RegistrationProgressScreen progress = (RegistrationProgressScreen) host.started.stream()
				.filter(a -> a instanceof RegistrationProgressScreen).findFirst().get();
		// The instrumentation runs the screen's onDestroy on the main thread. After that the
		// countdown must not act any more, which the forced end below checks.
		InstrumentationRegistry.getInstrumentation().runOnMainSync(
				() -> InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(progress));
		progress.minutes = -1; // the countdown's end, now
		View label = progress.findViewById(R.id.verificationCodTextLable);
		// runUntil returns false when its condition never held within the 2500 ms. That is the
		// assertion here: the label is never hidden, so the blinking never started.
		assertFalse(host.runUntil(() -> label.getVisibility() != View.VISIBLE, 2500));
	}

	/** The countdown runs out: the code is asked for by hand and its label blinks, until Cancel closes the screen. */
	@Test
	public void countdownEndAsksForTheCodeByHandAndCancelStopsTheBlinking() {
		// Sets up the countdown test's starting point, the progress screen reached by the usual
		// phone screen path.
		toPhoneVerification();
		type(R.id.phone_number, "9876543210");
		click(R.id.nextBtn);
		alertButton(R.id.btn_left);
		host.runUntilRest(300);
		RegistrationProgressScreen progress = (RegistrationProgressScreen) current();
		progress.minutes = 0; // the last second of the countdown
		progress.seconds = 1;
		// With one second left, the countdown reaches its end well within the 5000 ms given, and
		// its end shows the alert.
		assertTrue(host.runUntil(() -> alert().contains("Auto SMS verification failed"), 5000));
		View label = progress.findViewById(R.id.verificationCodTextLable);
		// The blinking is seen by the label turning INVISIBLE at least once.
		assertTrue(host.runUntil(() -> label.getVisibility() == View.INVISIBLE, 3000));

		// editPhone is the button that closes the progress screen here.
		click(R.id.editPhone);
		assertTrue(progress.isFinishing());
		// The condition never holds, so this call only lets 1500 ms pass, giving any blink already
		// queued time to run out before the label is sampled.
		host.runUntil(() -> false, 1500);
		int shown = label.getVisibility();
		// If the label changes during the next 2500 ms, the blinking is still going; it must end
		// where it was.
		host.runUntil(() -> label.getVisibility() != shown, 2500);
		assertEquals(shown, label.getVisibility());
	}

	/** After Edit on the confirmation, Next sends at once; the SMS coming back is caught and moves on by itself. */
	@Test
	public void editedNumberIsVerifiedByTheIncomingSms() throws Exception {
		// Sets up the edit test at the phone screen, with the network set to India.
		toPhoneVerification();
		type(R.id.phone_number, "9000000001");
		click(R.id.nextBtn);
		// The right button turns the confirmation down and leaves the field open for a new number.
		alertButton(R.id.btn_right);
		type(R.id.phone_number, "9876543210");
		click(R.id.nextBtn);
		// After the edit no confirmation appears: Next goes straight to the progress screen.
		assertTrue(current() instanceof RegistrationProgressScreen);
		assertEquals("+919876543210", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());

		// The sent text is fed back as two PDUs cut at character 60, so the receiver has to join a
		// two-part message. substring(60) requires the text to be at least 60 characters long.
		String text = String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
		// The platform's SMS-received action; the "format" extra tells the platform's parser that
		// the PDUs are GSM ones.
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] { pdu("919876543210", text.substring(0, 60)), pdu("919876543210", text.substring(60)) });
		received.putExtra("format", "3gpp");
		deliver(received);
		// The receiver's work posts to the main looper, so the app is run to rest before the
		// screen is checked.
		host.runUntilRest(300);
		assertTrue(current() instanceof ProfileInformationActivity);
	}

	/**
	 * The help wizard is reached from the menu's first row, and going there also clears the
	 * fresh-launch flag.
	 */
	@Test
	public void phoneVerificationMenuSkipsToTheHelpWizard() {
		toPhoneVerification();
		click(R.id.menu_top_right_btn);
		ListView menu = (ListView) current().findViewById(R.id.mainscreen_menu);
		// Position 0 is the first row; a null view is enough for the menu's item listener.
		menu.performItemClick(null, 0, 0);
		host.runUntilRest(300);
		assertTrue(current() instanceof InfoWizardActivity);
		assertFalse(SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(host.app()));
	}

	/** Starts the app after a verified phone number: the welcome message leads to the profile screen. */
	private ProfileInformationActivity toProfile() {
		// A stored number and the flag that it was entered let the launch skip phone verification.
		// The number is stored in the same "91-" form the onboarding leaves.
		UserPreferences.getPreferences().setPhone(host.app(), "91-9876543210");
		SettingsPreferencesUtills.getSettingsPreferences().setPhoneNumberEntered(host.app(), true);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		host.runUntilRest(300);
		click(R.id.massageOKBtn);
		return (ProfileInformationActivity) current();
	}

	/**
	 * Registration with a profile photo, then the path from the share offer through the settings
	 * mode to the home screen and a first message in the new pavilion.
	 */
	@Test
	public void registrationWithPhotoStoresTheUserAndPavilionThenLeadsHome() {
		ProfileInformationActivity profile = toProfile();
		type(R.id.display, "Asha Rao");
		type(R.id.email, "asha@mail.example");

		// the photo: the camera's preview surface comes up, a picture is taken and kept
		Camera.CameraInfo back = new Camera.CameraInfo();
		// A back-facing camera at index 0 is registered with ShadowCamera, so the camera screen
		// has one to open.
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		click(R.id.userImage);
		CameraActivity camera = (CameraActivity) current();
		Preview preview = (Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0);
		// The preview's surface callbacks are called by hand, in the order the system uses:
		// created first, then changed, here with format 0 and a 230 by 229 size.
		preview.surfaceCreated(preview.getHolder());
		preview.surfaceChanged(preview.getHolder(), 0, 230, 229);
		click(R.id.take_photo);
		click(R.id.done);
		assertTrue(camera.isFinishing());
		// receiveResult passes the camera screen's result code and intent to the profile's
		// onActivityResult, which is how the photo reaches it.
		shadowOf(profile).receiveResult(new Intent(profile, CameraActivity.class), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

		click(R.id.registerBtn);
		// Registration is a server round trip, so the wait is up to 10000 ms.
		assertTrue(host.runUntil(() -> alert().contains("Thankyou for registering"), 10000));
		Map<String, String> sent = host.server.last("/user/user-reg.action").params;
		assertEquals("91-9876543210", sent.get("phone"));
		assertEquals("Asha Rao", sent.get("name"));
		assertEquals("asha@mail.example", sent.get("email"));
		// An empty key, as in the refused-email test, means nothing was stored; here the server's
		// answer gives the new user key 103 and pavilion 603.
		assertEquals("103", SettingsPreferencesUtills.getSettingsPreferences().getUserKey(host.app()));
		assertEquals("Asha Rao", UserPreferences.getPreferences().getDisplayNAME(host.app()));
		assertEquals(603, UserPreferences.getPreferences().getPavillionId(host.app()));
		// A handle of the test's own opens the app's database to check what registration wrote
		// there.
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		assertEquals("My Pavilion", db.getGroupInfo(603).name);
		assertEquals(2, db.getGroupFriends(603).size());
		assertTrue(db.readFromDB().length > 0);
		db.close();

		// OK offers to share the app; back from sharing, the settings mode, then the home screen
		alertButton(R.id.btn_left);
		host.runUntilRest(300);
		// Pausing and resuming run the profile screen's own lifecycle methods, as leaving for the
		// share screen and returning would; the resume is what moves on.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
		host.runUntilRest(300);
		assertTrue(current() instanceof SettingsModeScreen);
		click(R.id.quitModeRadioBtn);
		click(R.id.nextBtn);
		// The left button confirms the chosen mode, and the home screen follows.
		alertButton(R.id.btn_left);
		assertTrue(host.runUntil(() -> current() instanceof StadiumScreen, 10000));
		assertEquals(SettingsModeScreen.QUIET_MODE, SettingsPreferencesUtills.getSettingsPreferences().getSettingMode(host.app()));
		assertFalse(SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(host.app()));

		// the new user's pavilion tab lists the pavilion, and a message sent in it comes back with its id
		StadiumScreen home = (StadiumScreen) current();
		home.findViewById(R.id.pavilion).performClick();
		// SocialTestBase.page finds the view of the pavilion tab.
		View page = SocialTestBase.page(home, StadiumScreen.TAB_PAVILION);
		ListView groups = (ListView) page.findViewById(R.id.msgs_list);
		// The pavilion list fills in after a request, so the test waits for exactly one row with
		// that name.
		assertTrue(host.runUntil(() -> SocialTestBase.texts(groups, R.id.group_name).equals(Arrays.asList("My Pavilion")), 10000));
		groups.performItemClick(null, 0, 0);
		((TextView) page.findViewById(R.id.msg_box)).setText("Hello, pavilion");
		page.findViewById(R.id.msg_send_btn).performClick();
		assertTrue(host.runUntil(() -> {
			// The database is opened and closed on each poll, so the handle is not kept open while
			// the app writes in between.
			db.open();
			// A positive id shows the server's reply has been stored for the message, not only the
			// local copy.
			boolean arrived = db.getGroupMessages(603).stream().anyMatch(m -> m.id > 0 && m.text.equals("Hello, pavilion"));
			db.close();
			return arrived;
		}, 10000));
	}

	/** The phone's call log for the invite tests: each "number|name" a call, the newest first (the rest as the contacts' provider). */
	public static class CallLogProvider extends SocialTestContacts {
		/**
		 * The field is static because Robolectric builds the provider itself; the test sets it
		 * before building.
		 */
		static String[] calls = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes the caller's projection as its columns. Each "number|name" string
			// is split with limit -1, so "5550102|" still gives two values, "5550102" and "".
			// MatrixCursor.addRow throws if a row's value count differs from the column count.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String call : calls)
				cursor.addRow(call.split("\\|", -1));
			return cursor;
		}
	}

	/** Registers a new user whom the stand-in knows no friends for, on a phone with these calls, up to the invite of the top callers. */
	private Dialog inviteOfANewUserWithNoFriends(String... calls) throws Exception {
		// The base class's host is stopped and replaced by one on a fresh copy of the data with
		// every user file deleted, so the registering user finds no friends.
		host.stop();
		File data = folder.newFolder("data");
		AppHost.copy(new File("stubs/data"), data);
		// account/users must exist in the copy; otherwise listFiles returns null and the loop
		// fails.
		for (File user : new File(data, "account/users").listFiles())
			Files.delete(user.toPath());
		host = new AppHost(data);
		CallLogProvider.calls = calls;
		// The provider is registered under CallLog.AUTHORITY, so the app's call log queries reach
		// CallLogProvider.
		Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
		toProfile();
		type(R.id.display, "Asha Rao");
		type(R.id.email, "asha@mail.example");
		click(R.id.registerBtn);
		assertTrue(host.runUntil(() -> alert().contains("TOP 5 Contacts"), 10000));
		// PopUpScreen.dialog is the static where the app keeps its latest alert, here the invite.
		return PopUpScreen.dialog;
	}

	@Test
	public void newUserWithNoFriendsInvitesTheTickedCallersBySms() throws Exception {
		// Two callers: the first with a name, the second with an empty one.
		Dialog invite = inviteOfANewUserWithNoFriends("5550101|Kiran", "5550102|");
		ListView callers = (ListView) invite.findViewById(R.id.poll_lv);
		View row = callers.getAdapter().getView(0, null, callers);
		assertEquals("Kiran", ((TextView) row.findViewById(R.id.topTenItemTextLabel)).getText().toString());
		// The click gets the same row view the adapter built, so the check box read next is the
		// one in that row.
		callers.performItemClick(row, 0, 0);
		CheckBox box = (CheckBox) row.findViewById(R.id.topTenItemCheckBox);
		assertTrue(box.isChecked());
		// The ticked box must also show the app's own check drawable, which is read from the
		// resource it was created from.
		assertEquals(R.drawable.checkbox_check, shadowOf(box.getButtonDrawable()).getCreatedFromResId());

		invite.findViewById(R.id.btn_left).performClick(); // INVITE
		// Only the ticked first caller is texted; the unticked one without a name is not.
		assertTrue(host.runUntil(() -> !ShadowSms.sentTo.isEmpty(), 10000));
		assertEquals(Arrays.asList("5550101"), ShadowSms.sentTo);
	}

	/** With an empty call log there is no one to invite: INVITE goes on to the home screen. */
	@Test
	public void newUserWithNoFriendsAndNoCallsGoesOnFromTheInvite() throws Exception {
		// No calls, so the invite lists no one.
		Dialog invite = inviteOfANewUserWithNoFriends();
		invite.findViewById(R.id.btn_left).performClick(); // INVITE
		assertTrue(host.runUntil(() -> current() instanceof StadiumScreen, 10000));
		// An empty list: no SMS went out.
		assertEquals(Arrays.asList(), ShadowSms.sentTo);
	}

	/**
	 * homeMenu(9) is the home menu row for the user's own profile; the form opens filled from the
	 * stored user.
	 */
	@Test
	public void myProfileFromTheHomeMenuUpdatesNameAndEmail() {
		toHomeAsRavi();
		homeMenu(9);
		assertTrue(current() instanceof ProfileInformationActivity);
		assertEquals("Ravi Kumar", text(R.id.display));
		assertEquals("ravi@mail.example", text(R.id.email));
		type(R.id.display, "Ravi K. Rao");
		type(R.id.email, "ravi.rao@mail.example");
		click(R.id.registerBtn);
		assertTrue(host.runUntil(() -> alert().contains("Your profile has been updated."), 10000));
		Map<String, String> sent = host.server.last("/user/update-user-profile.action").params;
		// The update is keyed by the signed-in user's key, not by phone.
		assertEquals("101", sent.get("userId"));
		assertEquals("Ravi K. Rao", sent.get("name"));
		assertEquals("Ravi K. Rao", UserPreferences.getPreferences().getDisplayNAME(host.app()));
		assertEquals("ravi.rao@mail.example", UserPreferences.getPreferences().getEmail(host.app()));
	}

	/** The stand-in refuses an email that is another user's; the screen shows its message and stores nothing. */
	@Test
	public void registrationWithAnotherUsersEmailIsRefused() {
		toProfile();
		type(R.id.display, "Asha Rao");
		type(R.id.email, "meera@mail.example");
		click(R.id.registerBtn);
		assertTrue(host.runUntil(() -> alert().contains("belongs to another user"), 10000));
		// An empty user key shows the refused registration stored nothing.
		assertEquals("", SettingsPreferencesUtills.getSettingsPreferences().getUserKey(host.app()));
		assertTrue(current() instanceof ProfileInformationActivity);
	}

	/** The sign-in screen as the account list's sign-in row opens it. */
	private LoginScreen toSignIn() {
		toHome();
		return host.launch(LoginScreen.class, new Intent(host.app(), LoginScreen.class).putExtra("ISFB_LOGIN", "N"));
	}

	@Test
	public void signInStoresTheUsersProfile() {
		LoginScreen login = toSignIn();
		type(R.id.login_screen_name, "ravi");
		// The password holds '+' and '&', both of which a form-encoded request must escape, so a
		// successful sign-in shows they reached the server intact.
		type(R.id.login_screen_pass, "third+man&slip");
		click(R.id.loginbtn_loginscreen);
		assertTrue(host.runUntil(() -> login.isFinishing(), 10000));
		assertEquals("101", SettingsPreferencesUtills.getSettingsPreferences().getUserKey(host.app()));
		assertEquals("Ravi Kumar", UserPreferences.getPreferences().getDisplayNAME(host.app()));
		assertEquals("ravi@mail.example", UserPreferences.getPreferences().getEmail(host.app()));
		assertEquals("28", UserPreferences.getPreferences().getAGE(host.app()));
		assertEquals("ravi", UserPreferences.getPreferences().getPreferencesUserName(host.app()));
		assertTrue(host.runUntilRest(300) instanceof StadiumScreen);
	}

	@Test
	public void signInRefusesAnEmptyFieldAndAWrongPassword() {
		toSignIn();
		type(R.id.login_screen_name, "ravi");
		click(R.id.loginbtn_loginscreen);
		assertTrue(alert().contains("Empty fields are not allowed"));
		// The empty-field check runs before anything is sent, so last finds no request at all for
		// the sign-in path.
		assertEquals(null, host.server.last("/user/user-signin.action"));

		type(R.id.login_screen_pass, "yorker");
		click(R.id.loginbtn_loginscreen);
		assertTrue(host.runUntil(() -> alert().contains("The user name or password is wrong."), 10000));
		// The wrong password did reach the server, which refused it.
		assertEquals("yorker", host.server.last("/user/user-signin.action").params.get("pass"));
		assertEquals("", SettingsPreferencesUtills.getSettingsPreferences().getUserKey(host.app()));
		// The sign-in screen stays open after the refusal.
		assertTrue(host.runUntilRest(300) instanceof LoginScreen);
	}

	@Test
	public void forgotPasswordByEmail() {
		LoginScreen login = toSignIn();
		click(R.id.forgetpassbtn_loginscreen);
		ForgetPasswordScreen forgot = (ForgetPasswordScreen) current();
		((RadioGroup) forgot.findViewById(R.id.default_forget_radio_group)).getChildAt(1).performClick();
		// The '+' must survive the round trip, since the server's error repeats the address.
		type(R.id.forget_screen_name, "no+body@mail.example");
		click(R.id.sendbutton_forgetpassword_screen);
		assertTrue(host.runUntil(() -> alert().contains("No user has no+body@mail.example."), 10000));

		alertButton(R.id.btn_left);
		type(R.id.forget_screen_name, "ravi@mail.example");
		click(R.id.sendbutton_forgetpassword_screen);
		// Success finishes the recovery screen and the sign-in screen both.
		assertTrue(host.runUntil(() -> forgot.isFinishing() && login.isFinishing(), 10000));
		Map<String, String> sent = host.server.last("/user/user-forgot-password.action").params;
		assertEquals("2", sent.get("stype"));
		assertEquals("ravi@mail.example", sent.get("svalue"));
	}

	/** A user registered by phone signs in on Facebook from the account list: the token and the profile from the server are kept. */
	@Test
	public void facebookSignInStoresTokenAndProfile() {
		// A stored key makes this an existing user; the profile update below carries it as uc.
		SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), "101");
		MainScreen main = toLegacyHome();
		// legacyMenu(main, 3) is the legacy menu row that opens the list of account kinds.
		legacyMenu(main, 3);
		assertTrue(current() instanceof RegistrationTypeScreen);
		ListView rows = ((RegistrationTypeScreen) current()).getListView();
		// Row 1 of that list starts the social sign-in; its row view is passed along with position
		// and id 1.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		assertTrue(host.runUntil(() -> alert().contains("You have successfully logged in to Facebook."), 10000));
		// The success alert is held by the legacy home, not by the list screen that started the
		// sign-in.
		assertEquals(main, PopUpScreen.dialog.dialogHolderActivity);
		assertFalse(UserPreferences.getPreferences().getFbAccessToken(host.app()).isEmpty());
		// The user name is stored after the alert appears, so it is waited for on its own.
		assertTrue(host.runUntil(() -> "ravi".equals(UserPreferences.getPreferences().getPreferencesUserName(host.app())), 10000));
		Map<String, String> sent = host.server.last("/user/user-pro-update.action").params;
		assertEquals("y", sent.get("fb"));
		assertEquals("101", sent.get("uc"));
		assertEquals("Ravi Kumar", UserPreferences.getPreferences().getDisplayNAME(host.app()));
		assertEquals("male", UserPreferences.getPreferences().getGender(host.app()));
		assertEquals("28", UserPreferences.getPreferences().getAGE(host.app()));
	}

	/** Fills the older registration form for Asha Rao with the given user name. */
	private void fillOlderForm(String userName) {
		// Age, phone, user name and a matching password pair, with the female radio button
		// clicked; the request then sends "female" as sex.
		type(R.id.myprofile_screen_name, "Asha Rao");
		type(R.id.myprofile_screen_age, "27");
		type(R.id.myprofile_screen_phone, "919876543210");
		type(R.id.myprofile_screen_userName, userName);
		type(R.id.myprofile_screen_password, "pitch-report");
		type(R.id.myprofile_screen_confirm_password, "pitch-report");
		click(R.id.myprofile_screen_gender_fmale);
	}

	/** The older registration form, started by its Intent: registers, keeps the user, then updates the profile. */
	@Test
	public void olderRegistrationFormRegistersThenUpdates() {
		// The account registered with AccountManager is what the form pre-fills into its email
		// field.
		shadowOf(AccountManager.get(host.app())).addAccount(new Account("asha.rao@gmail.com", "com.google"));
		toHome();
		host.launch(RegisteratinScreen.class, new Intent(host.app(), RegisteratinScreen.class));
		assertEquals("asha.rao@gmail.com", text(R.id.myprofile_screen_email));
		// Before a user exists, the button registers; after registering it reads Update Profile.
		assertEquals("Register", text(R.id.menubutton_myprofile_screen));
		fillOlderForm("asha");
		((CheckBox) current().findViewById(R.id.myprofile_screen_marketing)).setChecked(false);
		click(R.id.menubutton_myprofile_screen);
		// the marketing choice is the last thing stored
		assertTrue(host.runUntil(() -> "N".equals(UserPreferences.getPreferences().isMarketingAllow(host.app())), 10000));
		// Register mode sends the new form's data to the registration path, and the answer gives
		// key 103.
		assertEquals("103", SettingsPreferencesUtills.getSettingsPreferences().getUserKey(host.app()));
		Map<String, String> sent = host.server.last("/user/user-reg.action").params;
		assertEquals("asha", sent.get("uname"));
		assertEquals("female", sent.get("sex"));
		assertEquals("N", sent.get("ma"));
		assertEquals("asha", UserPreferences.getPreferences().getPreferencesUserName(host.app()));
		assertEquals("female", UserPreferences.getPreferences().getGender(host.app()));

		// The same form launched again finds the stored user, fills its fields and switches to
		// update.
		host.launch(RegisteratinScreen.class, new Intent(host.app(), RegisteratinScreen.class));
		assertEquals("Update Profile", text(R.id.menubutton_myprofile_screen));
		assertEquals("Asha Rao", text(R.id.myprofile_screen_name));
		type(R.id.myprofile_screen_age, "28");
		click(R.id.menubutton_myprofile_screen);
		// The new age is stored once the update's reply is back.
		assertTrue(host.runUntil(() -> "28".equals(UserPreferences.getPreferences().getAGE(host.app())), 10000));
		sent = host.server.last("/user/user-pro-update.action").params;
		assertEquals("103", sent.get("uc"));
		assertEquals("28", sent.get("age"));
	}

	/** The older registration form with a user name that is taken: the alert offers free names, and the one picked fills the field. */
	@Test
	public void olderRegistrationFormOffersFreeNamesWhenTaken() {
		toHome();
		host.launch(RegisteratinScreen.class, new Intent(host.app(), RegisteratinScreen.class));
		type(R.id.myprofile_screen_email, "asha@mail.example");
		fillOlderForm("ravi");
		// With an empty user key the form registers, and the server answers that the name is
		// taken.
		click(R.id.menubutton_myprofile_screen);
		assertTrue(host.runUntil(() -> alert().contains("The user name ravi is taken."), 10000));
		ListView names = (ListView) PopUpScreen.dialog.findViewById(R.id.poll_lv);
		// The server offers two free names; the second, at position 1, is picked.
		assertEquals(2, names.getAdapter().getCount());
		assertEquals("ravi_cc", names.getAdapter().getItem(1));
		names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
		alertButton(R.id.btn_left);
		assertEquals("ravi_cc", text(R.id.myprofile_screen_userName));
		// The refusal left no user key behind.
		assertEquals("", SettingsPreferencesUtills.getSettingsPreferences().getUserKey(host.app()));
	}

	/** Waits for the extended profile page, letting its one-second redraw delay pass. */
	private boolean page(ExtendedProfileScreen screen, String shown) {
		// Each poll advances the main looper's clock by 200 ms, so delayed work runs. The result
		// says whether the page label reached the expected text within 10000 ms.
		return host.runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shown.equals(((TextView) screen.findViewById(R.id.extended_pagenumber)).getText().toString());
		}, 10000);
	}

	/** The extended profile's requests so far (a loading screen asks for an ad beside them). */
	private long extendedProfileRequests() {
		// Counts every request on the extended profile's path recorded so far.
		return host.server.requests().stream().filter(r -> r.path.equals("/user/load-user-extended-profile.action")).count();
	}

	private void saveChanges() {
		// The save prompt is a platform AlertDialog, so it is found through ShadowAlertDialog; its
		// positive button saves.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.runUntilRest(300);
	}

	/**
	 * The extended profile from the registration form: its first page opens once loaded; answers are
	 * saved on the way to the next page; a page loaded before shows again without a new load.
	 */
	@Test
	public void extendedProfilePagesSaveAnswersAndShowLoadedPages() {
		// Sets up the extended profile test with a signed-in user, whose registration form has the
		// button for it.
		toHomeAsRavi();
		host.launch(RegisteratinScreen.class, new Intent(host.app(), RegisteratinScreen.class));
		click(R.id.extendedprofile_button);
		assertTrue(host.runUntil(() -> current() instanceof ExtendedProfileScreen, 10000));
		ExtendedProfileScreen screen = (ExtendedProfileScreen) current();
		assertTrue(page(screen, "1 of 3"));
		assertEquals("Favourite team", text(R.id.one_textview));
		type(R.id.one_edittext, "Trinidad & Tobago");
		type(R.id.two_edittext, "12");
		click(R.id.extendednext_btn);
		saveChanges();
		// Saving on the way forward is a single request: save "Y" with the answers, and pn "2" for
		// the page wanted.
		assertTrue(page(screen, "2 of 3"));
		Map<String, String> sent = host.server.last("/user/load-user-extended-profile.action").params;
		assertEquals("Y", sent.get("save"));
		assertEquals("Trinidad & Tobago", sent.get("team"));
		assertEquals("2", sent.get("pn"));

		click(R.id.extendednext_btn);
		assertTrue(page(screen, "3 of 3"));
		click(R.id.extendedprev_btn);
		assertTrue(page(screen, "2 of 3"));
		assertEquals("Favourite format", text(R.id.two_textview));
		type(R.id.two_edittext, "T20");
		long loads = extendedProfileRequests();
		click(R.id.extendednext_btn);
		saveChanges();
		// The label reads 3 of 3 right after the save, before any wait, because that page was
		// loaded earlier.
		assertEquals("3 of 3", ((TextView) screen.findViewById(R.id.extended_pagenumber)).getText().toString());
		assertTrue(host.runUntil(() -> alert().contains("Data Saved Successfully"), 10000));
		// Exactly one more request: loads is counted before the click, so a reload of page 3 would
		// make it two.
		assertEquals(loads + 1, extendedProfileRequests()); // the save alone: the page shown comes from before
		sent = host.server.last("/user/load-user-extended-profile.action").params;
		assertEquals("N", sent.get("save"));
		assertEquals("T20", sent.get("format"));
		assertEquals("2", sent.get("pn"));
	}

	/** Hands the broadcast to each receiver the manifest declares for it, as the system does. */
	private void deliver(Intent broadcast) throws Exception {
		// queryBroadcastReceivers lists the receivers the manifest declares for the action;
		// exactly one must match.
		List<ResolveInfo> receivers = host.app().getPackageManager().queryBroadcastReceivers(broadcast, 0);
		assertEquals(1, receivers.size());
		for (ResolveInfo receiver : receivers)
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(host.app(), broadcast);
	}

	/** A GSM SMS-DELIVER PDU from the number, with the text (at most 70 characters) in UCS-2. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: 12 for "919876543210".
		pdu.write(from.length());
		pdu.write(0x91); // international number
		// Digits are packed two to a byte, so an odd count gets an F to fill the last pair.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x42, 0x10, 0x21, 0x01, 0x00, 0x00, 0x00 }); // time stamp
		// UTF_16BE takes two bytes per character, so 70 characters make 140 bytes, the most one
		// PDU's user data holds. The length byte written next counts bytes.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}

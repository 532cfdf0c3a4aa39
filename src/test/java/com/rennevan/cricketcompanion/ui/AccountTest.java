package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.receivers.SmsReceiver;
import com.rennevan.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** The account jobs: onboarding by SMS code, registration and profile, sign-in, Facebook sign-in, the older account screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.ShadowSms.class)
public class AccountTest {

	/** Robolectric's SmsManager records sent texts; a device also splits a long text, which needs its SMS service. */
	@Implements(SmsManager.class)
	public static class ShadowSms extends ShadowSmsManager {
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			for (int i = 0; i < text.length(); i += 153)
				parts.add(text.substring(i, Math.min(text.length(), i + 153)));
			return parts;
		}
	}

	private AppHost host;

	@Before
	public void startServer() throws Exception {
		// as on a device, a spinner tells its listener of a new selection only (Robolectric's default tells every call)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// statics of screens a test before may have left
		SmsReceiver.previousScreen = null;
		PhoneVerificationActivity.secondTry = false;
		host = new AppHost(new File("stubs/data"));
	}

	@After
	public void stop() throws Exception {
		// the verification screens' own timers outlive them
		for (Activity a : host.started) {
			if (a instanceof RegistrationProgressScreen) {
				((RegistrationProgressScreen) a).t.cancel();
				((RegistrationProgressScreen) a).setmProgressStatus(0);
			} else if (a instanceof PhoneVerificationActivity) {
				Field timer = PhoneVerificationActivity.class.getDeclaredField("registrationTimer");
				timer.setAccessible(true);
				if (timer.get(a) != null)
					((Timer) timer.get(a)).cancel();
			}
		}
		host.stop();
	}

	private Activity current() {
		return host.current();
	}

	private void click(int id) {
		current().findViewById(id).performClick();
		host.runUntilRest(300);
	}

	private void type(int id, String text) {
		((TextView) current().findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) current().findViewById(id)).getText().toString();
	}

	/** The shown alert's text (title and message). */
	private static String alert() {
		StringBuilder shown = new StringBuilder();
		if (PopUpScreen.dialog != null && PopUpScreen.dialog.isShowing())
			AppHost.describe(PopUpScreen.dialog.getWindow().getDecorView(), shown, "");
		return shown.toString();
	}

	private static void alertButton(int id) {
		PopUpScreen.dialog.findViewById(id).performClick();
	}

	/** Launch to the phone verification screen; the network says India. */
	private void toPhoneVerification() {
		shadowOf((TelephonyManager) host.app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		assertTrue(host.runUntilRest(300) instanceof MassageScreen);
		assertTrue(text(R.id.country_name).startsWith("Welcome Cricket Lover"));
		click(R.id.massageOKBtn);
		assertTrue(current() instanceof PhoneVerificationActivity);
	}

	private void typeCode(String code) {
		type(R.id.digitOne, code.substring(0, 1));
		type(R.id.digitTwo, code.substring(1, 2));
		type(R.id.digitThree, code.substring(2, 3));
		type(R.id.digitFour, code.substring(3));
		((RegistrationProgressScreen) current()).onNextBtn(null);
		host.runUntilRest(300);
	}

	@Test
	public void onboardingSendsCodeBySmsAndTheRightCodeLeadsToTheProfile() {
		toPhoneVerification();
		assertEquals("91", text(R.id.country_code));
		assertEquals("India", ((Spinner) current().findViewById(R.id.country_name)).getSelectedItem());
		type(R.id.phone_number, "09876543210");
		click(R.id.nextBtn);
		assertTrue(alert(), alert().contains("+ 91 - 09876543210"));
		alertButton(R.id.btn_left);
		host.runUntilRest(300);
		assertTrue(current() instanceof RegistrationProgressScreen);

		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("+919876543210", sms.getDestinationAddress());
		String code = UserPreferences.getPreferences().getVerificationNumber(host.app());
		assertTrue(code.matches("\\d{4}"));
		assertTrue(String.join("", sms.getParts()).endsWith(code));
		assertEquals("91-9876543210", text(R.id.number));

		typeCode(code.equals("1111") ? "2222" : "1111");
		assertTrue(alert().contains("Incorrect verification Code"));
		assertTrue(current() instanceof RegistrationProgressScreen);

		typeCode(code);
		assertTrue(current() instanceof ProfileInformationActivity);
		assertTrue(SettingsPreferencesUtills.getSettingsPreferences().getPhoneNumberEntered(host.app()));
		// the code is used up
		assertEquals("-1", UserPreferences.getPreferences().getVerificationNumber(host.app()));
		for (Activity a : host.started)
			if (a instanceof PhoneVerificationActivity || a instanceof RegistrationProgressScreen)
				assertTrue(a.isFinishing());
	}

	/** After Edit on the confirmation, Next sends at once; the SMS coming back is caught and moves on by itself. */
	@Test
	public void editedNumberIsVerifiedByTheIncomingSms() throws Exception {
		toPhoneVerification();
		type(R.id.phone_number, "9000000001");
		click(R.id.nextBtn);
		alertButton(R.id.btn_right);
		type(R.id.phone_number, "9876543210");
		click(R.id.nextBtn);
		assertTrue(current() instanceof RegistrationProgressScreen);
		assertEquals("+919876543210", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());

		String text = String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] { pdu("919876543210", text.substring(0, 60)), pdu("919876543210", text.substring(60)) });
		received.putExtra("format", "3gpp");
		deliver(received);
		host.runUntilRest(300);
		assertTrue(current() instanceof ProfileInformationActivity);
	}

	@Test
	public void phoneVerificationMenuSkipsToTheHelpWizard() {
		toPhoneVerification();
		click(R.id.menu_top_right_btn);
		ListView menu = (ListView) current().findViewById(R.id.mainscreen_menu);
		menu.performItemClick(null, 0, 0);
		host.runUntilRest(300);
		assertTrue(current() instanceof InfoWizardActivity);
		assertFalse(SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(host.app()));
	}

	/** Hands the broadcast to each receiver the manifest declares for it, as the system does. */
	private void deliver(Intent broadcast) throws Exception {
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
		pdu.write(from.length());
		pdu.write(0x91); // international number
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x42, 0x10, 0x21, 0x01, 0x00, 0x00, 0x00 }); // time stamp
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}

/*
 * Matches incoming texts against the stored verification code. The static screen fields are filled
 * from outside; onReceive only reads verificationScreen, and the matched flag in Resources is set
 * whether or not a screen is waiting.
 */
package com.rennevan.cricketcompanion.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.RegistrationProgressScreen;

/**
 * Reads incoming SMS. When one holds the verification code sent by PhoneVerificationActivity,
 * the code is put into the open RegistrationProgressScreen and checked there as if the user had
 * typed it.
 */
public class SmsReceiver extends BroadcastReceiver {

	/** The phone verification screen, finished once the code matches. */
	public static Activity previousScreen = null;
	/** The screen waiting for the code. */
	public static RegistrationProgressScreen verificationScreen = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String code = UserPreferences.getPreferences().getVerificationNumber(context);
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// An empty stored code means no verification is under way, so every SMS is ignored; a
		// broadcast that yields no messages ends here too.
		if (code.length() == 0 || messages == null) {
			return;
		}
		for (SmsMessage message : messages) {
			String body = message.getMessageBody();
			// A body matches when it contains the code anywhere, so "Your code is 4821" matches
			// the code 4821.
			if (body != null && body.contains(code)) {
				Resources.IS_SMS_NOTIFICATION_RECEIVED = true;
				// The code is split into the four digit fields, the last taking everything from
				// index 3, so it is expected to be four characters; a finishing screen is left
				// alone.
				if (verificationScreen != null && !verificationScreen.isFinishing()) {
					((TextView) verificationScreen.findViewById(R.id.digitOne)).setText(code.substring(0, 1));
					((TextView) verificationScreen.findViewById(R.id.digitTwo)).setText(code.substring(1, 2));
					((TextView) verificationScreen.findViewById(R.id.digitThree)).setText(code.substring(2, 3));
					((TextView) verificationScreen.findViewById(R.id.digitFour)).setText(code.substring(3));
					// A null view is passed because onNextBtn is called here, not from a button.
					verificationScreen.onNextBtn(null);
				}
				// Only the first matching message counts.
				return;
			}
		}
	}
}

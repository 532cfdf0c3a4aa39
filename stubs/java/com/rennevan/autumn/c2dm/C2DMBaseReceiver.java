/*
 * Stand-in for the app's copy of Google's C2DM helper (com.rennevan.autumn.c2dm), which the first commit lacks.
 * The IntentService its subclass (C2DMReceiver) needs: it hands a registration reply or a pushed message the host
 * delivers to the subclass's callbacks.
 */
package com.rennevan.autumn.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public abstract class C2DMBaseReceiver extends IntentService {

	public static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	public abstract void onRegistered(Context context, String registrationId) throws IOException;

	protected abstract void onMessage(Context context, Intent intent);

	public abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			if (error != null)
				onError(this, error);
			else
				try {
					// A reply with an "unregistered" extra also lands here, with a null id;
					// Google's helper calls onUnregistered for it.
					onRegistered(this, intent.getStringExtra("registration_id"));
				} catch (IOException e) {
					onError(this, e.getMessage());
				}
		} else if (C2DM_INTENT.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}
}

/*
 * Redirects the push broadcast to GcmIntentService by naming that service as the intent's
 * component, keeping action and extras. startWakefulService takes the wake lock before the service
 * starts, so the device stays awake until the service finishes.
 */
package com.rennevan.cricketcompanion.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.rennevan.autumn.services.GcmIntentService;

/**
 * Receives the push message and hands it, with its extras, to GcmIntentService while holding a
 * wake lock. GcmIntentService releases it through completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());
		startWakefulService(context, (intent.setComponent(comp)));
	}
}

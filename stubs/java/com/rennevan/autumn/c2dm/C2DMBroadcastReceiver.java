/*
 * Stand-in for the app's copy of Google's C2DM helper (see C2DMBaseReceiver.java): the receiver the host's push service
 * answers, handing the intent to the app's C2DMReceiver service (<package>.C2DMReceiver), as the helper does.
 */
package com.rennevan.autumn.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Starts the service without the wake lock Google's helper takes first.
		context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".C2DMReceiver"));
	}
}

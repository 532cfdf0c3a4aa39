/*
 * Stand-in for the app's copy of Google's C2DM helper (see C2DMBaseReceiver.java): register and unregister ask the
 * host's push service by Intent, as the C2DM protocol does; the service's reply comes back to C2DMBaseReceiver.
 */
package com.rennevan.autumn.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class C2DMessaging {

	private static final String GSF_PACKAGE = "com.google.android.gsf";

	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	public static void unregister(Context context) {
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		context.startService(intent);
	}
}

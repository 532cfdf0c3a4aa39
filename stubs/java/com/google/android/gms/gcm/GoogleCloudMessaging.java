/*
 * Stand-in for Google's push client (com.google.android.gms.gcm.GoogleCloudMessaging), which no registry serves as a jar.
 * Push is an outside service: this plain stand-in only reads the type of a message the host delivered
 * (the "message_type" extra; a plain data message has none).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}

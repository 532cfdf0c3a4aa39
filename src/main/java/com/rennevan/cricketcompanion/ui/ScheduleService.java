/*
 * Posts one status-bar notification, titled "Cricket Companion Notification" with the text
 * "Launch", each time an intent reaches the service. Tapping the notification opens
 * SplashActivity. The platform runs onHandleIntent on the IntentService worker thread, one intent
 * at a time.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ScheduleService extends IntentService {

	public static Context context = null;

	private NotificationManager mNotificationManager = null;
	private Notification notification = null;
	/**
	 * Every post uses this one fixed id, so a new notification replaces the one already shown
	 * instead of adding a second.
	 */
	private static final int HELLO_ID = 1;
	private CharSequence contentTitle;

	public ScheduleService() {
		super("ScheduleService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		contentTitle = "Cricket Companion Notification";
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, contentTitle, when);

		Context applicationContext = getApplicationContext();
		CharSequence contentText = "Launch";
		// create the notification

		Intent notificationIntent = new Intent(applicationContext,
				SplashActivity.class);
		// The pending intent uses request code 0 and no flags, and it targets SplashActivity
		// through the application context.
		PendingIntent contentIntent = PendingIntent.getActivity(
				applicationContext, 0, notificationIntent, 0);

		// setLatestEventInfo left the platform in API 23: the same title, text and tap intent, set directly.
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		notification.contentIntent = contentIntent;

		// The assignment replaces all other flags; auto-cancel removes the notification once the
		// user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		mNotificationManager.notify(HELLO_ID, notification);

	}

}

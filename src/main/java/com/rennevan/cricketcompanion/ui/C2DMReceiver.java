/*
 * Receives push messages through C2DMBaseReceiver and turns each "cc" payload into a system
 * notification. A payload shaped "matchId-matchType-message" yields numeric IDs and the text,
 * while any other shape is shown whole with both IDs set to 0. Tapping the notification opens
 * MainScreen with the notification flag and the two IDs as extras. onRegistered stores the
 * registration ID in CCApplication.C2DM_KEY for use elsewhere.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rennevan.autumn.c2dm.C2DMBaseReceiver;

import java.io.IOException;

/*
 * A call back notification class. Wherever Cricket Companion
 * has been exited this class receives Push notifications from C2DM server.
 */
public class C2DMReceiver extends C2DMBaseReceiver{

	/**
	 * A fixed notification ID, so each new push replaces the previous notification instead of
	 * stacking.
	 */
	private static final int HELLO_ID = 1;
	/**
	 * Parsed IDs from the latest push, placed in the tap intent; both are 0 when the payload has
	 * no parsable IDs.
	 */
	private int matchIdNotification,matchTypeNotification ;

	public C2DMReceiver(){
		super("dummy@google.com");
	}

	@Override
	public void onRegistered(Context context, String registrationId)	throws IOException {
		Log.e("C2DM", "Registration ID arrived: Fantastic!!!");
		Log.e("C2DM", registrationId);
		CCApplication.C2DM_KEY = registrationId; 
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.e("C2DM", "Message: Fantastic!!!");

		Bundle extras = intent.getExtras();
		String message = null,matchId = "0",matchType ="0";
		// A match push carries "cc"; the pavilion's chat pushes on the same action are GcmIntentService's.
		if (extras != null && extras.containsKey("cc")) {
			// Payload is either "matchId-matchType-message" or a plain message.
			String matchPointBallInfo = ""+extras.get("cc");
			CharSequence contentTitle = "Cricket Companion";
			if (matchPointBallInfo.contains("-"))
			{
				// "12-3-Four runs" splits into ["12", "3", "Four runs"], giving ID 12, type 3 and
				// that text; only the third field becomes the message, so text after a further
				// hyphen is dropped.
				String[] arr = matchPointBallInfo.split("-");

				if (arr.length >= 3)
				{
					matchId = arr[0];
					matchType = arr[1];
					message = arr[2];
				}
				else
				{
					// With fewer than three fields, such as "rain-delay", the whole payload is the
					// message and both IDs stay "0".
					message = matchPointBallInfo;
				}
			}
			else
			{
				message = matchPointBallInfo;
			}
			Log.i("Message NOTIFICATION", "<><>"+message);
			try {
				matchIdNotification = Integer.parseInt(matchId);
				matchTypeNotification = Integer.parseInt(matchType);
			} catch (NumberFormatException e) {
				// If either field is not a number, both IDs drop to 0 and the full payload
				// replaces the message, even when the ID alone parsed.
				matchIdNotification = 0;
				matchTypeNotification = 0;
				message = matchPointBallInfo;
			}
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.icon, message, when);

			Intent notificationIntent = new Intent(this, MainScreen.class);
			notificationIntent.putExtra("NOTIFICATION", true);
			notificationIntent.putExtra("CURRENT_MATCH_ID", matchIdNotification);
			notificationIntent.putExtra("CURRENT_MATCH_TYPE", matchTypeNotification);
			// Request code 0 and the same target make each push match the same PendingIntent, and
			// FLAG_UPDATE_CURRENT replaces its extras, so a tap carries the newest IDs.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// setLatestEventInfo left the platform in API 23: the same title, text and tap intent, set directly.
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
			notification.contentIntent = contentIntent;
			// Auto-cancel removes the notification once tapped, and the default sound plays on
			// arrival.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			mNotificationManager.notify(HELLO_ID, notification);

		}    
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e("C2DM", "Error occured!!!");
	}
}

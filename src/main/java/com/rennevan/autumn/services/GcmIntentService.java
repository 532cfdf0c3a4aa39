/*
 * Turns incoming push messages into either an in-app chat update or a status-bar notification,
 * working on the IntentService worker thread. onHandleIntent keeps only regular data messages and
 * passes their extras to sendNotification. That method splits chat pushes, which carry a senderId,
 * from plain text pushes. displayChatNotification and displayMessage then pick a route from
 * whether StadiumScreen.stadiumScreen exists and whether the app is visible. Both notification
 * builders first call AddMessage, which updates the static line list and counters, and then post
 * under the single NOTIFICATION_ID, so each push rebuilds the one inbox-style notification from
 * the accumulated lines.
 */
package com.rennevan.autumn.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.receivers.GcmBroadcastReceiver;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.SplashActivity;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.Vector;

public class GcmIntentService extends IntentService {
	/**
	 * Every notify call uses this id, so a new push updates the existing notification in place
	 * rather than adding a second one.
	 */
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	public static final String TAG = "GCM Demo";
	/**
	 * Static, so the inbox lines and both counters outlive each service instance and build up
	 * across pushes for the life of the process.
	 */
	public static Vector<String> notificationMessage = new Vector<String>();
	public static int notificationCounter = 0;
	/**
	 * Counts every message passed to AddMessage and is never reset here, so it can exceed the
	 * number of lines shown in the inbox.
	 */
	public static int notificationGlobalCounter = 0;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// At API level 9 and below the whole body is skipped, including the wake-lock release.
		if (Build.VERSION.SDK_INT > 9) {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);
			if (!extras.isEmpty()) { // has effect of unparcelling Bundle
				// Only regular data messages go on; other GCM message types fall through to the
				// wake-lock release with no notification.
				if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					sendNotification(extras.getString("message"), extras);
				}
			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * A push with a senderId is treated as chat, and then messageType, senderId, groupId and
	 * messageId must all be integer strings, or Integer.parseInt throws NumberFormatException
	 * before anything is shown.
	 */
	private void sendNotification(String msg, Bundle extras) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		String senderId = extras.getString("senderId");
		String senderName = extras.getString("senderName");
		String messageId = extras.getString("messageId");
		String messageDateTime = extras.getString("messageDateTime");
		String messageType = extras.getString("messageType");
		String groupId = extras.getString("groupId");
		extras.getString("pavillion");
		if(senderId != null){
			PavilionMessage pMesage = new PavilionMessage();
			pMesage.messageType = (Integer.parseInt(messageType));
			pMesage.senderId = (Integer.parseInt(senderId));
			pMesage.groupId = (Integer.parseInt(groupId));
			pMesage.date = (messageDateTime);
			pMesage.from = (senderName);
			pMesage.id = (Integer.parseInt(messageId));
			pMesage.text = (msg);
			displayChatNotification(senderName,msg,pMesage);
		}else if(msg != null){
			// a match push (C2DMReceiver's) carries no message
			displayMessage(msg);
		}
	}	
/**
 * Runs on the worker thread. The conversation list change and the redraw are both posted to the
 * UI thread. If the group details or current group are null, the message is dropped.
 */
private void addPavillonMsg(final StadiumScreen stadiumScreen, final PavilionMessage pMessage) {
		stadiumScreen.isProgressBarShown = false;
		//Dispplay Messages to Pavilion Screen
		if(stadiumScreen.getAllGroupsDetails() != null && Resources.getResources().getCurrentGroup() !=null){
			
			// Only a message for the group currently open is added to the visible conversation; a
			// message for any other group becomes a notification instead.
			if(Resources.getResources().getCurrentGroup().id == pMessage.groupId ){
				
				final PavilionGroup currentSelectedGroup = (PavilionGroup) stadiumScreen.getAllGroupsDetails().get(Resources.getResources().getCurrentGroup().id);
				// The copy shown in the list has its date turned into friendly text by Utils and
				// its type forced to text, whatever messageType the push carried.
				final PavilionMessage message  = new PavilionMessage(pMessage.id,pMessage.from,Utils.getFriendlyTime(pMessage.date),pMessage.text,pMessage.groupId, Constants.MESSAGE_TYPE_TEXT,null,0);
				stadiumScreen.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						currentSelectedGroup.getConversations().add(message);
						stadiumScreen.getPavilionFragment().displayChatList();
					}
				});
			} else{
				notificationWithoutActions(pMessage.from+":"+pMessage.text);
			}
		}	
	}
	/**
	 * Screen exists and app visible: in-app update. Screen exists but app hidden: notification
	 * with no tap action. No screen at all: notification that opens SplashActivity.
	 */
	private void displayChatNotification(String senderName,String message,PavilionMessage pMessage) {
		if(StadiumScreen.stadiumScreen!=null){
			if (CCApplication.isActivityVisible()){
				addPavillonMsg(StadiumScreen.stadiumScreen,pMessage);
			}else{
				notificationWithoutActions(senderName+":"+message);
			}
		} else{
			notificationWithActions(senderName+":"+message);
		}
		
	}
	
	/**
	 * Unlike chat, a plain message has no in-app path: when the screen exists and the app is
	 * visible, the message is not shown anywhere.
	 */
	private void displayMessage(String message){
		//If the StadiumActivity is Not_Null then check the CurrentActivity is Visible or not.
		//If not then make notification
		//Display Notification if the StadiumActivity is null
		if(StadiumScreen.stadiumScreen!=null){
			if (!CCApplication.isActivityVisible()){
				notificationWithoutActions(message);
			}
		} else{
			notificationWithActions(message);
		}
	}
	private void notificationWithActions(String message) {
		AddMessage(message);
		Intent intent = new Intent(this, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context, which has no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 and flags 0 give the same PendingIntent on every call, so each update
		// reuses one tap action.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
		bigTextStyle.setBigContentTitle(getString(R.string.notification_title));
		for (String msg : notificationMessage) {
			bigTextStyle.addLine(msg);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.icon).setStyle(bigTextStyle);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContentTitle("Notifications");
		mBuilder.setContentText(notificationGlobalCounter + " Messages");
		mBuilder.setAutoCancel(true);
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
	/**
	 * Builds the same inbox notification but sets no content intent, so tapping it opens no
	 * screen.
	 */
	private void notificationWithoutActions(String message) {
		AddMessage(message);
		NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
		bigTextStyle.setBigContentTitle(getString(R.string.notification_title));
		for (String msg : notificationMessage) {
			bigTextStyle.addLine(msg);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.icon).setStyle(bigTextStyle);

		mBuilder.setContentTitle("Notifications");
		mBuilder.setContentText(notificationGlobalCounter + " Messages");
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		mBuilder.setAutoCancel(true);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
	/**
	 * Keeps at most ten lines before restarting the list. With the counter at 0, messages 1 to 10
	 * are appended and the counter reaches 10. Message 11 replaces the list with just itself and
	 * resets the counter to 0. Message 12 makes two lines, while notificationGlobalCounter shows
	 * "12 Messages".
	 */
	private void AddMessage(String msg) {
		notificationGlobalCounter++;
		if (notificationCounter >= 10) {
			notificationMessage = new Vector<String>();
			notificationMessage.add(msg);
			notificationCounter = 0;
		} else {
			notificationMessage.add(msg);
			notificationCounter++;
		}

	}
}

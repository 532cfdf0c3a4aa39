/*
 * Reads the server's pending-notification reply. A leading flag of 1 means a count string follows:
 * it becomes the main menu counter, is saved in user preferences as a number when non-empty, and
 * MainScreen redraws while the worker is live. Any other flag means the reply is an alert, shown
 * through the shared popup after the request is cancelled. startProgressBar does nothing, so no
 * progress screen is shown for this request.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.MainScreen;

import java.io.InputStream;

public class PendingNotification implements DataListener{ 

	/**
	 * Object of httpworker class
	 */
	public HTTPWorker httpWorker = null;
	/**
	 * Stays empty until a reply with flag 1 arrives.
	 */
	private String notificationsSize = "";
	
	@Override
	public void cancleRequest() {
			if(httpWorker != null){
				httpWorker.isLive = false;
				httpWorker = null;
			}
			Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object obj, InputStream inputStream) {
		try {
			CommunicationUtil util = new CommunicationUtil();
			int pushNotification = util.readInt(inputStream);
			if (pushNotification == 1) {
				notificationsSize = util.readString(inputStream);

				Resources.getResources().setMainMenuNotificationCounter(
						notificationsSize);
				if (notificationsSize != null && notificationsSize.length() > 0) {
					Log.i("GETTING PENDING NOTIFICATION",
							"<<<<<<<<<<<<>>>>>>>>>>>" + notificationsSize);
					// Integer.parseInt throws for non-numeric text such as "5+", which sends
					// control to the catch; the menu counter was already updated by then. The
					// caller must be a Context for the cast.
					UserPreferences.getPreferences().setCommentNotification(
							(Context) obj, Integer.parseInt(notificationsSize));
				}
				if (httpWorker != null && httpWorker.isLive) {
					if (obj instanceof MainScreen) {
						((MainScreen) obj).updateViewMainScreen();
					}
				}
			} else {
				// Alert layout: int type, title, message, then one extra string only for type 12
				// (stored in the static Resources.updateAppURL) or type 22 (stored as the wap
				// URL).
				int alertType = util.readInt(inputStream);
				String alertTitle = util.readString(inputStream);
				String AlertMessage = util.readString(inputStream);

				if (alertType == 12) {
					Resources.updateAppURL = util.readString(inputStream);
				} else if (alertType == 22) {
					Resources.getResources().setWap_Url(
							util.readString(inputStream));
				}
				
				// The request is cancelled before the popup; a caller that is not a MainScreen
				// makes the cast throw, and the catch only cancels again.
				cancleRequest();
				Resources.getResources().getPopUpScreen()
					.showAlert((MainScreen) obj, alertType, alertTitle, AlertMessage, true);	
			}
		} catch (Exception e) {
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	@Override
	public void startProgressBar(Object obj) {
		
	}
	
}

/*
 * Handles the server's reply to posting a social comment. A positive leading int brings an alert
 * record. That alert is acted on only while the worker is still live: it is shown on a
 * StadiumScreen, or a NotificationsScreen caller is sent to PavilionTabView. Zero, a negative
 * value or an exception shows a fixed failure message and cancels the request. startProgressBar
 * opens ProgressBarScreen and registers this object with Resources as the data listener.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.PavilionTabView;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class PostSocialMessage implements DataListener {

	public HTTPWorker httpWorker = null;
	Intent intent = null;

	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object obj, InputStream iStream) {
		try {
			CommunicationUtil commUtil = new CommunicationUtil();
			int dataAvaiable = commUtil.readInt(iStream);
			// Zero or negative reads nothing further and goes straight to the failure path.
			if (dataAvaiable > 0) {

				final int alertType = commUtil.readInt(iStream);
				final String alertTitle = commUtil.readString(iStream);
				final String alertBody = commUtil.readString(iStream);

				// A request cancelled through cancleRequest leaves httpWorker null, so a late
				// reply is dropped without any alert.
				if (httpWorker != null && httpWorker.isLive) {

					// The Stadium alert is posted through runOnUiThread. The failure alerts
					// further down are shown directly.
					if (obj instanceof StadiumScreen) {
						((StadiumScreen) obj).runOnUiThread(new Runnable() {

							public void run() {
								Resources.getResources().getPopUpScreen().showAlert((StadiumScreen) obj, alertType, alertTitle, alertBody, true);
							}
						});

					} else if (obj instanceof NotificationsScreen) {
						// NotificationsScreen callers do not see the alert text. They are moved on
						// to PavilionTabView.
						Intent myPavilionIntent = new Intent(
								(NotificationsScreen) obj, PavilionTabView.class);
						((NotificationsScreen) obj)
								.startActivity(myPavilionIntent);
					}

				}
			} else {
				if (obj instanceof StadiumScreen) {
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert(
									(StadiumScreen) obj,
									5,
									"Error",
									"Your comment could not be posted on the server!",
									true);
				} else if (obj instanceof NotificationsScreen) {
					Resources
							.getResources()
							.getPopUpScreen()
							.showAlert(
									(NotificationsScreen) obj,
									5,
									"Info",
									"Your comment could not be posted on the server!",
									true);
				}
				// Resets the shared request code to 0 after a failed post, so the failure path
				// runs the gc calls twice.
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception ex) {

			// Covers read failures and failed casts alike. Callers that are neither screen type
			// get no message but are still cancelled.
			if (obj instanceof StadiumScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((StadiumScreen) obj, 5, "Info",
								"Please retry later.", true);
			} else if (obj instanceof NotificationsScreen) {
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert((NotificationsScreen) obj, 5, "Info",
								"Please retry later.", true);
			}

			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		httpWorker = worker;
	}

	@Override
	public void startProgressBar(Object obj) {
		if (obj instanceof StadiumScreen) {
			// When isProgressBarShown is false, no progress screen is opened and no listener is
			// registered.
			if (((StadiumScreen) obj).isProgressBarShown) {
				Intent intent = new Intent((StadiumScreen) obj,
						ProgressBarScreen.class);
				((StadiumScreen) obj).showProgressBar(intent);
				Resources.getResources().setDatalistener(this);
			} else {
				((StadiumScreen) obj).isProgressBarShown = false;
			}
		} else if (obj instanceof NotificationsScreen) {
			Intent intent = new Intent((NotificationsScreen) obj,
					ProgressBarScreen.class);
			((NotificationsScreen) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}
}

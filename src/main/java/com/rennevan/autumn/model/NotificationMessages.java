/*
 * Reads one page of notification messages from a server stream and keeps it for
 * NotificationsScreen. A positive count is followed by a total count, a page count and four
 * strings for each message. Those strings fill tempDataBuffer, and items holds each sender's
 * address at the same index. The static countvar picks whether a finished page moves pageNumber
 * back or forward. A zero count shows an empty list, and a negative count carries a server alert.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Messages;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.Vector;

/**
 * NotificationMessages provides the notificationMessages data. Its need to
 * implement DataListener.
 * 
 */
public class NotificationMessages implements DataListener {

	/**
	 * Paging direction for the next arriving page: 0 steps back (never below 1), 1 steps forward,
	 * any other value leaves pageNumber as it is.
	 */
	public static int countvar = -1;
	public HTTPWorker httpWorker = null;

	String items[] = null;
	private Vector<Messages> tempDataBuffer = null;
	/**
	 * pageNumber starts at 1; pagesize is only reported through getPageSize.
	 */
	private int currentDataSize = 0, totalPages = 0, status = 0,
			pagesize = 7, pageNumber = 1;
	private Messages msg = null;

	private int seasonId = -1;
	int totalComments = 0;
	public byte limit = 7;

	public int getSeasonId() {
		return seasonId;
	}

	public NotificationMessages() {
	}

	public Vector<Messages> getTempBuffer() {
		return tempDataBuffer;
	}

	public String[] getItems() {
		return items;
	}

	public int getCurrentDataSize() {
		return currentDataSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getStatus() {
		return status;
	}

	public int getPageSize() {
		return pagesize;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * @see DataListener#cancleRequest()
	 */
	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		// Besides stopping the worker, resets the shared request code to 0.
		Resources.getResources().setIRequestCode(0L);
	}

	/**
	 * @see DataListener#dataArrived(Object, InputStream)
	 */
	@Override
	public void dataArrived(Object _class, InputStream is) {
		try {
			CommunicationUtil communicationUtil = new CommunicationUtil();
			final int dataCount = communicationUtil.readInt(is);
			if (dataCount > 0) {

				// Read NotificationMessages items from server and add them
				// to temporary vector
				tempDataBuffer = new Vector<Messages>();
				// The total count and the page count come before the message records.
				totalComments = communicationUtil.readInt(is);
				totalPages = communicationUtil.readInt(is);
				items = new String[dataCount];
				for (int i = 0; i < dataCount; i++) {

					msg = new Messages();
					msg.fromAddress = communicationUtil.readString(is);
					msg.messageSubject = communicationUtil.readString(is);
					msg.messageBody = communicationUtil.readString(is);
					msg.postedOn = communicationUtil.readString(is);

					// items[i] always holds the sender of tempDataBuffer element i.
					items[i] =  msg.fromAddress;

					tempDataBuffer.addElement(msg);
				}

				// pageNumber changes only when a page has fully arrived while the worker is still
				// live, e.g. pageNumber 3 with countvar 0 becomes 2, and pageNumber 1 with
				// countvar 0 stays 1.
				if (httpWorker != null && httpWorker.isLive
						&& _class instanceof NotificationsScreen) {
					if (countvar == 0) {
						if (pageNumber > 1) {
							pageNumber--;
						}
					} else if (countvar == 1)
						pageNumber++;
					((NotificationsScreen) _class)
							.showNotificationMessagesListScreen();
				}

			} else {

				// An empty page still opens the list screen and sets totalComments to 0;
				// tempDataBuffer and items are not reset here.
				if (dataCount == 0) 
				{ 
					if (_class instanceof NotificationsScreen) {

						((NotificationsScreen) _class)
								.showNotificationMessagesListScreen();
					
						totalComments = 0;
					}
				} else {
					// Server Issues, process alert message from server
					int type = communicationUtil.readInt(is);
					String title = communicationUtil.readString(is);
					String message = communicationUtil.readString(is);

					if (_class instanceof NotificationsScreen) {
						Resources
								.getResources()
								.getPopUpScreen()
								.showAlert((NotificationsScreen) _class, type,
										title, message, true);
					}

					if (httpWorker != null) {
						httpWorker.isLive = false;
						httpWorker = null;
					}
				}
			}
		} catch (Exception e) {
			cancleRequest();
			if (_class instanceof NotificationsScreen) {
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert((NotificationsScreen) _class,
								5,
								"Info",
								"Messages are not available. Please retry later.",
								true);
			}

			cancleRequest();
			// Clears the shared flag in Resources so the first-request update counts as not done
			// after a failure.
			Resources.isFirstRequestUpdateDone = false;
			System.gc();
			Runtime.getRuntime().gc();

		}
	}

	/**
	 * @see DataListener#setHTTPWorker(HTTPWorker)
	 */
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * @see DataListener#startProgressBar(Object)
	 */
	@Override
	public void startProgressBar(Object _class) {

		// Only a NotificationsScreen gets the progress screen and registers this listener.
		if (_class instanceof NotificationsScreen) {
			final Intent i = new Intent((NotificationsScreen) _class,
					ProgressBarScreen.class);
			((NotificationsScreen) _class).showProgressBar(i);
			Resources.getResources().setDatalistener(this);
		}
	}
}

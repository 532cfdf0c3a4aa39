/*
 * RemovePavilionGroupUser handles the server's reply to removing a user from a pavilion group
 * shown in PavilionGroupUsersScreen. First startProgressBar opens ProgressBarScreen and registers
 * this object as the data listener in Resources. When dataArrived reads the reply, it removes the
 * user on screen and shows the server's alert, but only while the worker given through
 * setHTTPWorker is still live. After cancleRequest the reply is read and dropped silently.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.PavilionGroupUsersScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.List;

public class RemovePavilionGroupUser implements DataListener {

	public HTTPWorker httpWorker = null;
	private List<com.rennevan.autumn.bo.PavilionGroup> pavilionGroups = null;
	Intent intent = null;

	public List<com.rennevan.autumn.bo.PavilionGroup> getPavilionGroups() {
		return pavilionGroups;
	}

	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;

		}
		Resources.getResources().setIRequestCode(0L);
	}

	@Override
	public void dataArrived(final Object screen, InputStream is) {

		try {
			CommunicationUtil cUtil = new CommunicationUtil();
			// The status int is read only to advance the stream; the removal runs whatever its
			// value is.
			cUtil.readInt(is);
			final int id = cUtil.readInt(is);
			final String errorType = cUtil.readString(is);
			final String message = cUtil.readString(is);

			// removeUserFromGroup is posted through runOnUiThread because it changes views, and
			// Android lets only the UI thread do that.
			if (httpWorker != null && httpWorker.isLive) {
				((PavilionGroupUsersScreen) screen)
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((PavilionGroupUsersScreen) screen)
										.removeUserFromGroup();
							}
						});
				Resources.getResources().getPopUpScreen()
						.showAlert((Context) screen, id, errorType,
								message, true);
			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			// If the read fails, a generic alert with id 5 is shown and the request is cancelled.
			Resources.getResources().getPopUpScreen()
					.showAlert((Context) screen, 5, "Info",
							"Please retry later.", true);
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	@Override
	public void startProgressBar(Object screen) {
		// The screen must be a PavilionGroupUsersScreen; any other type throws ClassCastException
		// here.
		Intent intent = new Intent((PavilionGroupUsersScreen) screen,
				ProgressBarScreen.class);
		((PavilionGroupUsersScreen) screen).showProgressBar(intent);
		Resources.getResources().setDatalistener(this);
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}
}

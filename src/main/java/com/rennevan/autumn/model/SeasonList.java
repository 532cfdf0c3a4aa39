/*
 * Reads a list of seasons from a binary response and opens the season list on the screen that
 * asked, or shows an alert sent in its place. startProgressBar registers this object as the data
 * listener after opening the progress screen, setHTTPWorker hands over the worker, and dataArrived
 * parses the stream. The seasons vector is replaced only on a successful response, so an alert or
 * a failure leaves the last list readable through getSeasonsVector.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Season;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.AppAlertSettingsScreen;
import com.rennevan.cricketcompanion.ui.CricketGeniusMenuScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.TIMEZONESettingsScreen;

import java.io.InputStream;
import java.util.Vector;

public class SeasonList implements DataListener {

	/**
	 * dataArrived opens the season list only while this is set and still live.
	 */
	public HTTPWorker httpWorker = null;

	private Vector<Season> seasons = null;

	private Season currentSeason = null;

	public Vector<Season> getSeasonsVector() {
		return seasons;
	}

	/**
	 * Marks the worker as not live, so a late response opens no screen, and resets the request
	 * code in Resources to 0.
	 */
	public void cancleRequest() {

		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	public void dataArrived(Object object, InputStream inputStream) {
		try {
			CommunicationUtil communicationUtil = new CommunicationUtil();
			int noOfSeries = communicationUtil.readInt(inputStream);
			// A nonzero first int is only a flag; the real count follows as a second int. Example:
			// 1, then 2, then (4, "A") and (7, "B") give two seasons.
			if (noOfSeries != 0) {
				int seriesCount = communicationUtil.readInt(inputStream);
				seasons = new Vector<Season>();
				for (int i = 0; i < seriesCount; i++) {
					currentSeason = new Season();
					currentSeason.id = communicationUtil.readInt(inputStream);
					currentSeason.name = communicationUtil
							.readString(inputStream);
					seasons.addElement(currentSeason);
				}
				// Only three caller types get the season list; any other caller still has the list
				// parsed, but no screen opens.
				if (httpWorker != null && httpWorker.isLive) {
					if (object instanceof TIMEZONESettingsScreen) {
						((TIMEZONESettingsScreen) object).showSeasonListScreen();
					} else if (object instanceof CricketGeniusMenuScreen) {
						((CricketGeniusMenuScreen) object)
								.showSeasonListScreen();
					} else if (object instanceof AppAlertSettingsScreen) {
						((AppAlertSettingsScreen) object)
								.showSeasonListScreen();
					}
				}
			} else {

				// Alert layout is opCode, title and body; the alert is shown only for the three
				// known screen types.
				int opCode = communicationUtil.readInt(inputStream);
				String title = communicationUtil.readString(inputStream);
				String body = communicationUtil.readString(inputStream);

				if (object instanceof TIMEZONESettingsScreen) {
					Resources.getResources().getPopUpScreen().showAlert(
							(TIMEZONESettingsScreen) object, opCode, title,
							body, true);
				} else if (object instanceof CricketGeniusMenuScreen) {
					Resources.getResources().getPopUpScreen().showAlert(
							(CricketGeniusMenuScreen) object, opCode, title,
							body, true);
				} else if (object instanceof AppAlertSettingsScreen) {
					Resources.getResources().getPopUpScreen().showAlert(
							(AppAlertSettingsScreen) object, opCode, title,
							body, true);
				}
				// Drops the worker without resetting the request code, unlike cancleRequest.
				if (httpWorker != null) {
					httpWorker.isLive = false;
					httpWorker = null;
				}
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (Exception e) {
			// Any parse exception shows a fixed alert with opCode 5 on the same three screen
			// types; any other caller sees nothing.
			if (object instanceof TIMEZONESettingsScreen) {
				Resources.getResources().getPopUpScreen().showAlert(
						(TIMEZONESettingsScreen) object,
						5, "Info",
						"Seasons info is not available. Please retry later.",
						true);
			} else if (object instanceof CricketGeniusMenuScreen) {
				Resources.getResources().getPopUpScreen().showAlert(
						(CricketGeniusMenuScreen) object,
						5, "Info",
						"Seasons info is not available. Please retry later.",
						true);
			} else if (object instanceof AppAlertSettingsScreen) {
				Resources.getResources().getPopUpScreen().showAlert(
						(AppAlertSettingsScreen) object,
						5, "Info",
						"Seasons info is not available. Please retry later.",
						true);
			}
			if (httpWorker != null) {
				httpWorker.isLive = false;
				httpWorker = null;
			}
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	public void startProgressBar(final Object object) {

		// Casts without a check, so the caller must be a CricketGeniusMenuScreen; any other object
		// throws ClassCastException before this object is registered.
		Intent intent = new Intent((CricketGeniusMenuScreen) object,
				ProgressBarScreen.class);
		((CricketGeniusMenuScreen) object).showProgressBar(intent);
		Resources.getResources().setDatalistener(this);

	}
}

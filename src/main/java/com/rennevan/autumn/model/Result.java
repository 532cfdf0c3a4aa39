/*
 * Result reads a list of series results from the server into a Vector of Matches that screens
 * fetch through getDrawingVector. Then it asks the calling MainScreen, StadiumScreen or
 * SingleLineScreen to show its live series list. A leading count of zero means the server sent an
 * alert record instead. startProgressBar shows a progress screen and registers this object as the
 * data listener in Resources. The worker's isLive flag decides whether the parsed data still
 * changes screens.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.bo.TourSeries;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class Result implements DataListener {

	public HTTPWorker httpWorker = null;
	/**
	 * Replaced by a new vector on every non-zero reply and left as it was on an error reply.
	 */
	private Vector<Matches> drawingData = null;
	private Matches matchObj = null;
	/**
	 * Built on the first startProgressBar call and reused after that.
	 */
	Intent intent = null;

	public Vector<Matches> getDrawingVector() {
		return drawingData;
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
			// The series count; each series then gives an id int, a name string and a flag int.
			final int SERIES_AVAILABLE = cUtil.readInt(is);
			if (SERIES_AVAILABLE != 0) {
				drawingData = null;
				drawingData = new Vector<Matches>();
				drawingData.clear();
				for (int i = 0; i < SERIES_AVAILABLE; i++) {
					matchObj = new Matches();
					matchObj.seriesID = cUtil.readInt(is);
					matchObj.seriesName = cUtil.readString(is);
					int islabelname = cUtil.readInt(is);
					// A flag of 1 marks a tournament followed by one type int. Any other flag is
					// followed by a count and then that many (type int, title string, result
					// string) groups, so a count of 2 reads six fields. With a count of 0,
					// seriesData stays null.
					if (islabelname == 1) {
						matchObj.isTournament = true;
						int seriesType = cUtil.readInt(is);
						matchObj.seriesType = seriesType;

					} else {
						int toursum = cUtil.readInt(is);
						for (int j = 0; j < toursum; j++) {
							TourSeries tempSeries = new TourSeries();
							int seriesType = cUtil.readInt(is);
							tempSeries.seriesType = (seriesType);
							String title = cUtil.readString(is);
							tempSeries.title = (title);
							String result = cUtil.readString(is);
							tempSeries.result = (result);

							if (matchObj.seriesData == null) {
								matchObj.seriesData = new Vector<TourSeries>();
							}

							matchObj.seriesData.add(tempSeries);
						}
					}

					drawingData.add(matchObj);
				}
				System.gc();
				Runtime.getRuntime().gc();
				// If the request was cancelled, the new data is still kept but the screen does not
				// change.
				if (httpWorker != null && httpWorker.isLive) {
					if (screen instanceof MainScreen) {
						((MainScreen) screen).showLiveSeriesListScreen();
					} else if (screen instanceof StadiumScreen) {
						((StadiumScreen) screen).showLiveSeriesListScreen();
					} else if (screen instanceof SingleLineScreen) {
						((SingleLineScreen) screen).showLiveSeriesListScreen();
					}
				}
			} else {

				final int id = cUtil.readInt(is);
				final String errorType = cUtil.readString(is);
				String message = cUtil.readString(is);

				// Ids 12 and 22 carry one more string after the message.
				if (id == 12) {
					Resources.updateAppURL = cUtil.readString(is);
				} else if (id == 22) {
					Resources.getResources().setWap_Url(cUtil.readString(is));
				}
				Resources.getResources().getPopUpScreen()
						.showAlert((Context) screen, id, errorType,
								message, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			// Cleared after either branch, but only on a successful parse; an exception leaves it
			// unchanged.
			if (Resources.getResources().downloadBrandImages) {
				Resources.getResources().downloadBrandImages = false;
			}
		} catch (Exception e) {
			// The alert is shown only when the screen is a Context, so a non-Context screen just
			// cancels the request.
			if (screen instanceof Context) {
				Resources.getResources().getPopUpScreen()
						.showAlert((Context) screen, 5, "Info",
								"Results info is not available. Please retry later.",
								true);
			}
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	@Override
	public void startProgressBar(Object screen) {
		// Only StadiumScreen and SingleLineScreen get a progress screen; for MainScreen or any
		// other caller nothing is shown and no listener is registered.
		if (screen instanceof StadiumScreen) {
			if (intent == null)
				intent = new Intent((StadiumScreen) screen,
						ProgressBarScreen.class);
			((StadiumScreen) screen).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		} else if (screen instanceof SingleLineScreen) {
			if (intent == null)
				intent = new Intent((SingleLineScreen) screen,
						ProgressBarScreen.class);
			((SingleLineScreen) screen).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;

	}
}

/*
 * Loads one page of leaderboard entries and opens the leaderboard from whichever of three screens
 * asked; each entry is a label, points and an optional flag image. Paging state lives here: the
 * screen sets countvar to step back or forward and reads pageNumber and getPageSize. pageNumber
 * moves only after a page has actually arrived. startProgressBar registers the listener and shows
 * the progress screen, setHTTPWorker attaches the worker, and dataArrived parses the reply. Alert
 * replies and read failures call cancleRequest, which resets the shared request code.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.LeaderBoardObject;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CountryWiseScheduleScreen;
import com.rennevan.cricketcompanion.ui.CricketGeniusMenuScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SeasonsListScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LeaderBoard implements DataListener {

	public HTTPWorker httpWorker = null;
	/**
	 * Stays null, or keeps the previous page, when a reply reports zero entries.
	 */
	private Vector<LeaderBoardObject> leaderDataBuffer = null;
	private int currentDataSize = 0;
	private int totalPages = 0;

	/**
	 * Status of the last reply: 1 for data, any other value for an alert.
	 */
	private int status = 0;

	/**
	 * Fixed at 8 and exposed only through getPageSize.
	 */
	private int pagesize = 8;
	private int pageNumber = 1;
	
	private int seasonId = 0;

	/**
	 * Static paging direction set by the caller: 0 steps back, 1 steps forward, and any other
	 * value, such as the initial -1, keeps the current page.
	 */
	public static int countvar = -1;

	public int getSeasonId(){
		return seasonId;
	}
	
	public Vector<LeaderBoardObject> getLeaderDataVector() {
		return leaderDataBuffer;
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

	public void setPageNumber(int number) {
		pageNumber = number;
	}

	@Override
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object obj, InputStream inputStream) {

		CommunicationUtil commUtil = new CommunicationUtil();

		try {
			status = commUtil.readInt(inputStream);

			if (status == 1) {
				totalPages = commUtil.readInt(inputStream);

				// With zero pages nothing more is read and no screen opens.
				if (totalPages > 0) {
					currentDataSize = commUtil.readInt(inputStream);

					if (currentDataSize > 0) {
						leaderDataBuffer = new Vector<LeaderBoardObject>();
					}

					for (int i = 0; i < currentDataSize; i++) {
						LeaderBoardObject currentObj = new LeaderBoardObject();

						currentObj.lable = commUtil.readString(inputStream);
						currentObj.points = commUtil.readInt(inputStream);

						int flag = commUtil.readInt(inputStream);

						if (flag == 1) {
							byte[] array = commUtil
									.readImageByteArray(inputStream);

							// decodeByteArray returns null for bytes it cannot decode, which
							// leaves the entry without a flag.
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									array, 0, array.length);
							currentObj.flagImage = bitmap;
						}

						leaderDataBuffer.addElement(currentObj);
					}

					if (httpWorker != null && httpWorker.isLive == true) {
						// A reply whose request code no longer matches the current one is ignored,
						// so a stale page cannot replace the result of a newer request.
						if (Resources.getResources().getIRequestCode() == httpWorker.currentRequestCode) {

							// Example: pageNumber 3 with countvar 0 becomes 2, pageNumber 1 with
							// countvar 0 stays 1, and pageNumber 3 with countvar 1 becomes 4.
							if (countvar == 0) {
								if (pageNumber > 1) {
									pageNumber--;
								}
							} else if (countvar == 1) {
								pageNumber++;
							}

							if (obj instanceof CricketGeniusMenuScreen) {
								((CricketGeniusMenuScreen) obj)
										.showLeaderBoardScreen();
							}
							if (obj instanceof CountryWiseScheduleScreen) {
								((CountryWiseScheduleScreen) obj)
										.showLeaderBoardScreen();
							}
							if (obj instanceof SeasonsListScreen) {
								// Updated only for requests started from the seasons list;
								// otherwise the last value is kept, 0 (overall) at first.
								seasonId = SeasonsListScreen.seasonId;
								((SeasonsListScreen) obj)
										.showLeaderBoardScreen();
							}
						}
					}

				}
			} else {
				int alertType = commUtil.readInt(inputStream);
				String alertTitle = commUtil.readString(inputStream);
				String AlertMessage = commUtil.readString(inputStream);

				// Type 12 carries an app update URL and type 22 a wap URL; each is read after the
				// message.
				if (alertType == 12) {
					Resources.updateAppURL = commUtil.readString(inputStream);
				} else if (alertType == 22) {
					String url = commUtil.readString(inputStream);
					Resources.getResources().setWap_Url(url);
				}

				cancleRequest();

				// The cast requires obj to be a Context here.
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) obj, alertType, alertTitle, AlertMessage,
						true);
			}

		} catch (IOException e) {

			// Only IOException is caught, and this alert also casts obj to Context.
			Resources.getResources().getPopUpScreen().showAlert((Context) obj,
					5, "Info", "Leader Board are not available.", true);

			cancleRequest();

		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	@Override
	public void startProgressBar(Object object) {

		if (object instanceof CricketGeniusMenuScreen) {
			Intent ma = new Intent((CricketGeniusMenuScreen) object,
					ProgressBarScreen.class);
			((CricketGeniusMenuScreen) object).showProgressBar(ma);
			Resources.getResources().setDatalistener(this);
		} else if (object instanceof CountryWiseScheduleScreen) {
			Intent ma = new Intent((CountryWiseScheduleScreen) object,
					ProgressBarScreen.class);
			((CountryWiseScheduleScreen) object).showProgressBar(ma);
			Resources.getResources().setDatalistener(this);
		} else {
			// Any object that is neither of the first two screens is cast to SeasonsListScreen.
			Intent ma = new Intent((SeasonsListScreen) object,
					ProgressBarScreen.class);
			((SeasonsListScreen) object).showProgressBar(ma);
			Resources.getResources().setDatalistener(this);
		}
	}

}

/*
 * Parses a player ranking reply into a Vector of Ranking entries kept for getDrawingVector, and
 * opens the player ranking view of RankingScreen while the worker is live. A leading count of zero
 * or less means the reply is an alert instead, shown through the shared popup before the request
 * is cancelled. startProgressBar builds one progress Intent, reuses it on later calls, and
 * registers this object as the data listener.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Ranking;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RankingScreen;

import java.io.InputStream;
import java.util.Vector;

public class PlayerRanking implements DataListener {

	/**
	 * Object of httpworker class
	 */
	public HTTPWorker httpWorker = null;
	/**
	 * Replaced with a new empty vector on every reply before the count is checked, so after an
	 * alert reply it is empty rather than holding the previous ranking.
	 */
	private Vector<Ranking> drawingData;
	Intent intent = null;

	/**
	 * Used to get the player ranking data vector
	 * 
	 * @return
	 */
	public Vector<Ranking> getDrawingVector() {

		return drawingData;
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
		try {
			Log.i("ranking", "dataarrived");
			CommunicationUtil util = new CommunicationUtil();
			int iCount = util.readInt(inputStream);
			drawingData = new Vector<Ranking>();
			if (iCount > 0) {
				Ranking playerRank = null;
				// Each entry is an int id, three strings (player, team, team short name), then
				// three ints: bowler, points and ranking type.
				for (int iCtr = 0; iCtr < iCount; iCtr++) {

					playerRank = new Ranking();
					playerRank.setPlayerId(util.readInt(inputStream));
					playerRank.setPlayerName(util.readString(inputStream));
					playerRank.setTeamName(util.readString(inputStream));
					playerRank.setTeamShortName(util.readString(inputStream));
					playerRank.setBowler(util.readInt(inputStream));
					playerRank.setPoints(util.readInt(inputStream));
					playerRank.setRankingType(util.readInt(inputStream));
					drawingData.add(playerRank);
				}

				// On success the request is not cancelled here, so the worker and request code
				// stay set.
				if (httpWorker != null && httpWorker.isLive) {
					if (obj instanceof RankingScreen) {
						((RankingScreen) obj).showPlyerRankingScreen();
					}
				}
			} else {
				int alertType = util.readInt(inputStream);
				String alertTitle = util.readString(inputStream);
				String AlertMessage = util.readString(inputStream);
				// Type 12 and type 22 each carry one extra string, stored as the update URL or the
				// wap URL; other types have none.
				if (alertType == 12) {
					Resources.updateAppURL = util.readString(inputStream);
				} else if (alertType == 22) {
					String data = util.readString(inputStream);
					Resources.getResources().setWap_Url(data);
				}

				// A caller that is not a RankingScreen makes this cast throw, and the catch then
				// only cancels, since its alert is limited to RankingScreen.
				Resources.getResources().getPopUpScreen()
						.showAlert((RankingScreen) obj, alertType, alertTitle,
								AlertMessage, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();

			}

			// The flag is cleared after any reply that parsed without an exception, whichever
			// branch ran.
			if (Resources.getResources().downloadBrandImages) {
				Resources.getResources().downloadBrandImages = false;
			}

		} catch (Exception e) {
			if (obj instanceof RankingScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert((RankingScreen) obj, 5, "Info",
								"Results info is not available. Please retry later.", true);
			}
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
		if (obj instanceof RankingScreen) {
			// The intent is built from the first RankingScreen seen and reused on every later
			// call, even from another RankingScreen instance.
			if (intent == null) {
				intent = new Intent((RankingScreen) obj,
						ProgressBarScreen.class);
			}
			((RankingScreen) obj).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}

}

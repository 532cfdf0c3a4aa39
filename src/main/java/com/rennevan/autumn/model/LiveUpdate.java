/*
 * Parses the live match reply and acts on its status: it builds a full live scorecard, hands the
 * stream to the match-info parser, or hands it to the commentary parser. For a scorecard it reads
 * team names, scores, run rates, ball-by-ball entries, batters, bowlers, an optional alert and a
 * comments counter, in that fixed order. It formats display strings from these and refreshes the
 * screen that asked. It also requests the live scorecard ad while parsing. The screen is
 * remembered in a field, and cancleRequest or stopActivity ends the worker so that a late reply is
 * not displayed.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.Bowler;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.LiveScoreCard;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.LiveAdManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.CurrentMatchesScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveUpdate implements DataListener {

	public HTTPWorker httpWorker = null;
	private LiveScoreCard liveScoreCard = null;

	/**
	 * Set once a scorecard has been passed to a screen.
	 */
	public boolean isFirstRequestDone = false;

	/**
	 * The screen that asked; a call with a null obj leaves the last screen in place.
	 */
	private Object object = null;

	/**
	 * Alert fields from the last scorecard reply; they are reset to -1 and empty strings on each
	 * scorecard and filled only when the reply carries an alert.
	 */
	public int alertType = 0;
	public String alertTitle = "";
	public String alertBody = "";

	public LiveScoreCard getLiveScoreCard() {
		return liveScoreCard;
	}

	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0);
	}

	/**
	 * Unlike cancleRequest, this leaves the shared request code untouched.
	 */
	public void stopActivity() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
	}

	public void dataArrived(Object obj, InputStream inputStream) {

		try {
			if (obj != null) {
				object = obj;
			}
			CommunicationUtil commUtil = new CommunicationUtil();

			int status = commUtil.readInt(inputStream);

			// Status 1 is a full scorecard, 2 is match info and 3 is commentary; other values are
			// ignored.
			if (status == 1) {
				Resources.isFirstRequestUpdateDone = true;
				liveScoreCard = null;
				// A fresh card is built each time, so no field from the previous reply survives.
				liveScoreCard = new LiveScoreCard();

				liveScoreCard.homeTeamShortName = commUtil
						.readString(inputStream);

				liveScoreCard.awayTeamShortName = commUtil
						.readString(inputStream);

				liveScoreCard.battingTeamFullName = commUtil
						.readString(inputStream);

				liveScoreCard.bowlingTeamFullName = commUtil
						.readString(inputStream);

				liveScoreCard.battingTeamShortName = commUtil
						.readString(inputStream);

				liveScoreCard.bowlingTeamShortName = commUtil
						.readString(inputStream);

				liveScoreCard.battingTeamScore = commUtil
						.readString(inputStream);

				liveScoreCard.bowlingTeamScore = commUtil
						.readString(inputStream);

				liveScoreCard.currentInningsOvers = commUtil
						.readString(inputStream);

				liveScoreCard.CurrentInningsRunRate = commUtil
						.readString(inputStream);

				// Prefixed for display, so "7.25" becomes "Runrate: 7.25".
				liveScoreCard.CurrentInningsRunRate = "Runrate: "
						+ liveScoreCard.CurrentInningsRunRate;

				liveScoreCard.CurrentInningsReqRunRate = commUtil
						.readString(inputStream);

				// The required rate is shown only when it does not start with "0.", the current
				// match type is 0, and both it and the bowling score are non-empty strings.
				// Example: "6.50" with bowling score "180/7" becomes "Req. RR: 6.50", while "0.00"
				// or an empty bowling score gives "".
				if (!liveScoreCard.CurrentInningsReqRunRate.startsWith("0.")
						&& Resources.getResources().getCurrentMatchType() == 0
						&& (liveScoreCard.CurrentInningsReqRunRate.trim()
								.length() > 0
						|| !liveScoreCard.CurrentInningsReqRunRate.equals(""))
						&& (!liveScoreCard.bowlingTeamScore.equals("") || liveScoreCard.bowlingTeamScore
								.trim().length() > 0)) {
					liveScoreCard.CurrentInningsReqRunRate = "Req. RR: "
							+ liveScoreCard.CurrentInningsReqRunRate;
				} else {
					liveScoreCard.CurrentInningsReqRunRate = "";
				}

				// Example: short name "AUS" and score "245/3" give "AUS: 245/3".
				liveScoreCard.battingTeamHeading = liveScoreCard.battingTeamShortName
						+ ": " + liveScoreCard.battingTeamScore;

				liveScoreCard.bowlingTeamHeading = liveScoreCard.bowlingTeamShortName
						+ ": " + liveScoreCard.bowlingTeamScore;

				liveScoreCard.currentInningsOvers = "Over: "
						+ liveScoreCard.currentInningsOvers;

				int ballByBallLength = commUtil.readInt(inputStream);
				// A negative count, here or for batters and bowlers, raises an IOException that
				// reaches the catch and shows the unavailable alert; a count of zero gives an
				// empty array.
				if (ballByBallLength < 0) {
					throw new IOException("Invalid ball by ball count");
				}
				List<String> ballByBallList = new ArrayList<String>();

				for (int i = 0; i < ballByBallLength; i++) {

					ballByBallList.add(commUtil.readString(inputStream));
				}
				liveScoreCard.ballByBall = ballByBallList
						.toArray(new String[ballByBallList.size()]);

				LiveAdManager lAdManager = new LiveAdManager();
				// The ad request casts the remembered screen to Context, so it must be one at this
				// point.
				lAdManager.getLiveScoreCardScreenAd((Context) object,
						SettingsPreferencesUtills.getSettingsPreferences()
								.getUserKey((Context) object), UserPreferences
								.getPreferences().getLiveAdId((Context) object),
						Utils.getDeviceId((Context) object));

				int batterLength = commUtil.readInt(inputStream);
				if (batterLength < 0) {
					throw new IOException("Invalid batter count");
				}
				liveScoreCard.batter = null;
				List<Batter> batterList = new ArrayList<Batter>();

				for (int i = 0; i < batterLength; i++) {

					Batter batterObject = new Batter();

					batterObject.name = commUtil.readString(inputStream);

					// A string and two ints follow the name but are not kept; they must still be
					// read so later fields stay aligned with the stream.
					commUtil.readString(inputStream);

					commUtil.readInt(inputStream);
					commUtil.readInt(inputStream);

					// These numeric fields arrive as ints and are stored as strings, so 45 becomes
					// "45".
					batterObject.runs = Integer.toString(commUtil
							.readInt(inputStream));
					batterObject.balls = Integer.toString(commUtil
							.readInt(inputStream));
					batterObject.fours = Integer.toString(commUtil
							.readInt(inputStream));
					batterObject.sixes = Integer.toString(commUtil
							.readInt(inputStream));
					batterObject.strikeRate = commUtil.readString(inputStream);

					batterList.add(batterObject);
				}
				liveScoreCard.batter = batterList.toArray(new Batter[batterList
						.size()]);

				int bowlerLength = commUtil.readInt(inputStream);
				if (bowlerLength < 0) {
					throw new IOException("Invalid bowler count");
				}
				liveScoreCard.bowler = null;
				List<Bowler> bowlerList = new ArrayList<Bowler>();

				for (int i = 0; i < bowlerLength; i++) {

					Bowler bowlerObject = new Bowler();

					bowlerObject.name = commUtil.readString(inputStream);

					// One int after the bowler name is read and dropped to keep the stream
					// aligned.
					commUtil.readInt(inputStream);

					bowlerObject.overs = commUtil.readString(inputStream);
					bowlerObject.maiden = commUtil.readString(inputStream);
					bowlerObject.runs = commUtil.readString(inputStream);
					bowlerObject.wickets = commUtil.readString(inputStream);
					bowlerObject.noBall = commUtil.readString(inputStream);
					bowlerObject.wide = commUtil.readString(inputStream);
					bowlerObject.economy = commUtil.readString(inputStream);

					bowlerList.add(bowlerObject);
				}
				liveScoreCard.bowler = bowlerList.toArray(new Bowler[bowlerList
						.size()]);

				Runtime.getRuntime().gc();
				System.gc();
				alertType = -1;
				alertTitle = "";
				alertBody = "";

				// A value of 1 means an alert type, title and body follow.
				int commCounterisThere = commUtil.readInt(inputStream);

				if (commCounterisThere == 1) {

					alertType = commUtil.readInt(inputStream);
					alertTitle = commUtil.readString(inputStream);
					alertBody = commUtil.readString(inputStream);
				}

				// The comments counter is read last, after the optional alert.
				liveScoreCard.currentMatchCommentsCounter = commUtil
						.readString(inputStream);

				// Nothing is displayed once the worker has been cancelled.
				if (httpWorker != null && httpWorker.isLive == true) {

					if (object instanceof CurrentMatchesScreen) {
						isFirstRequestDone = true;
						((CurrentMatchesScreen) object)
								.showLiveUpdateFragmentScreen();
					}

					// A StadiumScreen repaints its fragment; the MainScreen branch runs only when
					// the screen is not a StadiumScreen.
					if (object instanceof StadiumScreen) {
						isFirstRequestDone = true;
						((StadiumScreen) object).rePaintLiveMatchFragment();
					} else if (object instanceof MainScreen) {
						isFirstRequestDone = true;
						((MainScreen) object).showLiveUpdateFragmentScreen();
					}
				}
			} else if (status == 2) {

				// The reader and stream are stored in Resources, and the request is cancelled
				// before the match-info parser continues reading the same stream.
				Resources.getResources().fromLiveMatches = true;
				Resources.getResources().setCommunicationUtil(commUtil);
				Resources.getResources().setInputStream(inputStream);
				cancleRequest();
				Resources.getResources().getMatchInfo()
						.dataArrived(commUtil, obj, inputStream);

				System.gc();
				Runtime.getRuntime().gc();
			}

			else if (status == 3) {
				Resources.getResources().setWagonWheelPanel(false);
				// Commentary gets the asking screen as its parent and reads the rest of the
				// stream; this branch does not cancel the request.
				CommentryScreen.partent = obj;
				Resources.getResources().getCommentary()
						.dataArrived(commUtil, obj, inputStream);
			}

		} catch (Exception ex) {

			// Any failure, including the count checks above, clears the shared first-update flag
			// that a successful scorecard sets.
			Resources.isFirstRequestUpdateDone = false;

			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();

			// The alert appears only when the remembered screen is a LiveUpdateScreen or a
			// CurrentMatchesScreen; other screens get no message.
			if (object instanceof LiveUpdateScreen) {
				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert((LiveUpdateScreen) object, 5, "Info",
								"Live scorecard is not available. Please retry later.",
								true);
			} else if (object instanceof CurrentMatchesScreen) {

				Resources
						.getResources()
						.getPopUpScreen()
						.showAlert((CurrentMatchesScreen) object, 5, "Info",
								"Live scorecard is not available. Please retry later.",
								true);

			}

		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	@Override
	public void startProgressBar(Object object) {

		// Unless isCommentryProgressBar returns true, no progress screen is shown and no listener
		// is registered.
		if (Resources.getResources().isCommentryProgressBar()) {

			if (object instanceof CurrentMatchesScreen) {
				Intent ma = new Intent((CurrentMatchesScreen) object,
						ProgressBarScreen.class);
				((CurrentMatchesScreen) object).showProgressBar(ma);
				Resources.getResources().setDatalistener(this);

			} else if (object instanceof LiveUpdateScreen) {
				Intent ma = new Intent((LiveUpdateScreen) object,
						ProgressBarScreen.class);

				((LiveUpdateScreen) object).showProgressBar(ma);
				Resources.getResources().setDatalistener(this);

			} else if (object instanceof CommentryScreen) {

				Intent ma = new Intent((CommentryScreen) object,
						ProgressBarScreen.class);
				((CommentryScreen) object).showProgressBar(ma);
				Resources.getResources().setDatalistener(this);

			} else if (object instanceof MainScreen) {

				Intent ma = new Intent((MainScreen) object,
						ProgressBarScreen.class);
				((MainScreen) object).showProgressBar(ma);
				Resources.getResources().setDatalistener(this);

			}
		}
	}
}

/*
 * Receives a live-match response from the server, parses it and routes the result to the screen
 * that asked for it. Both dataArrived methods read the same layout: a match-list count and
 * entries, a detail match id, then a response code that picks one of readScorecard, readMatchInfo,
 * readCommentary, readMatchSummary or a popup. Parsed results stay in this object's fields
 * (liveScoreCard, summary, commentaryList, matchInfo arrays, alert fields), and the caller's
 * screen is repainted afterwards. Several steps also write shared state in Resources and
 * RunratePanel. cancleRequest stops the HTTPWorker and is called on every failure path.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.Bowler;
import com.rennevan.autumn.bo.CommentaryBO;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.InningExtra;
import com.rennevan.autumn.bo.LiveScoreCard;
import com.rennevan.autumn.bo.MatchSummary;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CurrentMatchesScreen;
import com.rennevan.cricketcompanion.ui.InfoWizardActivity;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MatchCenterListener;
import com.rennevan.cricketcompanion.ui.PhoneVerificationActivity;
import com.rennevan.cricketcompanion.ui.ProfileInformationActivity;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SettingsModeScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Get live scorecard & commentary details from server. Creates an object of
 * Scorecard based on received data from server. Process such as reading data
 * from server, displaying progress bar while updating scorecard, etc performed
 * by using this class.
 */
public class Stadium implements DataListener {
	/**
	 * Match count from the previous response, shared by all instances; when a later response
	 * reports a different nonzero count, dataArrived resets the run-rate panel.
	 */
	private static int totalLiveMatches = 0 ;
	/**
	 * Worker feeding this listener; dataArrived repaints after parsing only while it is non-null
	 * and its isLive flag is set, so nulling it in cancleRequest stops further repaints.
	 */
	public HTTPWorker httpWorker = null;

	/**
	 * Last commentary item built in readCommentary; the list holds every item, so this only ever
	 * refers to the final one read.
	 */
	private CommentaryBO commentary = null;
	/**
	 * Set to true only by the three-argument dataArrived, once a detail response has been handed
	 * to a screen.
	 */
	public boolean isFirstRequestDone = false;
	/**
	 * Screen that issued the request, kept from the last non-null obj passed to dataArrived;
	 * alerts and repaints in every read method are aimed at it.
	 */
	private Object object = null;
	/**
	 * Server alert carried after a scorecard or commentary block; reset to -1 and empty strings
	 * before each read so a response without an alert leaves no stale values.
	 */
	public int alertType=0;
	public String alertTitle="";
	public String alertBody="";
	private Vector<CommentaryBO> commentaryList = null;

	public void setCommentaryList(Vector<CommentaryBO> commentaryList) {
		this.commentaryList = commentaryList;
	}

	/**
	 * Returns commentary items
	 */
	public Vector<CommentaryBO> getCommentaryList() {
		return commentaryList;
	}

	/**
	 * Parallel arrays filled by readMatchInfo: index 0 holds the date, and index i+1 holds the
	 * heading and value of the i-th "heading=value" entry.
	 */
	public String[] matchInfoItems;
	public String[] matchInfoHeadings;
	/**
	 * Response code of the last detail block: 1 scorecard, 2 match info, 3 commentary, 4 summary,
	 * 5 popup.
	 */
	public int responseCode;

	public LiveScoreCard getLiveScoreCard() {
		return liveScoreCard;
	}

	/**
	 * Returns match summary details
	 */
	public MatchSummary getMatchSummary() {
		return summary;
	}

	private LiveScoreCard liveScoreCard = null;
	private MatchSummary summary = null;



	/**
	 * Releases the net connections & reset request code to 0
	 */
	@Override
	public void cancleRequest() {
		// Stops the worker through its isLive flag, drops the reference and clears the shared
		// request code, so a late callback is neither repainted nor matched to a pending request.
		System.out.println("in matchcenter cancel request");
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	public void stopActivity() {
		// Same worker shutdown as cancleRequest, but the shared request code in Resources is left
		// unchanged.
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
	}

	/**
	 * Reads the data from inputStream, set data to required object & process
	 * for parsing & displaying to the required screen.
	 */
	@Override
	public void dataArrived(Object obj, InputStream is) {
		// Buffers the whole response, parses one copy and stores an unread copy per match id. Each
		// parse failure clears the first-update flag, cancels the request and shows a "not
		// available" alert on the requesting screen.
		InputStream inputStream = null ;
		InputStream inputStream2 = null;
		
		try {
			int chunkSize;
			// The network stream is copied fully into memory so it can be read twice: once now for
			// parsing and once later from the stored copy.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while ((chunkSize = is.read(buffer)) > -1) {
				baos.write(buffer, 0, chunkSize);
			}

			baos.flush();
			inputStream = new ByteArrayInputStream(baos.toByteArray());
			// A second, independent stream over the same bytes; it is stored untouched in the
			// stadium data map so the full response can be parsed again from its start.
			inputStream2 = new ByteArrayInputStream(baos.toByteArray());

			if (obj != null) {
				object = obj;
			}
			/**
			 * Match list
			 */

			CommunicationUtil commUtil = new CommunicationUtil();
			// The first int is the number of matches in the list; RunratePanel.setData consumes
			// those entries from the same stream, so the match id read next lies right after them.
			int totalMatches = commUtil.readInt(inputStream);
			if (totalMatches > 0) {
				liveScoreCard = new LiveScoreCard();
				RunratePanel.getRunratePanel().setData(inputStream, commUtil,
						totalMatches);
				// The panel is reset only when a count was already known and it changed, e.g. 3
				// matches before and 2 now; on the first response (previous count 0) no reset
				// happens.
				if (totalLiveMatches > 0) {
					if (totalLiveMatches != totalMatches) {
						RunratePanel.getRunratePanel().totalMatches = totalMatches;
						StadiumScreen.resetRunratePanel = true ;
						// The reset changes views, so it is posted to the UI thread, and the shown
						// match index goes back to 0 so it cannot point past a shorter list.
						if (obj instanceof StadiumScreen) {
							((StadiumScreen) obj).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									StadiumScreen.currentMatch = 0;
									((StadiumScreen) obj).updateRunRatePanel();
								}
							});
						}
					}
				}
				totalLiveMatches = totalMatches;
				RunratePanel.getRunratePanel().totalMatches = totalMatches;

			}

			/**
			 * Match details
			 */
			int detailsMatchId = commUtil.readInt(inputStream);
			
			// Stored before the id check, so a response with id 0 or less is also kept under that
			// key.
			Resources.getResources().getStadiumData().put(detailsMatchId, inputStream2);

			// A positive id means a detail block follows; otherwise the server has no live
			// scorecard and the request is cancelled with an alert.
			if (detailsMatchId > 0) {
				// the match shown, which the match status, squad, profile, quiz and poll requests send
				RunratePanel.currentMatchId = detailsMatchId;
				/**
				 * Responses
				 */

				 responseCode = commUtil.readInt(inputStream) ;
				/**
				 * Live Scorecard Screen
				 */
				if (responseCode == 1) {

					// The panel's screen type tracks the response code only while the live screen
					// is displayed; the same pattern repeats for each code below.
					if(Resources.getResources().isLiveScreenDisplay()){
						RunratePanel.getRunratePanel().screenType=1;
					}
					readScorecard(inputStream,commUtil);
					
				} 
				/** Match Info **/
				else if (responseCode == 2) {
				
					if(Resources.getResources().isLiveScreenDisplay()){
						RunratePanel.getRunratePanel().screenType=2;
					}
					Resources.getResources().fromLiveMatches = true;
					// The utility and the partly read stream are shared through Resources, so
					// other code can continue reading from the current position.
					Resources.getResources().setCommunicationUtil(commUtil);
					Resources.getResources().setInputStream(inputStream);
					readMatchInfo(commUtil, inputStream);
					// Match info repaints right away; the common repaint below can then run a
					// second time if the worker is still live.
					if (object instanceof StadiumScreen) {
						((StadiumScreen) object).rePaintLiveMatchFragment();
					}
					if (object instanceof MatchCenterListener) {
						((MatchCenterListener) object).showMatchCenter();
					}

				} 
				/** Ball By Ball Match Commentary Screen **/
				else if (responseCode == 3) {
					
					if(Resources.getResources().isLiveScreenDisplay()){
						RunratePanel.getRunratePanel().screenType=3;
					}
					Resources.getResources().setWagonWheelPanel(false);
					// If readCommentary fails it cancels the request itself, which nulls
					// httpWorker, so the repaint check below is skipped for that response.
					readCommentary(commUtil, inputStream);
				} 
				/** Match Summary Screen **/
				else if (responseCode == 4) {
					
					if(Resources.getResources().isLiveScreenDisplay()){
						RunratePanel.getRunratePanel().screenType=4;
					}
					readMatchSummary(inputStream, commUtil);

				} 
				/** Popup Screen **/
				else if (responseCode == 5) {
					
					if(Resources.getResources().isLiveScreenDisplay()){
						RunratePanel.getRunratePanel().screenType=5;
					}

					String heading = commUtil.readString(inputStream);
					String message = commUtil.readString(inputStream);
					// The cast requires object to be a Context. Any other type throws
					// ClassCastException, which the catch below turns into the "not available"
					// alert.
					Resources.getResources().getPopUpScreen()
							.showAlert(((Context) object),
									5, heading, message, true);
				}

				// Repaints only if the request was not cancelled while parsing and the response
				// was not a popup, which shows its own alert instead.
				if ((httpWorker != null) && (httpWorker.isLive)
						&& (responseCode != 5)) {
					Log.e("############################", "called "+ detailsMatchId);
					if (object instanceof StadiumScreen) {
						((StadiumScreen) object).rePaintLiveMatchFragment();

					} else if (object instanceof MatchCenterListener) {
						((MatchCenterListener) object).showMatchCenter();
					}

				}
				// Returning here keeps the "not available" handling of the else branch and the
				// catch from running after a successful dispatch.
				return;
			}else {
				// No detail match: clears the first-update flag and cancels the request before
				// alerting the requesting screen.
				Resources.isFirstRequestUpdateDone = false;
				this.cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
				
				if (object instanceof SettingsModeScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert(((SettingsModeScreen) object),
									5, "Info",
									"Live scorecard is not available. Please retry later.", true);
				} else if (object instanceof StadiumScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert(((StadiumScreen) object),
									5, "Info",
									"Live scorecard is not available. Please retry later.", true);
				} else if (object instanceof LiveUpdateScreen) {
					Resources.getResources().getPopUpScreen()
							.showAlert(((LiveUpdateScreen) object),
									5, "Info",
									"Live scorecard is not available. Please retry later.", true);
				}
				else if (object instanceof CurrentMatchesScreen) { 
					Resources.getResources().getPopUpScreen().showAlert(((CurrentMatchesScreen) object),
							5, "Info",  "Live scorecard is not available. Please retry later.", true);

				}
			}
		} catch (Exception e) {
			// Any failure while buffering or parsing ends here, including runtime exceptions
			// thrown from the read methods.
			e.printStackTrace();
			Resources.isFirstRequestUpdateDone = false;
			this.cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
			if (object instanceof SettingsModeScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((SettingsModeScreen) object),
								5, "Info",
								"Live scorecard is not available. Please retry later.", true);
			} else if (object instanceof ProfileInformationActivity) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((ProfileInformationActivity) object),
								5, "Info",
								"Live scorecard is not available. Please retry later.", true);
			}
			else if (object instanceof CurrentMatchesScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((CurrentMatchesScreen) object),
								5, "Info",
								"Live scorecard is not available. Please retry later.", true);
			}
			 else if (object instanceof StadiumScreen) { 
				 Resources.getResources().getPopUpScreen().showAlert(((StadiumScreen) object),
							5, "Info",
							  "Live scorecard is not available. Please retry later.", true);
			 
			 }
		}
	}

	/**
	 * Reads the data from inputStream & parse the values for live scorecard
	 * display. Set the values to LiveScoreCard object.
	 */
	public void dataArrived(int matchId, Object obj, InputStream inputStream) {
		// Parses a response the same way from an already open stream, without buffering or storing
		// a copy, and ignores the match list except to skip past it. Unlike the other dataArrived
		// it always repaints after a detail block.
		try {

			CommunicationUtil commUtil = new CommunicationUtil();
			
			int totalMatches = commUtil.readInt(inputStream);
			if (totalMatches > 0) {

				// The scorecard object is replaced only when the list is non-empty; otherwise
				// readScorecard creates one if none exists.
				liveScoreCard = new LiveScoreCard();
				int i = 0;
				// Skips the match list entries
				while (i < totalMatches) {

					// Each entry is read as two ints, two strings, an int and six strings; the
					// reads must match the server's entry layout exactly, or the detail match id
					// after the list is read from the wrong place.
					commUtil.readInt(inputStream);
					commUtil.readInt(inputStream);
					commUtil.readString(inputStream);
					commUtil.readString(inputStream);
					commUtil.readInt(inputStream);
					commUtil.readString(inputStream);
					commUtil.readString(inputStream);
					commUtil.readString(inputStream);
					commUtil.readString(inputStream);
					commUtil.readString(inputStream);
					commUtil.readString(inputStream);

					i++;
				}

			}
			int detailsMatchId = commUtil.readInt(inputStream);

			// A missing detail block (id 0 or less) simply ends the method, with no alert and no
			// cancel.
			if (detailsMatchId > 0) {
				/**
				 * Responses
				 */
				responseCode = commUtil.readInt(inputStream);
				/**
				 * Live Scorecard Screen
				 */
				if (responseCode == 1) {
					// Here the panel's screen type is set whatever screen is currently displayed.
					RunratePanel.getRunratePanel().screenType=1;
					readScorecard(inputStream,commUtil);
				}
				/** Match Info **/
				else if (responseCode == 2) {

					Resources.getResources().fromLiveMatches = true;
					Resources.getResources().setCommunicationUtil(commUtil);
					Resources.getResources().setInputStream(inputStream);
					RunratePanel.getRunratePanel().screenType=2;
					readMatchInfo(commUtil, inputStream);
					System.gc();
					Runtime.getRuntime().gc();
				}
				/** Ball By Ball Match Commentary Screen **/
				else if (responseCode == 3) {
					Resources.getResources().setWagonWheelPanel(false);
					RunratePanel.getRunratePanel().screenType=3;
					readCommentary(commUtil, inputStream);
				}
				/** Match Summary Screen **/
				else if (responseCode == 4) {
					RunratePanel.getRunratePanel().screenType=4;
					readMatchSummary(inputStream, commUtil);
				}
				/** Popup Screen **/
				else if (responseCode == 5) {

					// The popup needs object to be a StadiumScreen; any other type throws
					// ClassCastException and leads to the catch below.
					String heading = commUtil.readString(inputStream);
					String message = commUtil.readString(inputStream);
					Resources.getResources().getPopUpScreen()
							.showAlert(((StadiumScreen) object),
									5, heading, message, true);
				}

				// Marks the first request done and repaints for any response code, popup included.
				if (object instanceof StadiumScreen) {
					isFirstRequestDone = true;
					((StadiumScreen) object).rePaintLiveMatchFragment();
				} else if (object instanceof MatchCenterListener) {
					isFirstRequestDone = true;
					((MatchCenterListener) object).showMatchCenter();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Resources.isFirstRequestUpdateDone = false;
			this.cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
			if (object instanceof StadiumScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((StadiumScreen) object),
								5, "Info",
								"Live scorecard is not available. Please retry later.", true);
			} else if (object instanceof ProfileInformationActivity) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((ProfileInformationActivity) object),
								5, "Info",
								"Live scorecard is not available. Please retry later.", true);
			}
			else if (object instanceof CurrentMatchesScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((CurrentMatchesScreen) object),
								5, "Info",
								"Live scorecard is not available. Please retry later.", true);
			}

		}
	}

	/**
	 * set HttpWorker object
	 */
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		// Called by the worker so this listener can later stop it through cancleRequest.
		this.httpWorker = httpWorker;
	}

	/**
	 * Start progress bar screen in android
	 * 
	 * @param object
	 *            : type of activity
	 */
	@Override
	public void startProgressBar(Object object) {
		// Only three activity types get a progress screen; for each, this listener is also
		// registered in Resources, and for any other object nothing happens.
		Intent intent = null;
		if (object instanceof ProfileInformationActivity) {
			intent = new Intent((Context) object, ProgressBarScreen.class);
			((ProfileInformationActivity) object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		} else if (object instanceof PhoneVerificationActivity) {
			intent = new Intent((Context) object, ProgressBarScreen.class);
			((PhoneVerificationActivity) object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		} else if (object instanceof InfoWizardActivity) {
			intent = new Intent((Context) object, ProgressBarScreen.class);
			((InfoWizardActivity) object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}
	
	/**
	 * Read data from inputstream & set it to match summary object.
	 * 
	 * @param inputStream
	 *            : net connection inputStream
	 * @param commUtil
	 *            : communication utility
	 * @throws IOException
	 */
	private void readMatchSummary(InputStream inputStream,
			CommunicationUtil commUtil) throws IOException {

		// Reads fields in a fixed order: match number, venue, innings, then the result and player
		// images; a count that does not match the data shifts every later read.
		summary = new MatchSummary();
		String matchNumber = commUtil.readString(inputStream);
		String matchVenue = commUtil.readString(inputStream);
		// With venue "Lord's" and number "Match 5" the name is "Match 5, Lord's"; a null or empty
		// venue leaves just "Match 5".
		if (matchVenue != null && !matchVenue.isEmpty()) {
			summary.matchName = matchNumber + ", " + matchVenue;
		} else {
			summary.matchName = matchNumber;
		}
		int numberOfInnings = commUtil.readInt(inputStream);
		// A count of 0 gives an empty innings array, and the result string is read next.
		summary.innings = new Inning[numberOfInnings];
		for (int i = 0; i < numberOfInnings; i++) {
			summary.innings[i] = new Inning();
			summary.innings[i].inningExtra = new InningExtra();
			summary.innings[i].inningExtra.teamName = commUtil
					.readString(inputStream);
			int numberOfBatsmen = commUtil.readInt(inputStream);
			summary.innings[i].battingLine = new Vector<Object>();
			for (int j = 0; j < numberOfBatsmen; j++) {
				Batter batsman = new Batter();
				// Batter id and runs come as ints and are stored as strings, so 45 becomes "45".
				batsman.playerID = ""+commUtil.readInt(inputStream);
				batsman.name = commUtil.readString(inputStream);
				batsman.runs = ""+ commUtil.readInt(inputStream);
				summary.innings[i].battingLine.add(batsman);
			}
			int numberOfBowlers = commUtil.readInt(inputStream);
			summary.innings[i].bowlingLine = new Vector<Object>();
			for (int j = 0; j < numberOfBowlers; j++) {
				Bowler bowler = new Bowler();
				bowler.playerId = ""+commUtil.readInt(inputStream);
				bowler.name = commUtil.readString(inputStream);
				// Bowler runs and wickets arrive as strings, unlike the batter fields; prefixing
				// "" turns a null into the text "null".
				bowler.runs = ""+commUtil.readString(inputStream);
				bowler.wickets = ""+commUtil.readString(inputStream);
				summary.innings[i].bowlingLine.add(bowler);
			}
			String innigScore = commUtil.readString(inputStream);
			String inningsWickets = commUtil.readString(inputStream);
			// Score and wickets are joined with a dash, e.g. "250" and "8" give "250-8".
			summary.innings[i].inningExtra.innigScore = innigScore + "-"
					+ inningsWickets;
			summary.innings[i].inningExtra.totalOvers = commUtil
					.readString(inputStream);
		}
		summary.matchResult = commUtil.readString(inputStream);

		// Reads the player images
		getPlayerImages(inputStream, commUtil);
	}

	/**
	 * Read data from inputstream & set it to commentary object.
	 * 
	 * @param commUtil
	 *            : communication utility
	 * @param inputStream
	 *            : net connection inputStream
	 * @throws IOException
	 */
	private void readCommentary(CommunicationUtil commUtil,
			InputStream inputStream) throws IOException {
		try{
			// Alert fields and the first-update flag are set before parsing, so a failed parse
			// still leaves them reset.
			alertType=-1;
			alertTitle="";
			alertBody="";
		    Resources.isFirstRequestUpdateDone=true;
		// A fresh list per response; the previous commentary is dropped even if this parse fails.
		commentaryList = new Vector<CommentaryBO>();
		int size = commUtil.readInt(inputStream);
		int i = 0;
		if (size > 0) {
			while (i < size) {
				commentary = new CommentaryBO();
				commentary.setId(commUtil.readInt(inputStream));
				commentary.setDescription(commUtil.readString(inputStream));
				commentaryList.add(commentary);
				i++;
			}
			// After the items a flag follows; only 1 means an alert's type, title and body come
			// next.
			int response=commUtil.readInt(inputStream);
			if(response==1){
				alertType=commUtil.readInt(inputStream);
				alertTitle= commUtil.readString(inputStream);
				alertBody= commUtil.readString(inputStream);
				  Resources.getResources().getPopUpScreen()
				 .showAlert(((Context) object),alertType,alertTitle,alertBody,true);
			}
		} else {
			// An empty list means the server sent an alert in place of commentary; the request is
			// cancelled first, so no later repaint happens for this response.
			this.cancleRequest();
			alertType=commUtil.readInt(inputStream); //alert type
			alertTitle = commUtil.readString(inputStream); //title
			String errorMessage = commUtil.readString(inputStream); //alert body
			Resources.getResources().getPopUpScreen()
			 .showAlert(((Context) object),alertType,alertTitle,errorMessage,true);
		}
		}
		catch(Exception e){
			// Exceptions are caught here rather than in dataArrived, so only the commentary alert
			// is shown, and only for the two listed screen types.
			this.cancleRequest();
			if (object instanceof ProfileInformationActivity) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((ProfileInformationActivity) object),
								5, "Info",
								"Commentary is not available. Please retry later.", true);
			}
			else if (object instanceof StadiumScreen) {
				Resources.getResources().getPopUpScreen()
						.showAlert(((StadiumScreen) object),
								5, "Info",
								"Commentary is not available. Please retry later.", true);
			}
		}
	}

	/**
	 * Read data from inputstream & set it to LiverScoreCard object.
	 * 
	 * @param inputStream
	 *            : net connection inputStream
	 * @param commUtil
	 *            : communication utility
	 * @throws IOException
	 */
	private void readScorecard(InputStream inputStream,
			CommunicationUtil commUtil) throws IOException {
		// Marks the first update done before reading, so the flag stays set even if a later read
		// throws.
		Resources.isFirstRequestUpdateDone=true;
		if (liveScoreCard == null)
			liveScoreCard = new LiveScoreCard();

		// Reads the team names
		liveScoreCard.homeTeamShortName = commUtil.readString(inputStream);
		liveScoreCard.awayTeamShortName = commUtil.readString(inputStream);
		liveScoreCard.battingTeamFullName = commUtil.readString(inputStream);
		liveScoreCard.bowlingTeamFullName = commUtil.readString(inputStream);
		liveScoreCard.battingTeamShortName = commUtil.readString(inputStream);
		liveScoreCard.bowlingTeamShortName = commUtil.readString(inputStream);

		// Reads the team scores and over details
		liveScoreCard.battingTeamScore = commUtil.readString(inputStream);
		liveScoreCard.bowlingTeamScore = commUtil.readString(inputStream);
		liveScoreCard.currentInningsOvers = commUtil.readString(inputStream);
		liveScoreCard.CurrentInningsRunRate = commUtil.readString(inputStream);
		// Display strings get their labels here, e.g. "6.25" becomes "Runrate: 6.25" and "15.2"
		// becomes "Over: 15.2".
		liveScoreCard.CurrentInningsRunRate = "Runrate: "
				+ liveScoreCard.CurrentInningsRunRate;
		liveScoreCard.CurrentInningsReqRunRate = commUtil
				.readString(inputStream);
		// The required-rate label is kept only for match type 0, a value not starting with "0."
		// and a non-empty bowling score; e.g. "7.50" with score "180/6" becomes "Req. RR: 7.50",
		// while "0.00" becomes "".
		if (!liveScoreCard.CurrentInningsReqRunRate.startsWith("0.")
				&& Resources.getResources().getCurrentMatchType() == 0) {
			if ((liveScoreCard.CurrentInningsReqRunRate.trim().length() > 0 || !liveScoreCard.CurrentInningsReqRunRate
					.equals(""))
					&& (!liveScoreCard.bowlingTeamScore.equals("") || liveScoreCard.bowlingTeamScore
							.trim().length() > 0)) {

				liveScoreCard.CurrentInningsReqRunRate = "Req. RR: "
						+ liveScoreCard.CurrentInningsReqRunRate;
			} else
				liveScoreCard.CurrentInningsReqRunRate = "";
		} else
			liveScoreCard.CurrentInningsReqRunRate = "";
		// Maps the Team name and score for view in scorecard
		liveScoreCard.battingTeamHeading = liveScoreCard.battingTeamShortName
				+ ": " + liveScoreCard.battingTeamScore;
		liveScoreCard.bowlingTeamHeading = liveScoreCard.bowlingTeamShortName
						+ ": " + liveScoreCard.bowlingTeamScore;
		liveScoreCard.currentInningsOvers = "Over: "
				+ liveScoreCard.currentInningsOvers;

		// Read ball by ball commentary from server
		liveScoreCard.ballByBall = new String[commUtil.readInt(inputStream)];
		for (int i = 0; i < liveScoreCard.ballByBall.length; i++) {
			liveScoreCard.ballByBall[i] = commUtil.readString(inputStream);
		}

		// Read current batter details from server
		int BatterSize = commUtil.readInt(inputStream);
		liveScoreCard.batter = null;
		liveScoreCard.batter = new Batter[BatterSize];
		for (int i = 0; i < BatterSize; i++) {
			Batter batterObject = new Batter();
			batterObject.playerID = Integer.toString(commUtil
					.readInt(inputStream));
			batterObject.name = commUtil.readString(inputStream);
			// One string and two ints per batter are read only to move past them in the stream.
			commUtil.readString(inputStream);
			commUtil.readInt(inputStream);
			commUtil.readInt(inputStream);
			batterObject.runs = Integer.toString(commUtil.readInt(inputStream));
			batterObject.balls = Integer.toString(commUtil.readInt(inputStream));
			batterObject.fours = Integer.toString(commUtil.readInt(inputStream));
			batterObject.sixes = Integer.toString(commUtil.readInt(inputStream));
			batterObject.strikeRate = commUtil.readString(inputStream);
			liveScoreCard.batter[i] = batterObject;
		}

		// Read the bowler details from server
		int bowlerSize = commUtil.readInt(inputStream);
		liveScoreCard.bowler = null;
		liveScoreCard.bowler = new Bowler[bowlerSize];
		for (int i = 0; i < bowlerSize; i++) {
			Bowler bowlerObject = new Bowler();

			bowlerObject.playerId = Integer.toString(commUtil
					.readInt(inputStream));

			bowlerObject.name = commUtil.readString(inputStream);
			// One int per bowler is read only to move past it; the remaining fields are kept as
			// strings.
			commUtil.readInt(inputStream);
			bowlerObject.overs = commUtil.readString(inputStream);
			bowlerObject.maiden = commUtil.readString(inputStream);
			bowlerObject.runs = commUtil.readString(inputStream);
			bowlerObject.wickets = commUtil.readString(inputStream);
			bowlerObject.noBall = commUtil.readString(inputStream);
			bowlerObject.wide = commUtil.readString(inputStream);
			bowlerObject.economy = commUtil.readString(inputStream);

			liveScoreCard.bowler[i] = bowlerObject;
		}

		// Reads the ticker details from server
		Resources.getResources().setLiveUpdateScreenTicker(
				commUtil.readString(inputStream));

		// Reads the player images
		getPlayerImages(inputStream, commUtil);
		// Alert fields are cleared before the optional alert so a response without one leaves no
		// stale values.
		alertType=-1;
		alertTitle="";
		alertBody="";
		
		int response=commUtil.readInt(inputStream);
		if(response==1){
			alertType=commUtil.readInt(inputStream);
			alertTitle =commUtil.readString(inputStream);
			alertBody =commUtil.readString(inputStream);
			// The alert is shown only on a StadiumScreen whose fragment position is 0; elsewhere
			// its values stay in the fields for later use.
			if ((object instanceof StadiumScreen) && (((StadiumScreen)object).getFragmentPosition()==0) ){
				Resources.getResources().getPopUpScreen()
				.showAlert(((Context) object),alertType,alertTitle,alertBody,true);
			}
			 
		}

	}

	/**
	 * Read the image byte array from server and set it to Resources playerImage
	 * hashtable.
	 * 
	 * @param inputStream
	 *            : net connection inputStream
	 * @param commUtil
	 *            : communication utility
	 * @throws IOException
	 */
	private void getPlayerImages(InputStream inputStream,
			CommunicationUtil commUtil) throws IOException {
		// Each entry is a player id and a flag; only flag 1 is followed by image data. With three
		// entries flagged 1, 0 and 1, two bitmaps are stored and the middle id gets none.
		int totalImages = commUtil.readInt(inputStream);
		for (int i = 0; i < totalImages; i++) {
			int playerId = commUtil.readInt(inputStream);
			int size = commUtil.readInt(inputStream);
			if (size == 1) {
				Bitmap bm = commUtil.readImage(inputStream);
				// Stored in the shared Resources table keyed by player id, replacing any earlier
				// image for that id.
				Resources.getResources().getPlayerImages().put(playerId, bm);
			}
		}
	}

	/**
	 * Reads the match detail information from the stream and stores it in
	 * arrays which can be used for displaying purpose
	 * 
	 * @param cUtil
	 *            : communication utility
	 * @param is
	 *            : net connection inputStream
	 */
	public void readMatchInfo(CommunicationUtil cUtil, InputStream is) {

		// Only IOException is caught here; other exceptions from parsing reach the caller's catch.
		try {
			String date = cUtil.readString(is);// date
			String s;
			String heading;
			int index;
			int i = 0;

			// Counts the "heading=value" entries after the date; the arrays get one more slot than
			// this count for the date at index 0.
			int length = cUtil.readInt(is);
			if (length > 0) {
				matchInfoItems = new String[length + 1];
				matchInfoHeadings = new String[length + 1];
				matchInfoHeadings[0] = "Date and Time";
				matchInfoItems[0] = date;
				while (i < length) {
					s = cUtil.readString(is); // details
					// The text is split at the first "=", e.g. "Venue=Lord's" gives heading
					// "Venue" and item "Lord's"; any later "=" stays in the value.
					index = s.indexOf("=");
					heading = s.substring(0, index);
					matchInfoHeadings[i + 1] = heading;
					s = s.substring(index + 1);
					matchInfoItems[i + 1] = s;
					i++;
				}
			} else {
				// With no entries only the items array is rebuilt, holding just the date.
				matchInfoItems = new String[length + 1];
				matchInfoItems[0] = date;
			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			// On a read failure the alert casts object to Context, then the request is cancelled.
			Resources.getResources().getPopUpScreen()
					.showAlert(((Context)object) ,
							5, "Info", "Match Info is not available. Please retry later.", true);

			this.cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();

		}
	}
}

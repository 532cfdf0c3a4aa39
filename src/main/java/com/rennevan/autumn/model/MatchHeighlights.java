/*
 * Parses a match-highlights response from the server and hands it to the screen that asked for it.
 * A screen first calls startProgressBar, which opens the progress bar activity and registers this
 * object as the data listener in Resources. setHTTPWorker supplies the worker whose request code
 * guards delivery. dataArrived then reads a count followed by that many highlight records into
 * tempBuffer. When the count is not positive, it instead reads a popup style, title and text and
 * shows them as an alert. Every path ends in cancleRequest, which clears the worker and resets the
 * shared request code to 0.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Highlight;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.FullScoreCardTabView;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MatchHighlightsScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class MatchHeighlights implements DataListener {

	public static int countvar = -1;
	public static int commandStatus = 0;
	public HTTPWorker httpWorker = null;
	private Highlight highlight = null;

	/**
	 * Holds the records parsed by the last response with a positive count, and screens read it
	 * through getTempBuffer. It is null until such a response arrives, and a response with no
	 * records leaves the previous list in place.
	 */
	private Vector<Highlight> tempBuffer = null;

	boolean isFirstTime = true;

	/**
	 * @return the highlight
	 */
	public Highlight getHighlight() {
		return highlight;
	}

	/**
	 * @return the tempBuffer
	 */
	public Vector<Highlight> getTempBuffer() {
		return tempBuffer;
	}

	/**
	 * @param tempBuffer
	 *            the tempBuffer to set
	 */
	public void setTempBuffer(Vector<Highlight> tempBuffer) {
		this.tempBuffer = tempBuffer;
	}

	/**
	 * Name: cancleRequest Desc: send the cancel request to worker thread input:
	 * no input
	 */
	public void cancleRequest() {

		// Cancle receiver thread
		if (httpWorker != null) {
			// Clearing isLive and dropping the reference means a later dataArrived on this object
			// finds httpWorker null and skips the screen dispatch.
			this.httpWorker.isLive = false;
			httpWorker = null;
		}

		// This shared request code is what dataArrived compares with the worker's
		// currentRequestCode, so it is reset once the request is finished.
		Resources.getResources().setIRequestCode(0);
	}

	/**
	 * Name: dataArrived Desc: notify data retrived to UI(Live Match Screen)
	 * input:buffer data
	 */
	public void dataArrived(Object obj, InputStream is) {

		try {
			CommunicationUtil cUtil = new CommunicationUtil();

			int numHightLights = cUtil.readInt(is);
			
			if (numHightLights > 0) {
				// The buffer is assigned before the loop, so if a read fails partway the catch
				// path leaves tempBuffer holding only the records parsed so far.
				tempBuffer = new Vector<Highlight>();
				for (int index = 0; index < numHightLights; index++) {
					// The highlight field is overwritten on each pass, so after the loop
					// getHighlight returns the last record read.
					highlight = new Highlight();
					String eventType = cUtil.readString(is);
					// Records that start with this marker carry two extra fields, the innings
					// number and a heading string, read before the detail. For example, marker
					// "Innings No" and number 2 give the inning text "Innings No 2". The
					// comparison trims the marker, but the inning text uses it untrimmed.
					if (eventType.trim().equals("Innings No")) {
						int inning_no = cUtil.readInt(is);
						highlight.setInning(eventType + " " + String.valueOf(inning_no));
						eventType = cUtil.readString(is);
						highlight.setHeading(eventType);
					}
					// Every record, marked or not, ends with a detail string and an int id. The
					// stream is read strictly in sequence, so this order must match the response
					// layout or each later record is misread.
					highlight.setDetail(cUtil.readString(is));
					highlight.setId(cUtil.readInt(is));
					tempBuffer.add(highlight);
				}
				
				// Both checks must run before the cancleRequest call below, which nulls httpWorker
				// and resets the request code. A response whose request code no longer matches the
				// worker's is parsed into tempBuffer but not shown.
				if (httpWorker != null) {
					if (Resources.getResources().getIRequestCode() == httpWorker.currentRequestCode) {
						if (obj instanceof FullScoreCardTabView) {
							((FullScoreCardTabView) obj).showMatchHeighLightesScreen();
						} else if (obj instanceof MatchHighlightsScreen) {
							((MatchHighlightsScreen) obj).repaintScreen();
						} else if (obj instanceof LiveUpdateScreen) {
							((LiveUpdateScreen) obj).showMatchHeighLightesScreen();
						} else {
							// Callers other than the score card, highlights and live update
							// screens are handled as StadiumScreen. Pager page 0 repaints the live
							// fragment in place with screen type 7; other pages switch to the
							// highlights screen.
							if (((StadiumScreen) obj).mStadiumPager.getCurrentItem() == 0) {
								if (obj instanceof StadiumScreen) {
									Resources.getResources().setLiveScreenDisplay(false);
									RunratePanel.getRunratePanel().screenType = 7;
									((StadiumScreen) obj).rePaintLiveMatchFragment();
								}
							} else {
								((StadiumScreen) obj).runOnUiThread(new Runnable() {
									public void run() {
										((StadiumScreen) obj).showMatchHeighLightesScreen();
									}
								});
							}
						}
					}
				}

				cancleRequest();
			} else {
				// With a zero or negative count, the response carries a popup instead: an int
				// style, then a title and a detail string. cancleRequest touches only the worker
				// and request code, so the stream can still be read after it.
				cancleRequest();

				int popUPStyle = cUtil.readInt(is);

				String popUpTitle = cUtil.readString(is);
				String popUpDetail = cUtil.readString(is);
				// A caller of any type not listed here gets no alert, though the flag below is
				// still cleared.
				if (obj instanceof LiveUpdateScreen)
					Resources.getResources().getPopUpScreen()
							.showAlert((LiveUpdateScreen) obj, popUPStyle, popUpTitle, popUpDetail, true);
				else if (obj instanceof FullScoreCardTabView)
					Resources.getResources().getPopUpScreen()
							.showAlert((FullScoreCardTabView) obj, popUPStyle, popUpTitle, popUpDetail, true);
				else if (obj instanceof CommentryScreen)
					Resources.getResources().getPopUpScreen()
							.showAlert((CommentryScreen) obj, popUPStyle, popUpTitle, popUpDetail, true);
				else if (obj instanceof MatchHighlightsScreen)
					Resources.getResources().getPopUpScreen()
							.showAlert((MatchHighlightsScreen) obj, popUPStyle, popUpTitle, popUpDetail, true);
				else if (obj instanceof StadiumScreen)
					Resources.getResources().getPopUpScreen()
							.showAlert((StadiumScreen) obj, popUPStyle, popUpTitle, popUpDetail, true);

				// isFirstRequestUpdateDone is cleared only on this no-records path and in the
				// catch block, not after a successful parse.
				Resources.isFirstRequestUpdateDone = false;
				cancleRequest();

			}

		} catch (Exception e) {

			// Any exception raised while reading or dispatching lands here and shows a fixed alert
			// of style 5 to the caller, if it is one of the listed screens.
			cancleRequest();
			if (obj instanceof LiveUpdateScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(LiveUpdateScreen) obj,
								5,
								"Info",
								"Match Highlights are not available. Please retry later.", true);
			else if (obj instanceof MatchHighlightsScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(MatchHighlightsScreen) obj,
								5,
								"Info",
								"Match Highlights are not available. Please retry later.", true);
			else if (obj instanceof CommentryScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(CommentryScreen) obj,
								5,
								"Info",
								"Match Highlights are not available. Please retry later.", true);
			else if (obj instanceof FullScoreCardTabView)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(FullScoreCardTabView) obj,
								5,
								"Info",
								"Match Highlights are not available. Please retry later.", true);
			else if (obj instanceof StadiumScreen)
				Resources.getResources()
						.getPopUpScreen()
						.showAlert(
								(StadiumScreen) obj,
								5,
								"Info",
								"Match Highlights are not available. Please retry later.", true);

			cancleRequest();
			Resources.isFirstRequestUpdateDone = false;
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * dataArrived checks the worker set here before dispatching, and cancleRequest clears it
	 * again.
	 */
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * Name: startProgressBar(Object obj) Desc: opens the progress bar screen
	 * for highlights input: the calling screen
	 */

	public void startProgressBar(Object obj) {
		// Each accepted screen opens ProgressBarScreen through its own showProgressBar, using
		// itself as the Intent's Context, and registers this object as the data listener in
		// Resources. Any other caller, MatchHighlightsScreen included, gets neither.
		if (obj instanceof LiveUpdateScreen) {
			Intent intent = new Intent((LiveUpdateScreen) obj, ProgressBarScreen.class);
			((LiveUpdateScreen) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof CommentryScreen) {
			Intent intent = new Intent((CommentryScreen) obj, ProgressBarScreen.class);
			((CommentryScreen) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof FullScoreCardTabView) {
			Intent intent = new Intent((FullScoreCardTabView) obj, ProgressBarScreen.class);
			((FullScoreCardTabView) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);
		} else if (obj instanceof StadiumScreen) {
			Intent intent = new Intent((StadiumScreen) obj, ProgressBarScreen.class);
			((StadiumScreen) obj).showProgressBar(intent);

			Resources.getResources().setDatalistener(this);
		}
	}

}

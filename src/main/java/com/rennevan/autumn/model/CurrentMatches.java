/*
 * Parses a binary live-matches response into Matches objects and tells whichever screen asked to
 * show or repaint the list. Objects from the previous response are reused when a match id repeats.
 * A caller registers an HTTPWorker through setHTTPWorker. dataArrived updates a screen only while
 * that worker is still set and marked live, and cancleRequest or stopActivity clear it, so later
 * responses are still parsed but not shown. The first integer of the response picks the path: a
 * positive count of match records, -1 to hand the rest of the stream to the recent-matches parser,
 * or any other value for an alert record.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class CurrentMatches implements DataListener {

	public  HTTPWorker httpWorker = null;
	private Vector<Matches> matchVector = null;
	private Matches matchesObj=null;

	/**
	 * Static, so it is shared across instances and holds the type of the last match record parsed
	 * by any of them.
	 */
	public static int iMatchType;

	public boolean isFirstRequestDone = false;
	private Object object = null;
	/**
	 * Keyed by the match id as a decimal string. It is replaced whole after each positive
	 * response, so matches absent from the newest response are no longer reused.
	 */
	public Hashtable oldMatches = new Hashtable();

	public Vector<Matches> getMatchesVector() {
		return matchVector;
	}

	/**
	 * Cancels the live update list matches request
	 */

	public void cancleRequest() {

		// Clearing isLive makes dataArrived skip the screen update for a response already in
		// flight. Resetting the request code to 0 separates this method from stopActivity.
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		
		Resources.getResources().setIRequestCode(0L);
	}

	/**
	 * Same detach as cancleRequest, but the request code in Resources is left unchanged.
	 */
	public void stopActivity() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}

	}

	/**
	 * This method parses the current matches response
	 */

	public void dataArrived(Object obj, InputStream is) {

		try {
			Hashtable newMatches=null;
			// The field keeps the last non-null caller. The dispatch below tests obj but casts
			// object, so a null obj reaches no screen branch.
			if(obj!=null)
			object=obj;
			// A fresh vector per response means getMatchesVector returns only this response's
			// matches, in stream order.
			matchVector = null;
			matchVector = new Vector();
			matchVector.removeAllElements();
			matchesObj=null;
			
			CommunicationUtil comUtil = new CommunicationUtil();

			int iMatchesList = comUtil.readInt(is);

			if (iMatchesList > 0) {

				Log.i("match availables  ", iMatchesList + "");
				Resources.isFirstRequestUpdateDone = true;

				for (int i = 0; i < iMatchesList; i++) {

					if (newMatches == null)
						newMatches = new Hashtable();

					// Each record is read in a fixed order: the id, the type, then six strings
					// (number, series, venue, team A, team B, summary). Reading out of this order
					// would misalign every later field.
					int matchId=comUtil.readInt(is);
					
					// Reuse the already known match object when present
					Object obj1= oldMatches.get(Integer.toString(matchId));
					
					
					// A reused object is overwritten in place. If id 101 appears in two responses,
					// any screen holding that Matches instance sees the new values.
					if(obj1!=null){
						matchesObj=(Matches) obj1;
						
					}
					else{
						matchesObj=new Matches();
						matchesObj.matchId=matchId;
					}
													
					matchesObj.matchType = comUtil.readInt(is);
					iMatchType = matchesObj.matchType;
					
					
					matchesObj.matchNumber=comUtil.readString(is);
					matchesObj.seriesName=comUtil.readString(is);
					matchesObj.venue=comUtil.readString(is);
					matchesObj.teamA = comUtil.readString(is);
					matchesObj.teamB=comUtil.readString(is);
					matchesObj.matchSummary=comUtil.readString(is);
					
					// Builds display lines from the fields just read. With teams A and B this
					// gives "A v B", and the summary becomes the third line.
					matchesObj.line1Data = matchesObj.teamA+" v "+matchesObj.teamB;
					matchesObj.line3Data = matchesObj.matchSummary;
										
					// The key must use the same Integer.toString form as the lookup above, or the
					// next response would never find it.
					newMatches.put(Integer.toString(matchId),matchesObj);
					matchVector.addElement(matchesObj);
				}
				
				oldMatches = newMatches;
				Runtime.getRuntime().gc();
				System.gc();

				// isFirstRequestDone is set only when a live worker is attached, so a cancelled
				// request does not mark the first load as done.
				if (httpWorker != null && httpWorker.isLive) {
					isFirstRequestDone = true;
					if (obj instanceof MainScreen) {
						
						((MainScreen) object).showCurrentMatchesScreen();
					} else if (obj instanceof LiveUpdateScreen) {
						
						((LiveUpdateScreen) object).repaintCurrentMatchesList();
					} else if (obj instanceof CommentryScreen) {
						
						((CommentryScreen) object).repaintCurrentMatchesList();
					}
				}
			}
			else if (iMatchesList == -1) {
				
				// The flag records that the recent-matches parser was reached from this list. It
				// continues on the same stream and CommunicationUtil, and then this request is
				// cancelled.
				Resources.getResources().getRecentMatches().isFromLiveMatchesList = true;
				Resources.getResources().getRecentMatches().dataArrived(object, is, comUtil);
				cancleRequest();

			} else {
				// The alert record holds a code, a title and a content string. Code 12 is followed
				// by one more string stored in Resources.updateAppURL, and code 22 by one passed
				// to setWap_Url. Other codes carry no extra string.
				int tempValue = comUtil.readInt(is);
				String alerTitle = comUtil.readString(is);
				String alertContent = comUtil.readString(is);
				
				if(tempValue==12)
					Resources.updateAppURL = comUtil.readString(is);
				else if(tempValue==22)
				Resources.getResources().setWap_Url(comUtil.readString(is));

				// The request is cancelled before the alert is shown, so no later response for it
				// updates a screen.
				cancleRequest();
				if (obj instanceof MainScreen) {

					Resources.getResources()
							.getPopUpScreen().showAlert(
									(MainScreen) object, tempValue,
									alerTitle, alertContent, true);

				}
				else if(obj instanceof LiveUpdateScreen){
					Resources.getResources()
					.getPopUpScreen().showAlert(
							(LiveUpdateScreen) object, tempValue,
							alerTitle, alertContent, true);
					
				}
				else if(obj instanceof CommentryScreen){
					Resources.getResources()
					.getPopUpScreen().showAlert(
							(CommentryScreen) object, tempValue,
							alerTitle, alertContent, true);
					
				}
			}

		} catch (Exception ex) {
			// Any parse failure lands here. matchVector may hold a partial list. The worker is
			// dropped without resetting the request code, and a fixed alert with code 5 goes to
			// the caller screen.
			Resources.isFirstRequestUpdateDone = false;
			if (httpWorker != null) {
				httpWorker.isLive = false;
				httpWorker = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			if (obj instanceof MainScreen) {

				Resources.getResources()
						.getPopUpScreen().showAlert(
								(MainScreen) obj, 5,
								"Info",
								"Live matches info is not available. Please retry later.",
								true);
			} else if (obj instanceof LiveUpdateScreen) {

				Resources.getResources()
						.getPopUpScreen().showAlert(
								(LiveUpdateScreen) obj, 5,
								"Info",
								"Live matches info is not available. Please retry later.",
								true);
			} else if (obj instanceof CommentryScreen) {

				Resources.getResources()
						.getPopUpScreen().showAlert(
								(CommentryScreen) obj, 5,
								"Info",
								"Live matches info is not available. Please retry later.",
								true);
			}
			
		}
	}

	/**
	 * 	Maintaining the Reference of HTTPWorker
	 */

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	/**
	 * Acts only for a MainScreen caller. Any other caller gets no progress screen and this object
	 * is not registered as the data listener.
	 */
	public void startProgressBar(Object obj) {
		if (obj instanceof MainScreen) {
			Intent launchProgressActivity=new Intent((MainScreen)obj,ProgressBarScreen.class);
			
			((MainScreen)obj).showProgressBar(launchProgressActivity);
			Resources.getResources().setDatalistener(this);
		}

	}

}

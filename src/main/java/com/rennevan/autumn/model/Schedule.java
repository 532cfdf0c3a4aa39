/*
 * Parses a binary fixture response into match objects, lists them in arrival order and groups them
 * by tournament, and picks which matches start out selected. A screen first calls
 * startProgressBar, which registers this object as the data listener in Resources. The worker is
 * handed over through setHTTPWorker, and the stream later arrives through dataArrived. dataArrived
 * either rebuilds the date list, the per-tournament table and the tournament name list and opens
 * the fixture screen on the caller, or it reads an alert and shows it. cancleRequest marks the
 * worker as not live, so a late response does not open the fixture screen.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.MassageScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Schedule implements DataListener {
	
	/**
	 * Worker of the request in flight; dataArrived opens the fixture screen only while it is set
	 * and still live.
	 */
	private HTTPWorker httpWorker = null;

	/**
	 * Maps a tournament name to its matches in arrival order; each match object is shared with
	 * dateWiseMatchVector, so a change to isChecked shows in both.
	 */
	private Hashtable<String, Vector<Matches>> seriesWiseVector = null;

	/**
	 * Every parsed match, in the order the stream gives them.
	 */
	private Vector<Matches> dateWiseMatchVector = null;

	private Matches matcheObj = null;

	private int seriesCount = 0;

	/**
	 * Matches marked as chosen during the last dataArrived; it is rebuilt at the start of that
	 * call even when the response is an alert.
	 */
	private Vector<Matches> selectedMatches = null;

	private Vector<String> favTeams = null;

	/**
	 * Built on first use by isInternationalTeam and kept for later calls.
	 */
	private String[] internationalTeams = null;

	/**
	 * Screen that handed over the last response, kept so retrieveFavTeams can read preferences
	 * through it as a Context.
	 */
	private Object object = null;
	
	/**
	 * One placeholder Matches per tournament, holding only tournamentName.
	 */
	private Vector<Matches> seriesNames=null;

	public Vector<Matches> getSeriesNames() {
		return seriesNames;
	}
	
	public Vector<Matches> getDateWiseVector() {
		return dateWiseMatchVector;
	}

	public Hashtable<String, Vector<Matches>> getSeriesVector() {
		return seriesWiseVector;
	}

	/**
	 * Sets isLive to false and drops the worker, so a response that still arrives finds no live
	 * worker and opens no screen; the request code in Resources goes back to 0 either way.
	 */
	public void cancleRequest() {
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	/**
	 * Loads the favourite teams stored as a '#' separated string.
	 */
	public void retrieveFavTeams() {
		// Reads preferences through the object field, so dataArrived stores the screen there
		// before calling this. Example: "India#Others" gives two entries, India and Others; a null
		// or empty string leaves the vector empty.
		this.favTeams = new Vector<String>();
		String favTeamString = SettingsPreferencesUtills.getSettingsPreferences().getFavouritTeams((Context)object);
		if (favTeamString != null && !"".equals(favTeamString)) {
			String[] favouritTeamNames = favTeamString.split("#");
			for (int i = 0; i < favouritTeamNames.length; i++) {
				this.favTeams.add(favouritTeamNames[i]);
			}
		}

	}

	public void dataArrived(Object object, InputStream inputStream) {
		// The selection is replaced before parsing. The schedule itself is replaced only below,
		// so an alert or a failure keeps the last schedule whole.
		this.selectedMatches = new Vector<Matches>();
		try {
			int count = 0;
			this.object = object;
			retrieveFavTeams();
			Date date = new Date();
			long currentTime = date.getTime();
			CommunicationUtil communicationUtil = new CommunicationUtil();
			// The first int is a count; a value of zero or below means the stream carries an alert
			// instead of matches.
			int noOfMatches = communicationUtil.readInt(inputStream);
			if (noOfMatches > 0) {
				// The previous lists are replaced only here, so an alert response keeps the last
				// lists received.
				this.seriesWiseVector = new Hashtable<String, Vector<Matches>>();
				dateWiseMatchVector = null;
				dateWiseMatchVector = new Vector<Matches>();
				dateWiseMatchVector.removeAllElements();
				String favTeam = null;
				for (int i = 0; i < noOfMatches; i++) {
					matcheObj = new Matches();
					matcheObj.matchId = communicationUtil.readInt(inputStream);
					// The alarm time comes as a decimal string; a non-number throws and ends in
					// the failure alert below.
					matcheObj.alarmTime = Long.parseLong(communicationUtil
							.readString(inputStream));
					matcheObj.date = communicationUtil.readString(inputStream);
					matcheObj.teamA = communicationUtil
							.readString(inputStream);
					matcheObj.teamB = communicationUtil
							.readString(inputStream);
					matcheObj.matchNumber = communicationUtil
							.readString(inputStream);
					// Example: date "12 Mar", teams India and Pakistan and number "3rd ODI" give
					// "[12 Mar] - India v Pakistan (3rd ODI)".
					matcheObj.line1Data = "[" + matcheObj.date + "] - "
							+ matcheObj.teamA + " v " + matcheObj.teamB + " ("
							+ matcheObj.matchNumber + ")";

					matcheObj.venue = communicationUtil
							.readString(inputStream);
					matcheObj.tournamentName = communicationUtil
							.readString(inputStream);

					
					// On the first schedule every match starts selected; afterwards only matches
					// that involve a favourite do.
					if(Resources.getResources().isFirstTimeSchedule){
						matcheObj.isChecked=true;
						selectedMatches.addElement(matcheObj);
					}else{
						if (this.favTeams != null) {
							int favTeamsSize = this.favTeams.size();
							// Stops at the first favourite that matches; a miss on a favourite
							// sets isChecked false, so with no match at all the flag ends false.
							// Example: favourites India, England and the match India v Pakistan:
							// India matches at j = 0 and the match is selected.
							for (int j = 0; j < favTeamsSize; j++) {
								favTeam = this.favTeams.elementAt(j);
								// A favourite containing "Others" selects a match unless both
								// teams are in the known team list; India against an unlisted team
								// is selected, India v Pakistan is not.
								if (favTeam.indexOf("Others") != -1) {
									if (!(isInternationalTeam(matcheObj.teamA) && isInternationalTeam(matcheObj.teamB))) {
										matcheObj.isChecked = true;
										selectedMatches.addElement(matcheObj);
										break;
									}
								}else if (favTeam.equals(matcheObj.teamA)
										|| favTeam.equals(matcheObj.teamB)) {
									matcheObj.isChecked = true;
									selectedMatches.addElement(matcheObj);
									break;
								} else {
									matcheObj.isChecked = false;
								}
								
							}
						} else {
							matcheObj.isChecked = false;
						}
					}
					
					// The parsed value is an offset added to the current time in milliseconds;
					// example: 60000 read at time T becomes T + 60000.
					matcheObj.alarmTime = matcheObj.alarmTime + currentTime;
					dateWiseMatchVector.addElement(matcheObj);
					// saving by series now
					if (seriesWiseVector.containsKey(matcheObj.tournamentName)) {
						Vector<Matches> seriesVector=seriesWiseVector
								.get(matcheObj.tournamentName);
						seriesVector.addElement(matcheObj);
						seriesCount++;
						seriesWiseVector.put(
								matcheObj.tournamentName, seriesVector);
					} else {
						Vector<Matches> tempVector = new Vector<Matches>();
						tempVector.addElement(matcheObj);
						seriesWiseVector.put(matcheObj.tournamentName,
								tempVector);
					}

					// ******* start making list of series**************//
					seriesNames= new Vector<Matches>();
					Enumeration<String> matchList = seriesWiseVector
							.keys();
					while (matchList.hasMoreElements()) {
						Matches match = new Matches();
						match.tournamentName = (String) matchList.nextElement();
						seriesNames.add(match);

					}
					// **********  ends making list of series  ********//

					count++;
				}

				System.gc();
				Runtime.getRuntime().gc();

				// Navigation happens only while the request is still live; a cancelled or
				// never-set worker leaves the lists filled but opens no screen.
				if (httpWorker != null && httpWorker.isLive) {
					if (object instanceof MainScreen) {
						((MainScreen) object).showFixtureScreen();
					}
					if (object instanceof StadiumScreen) {
						((StadiumScreen) object).showFixtureScreen();
					}

					if (object instanceof MassageScreen) {
						((MassageScreen) object).showFixtureScreen();
					}

				}

			} else {
				// ****** if some alert has to be displayed then we have to
				// show this ******//
				int opCode = communicationUtil.readInt(inputStream);
				// Alert layout: an int opCode, then title and body strings, then one more string
				// for opCodes 12 and 22; the reads must follow the stream's order.
				String title = communicationUtil.readString(inputStream);
				String body = communicationUtil.readString(inputStream);
				// alert type 12 carries a new app URL, 22 a new WAP URL
				if (opCode == 12) {
					Resources.updateAppURL = communicationUtil
							.readString(inputStream);
				}
				if (opCode == 22) {
					String wapUrl = communicationUtil.readString(inputStream);
					Resources.getResources().setWap_Url(wapUrl);
				}
				// The alert is shown on the screen that asked.
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) object, opCode, title, body, true);
				// Ends the request after the alert, so no fixture screen follows it.
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();

			}
		} catch (Exception e) {
			// The screen that asked gets the failure alert.
			if (object instanceof Context) {
				// Any exception, including a bad number or a short stream, lands here; the fixed
				// alert uses opCode 5 and is shown only when the caller is a Context.
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) object, 5, "Info",
						"Calendar info is not available. Please retry later.", true);
			}  
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	/**
	 * 
	 * @param team
	 * @return true if the team is in the known team list
	 */
	private boolean isInternationalTeam(String team) {
		boolean status = false;
		if (internationalTeams == null) {
			internationalTeams = new String[26];

			internationalTeams[0] = "Pakistan";
			internationalTeams[1] = "Australia";
			internationalTeams[2] = "England";
			internationalTeams[3] = "West Indies";
			internationalTeams[4] = "India";
			internationalTeams[5] = "South Africa";
			internationalTeams[6] = "Bangladesh";
			internationalTeams[7] = "New Zealand";
			internationalTeams[8] = "Zimbabwe";
			internationalTeams[9] = "Srilanka";
			internationalTeams[10] = "Keniya";
			internationalTeams[11] = "Netherlands";
			internationalTeams[12] = "Bermuda";
			internationalTeams[13] = "Ireland";
			internationalTeams[14] = "Cananda";
			internationalTeams[15] = "Hong Kong";
			internationalTeams[16] = "Scotland";
			internationalTeams[17] = "United Arab Emirates";
			// IPL Teams
			internationalTeams[18] = "Rajasthan Royals";
			internationalTeams[19] = "Delhi Daredevils";
			internationalTeams[20] = "Kolkata Knight Riders";
			internationalTeams[21] = "Deccan Chargers";
			internationalTeams[22] = "Chennai Super Kings";
			internationalTeams[23] = "Bangalore Royal Challengers";
			internationalTeams[24] = "Kings XI Punjab";
			internationalTeams[25] = "Mumbai Indians";
		}
		// Exact, case-sensitive match against the table; a null team gives false.
		for (int i = 0; i < internationalTeams.length; i++) {
			if (internationalTeams[i].equals(team)) {
				status = true;
				break;
			}
		}
		return status;
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;

	}

	/**
	 * Opens the progress screen on one of three caller types and registers this object as the data
	 * listener in Resources; any other object does nothing and is not registered.
	 */
	public void startProgressBar(final Object object) {
		if (object instanceof StadiumScreen) {

			Intent intent = new Intent((StadiumScreen) object,
					ProgressBarScreen.class);
			((StadiumScreen) object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);

		} else if (object instanceof MainScreen) {

			final Intent intent = new Intent((MainScreen) object,
					ProgressBarScreen.class);
			((MainScreen) object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		} else if (object instanceof MassageScreen) {
			Intent intent = new Intent((MassageScreen) object,
					ProgressBarScreen.class);
			((MassageScreen) object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}
}

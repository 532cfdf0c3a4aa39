/*
 * Requests the recent matches list through NetManager and parses the reply into a Vector of
 * Matches, which getMatchesVector returns. A positive count is followed by that many match
 * records; a zero or negative count is followed by an alert code, header and message, and for
 * codes 12 and 22 a URL. After a successful parse the recent matches screen is shown only if the
 * worker is still live or isFromLiveMatchesList is set.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class RecentMatches implements DataListener {

	private  HTTPWorker httpWorker = null;
	private Vector<Matches> matchVector = null;
	/**
	 * Set by the caller to show the list even when no live worker is attached.
	 */
	public boolean isFromLiveMatchesList = false;

	public void getDataFromNetwork(Object context ) {
		
		context.getClass().isInstance(new MainScreen());
		
		NetManager.getRecentMatchesList(null, context, this);
	}

	@Override
	public void cancleRequest() {
		
	}
	
	public Vector<Matches> getMatchesVector(){
		return matchVector;
	}

	@Override
	public void dataArrived(Object context, InputStream inputStream) {
		
		CommunicationUtil commUtil = new CommunicationUtil();
		dataArrived(context, inputStream, commUtil);	
	}

	/**
	 * The overload lets a caller continue reading the stream with a CommunicationUtil it already
	 * holds.
	 */
	public void dataArrived(Object context, InputStream inputStream, CommunicationUtil commUtil) {
					
		try {
			
					
			int recentMatchesListSize = commUtil.readInt(inputStream);
			int alertCode;
			String alertHeader ;
			String alertMsg;
			
			if (recentMatchesListSize > 0) {
				// A fresh vector replaces the old one only when matches arrive; on the alert path
				// the previous list stays available.
				matchVector = null;
				matchVector = new Vector<Matches>();				
				matchVector.removeAllElements();
				Matches matchesObj;
				for (int k = 0; k < recentMatchesListSize; k++) {
					matchesObj = new Matches();
					matchesObj.matchId = commUtil.readInt(inputStream);
					matchesObj.matchType = commUtil.readInt(inputStream);
					matchesObj.date = commUtil.readString(inputStream);
					matchesObj.matchNumber = commUtil.readString(inputStream);
					matchesObj.seriesName = commUtil.readString(inputStream);
					matchesObj.venue = commUtil.readString(inputStream);
					matchesObj.teamA = commUtil.readString(inputStream);
					matchesObj.teamB = commUtil.readString(inputStream);
					matchesObj.matchSummary = commUtil.readString(inputStream);
					
					
					
					// Built as "date - teamA v teamB - matchNumber", for example "D - A v B - N".
					matchesObj.line1Data =  matchesObj.date+" - "+matchesObj.teamA+" v "+matchesObj.teamB+" - "+matchesObj.matchNumber;
					matchesObj.line3Data =  matchesObj.matchSummary;
					
					matchVector.addElement(matchesObj);
				}

				System.gc();
				Runtime.getRuntime().gc();

				if (( (httpWorker != null) && (httpWorker.isLive) ) || (isFromLiveMatchesList) ) {
					// Only StadiumScreen and MainScreen contexts are sent to the list screen; any
					// other context gets nothing shown.
					if(context instanceof StadiumScreen){						
						((StadiumScreen)context).showRecentMatchesScreen();
					} else if(context instanceof MainScreen){
						((MainScreen)context).showRecentMatchesScreen();
					}
				}

			} else {

				alertCode = commUtil.readInt(inputStream);
				alertHeader = commUtil.readString(inputStream);
				alertMsg = commUtil.readString(inputStream);

				// Code 12 stores an update URL and code 22 a WAP URL; any other code has no
				// trailing string to read.
				if (alertCode == 12) {
					Resources.updateAppURL = commUtil.readString(inputStream);
				} else if (alertCode == 22) {// goto WAP site.
					Resources.getResources().setWap_Url(commUtil.readString(inputStream));
				}
								
				// Shown on the screen that asked.
				Resources.getResources().getPopUpScreen().showAlert((Context)context,
						alertCode, alertHeader , alertMsg, true);
				// cancleRequest does nothing in this class, so these calls leave the worker and
				// request code as they are.
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}

		} catch (Exception e) {
			// Any parse failure shows a fixed info alert on the screen that asked.
			Resources.getResources().getPopUpScreen().showAlert((Context)context,
					5, "Info",
					"Please browse " +"the recently played matches as no current matches are available.", true);
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	
	}

	@Override
	public void startProgressBar(Object context) {	
		// The context has to be an Android Context; the progress screen is started, and this
		// object is registered as the current data listener in Resources.
		Intent actLaunch = new Intent((Context)context,ProgressBarScreen.class);			
		((Context)context).startActivity(actLaunch);
		Resources.getResources().setDatalistener(this);	
	}
	
	@Override
	public void setHTTPWorker(HTTPWorker workerObject)
	{
		httpWorker = workerObject;		
	}


}

/*
 * Parses a server reply listing matches and marks each as checked or not, from a first-run flag or
 * from the favourite teams in settings. The results are stored in three forms: a flat vector in
 * arrival order, a table from tournament name to its matches, and a vector of name-only Matches
 * entries, one per tournament. The screen passed to dataArrived is kept in a field because
 * retrieveFavTeams reads settings through it, so it must be stored before that call. While the
 * worker is still live, CountryWiseScheduleScreen is told to show the fixtures; a non-positive
 * count instead carries an alert and cancels the request.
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
import com.rennevan.cricketcompanion.ui.CountryWiseScheduleScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CountryWiseScheduleMatches implements DataListener
{

	private HTTPWorker httpWorker = null;
	/**
	 * Maps each tournament name to its matches in arrival order.
	 */
	private Hashtable<String, Vector<Matches>> seriesWiseVector = null;
	private Vector<Matches> dateWiseMatchVector = null;
	private Matches matcheObj= null;
	private int seriesCount = 0;
	private Vector<Matches> selectedMatches = null;
	/**
	 * Favourite team names, rebuilt from settings at the start of each reply.
	 */
	private Vector<String> favTeams = null;
	private String[] internationalTeams=null;
	private Object object= null;
	 private Vector<Matches> seriesNames = null ;
		
	public Vector<Matches> getSeriesNames() {
		return seriesNames;
	}
	public Vector<Matches> getDateWiseVector() {
		return dateWiseMatchVector;
	}
	
	public Hashtable<String, Vector<Matches>> getSeriesVector() {
		return seriesWiseVector;
	}

	@Override
	public void cancleRequest() {
		if(httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	/**
	 * Splits the stored setting on '#', so "India#Others" gives the two entries India and Others;
	 * a null or empty setting leaves an empty vector, and favTeams is never null after this call.
	 */
	public void retrieveFavTeams()
	{
		
		
		favTeams = new Vector<String>();
		String favTeam = SettingsPreferencesUtills.getSettingsPreferences().getFavouritTeams((Context)object);
		if(favTeam !=null && !"".equals(favTeam))
		{
			String [] favouritTeam=favTeam.split("#");
			for(int i=0;i<favouritTeam.length;i++)
			{
				favTeams.add(favouritTeam[i]);
			}
		}
		
	}
	
	
	@Override
	public void dataArrived(Object object,InputStream inputStream) {
		
		// The selection is replaced on every response. The series data is replaced with the
		// dates below, so an alert or a failure keeps the last lists whole.
		selectedMatches= new Vector<Matches>();
		try
		{
			this.object=object;
			retrieveFavTeams();
			int numberOfMatches = 0;
			// The time is taken once, so every alarm time in one reply is offset from the same
			// base.
			Date date = new Date();
			long currentTime = date.getTime();
			
			CommunicationUtil communicationUtil = new CommunicationUtil();
			numberOfMatches = communicationUtil.readInt(inputStream);
			// Zero or a negative count goes to the alert branch, unlike the team list reply, which
			// treats any non-zero count as data.
			if(numberOfMatches > 0)
			{
				seriesWiseVector = new Hashtable<String, Vector<Matches>>();
				dateWiseMatchVector = null;
				dateWiseMatchVector = new Vector<Matches>();
				dateWiseMatchVector.removeAllElements();
				int i =0;
				while(i < numberOfMatches)
				{
					matcheObj = new Matches();
					matcheObj.matchId = communicationUtil.readInt(inputStream);
					// A value that is not a whole number throws here and is handled by the catch
					// block like any other read failure.
					matcheObj.alarmTime = Long.parseLong(communicationUtil.readString(inputStream));
					matcheObj.date = communicationUtil.readString(inputStream);
					matcheObj.teamA = communicationUtil.readString(inputStream);
					matcheObj.teamB = communicationUtil.readString(inputStream);
					matcheObj.matchNumber = communicationUtil.readString(inputStream);
					// For date 12 Mar, teams India and Australia and number 3rd ODI, this gives
					// "[12 Mar] - India v Australia (3rd ODI)".
					matcheObj.line1Data = "["+matcheObj.date+"] - "+matcheObj.teamA+" v "+matcheObj.teamB+" ("+matcheObj.matchNumber+")";
					matcheObj.venue = communicationUtil.readString(inputStream);
					matcheObj.tournamentName = communicationUtil.readString(inputStream);
					
					
					// On a first-time schedule, every match is checked and selected and the
					// favourite teams are ignored.
					if(Resources.getResources().isFirstTimeSchedule)
					{
						matcheObj.isChecked = true;
						selectedMatches.addElement(matcheObj);
					}
					
					else if(favTeams!=null)
					{
						// The first favourite entry that matches selects the match and stops the
						// loop. A non-matching entry sets isChecked to false, so with no match at
						// all the match ends unchecked. Team names must match exactly, including
						// case.
						for(int k=0,tempSize=favTeams.size();k<tempSize;k++)
						{
							String tempTeam=(String)favTeams.elementAt(k);
							// An entry containing "Others" selects a match when either side is
							// missing from the team list. Once the match is selected, later
							// entries are not checked.
							if(tempTeam.indexOf("Others")!=-1)
							{
								// For India v Kent, Kent is not in the team list, so an Others
								// entry selects the match.
								if(!isInternationalTeam(matcheObj.teamA)||	!isInternationalTeam(matcheObj.teamB))
								{
									matcheObj.isChecked = true;
									selectedMatches.addElement(matcheObj);
									break;
								}
							}
							else if(tempTeam.equals(matcheObj.teamA)||tempTeam.equals(matcheObj.teamB))
							{
								matcheObj.isChecked = true;
								selectedMatches.addElement(matcheObj);
								break;
							}
							else
								matcheObj.isChecked = false;
						}
						
					}
					else
						{
						matcheObj.isChecked = false;
						
						}
					
					
					// The received value is treated as an offset added to the current time in
					// milliseconds, so 3600000 gives a time one hour from now.
					matcheObj.alarmTime = matcheObj.alarmTime + currentTime;
					dateWiseMatchVector.addElement(matcheObj);
					
					// Matches of the same tournament share one vector, so two matches named T end
					// up as one key with a vector of two.
					if(seriesWiseVector.containsKey(matcheObj.tournamentName))
					{
						Vector<Matches> seriesVector = seriesWiseVector.get(matcheObj.tournamentName);
						seriesVector.addElement(matcheObj);
						seriesCount++;
						seriesWiseVector.put(matcheObj.tournamentName, seriesVector);
					}
					else
					{
						Vector<Matches> tempVector = new Vector<Matches>();
						tempVector.addElement(matcheObj);
						this.seriesWiseVector.put(matcheObj.tournamentName, tempVector);
					}
					 // Rebuilt from the table keys after each match, so after the last match it
					 // holds one entry per tournament, in the table's enumeration order rather
					 // than arrival order.
					 seriesNames = new Vector<Matches>();
					Matches matches;
					Enumeration<String> seriesEnum= seriesWiseVector.keys();	
					while(seriesEnum.hasMoreElements())
					{
						 matches = new Matches();
						 matches.tournamentName =  seriesEnum.nextElement();
						 seriesNames.add(matches);
						
					}
					
					i++;
					
				}
				
				System.gc();
				Runtime.getRuntime().gc();
				// Skipped once cancleRequest has run, since that clears the worker.
				if(httpWorker != null && httpWorker.isLive && object instanceof CountryWiseScheduleScreen)
				{
					((CountryWiseScheduleScreen)object).showFixtureScreen();
				}
			}
			else //no Matches
			{
				int alertType = communicationUtil.readInt(inputStream);
				String alertHeading = communicationUtil.readString(inputStream);
				String errorMessage = communicationUtil.readString(inputStream);
				if(alertType == 12)
					Resources.updateAppURL = communicationUtil.readString(inputStream);
				if(alertType == 22)
					Resources.getResources().setWap_Url(communicationUtil.readString(inputStream));
				// The cast throws for any other kind of screen; the catch block then shows no
				// alert but still cancels the request.
				Resources.getResources().getPopUpScreen().showAlert((CountryWiseScheduleScreen)object,alertType, alertHeading, errorMessage, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			
		}
		catch(Exception exception)
		{
			if(object instanceof CountryWiseScheduleScreen)
				Resources.getResources().getPopUpScreen().showAlert((CountryWiseScheduleScreen)object, 5, "Info", "Calendar info is not available. Please retry later.", true);
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Builds the name list on first use and compares with exact equals, so a null name, or one
	 * that differs in case or spelling, returns false.
	 */
	private boolean isInternationalTeam(String TeamA2) {
		boolean status=false;
		if(internationalTeams==null){
			internationalTeams = new String[26];
			internationalTeams[0]="Pakistan";
			internationalTeams[1]="Australia";
			internationalTeams[2]="England";
			internationalTeams[3]="West Indies";
			internationalTeams[4]="India";
			internationalTeams[5]="South Africa";
			internationalTeams[6]="Bangladesh";
			internationalTeams[7]="New Zealand";
			internationalTeams[8]="Zimbabwe";
			internationalTeams[9]="Srilanka";
			internationalTeams[10]="Keniya";
			internationalTeams[11]="Netherlands";
			internationalTeams[12]="Bermuda";
			internationalTeams[13]="Ireland";
			internationalTeams[14]="Cananda";
			internationalTeams[15]="Hong Kong";
			internationalTeams[16]="Scotland";
			internationalTeams[17]="United Arab Emirates";
			internationalTeams[18]="Rajasthan Royals";
			internationalTeams[19]="Delhi Daredevils";
			internationalTeams[20]="Kolkata Knight Riders";
			internationalTeams[21]="Deccan Chargers";
			internationalTeams[22]="Chennai Super Kings";
			internationalTeams[23]="Bangalore Royal Challengers";
			internationalTeams[24]="Kings XI Punjab";
			internationalTeams[25]="Mumbai Indians";
		}
		
		for(int i=0;i<internationalTeams.length;i++)
		{
			if(internationalTeams[i].equals(TeamA2))
			{
				status= true;
				break;
			}
		}
		
		
		return status;
	}
	@Override
	public void setHTTPWorker(HTTPWorker newworker) {
		this.httpWorker = newworker;
	}

	/**
	 * A new Intent is built on each call, and this object is registered as the listener that
	 * receives the reply.
	 */
	@Override
	public void startProgressBar(Object object) {
		if(object instanceof CountryWiseScheduleScreen)
		{
			Intent intent = new Intent((CountryWiseScheduleScreen)object,ProgressBarScreen.class);
			((CountryWiseScheduleScreen)object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}

}

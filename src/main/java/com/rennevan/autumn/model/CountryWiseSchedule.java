/*
 * Parses a server reply listing teams into a vector of Team objects. While the owning HTTPWorker
 * is still live, it tells the requesting ScheduleScreen or LeaderBoardScreen to show the
 * country-wise schedule. A zero count instead carries an alert, which is shown before the request
 * is cancelled. startProgressBar registers this object as the data listener in Resources, so it
 * must run before a reply can reach dataArrived. cancleRequest marks the worker dead and clears
 * it, so a late reply updates no screen.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Team;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.LeaderBoardScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.ScheduleScreen;

import java.io.InputStream;
import java.util.Vector;

public class CountryWiseSchedule implements DataListener
{
	public HTTPWorker httpWorker = null;
	private Vector<Team> drawingData = null;
	private Team team ;
	/**
	 * Records which screen type the last team list was delivered to; it is set just before that
	 * screen is told to show the list.
	 */
	public boolean isFromScheduleScreen = false;
	/**
	 * Created on the first startProgressBar call and reused on later ones.
	 */
	Intent intent = null;
	
	public Vector<Team> getDrawingVector()
	{
		return drawingData;
	}
	@Override
	public void cancleRequest() {
		// Clearing the worker makes the null checks in dataArrived skip the screen callbacks for
		// any reply that arrives afterwards.
		if(httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	@Override
	public void dataArrived(Object object,InputStream inputStream) {
		try
		{
			CommunicationUtil communicationUtil = new CommunicationUtil();
			int isMessage = communicationUtil.readInt(inputStream);
			// Any non-zero count is a team list; a negative count runs the loop zero times and
			// still delivers an empty vector to the screen.
			if(isMessage != 0)
			{
				drawingData = null;
				drawingData = new Vector<Team>();
				drawingData.clear();
				for(int i = 0 , teamsCount =isMessage ; i < teamsCount ; i++)
				{
					team = new Team();
					team.setId(communicationUtil.readInt(inputStream));
					team.setName(communicationUtil.readString(inputStream));
					// Only a flag of 1 is followed by image data; if reading it fails, the team is
					// kept without an image and parsing goes on.
					int teamImagePresent = communicationUtil.readInt(inputStream);
					if(teamImagePresent == 1)
					{
						try
						{
							team.setTeamImage(communicationUtil.readImage(inputStream));				
						}catch(Exception e) {}
					}
					drawingData.add(team);
				}
				
				System.gc();
				Runtime.getRuntime().gc();
				if(httpWorker != null && httpWorker.isLive && object instanceof ScheduleScreen)
				{
					isFromScheduleScreen = true;
					((ScheduleScreen)object).showCountryWiseSchedule();
				}
				if(httpWorker != null && httpWorker.isLive && object instanceof LeaderBoardScreen)
				{
					isFromScheduleScreen= false;
					((LeaderBoardScreen)object).showCountryWiseSchedule();
				}
			}
			
			else
			{
				// Types 12 and 22 carry one more string after the message, which is stored before
				// the alert is shown.
				int alertType = communicationUtil.readInt(inputStream);
				String alertTitle = communicationUtil.readString(inputStream);
				String alertMessage = communicationUtil.readString(inputStream);
				if(alertType == 12)
					Resources.updateAppURL = communicationUtil.readString(inputStream);
				else if(alertType == 22)
					Resources.getResources().setWap_Url(communicationUtil.readString(inputStream));
				Resources.getResources().getPopUpScreen().showAlert((Context)object,alertType,alertTitle,alertMessage, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			
			if(Resources.getResources().downloadBrandImages)
				Resources.getResources().downloadBrandImages = false;
			
		}
		catch(Exception e)
		{
			// Any read failure cancels the request. The screen that asked gets an alert.
			if(object instanceof Context)
				Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Info", "Results info is not available. Please retry later.", true);
			
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	@Override
	public void setHTTPWorker(HTTPWorker newworker) {
		this.httpWorker = newworker;
	}
	
	@Override
	public void startProgressBar(Object object) {
		if(object instanceof ScheduleScreen)
		{
			if(intent == null)
				intent = new Intent((ScheduleScreen)object,ProgressBarScreen.class);
			((ScheduleScreen)object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
		else if(object instanceof LeaderBoardScreen)
		{
			if(intent == null)
				intent = new Intent((LeaderBoardScreen)object,ProgressBarScreen.class);
			((LeaderBoardScreen)object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
			
	}

}

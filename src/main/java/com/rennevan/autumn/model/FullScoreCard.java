/*
 * Parses a binary full-scorecard response into a list of innings and hands it to the screen that
 * asked for it. Each inning holds its batters, its bowlers and an extras and summary record.
 * startProgressBar shows the progress screen from the calling screen and registers this object as
 * the Resources data listener, and dataArrived then receives the response stream. setHTTPWorker
 * supplies the worker whose isLive flag decides whether the result is still wanted. cancleRequest
 * clears that flag and the worker and resets the request code in Resources; it runs after error
 * responses, after exceptions, and after a successful parse while the worker is live.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.Bowler;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.InningExtra;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RecentMatchesScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;
import com.rennevan.cricketcompanion.ui.TournamentResultScreen;
import com.rennevan.cricketcompanion.ui.TournamentScreenListView;

import java.io.InputStream;
import java.util.Vector;

public class FullScoreCard implements DataListener
{
	/**
	 * Worker of the request in flight; dataArrived only routes a result to a screen while this is
	 * non-null and its isLive flag is true.
	 */
	public HTTPWorker httpWorker = null;

	/**
	 * Holds the innings from the latest dataArrived call; each call creates a new vector rather
	 * than reusing this one.
	 */
	private Vector<Inning> inningsVector = null; 


	public Vector<Inning> getInningVector()
	{
		return inningsVector;
	}

	/**
	 * The worker is marked not live before the reference is dropped, so anything still holding it
	 * sees the flag cleared; the request code is reset to 0 even when no worker was set.
	 */
	public void cancleRequest()
	{
		if (httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	public void setHTTPWorker(HTTPWorker httpWorker)
	{
		this.httpWorker = httpWorker;
	}

	/**
	 * The stream has no tags or lengths besides the counts, so every read, including the discarded
	 * ones, must stay in this exact order or all following fields are read from the wrong bytes.
	 */
	public void dataArrived(Object screen, InputStream iStream)
	{
		int BatsmanSize;
		int BowlerSize;
		int responseCode;
		// The vector is replaced before parsing starts, so if an exception stops parsing partway,
		// getInningVector returns the innings completed so far.
		inningsVector =  new Vector<Inning>();
		inningsVector.clear();
		try
		{
			CommunicationUtil cUtil = new CommunicationUtil();
			// The first int is a switch: a nonzero value is the count of innings that follow,
			// while zero means an error block (code, header, message) follows instead.
			int numberOfInnings = cUtil.readInt(iStream);
			if (numberOfInnings != 0)
			{
				for (int i=0;i<numberOfInnings;i++)
				{
					// Each inning is laid out as batting team name, batter count and batters,
					// extras and totals, bowling team name, bowler count and bowlers, and finally
					// the fall-of-wicket text.
					Inning inningObj = new Inning();
					InningExtra inningExtraObject = new InningExtra();
					inningExtraObject.battingTeamName = cUtil.readString(iStream);
					BatsmanSize = cUtil.readInt(iStream);
					for (int j=0;j<BatsmanSize;j++)
					{
						Batter batter = new Batter();				
						// The ID arrives as an int and is kept as a string by concatenation, so
						// 1234 becomes "1234".
						batter.playerID=""+cUtil.readInt(iStream);				
						batter.name = cUtil.readString(iStream);
						batter.status = cUtil.readString(iStream);
						// two unused values
						cUtil.readInt(iStream);
						cUtil.readInt(iStream);
						// Runs, balls, fours and sixes arrive as ints and are stored as strings,
						// while the strike rate arrives already as a string.
						batter.runs = Integer.toString(cUtil.readInt(iStream));
						batter.balls = Integer.toString(cUtil.readInt(iStream));
						batter.fours = Integer.toString(cUtil.readInt(iStream));
						batter.sixes = Integer.toString(cUtil.readInt(iStream));
						batter.strikeRate = cUtil.readString(iStream);
						inningObj.battingLine.addElement(batter);			
					}
					inningExtraObject.wide = cUtil.readString(iStream);
					inningExtraObject.noBall = cUtil.readString(iStream);
					inningExtraObject.LB = cUtil.readString(iStream);				
					inningExtraObject.B = cUtil.readString(iStream);
					inningExtraObject.penalty = cUtil.readString(iStream);
					// teamName is copied from battingTeamName rather than read, so both fields
					// hold the same value.
					inningExtraObject.teamName = inningExtraObject.battingTeamName;
					inningExtraObject.innigScore = cUtil.readString(iStream);
					inningExtraObject.out = cUtil.readString(iStream);
					inningExtraObject.totalOvers = cUtil.readString(iStream);

					inningExtraObject.bowlingTeamName = cUtil.readString(iStream);
					BowlerSize = cUtil.readInt(iStream);			
					for (int l=0;l<BowlerSize;l++)
					{
						Bowler bowler = new Bowler();
						bowler.playerId=""+cUtil.readInt(iStream);
						bowler.name = cUtil.readString(iStream);
						// unused value
						cUtil.readInt(iStream);
						bowler.overs = cUtil.readString(iStream);
						bowler.maiden = cUtil.readString(iStream);	
						bowler.runs = cUtil.readString(iStream);
						bowler.wickets = cUtil.readString(iStream);				
						bowler.noBall = cUtil.readString(iStream);
						bowler.wide = cUtil.readString(iStream);
						bowler.economy = cUtil.readString(iStream);
						inningObj.bowlingLine.addElement(bowler);
					}
					// The fall-of-wicket text is read once per inning, after the last bowler, and
					// closes that inning's layout.
					inningExtraObject.fallOfWicket = cUtil.readString(iStream);
					inningObj.inningExtra = inningExtraObject;
					inningsVector.add(inningObj);
				}
			// The parsed list is stored in Resources before any screen is notified, and it is
			// stored even when the worker is no longer live.
			Resources.getResources().setFullScoreCardVector(inningsVector);
			System.gc();
			Runtime.getRuntime().gc();
			// If the request was cancelled, the data stays stored but no screen is shown and this
			// branch's cancleRequest is skipped.
			if(httpWorker != null && httpWorker.isLive)
			{
				// Live and recent-match screens open a full scorecard screen, while the
				// tournament, commentary and stadium screens switch to a scorecard tab; any other
				// screen type is not notified.
				if(screen instanceof LiveUpdateScreen)
					((LiveUpdateScreen)screen).showFullScoreCardScreen();
				else if(screen instanceof RecentMatchesScreen)
					((RecentMatchesScreen)screen).showFullScoreCardScreen();
				else if(screen instanceof TournamentResultScreen)
					((TournamentResultScreen)screen).showFullScoreCardTab();
				else if(screen instanceof TournamentScreenListView)
					((TournamentScreenListView)screen).showFullScoreCardTab();
				else if(screen instanceof CommentryScreen)
					((CommentryScreen)screen).showFullScoreCardTab();
				else if(screen instanceof StadiumScreen)
					((StadiumScreen)screen).showFullScoreCardTab();
				cancleRequest();
			}

			}
			else
			{
				// Error layout is code, header and message; only when the code is 22 does one more
				// string follow, and it is stored with setWap_Url.
				responseCode=cUtil.readInt(iStream);
				String errorHeader = cUtil.readString(iStream);
				String errorMessage = cUtil.readString(iStream);
				if(responseCode == 22)
				{
					String wapURL = cUtil.readString(iStream);
					Resources.getResources().setWap_Url(wapURL);
					wapURL = null;
				}
				// The screen is cast to Context here, so dataArrived expects the screen argument
				// to be an Android Context.
				Resources.getResources().getPopUpScreen().showAlert((Context)screen, responseCode, errorHeader, errorMessage, true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
		}
		catch(Exception e)
		{
			// Any exception while reading, such as a stream that ends early, ends in this fixed
			// alert of type 5 and a cancelled request.
			Resources.getResources().getPopUpScreen().showAlert((Context)screen, 5, "Info",
					"Full scorecard is not available. Please retry later.", true);	
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Each listed screen type opens ProgressBarScreen through its own showProgressBar; for any
	 * other type no progress is shown, but this object still becomes the Resources data listener.
	 */
	public void startProgressBar(Object screen)
	{
		if(screen instanceof LiveUpdateScreen)
		{
			Intent intent = new Intent((LiveUpdateScreen)screen,ProgressBarScreen.class);
			((LiveUpdateScreen)screen).showProgressBar(intent);
		}
		else if(screen instanceof RecentMatchesScreen)
		{
			Intent intent = new Intent((RecentMatchesScreen)screen,ProgressBarScreen.class);
			((RecentMatchesScreen)screen).showProgressBar(intent);
		}
		else if(screen instanceof TournamentResultScreen)
		{
			Intent intent = new Intent((TournamentResultScreen)screen,ProgressBarScreen.class);
			((TournamentResultScreen)screen).showProgressBar(intent);
		}
		else if(screen instanceof TournamentScreenListView)
		{
			Intent intent = new Intent((TournamentScreenListView)screen,ProgressBarScreen.class);
			((TournamentScreenListView)screen).showProgressBar(intent);
		}
		else if(screen instanceof CommentryScreen)
		{
			Intent intent = new Intent((CommentryScreen)screen,ProgressBarScreen.class);
			((CommentryScreen)screen).showProgressBar(intent);
		}
		else if(screen instanceof StadiumScreen)
		{
			Intent intent = new Intent((StadiumScreen)screen,ProgressBarScreen.class);
			((StadiumScreen)screen).showProgressBar(intent);
		}
		Resources.getResources().setDatalistener(this);

	}
}

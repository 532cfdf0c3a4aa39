/*
 * Parses a player profile reply into a Player kept by this object for getPlayerData, then asks
 * whichever of three screens started the request to open the profile view. A leading flag of 1
 * selects the profile layout; any other value means the reply is an alert, and a read error
 * produces a fixed "retry later" alert. Every path ends in cancleRequest, so the worker is dropped
 * and the shared request code reset after each reply. startProgressBar shows the progress screen
 * and registers this object as the data listener for the same three screen types.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Player;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.PlayersRankingScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.SquadsProfileScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class PlayerProfile implements DataListener{ 

	/**
	 * Object of httpworker class
	 */
	public HTTPWorker httpWorker = null;
	/**
	 * Replaced only by a profile reply; after an alert reply or a read error the previous player,
	 * or null, is kept.
	 */
	private Player player = null;
	
	/**
	 * Used to get the player data
	 * @return
	 */
	public Player getPlayerData(){
		
		return player;
	}
	
	@Override
	public void cancleRequest() {
			if(httpWorker != null){
				httpWorker.isLive = false;
				httpWorker = null;
			}
			Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void dataArrived(Object obj, InputStream inputStream) {
		try{
			CommunicationUtil util = new CommunicationUtil();
			int pAvailbe = util.readInt(inputStream);
			if(pAvailbe == 1){
				// All profile fields are strings read in a fixed order: names, batting figures,
				// bowling figures, catches and stumpings, then the two styles; the order must
				// match the server's or every later field shifts.
				player = new Player();
				player.PlayerName=util.readString(inputStream);
				player.TeamName=util.readString(inputStream);
				
				player.MathcesPlayed=util.readString(inputStream);
				player.InningsPlayed=util.readString(inputStream);
				player.NotOutCount=util.readString(inputStream);
				player.TotalRuns=util.readString(inputStream);
				player.TotalHundreds=util.readString(inputStream);
				player.TotalFifties=util.readString(inputStream);
				player.TotalOvers=util.readString(inputStream);
				player.BattingAverage=util.readString(inputStream);
				player.HighestScore=util.readString(inputStream);
				
				player.Overs=util.readString(inputStream);
				player.Wickets=util.readString(inputStream);
				player.BowlingAverage=util.readString(inputStream);
				player.StrikeRate=util.readString(inputStream);
				player.BestBowling=util.readString(inputStream);
				
				player.Catches=util.readString(inputStream);
				player.Stumpings=util.readString(inputStream);
				
				player.battingStyle=util.readString(inputStream);
				// An empty style becomes the placeholder text "Style not available", so the screen
				// never shows a blank style.
				if(player.battingStyle.equals("")){
					player.battingStyle="Style not available";
				}
				player.bowlingStyle=util.readString(inputStream);
				if(player.bowlingStyle.equals("")){
					player.bowlingStyle="Style not available";
				}
				
				// A second flag follows the text fields: only 1 means an image comes next in the
				// stream.
				int pAvailble=util.readInt(inputStream);
				if(pAvailble == 1){
					player.playerPhoto = util.readImage(inputStream);
					Log.i("PROFILE IMAGE",player.playerPhoto.getWidth()+"<><><><>"+player.playerPhoto.getHeight());
				}
				System.gc();
				Runtime.getRuntime().gc();
				// The player is stored even when the worker is no longer live; only opening the
				// profile screen is skipped.
				if(httpWorker != null && httpWorker.isLive){
					if(obj instanceof SquadsProfileScreen){
						((SquadsProfileScreen)obj).showPlayerProfileScreen();
					}else if(obj instanceof PlayersRankingScreen){
						((PlayersRankingScreen)obj).showPlayerProfileScreen();
					}else if(obj instanceof StadiumScreen){
						((StadiumScreen)obj).showPlayerProfileScreen();
					}
				}
				// The request is cancelled on success too, which resets the shared request code to
				// 0 once the screen has been asked to open.
				cancleRequest();
			}else{
				int ialertType = util.readInt(inputStream);
				String alertTitle = util.readString(inputStream);
				String AlertMessage = util.readString(inputStream);
				// Only type 22 carries a fourth string, the wap URL; other types consist of type,
				// title and message.
				if(ialertType == 22){
					Resources.getResources().setWap_Url(util.readString(inputStream));
				}
				if(obj instanceof SquadsProfileScreen){
					Resources.getResources().getPopUpScreen().showAlert((SquadsProfileScreen)obj, ialertType, alertTitle, AlertMessage, true);
				}else if(obj instanceof StadiumScreen){
					Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)obj, ialertType, alertTitle, AlertMessage, true);
				}else if(obj instanceof PlayersRankingScreen){
					Resources.getResources().getPopUpScreen().showAlert((PlayersRankingScreen)obj, 5, "Info", "Player profile is not available. Please retry later.", true);
				}
				cancleRequest();
				
				System.gc();
				Runtime.getRuntime().gc();
			}
		}catch (Exception e) {
			// On a read error all three caller types get the same type 5 message, and other
			// callers get no alert.
			if(obj instanceof SquadsProfileScreen){
				Resources.getResources().getPopUpScreen().showAlert((SquadsProfileScreen)obj, 5, "Info", "Player profile is not available. Please retry later.", true);
			}else if(obj instanceof StadiumScreen){
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)obj, 5, "Info", "Player profile is not available. Please retry later.", true);
			}else if(obj instanceof PlayersRankingScreen){
				Resources.getResources().getPopUpScreen().showAlert((PlayersRankingScreen)obj, 5, "Info", "Player profile is not available. Please retry later.", true);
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
		Intent progress = null;
		// Callers of other types get no progress screen, and this object is not registered as
		// listener.
		if(obj instanceof SquadsProfileScreen){
			progress = new Intent((SquadsProfileScreen)obj, ProgressBarScreen.class);
			((SquadsProfileScreen)obj).showProgressBar(progress);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof PlayersRankingScreen){
			progress = new Intent((PlayersRankingScreen)obj, ProgressBarScreen.class);
			((PlayersRankingScreen)obj).showProgressBar(progress);
			Resources.getResources().setDatalistener(this);
		}else if(obj instanceof StadiumScreen){
			progress = new Intent((StadiumScreen)obj, ProgressBarScreen.class);
			((StadiumScreen)obj).showProgressBar(progress);
			Resources.getResources().setDatalistener(this);
		} 
		
	}
	
}

/*
 * Parses a team-ranking response into Ranking objects and shows them on a RankingScreen.
 * startProgressBar opens ProgressBarScreen, reusing the intent cached on the first call, and
 * registers this listener. dataArrived reads a count: a positive count is followed by that many
 * records, and a count of zero or less is followed by an alert. cancleRequest drops the worker and
 * resets the request code, so a reply that arrives afterwards is parsed but not shown.
 */
package com.rennevan.autumn.model;

import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Ranking;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RankingScreen;

import java.io.InputStream;
import java.util.Vector;

public class TeamRanking implements DataListener{

	public HTTPWorker httpWorker=null;
	 private Vector<Ranking> drawingData;
	 String[] items=null;
	 
	 Intent intent=null;
	 public Vector<Ranking> getDrawingVector(){
		 return drawingData;
	 }

	public void cancleRequest() {
		if(httpWorker != null){
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}
	
	public void dataArrived(Object object, InputStream inputStream) {
		
	
		try{
			Log.i("ranking","dataarrived");
		 CommunicationUtil comUtil = new CommunicationUtil();
 			 // The count doubles as a status: a positive value means records follow, and otherwise
 			 // the stream holds an alert instead.
 			 int ratingLength = comUtil.readInt(inputStream);
 			 drawingData = new Vector<Ranking>();
 			 if (ratingLength >0) {
 				 
 				for (int i = 0; i < ratingLength; i++) {

 					// Each record is an int id, two strings, then four ints for matches, points,
 					// rating and ranking type, read in exactly this order.
 					Ranking ranking = new Ranking();
 					ranking.setTeamId(comUtil.readInt(inputStream));
 					ranking.setTeamName(comUtil.readString(inputStream));
 					ranking.setTeamShortName(comUtil.readString(inputStream));
 					ranking.setMatches(comUtil.readInt(inputStream));
 					ranking.setPoints(comUtil.readInt(inputStream));
 					ranking.setRatting(comUtil.readInt(inputStream));
 					ranking.setRankingType(comUtil.readInt(inputStream));
 				
 					drawingData.add(ranking);
 				}
 				items=new String[drawingData.size()+1];
 				for (int i = 0; i < drawingData.size(); i++) {
 					items[i]= drawingData.get(i).getPlayerName();
 				}
 				if (httpWorker != null && httpWorker.isLive) {
 					if(object instanceof RankingScreen){
 						((RankingScreen)object).showTeamRankingScreen();
 				}
 			}
 		}
		else
			{	
			int alertType = comUtil.readInt(inputStream);
			String alertTitle = comUtil.readString(inputStream);
			String alertMessage = comUtil.readString(inputStream);
			// Types 12 and 22 carry one extra string after the message, which is stored as an
			// update URL or a WAP URL before the alert is shown. Other types carry no extra
			// string.
			if (alertType == 12) {
				Resources.updateAppURL = comUtil.readString(inputStream);
			} else if (alertType == 22) {
				Resources.getResources().setWap_Url(
						comUtil.readString(inputStream));
			}
			 Resources.getResources().getPopUpScreen().showAlert((RankingScreen)object,alertType,
					 alertTitle,alertMessage,true);
			
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
			}			
 			// The downloadBrandImages flag is cleared after either branch completes, but not when
 			// an exception is thrown.
 			if (Resources.getResources().downloadBrandImages) {
 				Resources.getResources().downloadBrandImages = false;
			} 
 		
		}catch (Exception e) {
			if(object instanceof RankingScreen)
			{
				Resources.getResources().getPopUpScreen().showAlert((RankingScreen)object,5,"Info","Team  info is not available. Please retry later.",true);
			}
			
			// A failure also cancels the request, so no later reply to this listener opens the
			// ranking screen.
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	public void startProgressBar(Object object) {

		Log.i("result","startprogressbar");
		
	
		if(object instanceof RankingScreen){
				// The intent is created once per instance and reused on later calls.
				if(intent==null)
			intent = new Intent((RankingScreen)object, ProgressBarScreen.class);
		((RankingScreen)object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
	}
	}

}

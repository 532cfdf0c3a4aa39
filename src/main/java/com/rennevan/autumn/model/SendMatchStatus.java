/*
 * Fetches a match status text and hands it to the screen that asked, or shows an alert sent in its
 * place. A screen calls startProgressBar, which opens the progress screen and registers this
 * object as the data listener. The worker arrives through setHTTPWorker and the stream through
 * dataArrived. The parsed text is kept in matchStatusData for later reads through the getter.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class SendMatchStatus implements DataListener {

	public HTTPWorker httpWorker=null;
	
	/**
	 * Starts empty and keeps the last status text received, since an alert or a failure does not
	 * overwrite it.
	 */
	private String matchStatusData="";

	/**
	 * @return the matchStatusData
	 */
	public String getMatchStatusData() {
		return matchStatusData;
	}


	/**
	 * @param matchStatusData the matchStatusData to set
	 */
	public void setMatchStatusData(String matchStatusData) {
		this.matchStatusData = matchStatusData;
	}

	
	/**
	 * Marks the worker as not live, so a late response opens no screen, and resets the request
	 * code in Resources to 0.
	 */
	public void cancleRequest(){
		
		if(httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	
	public void dataArrived(Object object, InputStream inputStream) {
		try {
			CommunicationUtil communicationUtil = new CommunicationUtil();
			int arraySize = communicationUtil.readInt(inputStream);
			// A zero flag carries an alert instead of the status text.
			if (arraySize != 0){ 
				matchStatusData = communicationUtil.readString(inputStream);
				
				System.gc();
				Runtime.getRuntime().gc();
				
				// The screen is launched only while the request is live; the request ends right
				// after, so a second response on the same worker cannot launch it again.
				if (httpWorker != null && httpWorker.isLive) {
					if (object instanceof LiveUpdateScreen) {
						((LiveUpdateScreen) object)
								.launchSendMatchStatusScreen();
					}else if(object instanceof CommentryScreen){
						((CommentryScreen) object)
						.launchSendMatchStatusScreen();
					}else if(object instanceof StadiumScreen){
						((StadiumScreen)object).launchSendMatchStatusScreen();
					}
					
					cancleRequest();
				}
			} else {
				// Alert layout: an int opCode, title and body strings, and for opCode 22 one more
				// string with a URL.
				int opCode = communicationUtil.readInt(inputStream);
				String title = communicationUtil.readString(inputStream);
				String body = communicationUtil.readString(inputStream);
				
				// alert type 22 carries a new WAP URL
				if(opCode == 22)
				{
					String wapUrl = communicationUtil.readString(inputStream);
					Resources.getResources().setWap_Url(wapUrl);
				}
				
				Resources.getResources().getPopUpScreen().showAlert(
						(Context) object, opCode, title, body, true);
				if(httpWorker != null)
				{
					httpWorker.isLive = false;
					httpWorker = null;
				}
				// Also resets the request code, which the lines above do not.
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (Exception e) {
			// A failed read ends the request without showing an alert; matchStatusData is assigned
			// only after its string is read in full, so it keeps its earlier value.
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;

	}

	
	/**
	 * Only three caller types open the progress screen and register this object; any other object
	 * leaves the listener in Resources unchanged.
	 */
	public void startProgressBar(Object object) {
		if (object instanceof LiveUpdateScreen) {
			final Intent intent = new Intent((LiveUpdateScreen) object,
					ProgressBarScreen.class);
			(( LiveUpdateScreen) object)
					.showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		} else if(object instanceof CommentryScreen){
			final Intent intent = new Intent((CommentryScreen) object,
					ProgressBarScreen.class);
			(( CommentryScreen) object)
					.showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}else if(object instanceof StadiumScreen){
			final Intent intent = new Intent((StadiumScreen) object,
					ProgressBarScreen.class);
			(( StadiumScreen) object)
					.showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}

	}

}

/*
 * Parses a list of live commentary lines from a binary response and pushes it to the calling
 * screen. dataArrived reads a count and that many id and text pairs, stores the list on the shared
 * stadium object in Resources for recognised callers, marks isFirstRequestDone, updates the screen
 * by its type and closes any open progress bar. A count of zero or less instead carries an alert,
 * shown on the matching screen after the request is cancelled.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.CommentaryBO;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.CurrentMatchesScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MatchCenterListener;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class Commentary implements DataListener{

	public HTTPWorker httpWorker=null;
	/**
	 * Set only when a non-empty list reaches one of the recognised callers; nothing here clears
	 * it.
	 */
	public boolean isFirstRequestDone = false;
	public int alertType = 0;
	public String alertTitle = "";
	public String alertBody = "";
	private CommentaryBO commentary = null;
	private Vector<CommentaryBO> commentryList = null;

	/**
	 * Unlike stopActivity, this also resets the shared request code to 0.
	 */
	public void cancleRequest()
	{
		if(httpWorker != null){
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	/**
	 * Convenience entry that supplies a fresh CommunicationUtil reader to the overload below.
	 */
	public void dataArrived(Object obj, InputStream is) {
		CommunicationUtil communicationUtil=new CommunicationUtil();
		dataArrived(communicationUtil,obj,is);
	}

	public void stopActivity(){
		if(httpWorker != null){
			httpWorker.isLive = false;
			httpWorker = null;	
		}
	}

	public void dataArrived(CommunicationUtil communicationUtil,Object obj, InputStream is){

		try{

			// Alert fields are reset before each parse so a later success does not keep a previous
			// alert; the local alertBody below leaves the field at the empty string.
			alertType = -1;
			alertTitle = "";
			alertBody = "";
			// The shared flag is set as soon as any response arrives, before the stream is
			// checked.
			Resources.isFirstRequestUpdateDone = true;
			commentryList = new Vector<CommentaryBO>();
			// The first int is the entry count; each entry is an int id followed by a description
			// string.
			int status = communicationUtil.readInt(is);
			if(status > 0){

				for (int count = 0; count < status; count++) 
				{
					commentary=new CommentaryBO();
					commentary.setId(communicationUtil.readInt(is));
					commentary.setDescription(communicationUtil.readString(is));
					commentryList.add(commentary);
				}
				// These are separate ifs, not an else chain, so an object matching several types
				// receives each matching update; callers are updated without checking
				// httpWorker.isLive.
				if(obj instanceof CommentryScreen) {
					isFirstRequestDone = true;
					Resources.getResources().getStadium().setCommentaryList(commentryList);
					((CommentryScreen)obj).updateView();
				}
				if(obj instanceof StadiumScreen) {
					isFirstRequestDone = true;
					Resources.getResources().getStadium().setCommentaryList(commentryList);
					Resources.getResources().setLiveScreenDisplay(false);
					RunratePanel.getRunratePanel().screenType = 3;
					((StadiumScreen) obj).rePaintLiveMatchFragment();		
				}
				if(obj instanceof LiveUpdateScreen) {
					// CommentryScreen shows the list the stadium holds
					isFirstRequestDone = true;
					Resources.getResources().getStadium().setCommentaryList(commentryList);
					((LiveUpdateScreen) obj).showCommentryScreen();
				}
				if(obj instanceof MatchCenterListener)
				{
					isFirstRequestDone = true;
					((MatchCenterListener)obj).showMatchCenter();
				}
				// The progress bar is closed only on this success path, and only if Resources
				// still holds one.
				if(Resources.getResources().getProgresBar() != null)
					Resources.getResources().getProgresBar().finishActivityManual();
			}
			else {
				// After cancelling, the alert block is read and shown on the first matching screen
				// type; a caller of none of the listed screen types gets no alert.
				cancleRequest();
				alertType = communicationUtil.readInt(is);
				alertTitle = communicationUtil.readString(is);
				String alertBody = communicationUtil.readString(is);
				if(obj instanceof LiveUpdateScreen)
					Resources.getResources().getPopUpScreen().showAlert((LiveUpdateScreen)obj,alertType,alertTitle,alertBody,true);
				else if(obj instanceof CurrentMatchesScreen)
					Resources.getResources().getPopUpScreen().showAlert((CurrentMatchesScreen)obj,alertType,alertTitle,alertBody,true);
				else if(obj instanceof CommentryScreen)
					Resources.getResources().getPopUpScreen().showAlert((CommentryScreen)obj,alertType,alertTitle,alertBody,true);
				else if(obj instanceof StadiumScreen)
					Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)obj,alertType,alertTitle,alertBody,true);

			}
			}catch(Exception e){

				// Read or callback failures cancel the request and show a type 5 retry alert;
				// Resources.isFirstRequestUpdateDone stays true, since it was set before parsing
				// began.
				cancleRequest();

				if(obj instanceof LiveUpdateScreen)
					Resources.getResources().getPopUpScreen().showAlert((LiveUpdateScreen)obj,
						   	  5,
							  "Info",
							  "Commentary is not available. Please retry later.",true);  
				else if(obj instanceof CurrentMatchesScreen)
					Resources.getResources().getPopUpScreen().showAlert((CurrentMatchesScreen)obj,
						   	  5,
							  "Info",
							  "Commentary is not available. Please retry later.",true);
				else if(obj instanceof CommentryScreen)
					Resources.getResources().getPopUpScreen().showAlert((CommentryScreen)obj,
					   	  5,
						  "Info",
						  "Commentary is not available. Please retry later.",true);
				else if(obj instanceof StadiumScreen)
					Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)obj,
					   	  5,
						  "Info",
						  "Commentary is not available. Please retry later.",true);

			}

		}
	
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker = worker;	
	}

	/**
	 * Shows a progress screen only when the Resources commentary progress flag is on and the
	 * caller is a StadiumScreen; otherwise it does nothing.
	 */
	public void startProgressBar(final Object obj){
		if(Resources.getResources().isCommentryProgressBar()){
			if(obj instanceof StadiumScreen){
				Intent i=new Intent((StadiumScreen)obj,ProgressBarScreen.class);
				((StadiumScreen)obj).showProgressBar(i);
			}
		}
	}
}

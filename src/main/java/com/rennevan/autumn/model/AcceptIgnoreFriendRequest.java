package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MyFriendListScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;

/**
 * This class handles the server response to accepting or ignoring a friend request
 *
 */
public class AcceptIgnoreFriendRequest implements DataListener {

	private HTTPWorker							httpWorker	=	null;
	private int									userId;
	private String								userName;
	
	
	/**
	 * This method sets the id of the friend whose request is accepted/blocked
	 * @param userId : friend id as per request
	 */
	public void setUserId(int userId){
		this.userId	=	userId;
	}
	
	
	/**
	 * This method sets full name of the friend whose request is accepted/blocked 
	 * @param userName : friend full name whose request is accpted/blocked
	 */
	public void setUserName(String userName){
		this.userName	=	userName;
	}
	
	
	/* (non-Javadoc)
	 * method gets called when ever data is available
	 */
	@Override
	public void dataArrived(Object object, InputStream inputStram) {
		CommunicationUtil communicationUtil = new CommunicationUtil();
		int userAlertType = -1;
		try {
			// Response order is flag, alert type, title, body. The reads must follow that order,
			// and the alert fields are read whatever the flag is.
			int dataFlag = communicationUtil.readInt(inputStram);

			/*
			 * Got the response so check the response type if it is positive
			 * response
			 */
			if (dataFlag == 1) {

				// On success the request currently held in Resources is dropped from the cached
				// request list before the screen is refreshed.
				if(Resources.getResources().getFriendRequestList().getFriendRequestListVector().contains(Resources.getResources().getCurrentFriendRequestObject())){
					Resources.getResources().getFriendRequestList().getFriendRequestListVector().remove(Resources.getResources().getCurrentFriendRequestObject());
				}
				
				
				((MyFriendListScreen) object).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//kill the progress bar
						Resources.getResources().getProgresBar().finishActivityManual();
						
						((MyFriendListScreen)object).updateFriendRequestList();
					}
				});
			}

			// Read on both success and failure, so the server must always send these three fields.
			userAlertType = communicationUtil.readInt(inputStram);

			String titleMessage = communicationUtil.readString(inputStram);
			String bodyMessage = communicationUtil.readString(inputStram);

			System.out.println(bodyMessage);
			/* show a message with proper title and body */
			Resources.getResources().getPopUpScreen().showAlert((Context) object, userAlertType,titleMessage, bodyMessage, true);
		}

		catch (Exception e) {
			/*
			 * make a popup that data is not available
			 */
			Resources.getResources().getPopUpScreen().showAlert((Context) object, 5, "Error", "Data not available.", true);
		}
	}

	/* (non-Javadoc)
	 * method gets called if the http worker has timed out.
	 */
	@Override
	public void cancleRequest() {
		
	}

	/* (non-Javadoc)
	 * sets the httpworker to the listener.
	 */
	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker	=	worker;
	}

	@Override
	public void startProgressBar(Object object) {
		// The progress screen is shown only for MyFriendListScreen; other callers get no progress
		// bar and no listener registration.
		if(object instanceof MyFriendListScreen){
			Intent progress	=	new Intent((Context)object, ProgressBarScreen.class);
			
			((MyFriendListScreen)object).showProgressBar(progress);
			
			//release the ui thread.
			Resources.getResources().setDatalistener(this);
		}
	}


}

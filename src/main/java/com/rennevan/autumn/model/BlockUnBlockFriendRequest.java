package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MyFriendListScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;

/**
 * This class handles the server response to blocking or unblocking a friend
 *
 */
public class BlockUnBlockFriendRequest implements DataListener {

	private HTTPWorker							httpWorker	=	null;
	
	
	/* (non-Javadoc)
	 * method gets called when ever data is available
	 */
	@Override
	public void dataArrived(Object object, InputStream inputStram) {
		CommunicationUtil communicationUtil = new CommunicationUtil();
		int userAlertType = -1;
		try {
			int dataFlag = communicationUtil.readInt(inputStram);

			/*
			 * Got the response so check the response type if it is positive
			 * response
			 */
			if (dataFlag == 1) {
				// The user id and block status are read from Resources when the response arrives.
				// They must still hold the values the request was sent with.
				DatabaseHandler handler	=	new DatabaseHandler((Context) object);
				handler.open();
				handler.updatePavilionFriend(Resources.getResources().getCurrentUserId(), Resources.getResources().getCurrentBlockStatus());
    			handler.close();

                            ((MyFriendListScreen) object).runOnUiThread(new Runnable() {
					@Override
					public void run() {
                                                //close the progress bar
						Resources.getResources().getProgresBar().finishActivityManual();
						
						((MyFriendListScreen)object).updateBlockUnBlockList();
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

	/* (non-Javadoc)
	 * starts the progress bar.
	 */
	@Override
	public void startProgressBar(Object object) {
		// Only MyFriendListScreen gets a progress screen and becomes the registered data listener.
		if(object instanceof MyFriendListScreen){
			Intent progress	=	new Intent((Context)object, ProgressBarScreen.class);
			
			((MyFriendListScreen)object).showProgressBar(progress);
			
			//release the ui thread.
			Resources.getResources().setDatalistener(this);
		}
	}


}

package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;

import java.io.InputStream;

/**
 * This class handles the server response to adding a friend to a group chat
 *
 */
public class AddUserToGroupChat implements DataListener {

	private HTTPWorker							httpWorker	=	null;
	private int groupId,friendId;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	/* (non-Javadoc)
	 * method gets called when ever data is available
	 */
	@Override
	public void dataArrived(Object object, InputStream inputStram) {
	
		CommunicationUtil communicationUtil = new CommunicationUtil();
		int userAlertType = -1;
		try {
			// Unlike the other handlers, the alert fields are read only when the flag is 1. Any
			// other flag reads nothing more and shows no alert.
			int dataFlag = communicationUtil.readInt(inputStram);

			/*
			 * Got the response so check the response type if it is positive
			 * response
			 */
			if (dataFlag == 1) {
				// groupId and friendId must be set before the response arrives, because they are
				// read only here.
				DatabaseHandler handler	=	new DatabaseHandler((Context) object);
				handler.open();
				// The existence check keeps a repeated success for the same friend and group from
				// adding a second row.
				if(!handler.isFriendExistInGroup(friendId, groupId)){
					handler.addFriendToGroup(groupId, friendId);
    				
				}
				handler.close();

				userAlertType = communicationUtil.readInt(inputStram);

				String titleMessage = communicationUtil.readString(inputStram);
				String bodyMessage = communicationUtil.readString(inputStram);

				System.out.println(bodyMessage);
				/* show a message with proper title and body */
				Resources.getResources().getPopUpScreen().showAlert((Context) object, userAlertType,titleMessage, bodyMessage, true);
			}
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
		
	}



}

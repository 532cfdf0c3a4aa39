package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.utils.Constants;

import java.io.InputStream;

/**
 * This class handles the server response to adding a user to the pavilion
 *
 */
public class AddUserToPavilion implements DataListener {

	private HTTPWorker							httpWorker	=	null;
	private int userId;
	private String userName;
	private byte userImage[];

	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUserImage(byte userImage[]) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/* (non-Javadoc)
	 * method gets called when ever data is available
	 */
	@Override
	public void dataArrived(Object object, InputStream inputStram) {
		CommunicationUtil communicationUtil = new CommunicationUtil();
		int userAlertType = -1;
		try {
			// Response order is flag, alert type, title, body, and the alert part is read whatever
			// the flag is.
			int dataFlag = communicationUtil.readInt(inputStram);

			/*
			 * Got the response so check the response type if it is positive
			 * response
			 */
			if (dataFlag == 1) {
				DatabaseHandler handler	=	new DatabaseHandler((Context) object);
				handler.open();
				// Insert or update keyed on userId, so the local table keeps one row per user.
				// Either way the row is stored as an invite and unblocked.
				if(!handler.isFriendExist(userId))
    			handler.insertPavilionFriend(userId, userName, userImage, Constants.FRIEND_TYPE_INVITE,Constants.UNBLOCK_USER_DATABASE);
    			else
    			handler.updatePavilionFriend(userId, userName, userImage, Constants.FRIEND_TYPE_INVITE,Constants.UNBLOCK_USER_DATABASE);
    			handler.close();
			}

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
		
	}



}

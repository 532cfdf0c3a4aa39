/*
 * Handles the server's reply to a registration request and stores the result locally. setValues
 * must run first, because dataArrived saves the held name, phone, email and image only after a
 * successful reply. startProgressBar shows a progress screen on the calling activity and registers
 * this object as the shared data listener, and dataArrived later receives that activity with the
 * response stream. The reply is read in a fixed order through one CommunicationUtil: a user key, a
 * data flag, then either the pavilion id and friend list or an alert. cancleRequest marks the
 * attached worker not live and resets the shared request code.
 */
package com.rennevan.autumn.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.MassageScreen;
import com.rennevan.cricketcompanion.ui.MatchCenterListener;
import com.rennevan.cricketcompanion.ui.ProfileInformationActivity;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.ShowContactsScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserRegistration implements DataListener{

	/**
	 * Set through setHTTPWorker and cleared by cancleRequest.
	 */
	public HTTPWorker httpWorker = null;
	private String nameString;
	private String phoneString;
	private String emailString;
	private byte[] imageBytes;
	/**
	 * Rebuilt on each reply that carries data, and holds only friends that were not already in the
	 * database.
	 */
	private List<PavilionUser> pavilionFriends;
	/**
	 * Opened in dataArrived on the data branch and closed in its finally block.
	 */
	private PavilionDBHandler db = null;
	
	public static final String REGISTRATION_MESSAGE = "Thankyou for registering with CricketCompanion! Press Ok to move forward.";
	
	/**
	 * Values are kept until a reply arrives. A null image means no user image is saved.
	 */
	public void setValues(String userName,String ph,String email,byte[] imagByte){
		nameString=userName;
		phoneString=ph;
		emailString=email;
		imageBytes=imagByte;
	}
	
	@Override
	public void dataArrived(Object activityName, InputStream dataStream) {
		try {
		CommunicationUtil commUtil=new CommunicationUtil();
		// A null or empty key keeps whatever key is already stored.
		String userkey=commUtil.readString(dataStream);
		if(userkey!=null && !userkey.equals("")){
			SettingsPreferencesUtills.getSettingsPreferences().setUserKey((Context)activityName, userkey);
		}
		// A value above 0 selects the friend branch. Zero or less means the rest of the stream is
		// an alert.
		final int dataPresent=commUtil.readInt(dataStream);
		if(dataPresent>0){
			pavilionFriends=new ArrayList<PavilionUser>();
			db=new DatabaseHandler((Context) activityName);
			db.open();
			// Read order matters: pavilion id, friend count, then for each friend its id, name,
			// block status, image flag and optional image.
			int pavilionId	=	commUtil.readInt(dataStream);
			UserPreferences.getPreferences().setPaviillionId((Context) activityName, pavilionId);
			// Creates the default group under the pavilion id and sets its unread count to 0.
			db.createGroup(pavilionId, 3, Constants.DEFAULT_PAVILION_GROUP_NAME, 0, "");
			db.setUnreadGroupMessagesCount(pavilionId, 0, "");
			int size=commUtil.readInt(dataStream);
		for (int i = 0; i < size; i++) {
			PavilionUser user=new PavilionUser();
			user.id=commUtil.readInt(dataStream);
			user.name=commUtil.readString(dataStream);
			// Status and image are read for every friend, even one already stored, so the stream
			// stays aligned for the next record.
			String blockStatus = commUtil.readString(dataStream);
			final int imagePresent=commUtil.readInt(dataStream);
			if(imagePresent>0){
				byte[] imageByteArray=commUtil.readImageByteArray(dataStream);
				user.friendImage=imageByteArray;
			}
			// Stored friends are skipped, so a repeated reply adds no duplicate rows or group
			// entries. For example, with 3 friends of which 1 exists, 2 are inserted and added to
			// the group.
			if(!db.isFriendExist(user.id)){
				pavilionFriends.add(user);
				// "Y", in any case, passes UNBLOCK_USER_DATABASE. Any other value passes
				// BLOCK_USER_DATABASE.
				if(blockStatus.equalsIgnoreCase("Y")){
					db.insertPavilionFriend(user.id, user.name, user.friendImage, Constants.FRIEND_TYPE, Constants.UNBLOCK_USER_DATABASE);
				}else{
					db.insertPavilionFriend(user.id, user.name, user.friendImage, Constants.FRIEND_TYPE, Constants.BLOCK_USER_DATABASE);
				}
				db.addFriendToGroup(pavilionId, user.id);
			}
		}
		// Profile values are saved only after the whole friend list has been read. An exception
		// earlier leaves them unsaved.
		UserPreferences.getPreferences().setPhone((Context) activityName, phoneString);
		UserPreferences.getPreferences().setEmail((Context) activityName, emailString);
		UserPreferences.getPreferences().setDisplayName((Context)activityName, nameString);
		if(imageBytes!=null){
			((DatabaseHandler) db).saveUserImage(nameString, imageBytes);
		 }
			// With no friends, an alert of type 33 asks the user to invite contacts instead of
			// navigating.
			if (size == 0) {
				Resources.getResources().getPopUpScreen().showAlert((Context) activityName, 33, "TOP 5 Contacts", "You have been registered successfully with Cricket Companion. Please invite your top 5 buddies!", true);
			} else{
				((Activity)activityName).runOnUiThread(new Runnable() {
					public void run() {
						Resources.getResources().getProgresBar().finishActivityManual();
						if (activityName instanceof ProfileInformationActivity) {
							((ProfileInformationActivity) activityName).moveToNextScreen(REGISTRATION_MESSAGE);
						}else if (activityName instanceof MassageScreen) {
							((MassageScreen) activityName).moveToNextScreen(REGISTRATION_MESSAGE);
						}else{
							// Other activities clear the fresh-launch flag and request live
							// updates, passing the activity as both contexts.
							SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch((Context) activityName, false);
							NetManager.getLiveUpdates((Context) activityName, (Context) activityName, Resources.getResources().getStadium(), 0, null, 0L);
						}
					}
				});
			}
		}
  else {
			// The progress screen is closed before the alert type, title and body are read in that
			// order.
			Resources.getResources().getProgresBar().finishActivityManual();
			final int alertType =commUtil.readInt(dataStream);
			final String Title = commUtil.readString(dataStream);
			final String Body = commUtil.readString(dataStream);
			Resources.getResources().getPopUpScreen().showAlert((Context)activityName, alertType, Title, Body, true);
		}
		}catch (Exception e) {
			// Any failure, including a stream that ends early, shows the type 5 error alert.
			e.printStackTrace();
			Resources.getResources().getPopUpScreen().showAlert((Context)activityName, 5, "Error", "Data is not available. Please retry later.", true);
		}finally{
			// The null check covers the alert branch, where no handler is opened.
			if(db!=null){
				db.close();
			}
		}

	}

	/**
	 * Clearing isLive and the reference detaches the worker. Calling this again only resets the
	 * request code.
	 */
	public void cancleRequest() {
		if(httpWorker!=null){
			httpWorker.isLive=false;
			httpWorker=null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	public void setHTTPWorker(HTTPWorker httpworker) {
		httpWorker = httpworker;
	}

	/**
	 * Each supported activity type gets a ProgressBarScreen intent and registers this object as
	 * the data listener. Any other type does neither.
	 */
	public void startProgressBar(Object activityName) {
		if (activityName instanceof MatchCenterListener) {
			Intent sd = new Intent((Context) activityName, ProgressBarScreen.class);
			((MatchCenterListener) activityName).showProgressBar(sd);
			Resources.getResources().setDatalistener(this);
		} else if (activityName instanceof StadiumScreen) {
			Intent sd = new Intent((StadiumScreen) activityName, ProgressBarScreen.class);
			((StadiumScreen) activityName).showProgressBar(sd);
			Resources.getResources().setDatalistener(this);
		} else if(activityName instanceof ShowContactsScreen){
			Intent sd = new Intent((ShowContactsScreen) activityName, ProgressBarScreen.class);
			((ShowContactsScreen) activityName).showProgressBar(sd);
			Resources.getResources().setDatalistener(this);
		} else if(activityName instanceof ProfileInformationActivity){
			Intent sd = new Intent((ProfileInformationActivity) activityName, ProgressBarScreen.class);
			((ProfileInformationActivity) activityName).showProgressBar(sd);
			Resources.getResources().setDatalistener(this);
		}else if (activityName instanceof MassageScreen) {
			Intent sd = new Intent((MassageScreen) activityName, ProgressBarScreen.class);
			((MassageScreen) activityName).showProgressBar(sd);
			Resources.getResources().setDatalistener(this);
		}
	}
	
}

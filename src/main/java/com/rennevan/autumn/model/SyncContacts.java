/*
 * Receives a friend-list response for a PavilionFriendsScreen and writes it into the local
 * database. startProgressBar opens ProgressBarScreen and registers this object as the current data
 * listener. When the reply arrives, dataArrived reads a status int. On status 1, readFriend parses
 * one group and its friends from the stream and stores them through DatabaseHandler, then the UI
 * thread closes the progress bar and refreshes the screen's list. Any other status carries an
 * alert (type, title, message), which is shown instead. The object passed in must be the
 * PavilionFriendsScreen, because it is cast both to Context and to that screen.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.PavilionFriendsScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SyncContacts implements DataListener{

	private HTTPWorker httpWorker = null;
	@Override
	public void dataArrived(Object object, InputStream inputStream) {
		CommunicationUtil commUtil = new CommunicationUtil();
		try {
			 int  dataStatus  = commUtil.readInt(inputStream);
			 if (dataStatus == 1) {
				 // readFriend consumes the rest of the stream; the list refresh is posted only
				 // after it returns, so the adapter sees rows that have already been written.
				 readFriend(inputStream,(Context)object,commUtil);
				 
				 ((PavilionFriendsScreen)object).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Resources.getResources().getProgresBar().finishActivityManual();
						((PavilionFriendsScreen)object).upodateAdopter();
					}
				});
			 }else{
				 int alertType = commUtil.readInt(inputStream);
				 String alertTitle = commUtil.readString(inputStream);
				 String alertMessage = commUtil.readString(inputStream);
				 
				 System.out.println(alertMessage);
				 Resources.getResources().getPopUpScreen().showAlert((Context)object, alertType, alertTitle, alertMessage, true);
			 }
		} catch (Exception e) {
			// Every read or database failure ends here, including the RuntimeException that
			// readFriend wraps its errors in, and shows a generic alert of type 5.
			Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Data not available.", true);
		}
		
	}
	
	/**
	 * Reads groupId, then a friend count, then for each friend: an id, a name, a status string, an
	 * image flag and, only when that flag is 1, image bytes. The order must match the stream
	 * exactly, since each read advances it. The database stays open for the whole loop and is
	 * closed in finally even when a read fails.
	 */
	private void readFriend(InputStream is,Context context,CommunicationUtil commUtils)
    {
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		try {
			int groupId      = commUtils.readInt(is);
			Log.e("groupId =",""+groupId);
			int friendSize   = commUtils.readInt(is);
			Log.e("friendSize =",""+friendSize);
			List<PavilionUser> users= new ArrayList<PavilionUser>();
			// Looked up before the loop and used after it to decide whether the group is renamed.
			PavilionGroup groupInfo  = db.getGroupInfo(groupId);
			ArrayList<PavilionUser> userList= new ArrayList<PavilionUser>();
			for(int i=0; i<friendSize; i++)
			{
				int     friendId    = commUtils.readInt(is);
				Log.e("friendId =",""+friendId);
				String  friendName  = commUtils.readString(is);	
				Log.e("friendName =",""+friendName);
				String friendStatus = commUtils.readString(is);
				int imageAvailabe   = commUtils.readInt(is);
				Log.e("imageAvailabe =",""+imageAvailabe);
				byte[] frinedImage = null;
				if (imageAvailabe == 1) {
					frinedImage = commUtils.readImageByteArray(is);
					Log.e("frinedImage =",""+frinedImage.length);
				}
				 
				// An existing record keeps its old image when the stream sends none, while a new
				// record takes whatever was read, possibly null.
				PavilionUser user  = db.hasFriend(friendId);
				if (user == null) {
					user = new PavilionUser();
					
					user.id = friendId;
					user.name = friendName;
					user.groupId = groupId;
					user.friendImage = frinedImage ;
					users.add(user);
				}else {
					user.name = friendName;
					user.groupId = groupId;
					if (imageAvailabe == 1) {
						user.friendImage = frinedImage;
					}
					users.add(user);
				}
				 
				if (!db.isFriendExist(user.id)) {
					// Only a fresh insert looks at the status: "Y" in any case stores the
					// unblocked constant and anything else stores the blocked one, whereas an
					// existing friend is updated with the unblocked constant.
					if (friendStatus.equalsIgnoreCase("Y")) {
						db.insertPavilionFriend(user.id,
								user.name, user.friendImage,
								Constants.FRIEND_TYPE,
								Constants.UNBLOCK_USER_DATABASE);
					}else{
						db.insertPavilionFriend(user.id,
								user.name, user.friendImage,
								Constants.FRIEND_TYPE,
								Constants.BLOCK_USER_DATABASE);
					}
				} else {
					db.updatePavilionFriend(user.id,
							user.name, user.friendImage,
							Constants.FRIEND_TYPE,
							Constants.UNBLOCK_USER_DATABASE);
				}
				
				// Membership is checked first, so the group link is added only when it is absent.
				if(!db.isFriendExistInGroup(user.id, groupId))
				{
					db.addFriendToGroup(user.groupId, user.id);
				}

					userList.add(user);
				}
			StringBuffer groupName = new StringBuffer();
			// a one-to-one group is named after the other member
			if (groupInfo.type == Constants.GROUP_TYPE_ONE_2ONE && userList.size()==2) {
				// The user key is compared as a string with the id. Example: with key "17" and
				// friends with ids 17 and 42, the group takes friend 42's name; if neither id
				// matches, the first friend's name is used.
				if (SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context).equals(""+userList.get(0).id)) {
					groupName.append(userList.get(1).name);
				}else{
					groupName.append(userList.get(0).name);
				}
				db.updateGroup(groupId, groupName.toString());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		
    }
	@Override
	public void cancleRequest() {
		
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}
	@Override
	public void startProgressBar(Object object) {
		// Only a PavilionFriendsScreen starts the progress screen and registers this listener; any
		// other object leaves both untouched.
		if (object instanceof PavilionFriendsScreen){
			Intent intent = new Intent((Context)object, ProgressBarScreen.class);
			((PavilionFriendsScreen)object).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}

}

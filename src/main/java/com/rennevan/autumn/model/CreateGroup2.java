/*
 * Handles the server reply to a group-creation request. This variant writes only the unread count
 * and membership rows to the local database and builds the group entry in memory. setData must run
 * first to supply the name and members. A positive status is followed by a pinboard id, a time and
 * the group id. The new group object is put straight into the StadiumScreen table, then on the UI
 * thread the request is cancelled and the group is opened. Any other status or a read failure
 * shows an error alert and cancels the request, and the database is closed in every case.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateGroup2 implements DataListener{
	private String groupName;
	private List<PavilionUser> groupMembers = new ArrayList<PavilionUser>();
	private String message;
	public HTTPWorker httpWorker = null;
	private List<PavilionUser> pavilionUsers = null;
	private List<com.rennevan.autumn.bo.PavilionGroup> pavilionGroups = null;

	/**
	 * A null member list keeps the previous one, which starts empty.
	 */
	public void setData(String groupName, List<PavilionUser> groupMembers) {
		this.groupName = groupName;
		if(groupMembers!=null)
			this.groupMembers = groupMembers;
	}
	
	public String getGroupName() {
		return groupName;
	}
	Intent intent = null;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPavilionUsers(List<PavilionUser> pavilionUsers) {
		if(pavilionUsers != null && !pavilionUsers.isEmpty())
			this.pavilionUsers = pavilionUsers;
	}
	public List<PavilionUser> getPavilionUsers() {
		return pavilionUsers;
	}
	public void setPavilionGroups(List<com.rennevan.autumn.bo.PavilionGroup> pavilionGroups) {
		if(pavilionGroups != null && !pavilionGroups.isEmpty())
			this.pavilionGroups = pavilionGroups;
	}
	public List<com.rennevan.autumn.bo.PavilionGroup> getPavilionGroups() {
		return pavilionGroups;
	}
	@Override
	public void cancleRequest() {
		if(httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0L);
	}

	@Override
	public void dataArrived(Object object,InputStream is) {
		PavilionDBHandler db = new DatabaseHandler((Context)object);
		db.open();
		try {
			CommunicationUtil commUtil = new CommunicationUtil();
			int status = (commUtil.readInt(is));
			if(status>0){
				// The reply fields come in this order: pinboard id, time, then group id.
				final int newWebPinboardId=(commUtil.readInt(is));
				final String time=(commUtil.readString(is));
				final int grpId=(commUtil.readInt(is));
				
				// A user key that is not a whole number throws here and is reported as a failed
				// group creation.
				int myId =Integer.parseInt((SettingsPreferencesUtills.getSettingsPreferences().getUserKey((Context)object)));
				String name =UserPreferences.getPreferences().getDisplayNAME((Context)object);
				// Sets the new group's unread count to 0 with an empty string before its members
				// are added.
				db.setUnreadGroupMessagesCount(grpId, 0, "");
				for (PavilionUser PavilionUser : groupMembers) {
					db.addFriendToGroup(grpId, PavilionUser.id);
				}
				com.rennevan.autumn.bo.PavilionGroup localGrpObj=new com.rennevan.autumn.bo.PavilionGroup(1,grpId, groupName);
				com.rennevan.autumn.bo.PavilionGroup grpObjWithDetails=new com.rennevan.autumn.bo.PavilionGroup(1,grpId, groupName);
				// The member list is the same list object given to setData, not one read back from
				// the database.
				grpObjWithDetails.members=groupMembers;
				final StadiumScreen stadiumScreen = (StadiumScreen)object;
				// put replaces any existing entry with the same id.
				stadiumScreen.getAllGroupsDetails().put(grpObjWithDetails.id, grpObjWithDetails);
				// cancleRequest runs on the UI thread, so the request stays live until then;
				// rePaintLiveMatchFragment below may run first.
				stadiumScreen.runOnUiThread(new Runnable() {
				    public void run() {
				            // This gets executed on the UI thread so it can safely modify Views
				    	cancleRequest();
				    	stadiumScreen.moveIntoGroup(grpId);
				    }
				});
				stadiumScreen.rePaintLiveMatchFragment();
			}else{
				cancleRequest();
				Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Group not created! Please retry later." ,true);
			}
		} catch (Exception e) {
			Resources.getResources().getPopUpScreen().showAlert((Context)object, 5, "Error", "Group not created! Please retry later." ,true);
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}finally{
			db.close();
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker newWorker) {
		this.httpWorker  = newWorker;
	}

	@Override
	public void startProgressBar(Object object) {
	}

}

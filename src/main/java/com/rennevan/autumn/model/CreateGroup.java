/*
 * Handles the server reply to a group-creation request. setData must be called first with the
 * group's name, type and members, because dataArrived writes those into the local database once
 * the server returns the new group id and date. It then reloads the StadiumScreen group table from
 * the database and fills the new group's member list. On the UI thread, it cancels the request and
 * opens the group. A non-positive status or a read failure shows an error alert and cancels
 * instead, and the database is closed in every case.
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
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateGroup implements DataListener{
	private String groupName;
	private int groupType;
	private List<PavilionUser> groupMembers = new ArrayList<PavilionUser>();
	private String message;
	/**
	 * Never assigned in this class, so each group is created with an unread count of 0.
	 */
	private int unreadCount;
	public HTTPWorker httpWorker = null;
	private List<PavilionUser> pavilionUsers = null;
	private List<com.rennevan.autumn.bo.PavilionGroup> pavilionGroups = null;

	public void setData(String groupName, int groupType,
			List<PavilionUser> groupMembers) {
		this.groupName = groupName;
		this.groupType = groupType;
		// A null list keeps the previous members, which start as an empty list.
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
		// A null or empty list is ignored and the previous value is kept; setPavilionGroups does
		// the same.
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
	public void dataArrived(final Object object,InputStream is) {
		// The object must be a Context here, and a StadiumScreen on the success path.
		PavilionDBHandler db = new DatabaseHandler((Context)object);
		db.open();
		try {
			CommunicationUtil commUtil = new CommunicationUtil();
			int status = (commUtil.readInt(is));
			if(status>0){
				// On success, the group id comes first and then the date string, in this order.
				final int grpId=(commUtil.readInt(is));
				final String date=(commUtil.readString(is));
				db.createGroup(grpId, groupType, groupName, unreadCount, date);
				for (PavilionUser PavilionUser : groupMembers) {
					db.addFriendToGroup(grpId, PavilionUser.id);
				}
				((StadiumScreen)object).setAllGroupsDetails( db.getAllGroups());
				((StadiumScreen)object).getAllGroupsDetails().get(grpId).members=db.getGroupFriends(grpId);
				final StadiumScreen stadiumScreen = (StadiumScreen)object;
				// The request stays live until the UI thread runs this, and
				// rePaintLiveMatchFragment below can run before it.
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

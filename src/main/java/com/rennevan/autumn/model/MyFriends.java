package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.PavilionTabView;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Listener for the friends response: a counted list of groups, each stored in friendsGroups or
 * friendsPavilions according to a type code.
 */
public class MyFriends implements DataListener{

	public HTTPWorker httpWorker = null;
	
	private List<PavilionUser> pavilionUsers = null;
	private List<PavilionGroup> friendsGroups = new ArrayList<PavilionGroup>();
	private List<PavilionGroup> friendsPavilions = new ArrayList<PavilionGroup>();
	
	Intent intent = null;
	
	/**
	 * Null or empty lists are ignored, keeping the previous users.
	 */
	public void setPavilionUsers(List<PavilionUser> list) {
		if(list != null && !list.isEmpty())
			this.pavilionUsers = list;
	}
	
	public List<PavilionUser> getPavilionUsers() {
		return pavilionUsers;
	}
	
	public List<PavilionGroup> getFriendsGroups() {
		return friendsGroups;
	}
	
	/**
	 * Null is ignored, so friendsGroups never becomes null through this setter.
	 */
	public void setFriendsGroups(List<PavilionGroup> friends) {
		if(friends != null)
			this.friendsGroups = friends;
	}
	
	public List<PavilionGroup> getFriendsPavilions() {
		return friendsPavilions;
	}
	
	public void setFriendsPavilions(List<PavilionGroup> pavilions) {
		if(pavilions != null)
			this.friendsPavilions = pavilions;
	}
	
	/**
	 * Name : cancleRequest
	 * Description : It will cancel the request
	 */
	public void cancleRequest() {
		System.out.println("in myfriends cancel request");
		if (this.httpWorker != null) {

			this.httpWorker.isLive = false;
			this.httpWorker = null;
		}

		Resources.getResources().setIRequestCode(0);
	}

	/**
	 * Name : dataArrived Description : It will get the data from server and
	 * assign to the respective variables
	 * 
	 * @param obj
	 *            ,object
	 * @param is
	 *            ,InputStream
	 */
	public void dataArrived(final Object obj, final InputStream is) {
			try {
				CommunicationUtil cUtil = new CommunicationUtil();
				
				int totalGroups = cUtil.readInt(is);
				
				// Reset to an empty list on every response, including an empty one; members are
				// never added to it.
				pavilionUsers = new ArrayList<PavilionUser>();
				
				if(totalGroups > 0) {
					
					// One type applies to every group in the response. A type other than 1 or 2
					// still reads each group but stores none.
					int type = cUtil.readInt(is);		// 1 - for Groups, 2 - for Pavilions
									
					if(type == 1) {
						friendsGroups = new ArrayList<PavilionGroup>();
					} else if(type == 2) {
						friendsPavilions = new ArrayList<PavilionGroup>();
					} 
					
					// for reading the user ID's and name as the members of group 
					for (int i = 0; i < totalGroups; i++) {
						PavilionGroup g = new PavilionGroup();
						g.id = cUtil.readInt(is);
						g.name = cUtil.readString(is);
						g.unReadMessages = cUtil.readInt(is);
						
						// Per group the stream holds id, name, unread count, member count, members
						// (id, name), conversation count, then messages (from, text, date). Read
						// order must match.
						int totalMembers = cUtil.readInt(is);
						List<PavilionUser> mems = new ArrayList<PavilionUser>();
						
						for (int m = 0; m < totalMembers; m++) {
							PavilionUser u = new PavilionUser();
							u.id = cUtil.readInt(is);
							u.name = cUtil.readString(is);
							// Each member records the id of the group it was read under.
							u.groupId = g.id;
							
							// Note : Don't add this user to pavilionUser list !!!
							mems.add(u);
						}

						int totalConversations = cUtil.readInt(is);
						Vector<PavilionMessage> convList = new Vector<PavilionMessage>();
						for (int j = 0; j < totalConversations; j++) {
							PavilionMessage gc = new PavilionMessage();
							gc.from = cUtil.readString(is);
							gc.text = cUtil.readString(is);
							gc.date = cUtil.readString(is);
							
							convList.add(gc);
						}
						
						g.setConversations(convList);
						g.members = mems;
						
						if(type == 1)
							friendsGroups.add(g);
						else if(type == 2)
							friendsPavilions.add(g);
					}
					
					if (httpWorker != null) {
						// The screen is updated only while the worker is still live.
						if(httpWorker.isLive) {
							
							if (obj instanceof StadiumScreen) {
								((StadiumScreen) obj).rePaintLiveMatchFragment();
							} else if (obj instanceof NotificationsScreen) {
								Intent intent = new Intent((NotificationsScreen) obj, PavilionTabView.class);
								((NotificationsScreen) obj).startActivity(intent);
							} 
						}
					}
				} else {
					// Cancelled only when the count is zero or less; after a non-empty response
					// the worker is left as it is.
					cancleRequest();
				}
			
			System.gc();
			Runtime.getRuntime().gc();
			
		} catch (Exception e) {

			// Failures cancel without showing any alert.
			cancleRequest();

			System.gc();
			Runtime.getRuntime().gc();
		}

	}

	/**
	 * Name : setHTTPWorker
	 * Description : It will set the HTTPWorker instance
	 * @param httpWorker , HTTPWorker
	 */
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;

	}
	
	/**
	 * Name : 	startProgressBar
	 * Description : It marks the progress bar of the stadium screen as not shown
	 * @param obj , object
	 */
	public void startProgressBar(final Object obj) {
		
		// Only a StadiumScreen has the flag; NotificationsScreen (its banner) is a caller too. No progress screen is
		// opened and no listener is registered.
		if (obj instanceof StadiumScreen)
			((StadiumScreen) obj).isProgressBarShown = false;
	}

}

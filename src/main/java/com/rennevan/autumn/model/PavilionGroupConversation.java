/*
 * Parses the server reply for a pavilion group conversation along one of two layouts, chosen by
 * whether groupId is set. With a positive groupId it reads the members and then every group with
 * its members and messages, stores them in the shared pavilion model through Resources, and gives
 * the selected group's messages to PavilionGroupConversationScreen. With groupId 0 it reads a
 * newly assigned id and a single message and appends that message to the screen's list. Screen
 * changes happen only while the worker from setHTTPWorker is live, and adapter refreshes are
 * posted with runOnUiThread. startProgressBar registers this object as the data listener for two
 * caller types.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.PavilionGroupConversationScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PavilionGroupConversation implements DataListener {
	/**
	 * Zero means no group is selected. setGroupId keeps the old value for zero or negative input,
	 * so setGroupId(-3) leaves 7 as 7; resetGroupId and the new-message branch of dataArrived are
	 * the ways it changes otherwise.
	 */
	private int groupId;
	/**
	 * Object of httpworker class
	 */
	public HTTPWorker httpWorker = null;
	private List<PavilionMessage> conversations = null;
	/**
	 * Set once a full group reply has been handled while the worker was live; nothing in this
	 * class sets it back to false.
	 */
	public boolean isFirstRequestDone = false;

	/**
	 * Used to get the current group id
	 * 
	 * @return
	 */
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		if(groupId > 0){
			this.groupId = groupId;
		}
		
	}
	
	public void resetGroupId(){
		this.groupId = 0;
	}

	public List<PavilionMessage> getConversations() {
		return conversations;
	}

	@Override
	public void dataArrived(final Object object, InputStream inputStream) {
		try {
			CommunicationUtil util = new CommunicationUtil();
			// The first int gates the whole reply: zero or less means nothing more is read and no
			// state changes.
			int groupCount = util.readInt(inputStream);
			if (groupCount > 0) {
				conversations = new ArrayList<PavilionMessage>();
				// A positive groupId selects the full refresh layout; 0 selects the new-message
				// layout in the else branch.
				if (groupId > 0) {
					List<com.rennevan.autumn.bo.PavilionGroup> pavilionGroups = null;
					// Full layout: member count, then an int id and a string name per member, then
					// a group count, and per group its id, name, unread count, its own members,
					// and a message count followed by from, text and date per message, with no
					// title field.
					int membersCount = util.readInt(inputStream);
					List<PavilionUser> pavilionUsers = new ArrayList<PavilionUser>();
					// With a member count of zero or less the whole groups section is skipped and
					// pavilionGroups stays null.
					if (membersCount > 0) {
						for (int i = 0; i < membersCount; i++) {
							PavilionUser pavilionUser = new PavilionUser();
							pavilionUser.id = util.readInt(inputStream);
							pavilionUser.name = util.readString(inputStream);
							// These members are tagged with the selected group's id, while members
							// read per group below take that group's own id.
							pavilionUser.groupId = this.groupId;
							pavilionUsers.add(pavilionUser);
						}
						Resources.getResources().getMyPavilion()
								.setPavilionUsers(pavilionUsers);
						int totalGroups = util.readInt(inputStream);
						pavilionGroups = new ArrayList<com.rennevan.autumn.bo.PavilionGroup>();
						for (int j = 0; j < totalGroups; j++) {
							com.rennevan.autumn.bo.PavilionGroup pavilionGroup = new com.rennevan.autumn.bo.PavilionGroup();
							pavilionGroup.id = util.readInt(inputStream);
							pavilionGroup.name = util.readString(inputStream);
							pavilionGroup.unReadMessages = util
									.readInt(inputStream);
							int tMembersCount = util.readInt(inputStream);
							List<PavilionUser> users = new ArrayList<PavilionUser>();
							for (int k = 0; k < tMembersCount; k++) {
								PavilionUser lUser = new PavilionUser();
								lUser.id = util.readInt(inputStream);
								lUser.name = util.readString(inputStream);
								lUser.groupId = pavilionGroup.id;
								users.add(lUser);
							}
							int messagesCount = util.readInt(inputStream);
							Vector<PavilionMessage> messages = new Vector<PavilionMessage>();
							for (int a = 0; a < messagesCount; a++) {
								PavilionMessage pavilionMessage = new PavilionMessage();
								pavilionMessage.from = util.readString(inputStream);
								pavilionMessage.text = util.readString(inputStream);
								pavilionMessage.date = util.readString(inputStream);
								messages.add(pavilionMessage);
							}
							
							pavilionGroup.setConversations(messages);
							pavilionGroup.members = users;
							pavilionGroups.add(pavilionGroup);
							Resources.getResources().getMyPavilion().setPavilionGroups(pavilionGroups);
						}
					}
					if (httpWorker != null && httpWorker.isLive) {
						// The flag is set before the search, so it becomes true even when no group
						// matches groupId.
						isFirstRequestDone = true;
								com.rennevan.autumn.bo.PavilionGroup selectedGroup = null; 
								// Linear search by id; the first match wins, and with no match the
								// screen is left unchanged.
								for(com.rennevan.autumn.bo.PavilionGroup pavilionGroup : pavilionGroups){
									if(groupId == pavilionGroup.id){
										selectedGroup = pavilionGroup;
										break;
									}
								}
								
								if(selectedGroup != null){
									((PavilionGroupConversationScreen)object).setConversations(selectedGroup.getConversations());
									((PavilionGroupConversationScreen)object).runOnUiThread(new Runnable() {
										public void run() {
											((PavilionGroupConversationScreen)object).setAdapter();
										}
									});
								}
							return;
						}    
					} else {
						// The new-message layout starts with the assigned id. It replaces 0 here
						// and on the static screen instance, so a later reply takes the full
						// branch: with groupId 0 and an id of 15 read, the next reply reads
						// members and groups for group 15.
						groupId = util.readInt(inputStream);
						PavilionGroupConversationScreen.pavilionGroupConversationScreen.setGroupId(groupId);
						PavilionMessage message = new PavilionMessage();
						// Unlike the full layout, this message carries a title before from, text
						// and date.
						message.title = util.readString(inputStream);// title
						message.from = util.readString(inputStream);
						message.text = util.readString(inputStream);
						message.date = util.readString(inputStream);
						if (httpWorker != null && httpWorker.isLive) {
							((PavilionGroupConversationScreen)object).getConversations().add(message);
							((PavilionGroupConversationScreen)object).runOnUiThread(new Runnable() {
								public void run() {
									((PavilionGroupConversationScreen)object).setAdapter();
								}
							});
						}
						
					}
			}
		} catch (Exception e) {
            // Errors are only printed: the request is not cancelled, no alert is shown and the
            // worker stays set.
            e.printStackTrace();
		}
	}

	@Override
	public void cancleRequest() {
		// Clearing the worker makes the isLive checks in dataArrived fail for a late reply; the
		// shared request code resets to 0 in all cases.
		if (httpWorker != null) {
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	@Override
	public void startProgressBar(Object obj) {
		Intent progress = null;
		// Only StadiumScreen and NotificationsScreen callers get a progress screen and register
		// this object; any other caller leaves the current listener as it was.
		if (obj instanceof StadiumScreen) {
			progress = new Intent((StadiumScreen) obj, ProgressBarScreen.class);
			((StadiumScreen)obj).showProgressBar(progress);
			Resources.getResources().setDatalistener(this);
		}  else if (obj instanceof NotificationsScreen) {
			progress = new Intent((NotificationsScreen) obj, ProgressBarScreen.class);
			((NotificationsScreen)obj).showProgressBar(progress);
			Resources.getResources().setDatalistener(this);
		} 

	}

}

/*
 * Parses a two-section binary reply, messages then groups, and pushes server unread counts and
 * last-activity times onto groups already cached in the stadium screen, then repaints the live
 * match fragment. Each section starts with a flag int and is read only when that flag is positive.
 * Groups not present in the screen's map are read but not added to it. Any exception cancels the
 * request, and the database handle opened at the start is always closed in finally.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReceiveGroupMessagesDetail implements DataListener{

	public HTTPWorker httpWorker = null;
	Intent intent = null;
	private int groupId=0;
	
	public ReceiveGroupMessagesDetail(){
		
	}
	public void setData(int iGroupId) {
		groupId = iGroupId;
	}

	@Override
	public void cancleRequest() {
		if(httpWorker!=null){
			httpWorker.isLive = false;
			httpWorker = null;
		}
		Resources.getResources().setIRequestCode(0);
		
	}

	@Override
	public void dataArrived(Object object, InputStream inputStream) {
		
		StadiumScreen context = (StadiumScreen) object;
		  
		// Opened before the try so that the finally block can close it on every path.
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		String senderName;
		String groupName;
		String lastActivitytime;
		String mesgText;

		String msgDate;

		int senderId;
		int groupId;
		int groupType; 
		int userId;
		
		int totalGroups;
		int unreadMegCount;
		int messageId;
    	int messageType;

		int membersSize;
		List<PavilionUser> participents;
    	int ch;
		// Parsed outside the try, so a user key that is not numeric throws NumberFormatException
		// to the caller, and the database handle opened just above is not closed on that path.
		int ownerId =  Integer.parseInt(SettingsPreferencesUtills
				.getSettingsPreferences().getUserKey(context));
		
    	 StringBuffer groupIds = new StringBuffer();
		try {
			 
			CommunicationUtil commUtils = new CommunicationUtil();
			int DataAvailable = commUtils.readInt(inputStream);
			
			if (DataAvailable > 0) {

				int totalMesgs = commUtils.readInt(inputStream);
				
				for (int x = 0; x < totalMesgs; x++) {

					senderId = commUtils.readInt(inputStream);
					
					senderName = commUtils.readString(inputStream);
					
					messageId = commUtils.readInt(inputStream);
				
					mesgText = commUtils.readString(inputStream);
					
					msgDate = commUtils.readString(inputStream);

					
					messageType = commUtils.readInt(inputStream);
				
					
					// Type 2 messages carry a name, width, height, created type and image bytes,
					// and all of them have to be read so the stream reaches the next message.
					if (messageType == 2) {
						String imgName = commUtils.readString(inputStream);
					
						int width = commUtils.readInt(inputStream);
						int height = commUtils.readInt(inputStream);
						int createdtype = commUtils.readInt(inputStream);
						
						byte[] imageArray = commUtils
								.readImageByteArray(inputStream);
						
					 
					} 
				}
				
			} 

			// The group section flag is read whether or not the message section was present.
			DataAvailable = commUtils.readInt(inputStream);
			if (DataAvailable > 0) {
				totalGroups = commUtils.readInt(inputStream);
				for (int x = 0; x < totalGroups; x++) {
					
					groupId = commUtils.readInt(inputStream);
				
					groupType = commUtils.readInt(inputStream);
					

					groupName = commUtils.readString(inputStream);
					
					unreadMegCount = commUtils.readInt(inputStream);
					 
					lastActivitytime = commUtils.readString(inputStream);
					
					participents = new ArrayList<PavilionUser>();
					
					// The same variable is reused as the member list flag for each group.
					DataAvailable = commUtils.readInt(inputStream);
					if (DataAvailable > 0) {
						
						membersSize = commUtils.readInt(inputStream);
					
						for (int y = 0; y < membersSize; y++) {
							
							userId = commUtils.readInt(inputStream);
							
							String username = commUtils.readString(inputStream);
					 
							// A friend already stored locally is taken from the database; anyone
							// else is built from the id and name alone.
							PavilionUser user = db.hasFriend(userId);
							if(user == null){
								user = new PavilionUser();
								user.id = userId;
								user.name = username;
								System.out.println("user is not present add the user!");
							}
							
							participents.add(user);
						}

					} 

					 
					PavilionGroup existingGroup = (PavilionGroup) context.getAllGroupsDetails().get(groupId);
					if(existingGroup!=null){
						// Unread becomes the server count. Only groups already cached are touched.
						existingGroup.unReadMessages = unreadMegCount;
						existingGroup.lastActivityTime = lastActivitytime;
					}
					
				}

				 
			}

			 Set<Integer> ketSet = context.getAllGroupsDetails().keySet();
			 Iterator<Integer> iterator = ketSet.iterator();
		
	        	while(iterator.hasNext()){
	        		
	        		Integer ids = (Integer) iterator.next();

	        		PavilionGroup pavilionGroup = (PavilionGroup) context.getAllGroupsDetails().get(ids);	 	 
			
					int groupid = pavilionGroup.id;
					int group_type = pavilionGroup.type;
					int  lastMsgId = 0;
		
				if (!pavilionGroup.getConversations().isEmpty())  {

					PavilionMessage lastMsg = (PavilionMessage) pavilionGroup.getConversations().get(pavilionGroup.getConversations().size() - 1);
				 
					lastMsgId = lastMsg.id;
				} 
				
				// A type 1 group is expected to hold at least two members; with fewer, get(1)
				// throws and control goes to the catch, so the repaint is skipped.
				if(pavilionGroup.type==1){
					
					PavilionUser participents_one = pavilionGroup.members.get(0);
					PavilionUser participents_two = pavilionGroup.members.get(1);

					if(participents_one.id == ownerId){
						ch = participents_two.id;
					}else{
						ch = participents_one.id;
					}			
				}
				
				groupIds.append(pavilionGroup.id).append("==");
			
			 
			}   
			 
			context.rePaintLiveMatchFragment();
			 
		} catch (Exception e) {
			// Clears the worker and resets the shared request code, then requests GC; the repaint
			// is skipped.
			cancleRequest();
			 
			System.gc();
			Runtime.getRuntime().gc();
		}finally{
			if (db != null) {
				db.close();
			}
			
		}

	}

	@Override
	public void startProgressBar(Object object) {
		
	}
	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;		
	}
	
	public void stopHttpWorker() {
		if(httpWorker!=null){
			httpWorker.isLive = false;
			httpWorker = null;
		}		
	}

}

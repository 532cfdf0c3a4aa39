/*
 * Parses a server reply into the pavilion users and the "send to all" group, keeps them for the
 * getters, and then, if its HTTP worker is still live, repaints a StadiumScreen or asks NetManager
 * for the friends list from a NotificationsScreen. dataArrived reads the stream strictly in order,
 * so each field must match the server's layout. setHTTPWorker attaches the worker before a reply
 * arrives; cancleRequest and stopHTTPWorker mark it not live and drop it, which stops any later
 * screen update. cancleRequest also resets the shared request code in Resources to 0.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyPavilion implements DataListener{

	public HTTPWorker httpWorker=null;
	private List<PavilionUser> pavilionUsers=null;
	private List<PavilionGroup> pavilionGroups=null;
	/**
	 * Starts as an empty group so getSendAllGroup does not return null before a reply; each reply
	 * with a group section replaces it.
	 */
	private PavilionGroup sendAllGroup=new PavilionGroup();

	

	
	Intent intent=null;
	/**
	 * Null or empty lists are ignored, so the last non-empty list stays in place.
	 */
	public void setPavilionUsers(List<PavilionUser> pavilionUsers){
		if(pavilionUsers!=null&&!pavilionUsers.isEmpty()){
			this.pavilionUsers=pavilionUsers;
		}
	}
	public List<PavilionUser> getPavilionUsers(){
		return pavilionUsers;
	}

	public void setPavilionGroups(List<PavilionGroup> pavilionGroups){
		if(pavilionGroups!=null&&!pavilionGroups.isEmpty()){
			this.pavilionGroups=pavilionGroups;
		}
	}

	/**
	 * Linear scan for the first user with the id; returns null when none matches. pavilionUsers
	 * must already be set, as a null list is not checked here.
	 */
	public PavilionUser getFriendById(int id){
		PavilionUser pu=null;
		for(PavilionUser u:pavilionUsers){
			if(u.id==id){
				pu=u;
				break;
			}
		}
		return pu;
	}
	public List<PavilionGroup> getPavilionGroups(){
		return pavilionGroups;
	}
	public PavilionGroup getSendAllGroup(){
		return sendAllGroup;	
	}
	@Override
	public void cancleRequest() {
		System.out.println("in mypavilion cancel request");
		if(httpWorker!=null){
			httpWorker.isLive=false;
			httpWorker=null;
		}
		Resources.getResources().setIRequestCode((Long)0l);
	}
	
	/**
	 * Unlike cancleRequest, this leaves the shared request code in Resources untouched.
	 */
	public void stopHTTPWorker(){
		System.out.println("in mypavilion stopHTTPWorker");
		if(httpWorker!=null){
			httpWorker.isLive=false;
			httpWorker=null;
		}
	}
	
	@Override
	public void dataArrived(Object object, InputStream in) {

		CommunicationUtil util = null;
		try{
			util = new CommunicationUtil();
			// The users are kept for the pavilion screens (MyPavilionScreen lists them).
			int isUserAvailable=util.readInt(in);
			// Layout: availability int, user count, then id and name per user; e.g. 1, 2, 7, "A",
			// 9, "B" gives two users. A user count of 0 keeps the previous users and groups.
			if(isUserAvailable>0){
				int userCount=util.readInt(in);
				if(userCount>0){
					List<PavilionUser> users=new ArrayList<PavilionUser>();
					for(int i=0;i<userCount;i++){
						PavilionUser user=new PavilionUser();
						user.id=util.readInt(in);
						user.name=util.readString(in);				
						users.add(user);
					}
					setPavilionUsers(users);
					// The conversations start with the "send to all" one, when there is one.
					pavilionGroups=new ArrayList<PavilionGroup>();
					//Receive Message Details for Send ALL
					int isGroupAvailable=util.readInt(in);
					// The groups list has just been rebuilt, so a reply without a group section
					// leaves it empty while sendAllGroup keeps its last value.
					if(isGroupAvailable>0){
						
						sendAllGroup=new PavilionGroup();
						sendAllGroup.id=util.readInt(in);
						sendAllGroup.name=util.readString(in);
                        // The count says how many from, text and date triples follow.
                        int totalConversations=util.readInt(in);
                        sendAllGroup.getConversations().clear();
                        for(int j=0;j<totalConversations;j++){
                        	PavilionMessage gc=new PavilionMessage();
                        	gc.from=util.readString(in);
                        	gc.text=util.readString(in);
                        	gc.date=util.readString(in);
                        	sendAllGroup.getConversations().add(gc);
                        }
                        pavilionGroups.add(sendAllGroup);
					}
					// Only a live worker updates a screen; after cancleRequest the parsed data is
					// kept but nothing is shown.
					if(httpWorker!=null && httpWorker.isLive){
						if(object instanceof StadiumScreen){ 
							((StadiumScreen)object).rePaintLiveMatchFragment();
						}else if(object instanceof NotificationsScreen){
							// the friends' conversations next: their reply opens the pavilion screens (MyFriends)
							NetManager.getMyFriends((NotificationsScreen)object, object, Resources.getResources().getMyFriends(), 1, 0);
						}
					}	
				}
			}else{
				// A zero or negative availability flag ends the request without touching the
				// stored lists.
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			}
			System.gc();
			Runtime.getRuntime().gc();
		}catch (Exception e) {
			// Any read failure, such as a truncated stream, cancels the request; fields assigned
			// before the failure keep their new values.
			cancleRequest();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
	@Override
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker=worker;		
	}

	/**
	 * Only a StadiumScreen has the flag; NotificationsScreen (its banner) is a caller too.
	 */
	@Override
	public void startProgressBar(Object object) {
		// Callers other than a StadiumScreen get no effect.
		if(object instanceof StadiumScreen)
			((StadiumScreen)object).isProgressBarShown=false;
	}
}

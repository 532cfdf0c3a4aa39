/*
 * Parses one page of comments from a binary response and moves a page counter for paging screens.
 * A worker set through setHTTPWorker delivers the stream to dataArrived, and startProgressBar
 * registers this object in Resources as the data listener. The response carries a status, an
 * optional alert block, a notification count, totals and the page's records. After a successful
 * read, pageNumber steps by one according to the shared countvar and the calling screen is
 * updated, but only while the worker is still live.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.AddCommentScreen;
import com.rennevan.cricketcompanion.ui.CommentListScreen;
import com.rennevan.cricketcompanion.ui.NotificationsScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class CommentView implements DataListener
{
	/**
	 * Direction of the next page move, shared by every instance: 0 steps back, 1 steps forward,
	 * and any other value, including the initial -1, leaves pageNumber unchanged. Nothing in this
	 * class assigns it.
	 */
	public static int countvar = -1;
	public HTTPWorker httpWorker=null;
	private Vector<Suggestion> tempDataBuffer = null;
	private int currentDataSize=0;
	private int totalPages=0;
	private int status = 0;
	private int pagesize=7;
	/**
	 * Pages count from 1; dataArrived never steps it below 1, though setPageNumber accepts any
	 * value.
	 */
	private int pageNumber=1;
	private String notificationsSize="";
	public int alertType = 0;
	public String alertTitle = "";
	public String alertBody = "";
	private Suggestion sugg = null;
	private int seasonId = -1;
	int totalComments = 0;
	public byte limit = 7;
	

	/**
	 * @return the season id
	 */
	public int getSeasonId() {
		return seasonId;
	}
	
	
	
	/**
	 * @return the dataBuffer
	 */
	public Vector<Suggestion> getTempBuffer() {
		return tempDataBuffer;
	}

	/**
	 * @return the currentDataSize
	 */
	public int getCurrentDataSize() {
		return currentDataSize;
	}

	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		return totalPages;
	}
	public int getStatus() {
		return status;
	}

	public int getPageSize()
	{
		return pagesize;
	}
	public int getPageNumber()
	{
		return pageNumber;
	}
	public void setPageNumber(int pageNo)
	{
		this.pageNumber = pageNo;
	}

	/**
	 * Dropping live status here makes dataArrived return without moving the page number or
	 * updating the screen; the shared request code is reset to 0.
	 */
	public void cancleRequest(){
			if(httpWorker != null){
				httpWorker.isLive = false;
				httpWorker = null;
			}
			Resources.getResources().setIRequestCode(0L);	
	}
	/**
	 * Every branch registers this object as the Resources data listener; NotificationsScreen,
	 * AddCommentScreen and StadiumScreen callers are also asked to show a ProgressBarScreen
	 * intent, and a caller of any other type changes nothing.
	 */
	public void startProgressBar(Object obj){
		if(obj instanceof CommentListScreen)
		{
			new Intent((CommentListScreen)obj,ProgressBarScreen.class);
			
			Resources.getResources().setDatalistener(this);
		}
		else if(obj instanceof NotificationsScreen)
		{
			Intent i=new Intent((NotificationsScreen)obj,ProgressBarScreen.class);
			((NotificationsScreen)obj).showProgressBar(i);
			
			Resources.getResources().setDatalistener(this);
		}
		else if(obj instanceof AddCommentScreen)
		{
			Intent i=new Intent((AddCommentScreen)obj,ProgressBarScreen.class);
			((AddCommentScreen)obj).showProgressBar(i);
			
			Resources.getResources().setDatalistener(this);
		}
		else if(obj instanceof StadiumScreen)
		{
			Intent i=new Intent((StadiumScreen)obj,ProgressBarScreen.class);
			((StadiumScreen)obj).showProgressBar(i);
			
			Resources.getResources().setDatalistener(this);
		}
	}

	
	public void dataArrived(Object obj,InputStream is){
		try {

			CommunicationUtil communicationUtil=new CommunicationUtil();

			status = communicationUtil.readInt(is);
			int listSize = 0;
			// Only -1 introduces an alert block; any other status is the record count itself, so
			// -2 is handled as a negative count.
			if(status == -1)
			{
				alertType = communicationUtil.readInt(is);
				alertTitle = communicationUtil.readString(is);
				alertBody = communicationUtil.readString(is);
				listSize = communicationUtil.readInt(is);
			}
			else
				listSize = status;
			
			if(listSize > 0)
			{
				// The notification count arrives as a string; a null or empty value leaves the
				// total untouched, and a non-numeric one makes parseInt throw into the outer
				// catch.
				notificationsSize=(communicationUtil.readString(is));
				Resources.getResources().setNotificationCounter(notificationsSize);
				if(notificationsSize != null && notificationsSize.length() >0)
					Resources.getResources().setTotalNotificatoCounter(Integer.parseInt(notificationsSize));
				
				tempDataBuffer = new Vector<Suggestion>();
				// Total comments and total pages follow the notification string and are updated
				// only when at least one record arrives.
				totalComments = communicationUtil.readInt(is);
				totalPages = communicationUtil.readInt(is);
				sugg = new Suggestion();
				for(int i=0;i<listSize;i++)
				{
					sugg = new Suggestion();
					sugg.setSuggestionId(communicationUtil.readInt(is));
					sugg.setPostedOn(communicationUtil.readString(is));
					sugg.setSuggestionDesc(communicationUtil.readString(is));
					sugg.setUserName(communicationUtil.readString(is));
					// two further fields are read and skipped
					communicationUtil.readString(is);
					communicationUtil.readString(is);
					tempDataBuffer.addElement(sugg);
				}
				// A dead or missing worker ends the method here, so the new records sit in the
				// buffer while the page number and screen stay as they were.
				if(httpWorker != null && httpWorker.isLive )
				{
					if(obj instanceof CommentListScreen)
					{
						// For example, with pageNumber 1 and countvar 0 the page stays 1, and with
						// countvar 1 it becomes 2; a CommentListScreen caller gets only this page
						// change and no redraw call.
						if (countvar == 0) {
							if (pageNumber > 1) {
								pageNumber--;
							}
						} else if (countvar == 1) {
							pageNumber++;
						}
					}
					else if(obj instanceof NotificationsScreen)
					{
						if (countvar == 0) {
							if (pageNumber > 1) {
								pageNumber--;
							}
						} else if (countvar == 1) {
							pageNumber++;
						}
						((NotificationsScreen)obj).showCommenViewScreen();
					}
					else if(obj instanceof AddCommentScreen)
					{
						if (countvar == 0) {
							if (pageNumber > 1) {
								pageNumber--;
							}
						} else if (countvar == 1) {
							pageNumber++;
						}
						// When the add screen was opened from a StadiumScreen, that parent reopens
						// its comments instead of the add screen showing its own view.
						if(AddCommentScreen.parentobject instanceof StadiumScreen)
							((StadiumScreen)AddCommentScreen.parentobject).openComments();
						else
							((AddCommentScreen)obj).showCommenViewScreen();
					}					
					else if(obj instanceof StadiumScreen)	
					{
						//repaint comment fragment.
						if (countvar == 0) {
							if (pageNumber > 1) {
								pageNumber--;
							}
						} else if (countvar == 1) {
							pageNumber++;
						}
						((StadiumScreen)obj).showCommenViewScreen();
					}					
					return;
				}
				else
					return;
			}
			else if(listSize == 0)
			{				
				// Reached for status 0, or status -1 followed by a count of 0. An AddCommentScreen
				// caller shows whatever the alert fields hold on its parent screen; other unlisted
				// callers reopen the stadium comments when that parent is a StadiumScreen, else
				// obj is cast to StadiumScreen.
				totalComments = 0;
				if(obj instanceof CommentListScreen)
				{
					// nothing to update
				}
				else if(obj instanceof NotificationsScreen)
				{
					((NotificationsScreen)obj).showCommenViewScreen();
				}
				else if(obj instanceof AddCommentScreen)
				{
					Resources.getResources().getPopUpScreen().showAlert((Context) AddCommentScreen.parentobject,alertType,alertTitle,alertBody,true);
					((AddCommentScreen) obj).menuallyFinish();
				}	
				else if(AddCommentScreen.parentobject instanceof StadiumScreen)	
				{
					((StadiumScreen)AddCommentScreen.parentobject).openComments();
				}
				else
				{
					((StadiumScreen)obj).showCommenViewScreen();
				}
			}
			else
			{				
				// Reached for a negative count, such as status -2 or status -1 followed by a
				// negative count; the request is cancelled before the trailing alert block is
				// read.
				totalComments = 0;
				if(obj instanceof CommentListScreen)
				{
					// nothing to update
				}
				else if(obj instanceof NotificationsScreen)
				{
					((NotificationsScreen)obj).showCommenViewScreen();
				}
				else if(obj instanceof AddCommentScreen)
				{
					((AddCommentScreen)obj).menuallyFinish();
				}	
				cancleRequest();	
				try {
					// This alert goes into locals, so the alert fields keep what the -1 block
					// stored; only type 30 is shown, on AddCommentScreen.parentobject.
					int alertType = communicationUtil.readInt(is);
					String alertTitle = communicationUtil.readString(is);
					String alertBody = communicationUtil.readString(is);
					if(alertType == 30) {
						Resources.getResources().getPopUpScreen().showAlert((Context) AddCommentScreen.parentobject,alertType,alertTitle,alertBody,true);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if(httpWorker != null){
					httpWorker.isLive = false;
					httpWorker = null;
				}
			}

		} catch (Exception e) {
			// Failures while parsing or calling back a screen cancel the request and show a type 5
			// retry alert, but only for the three listed screen types.
			cancleRequest();
			if(obj instanceof CommentListScreen)
				Resources.getResources().getPopUpScreen().showAlert((CommentListScreen)obj,
						   	  5,
							  "Info",
							  "comments are not available. Please retry later.",true);    
			else if(obj instanceof NotificationsScreen)
				Resources.getResources().getPopUpScreen().showAlert((NotificationsScreen)obj,
						   	  5,
							  "Info",
							  "comments are not available. Please retry later.",true);  
			else if(obj instanceof StadiumScreen)
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)obj,
						   	  5,
							  "Info",
							  "comments are not available. Please retry later.",true);  
			
			cancleRequest();
			Resources.isFirstRequestUpdateDone = false;
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
	/**
	 * Needs a live worker before data arrives; otherwise dataArrived parses the page but neither
	 * moves pageNumber nor updates the screen.
	 */
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker=worker;
	}

}

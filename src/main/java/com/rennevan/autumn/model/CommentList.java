/*
 * Turns a binary comment-list response into Suggestion objects and hands control back to the
 * screen that made the request. The HTTPWorker stored by setHTTPWorker delivers the stream to
 * dataArrived, which reads a status, an optional alert block, the records and a notification
 * count, and updates the shared Resources counters. Screens are called back only while that worker
 * is still live, so cancleRequest both ends a request and silences any late reply. Any exception
 * lands in one catch that cancels the request and shows a retry alert on the calling screen.
 */
package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.AddCommentScreen;
import com.rennevan.cricketcompanion.ui.CommentListScreen;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.FullScoreCardTabView;
import com.rennevan.cricketcompanion.ui.LeaderBoardScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.NewsDetailScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class CommentList implements DataListener
{
	public static int countvar = -1;
	public HTTPWorker httpWorker=null;
	/**
	 * A new Vector is assigned on each response, so a reference taken earlier from getTempBuffer
	 * keeps the previous list; it is null until the first response.
	 */
	private Vector<Suggestion> tempDataBuffer = null;
	private int currentDataSize=0;
	public int status = 0;
	private int notificationsSize=0;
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
 * @param dataBuffer the dataBuffer to set
 */
	public void setTempDataBuffer(Vector<Suggestion> dataBuffer)
	{
		this.tempDataBuffer = dataBuffer;
	}

	/**
	 * @return the currentDataSize
	 */
	public int getCurrentDataSize() {
		return currentDataSize;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Marking the worker not live makes dataArrived skip its screen callbacks for a reply already
	 * in flight; the shared request code is also reset to 0.
	 */
	public void cancleRequest(){
			System.out.println("in comments cancel request");
			if(httpWorker != null){
				httpWorker.isLive = false;
				httpWorker = null;
			}
			Resources.getResources().setIRequestCode(0L);	
	}
	public void startProgressBar(Object obj){

	}
    /**
     * Each record is read in a fixed order: int id, then posting time, text and user name strings,
     * int user id, int comment type, and an int flag that is followed by image bytes only when it
     * equals 1.
     */
    public void dataArrived(Object obj,InputStream is){
		try {
			CommunicationUtil communicationUtil=new CommunicationUtil();
			status = communicationUtil.readInt(is);
			int listSize = status;
			// For example, a stream starting 3 yields three records directly, while one starting
			// -1 or -2 first supplies alert type, title and body, and the next int gives the
			// record count.
			if (status == -1 || status == -2) {
				alertType = communicationUtil.readInt(is);
				alertTitle = communicationUtil.readString(is);
				alertBody = communicationUtil.readString(is);
				listSize = communicationUtil.readInt(is);
			}
			// The buffer is replaced even when no records follow, so an empty response leaves
			// getTempBuffer returning an empty Vector rather than the previous list.
			tempDataBuffer = new Vector<Suggestion>();
			if(listSize > 0) {
				for(int i=0;i<listSize;i++) {
					sugg = new Suggestion();
					sugg.setSuggestionId(communicationUtil.readInt(is));
					sugg.setPostedOn(communicationUtil.readString(is));
					sugg.setSuggestionDesc(communicationUtil.readString(is));
					sugg.setUserName(communicationUtil.readString(is));
					sugg.setUserId(communicationUtil.readInt(is));
					sugg.setCommentType(communicationUtil.readInt(is));
					int imageAvailable = communicationUtil.readInt(is);
					if (imageAvailable == 1) {
						sugg.setUserImageArray(communicationUtil.readImageByteArray(is));
						sugg.setUserImage(Utils.convertByteArrayToBitmap(sugg.getUserImageArray()));
					}
					tempDataBuffer.addElement(sugg);
				}
				// The notification count follows the last record and is read only when at least
				// one record was parsed; the display counter is updated even for 0, the total only
				// for a positive count.
				notificationsSize=(communicationUtil.readInt(is));
				Resources.getResources().setNotificationCounter(notificationsSize+"");
				if(notificationsSize>0)
					Resources.getResources().setTotalNotificatoCounter(notificationsSize);
				// A cancelled or missing worker leaves the parsed buffer in place but calls back
				// no screen.
				if(httpWorker != null && httpWorker.isLive)
				{	
					if(obj instanceof LeaderBoardScreen)
					{
						((LeaderBoardScreen)obj).showCommentListScreen();
					}
					else if(obj instanceof StadiumScreen)	
					{
						((StadiumScreen)obj).repaintCrowdFragment();
					}
					else if(obj instanceof NewsDetailScreen)
					{
						((NewsDetailScreen)obj).showCommentListScreen();
					}
					else if(obj instanceof FullScoreCardTabView)
					{
						((FullScoreCardTabView)obj).showCommentListScreen();
					}
					else if(obj instanceof AddCommentScreen)
					{
						((AddCommentScreen)obj).menuallyFinish();
						((AddCommentScreen)obj).showCommentListScreen();
					}
					else if(obj instanceof CommentListScreen)
					{
						((CommentListScreen)obj).repaintScreen();
					}
				}
			}
			else {
				// A count of zero or less is followed by another alert block; when status was -1
				// or -2 this is a second block after the first. A failure reading it is caught
				// here so the screen handling below still runs.
				try {
					int alertType = communicationUtil.readInt(is);
					String alertTitle = communicationUtil.readString(is);
					String alertBody = communicationUtil.readString(is);
					// Only alert type 30 is shown, on AddCommentScreen.parentobject cast to
					// Context, whatever screen made the request; these locals shadow the alert
					// fields, which keep their old values.
					if(alertType == 30) {
						Resources.getResources().getPopUpScreen().showAlert((Context) AddCommentScreen.parentobject,alertType,alertTitle,alertBody,true);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if(obj instanceof LeaderBoardScreen)
				{
					((LeaderBoardScreen)obj).showCommentListScreen();
					totalComments=0;
				}
				else if(obj instanceof StadiumScreen)
				{
					((StadiumScreen)obj).repaintCrowdFragment();
					totalComments=0;
				}
				else if(obj instanceof NewsDetailScreen)
				{
					((NewsDetailScreen)obj).showCommentListScreen();
					totalComments=0;
				}
				else if(obj instanceof StadiumScreen)
				{
					((StadiumScreen)obj).showCommentListScreen();
					totalComments=0;
				}
				else if(obj instanceof FullScoreCardTabView)
				{
					((FullScoreCardTabView)obj).showCommentListScreen();
					totalComments=0;
				}
				else if(obj instanceof CommentListScreen)
				{
					totalComments=0;
					Resources.getResources().getProgresBar().finishActivityManual();
				}
				else if(obj instanceof AddCommentScreen)
				{
					((AddCommentScreen)obj).menuallyFinish();
				}
				cancleRequest();
				if(httpWorker != null){
					httpWorker.isLive = false;
					httpWorker = null;
				}
			}
		} catch (Exception e) {
			// Any exception above, including one thrown by a screen callback, ends up here; a type
			// 5 alert is shown only for the listed screen types, and other callers get no message.
			cancleRequest();
			if(obj instanceof LeaderBoardScreen)
				Resources.getResources().getPopUpScreen().showAlert((LeaderBoardScreen)obj,
						   	  5,
							  "Info",
							  "Comments are not available. Please retry later.",true);    
			else if(obj instanceof CommentryScreen)
				Resources.getResources().getPopUpScreen().showAlert((CommentryScreen)obj,
						   	  5,
							  "Info",
							  "Comments are not available. Please retry later.",true);  
			else if(obj instanceof FullScoreCardTabView)
				Resources.getResources().getPopUpScreen().showAlert((FullScoreCardTabView)obj,
					   	  5,
						  "Info",
						  "Comments are not available. Please retry later.",true);
			else if(obj instanceof NewsDetailScreen)
				Resources.getResources().getPopUpScreen().showAlert((NewsDetailScreen)obj,
					   	  5,
						  "Info",
						  "Comments are not available. Please retry later.",true);
			else if(obj instanceof LiveUpdateScreen)
				Resources.getResources().getPopUpScreen().showAlert((LiveUpdateScreen)obj,
					   	  5,
						  "Info",
						  "Comments are not available. Please retry later.",true);
			else if(obj instanceof StadiumScreen)
				Resources.getResources().getPopUpScreen().showAlert((StadiumScreen)obj,
				   	  5,
					  "Info",
					  "Comments are not available. Please retry later.",true);
			cancleRequest();
			Resources.isFirstRequestUpdateDone = false;
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
	/**
	 * Must be given a live worker before data arrives, or the success path parses records but
	 * calls back no screen.
	 */
	public void setHTTPWorker(HTTPWorker worker) {
		this.httpWorker=worker;
	}

}

/*
 * Applies a server reply that may carry the user's saved profile, then sends off at most one
 * action that was held back until that reply arrived. dataArrived reads an int status and, for
 * status 1 with a live worker, an int profile flag followed by profile fields in a fixed order,
 * storing them through UserPreferences. The pending action is chosen from flags on the shared
 * Resources singleton. The method then calls cancleRequest, which marks the worker dead and resets
 * the request code. Any exception is swallowed.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.util.Log;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class FacebookUpdateProfile implements DataListener
{
	/**
	 * Set through setHTTPWorker; its isLive flag decides whether a reply is applied, and
	 * cancleRequest clears it.
	 */
	public HTTPWorker httpWorker = null;
	
	public void setHTTPWorker(HTTPWorker hw)
	{
		httpWorker = hw;	
	}
	
	public void startProgressBar(Object context) {}

	public void dataArrived(Object context, InputStream dataInputStream) 
	{
		try
		{
			CommunicationUtil commUtil = new CommunicationUtil();
			
			// Any status other than 1 skips everything below, including cancleRequest.
			int flag = commUtil.readInt(dataInputStream);
			
			Log.i("PENDING","<<<<<<<111111111>>>>>>");

			if(flag == 1)
			{
				if(httpWorker != null)
				{
					// A worker already marked not live has its reply ignored, but cleanup below
					// still runs.
					if(httpWorker.isLive != false)
					{
						int profileAvailbel = commUtil.readInt(dataInputStream);
				
						Log.i("PENDING PROFILE DATA","<<<<>>>"+profileAvailbel);
						
						
						if(profileAvailbel == 1)
						{
							// Fields must be read in exactly this order, including the unused city
							// string, since each read advances the stream.
							String userName = commUtil.readString(dataInputStream);
							String password = commUtil.readString(dataInputStream);
							String displayName = commUtil.readString(dataInputStream);
							String phoneNumber = commUtil.readString(dataInputStream);
							String email = commUtil.readString(dataInputStream);
							String gender = commUtil.readString(dataInputStream);
							int Age = commUtil.readInt(dataInputStream);
							String state = commUtil.readString(dataInputStream);
							// city, not stored
							commUtil.readString(dataInputStream);
							
							UserPreferences.getPreferences().setDisplayName((Context)context, displayName);
							// The int age is stored as text, for example 27 becomes "27".
							UserPreferences.getPreferences().setAGE((Context)context, Age+"");
							UserPreferences.getPreferences().setPhone((Context)context, phoneNumber);
							UserPreferences.getPreferences().setEmail((Context)context, email);
							UserPreferences.getPreferences().setGender((Context)context, gender);
							UserPreferences.getPreferences().setSate((Context)context, state);
							
							UserPreferences.getPreferences().setPreferencesUserName((Context)context, userName);
							UserPreferences.getPreferences().setPreferencesPassword((Context)context, password);
						}

						Log.i("PENDING","<<<<<<<2222222222>>>>>>");
						// Send Pending Comment
						if(Resources.getResources().addCommentsFlage)
						{
							Resources.getResources().addCommentsFlage =false;

							Log.i("SENDING PENDING COMMENT REQUEST","<<<<<<<<<<<COMMENT>>>>>>>>>>>>>");

							Resources.getResources().sendAddCommentRequest(Resources.getResources().getCommentRequestObject(),"Y");
						}
						// PENDING FEED BACK
						else if(Resources.getResources().feedBackFlage)
						{
							Log.i("Sending Pending Feed Back ON FB LOGIN","<<<<<<<<<<<FEED BACK>>>>>>>>>>>>>");

							Resources.getResources().feedBackFlage =false;
							Resources.getResources().sendSuggestion(Resources.getResources().getFeedBackData());
						}
						// PENDING QUIZ REPLY
						else if(Resources.getResources().replyFlag)
						{
							Resources.getResources().replyFlag =false;
							Log.i("Sending Pending REPLY ON FB LOGIN","<<<<<<<<<<<REPLY QUIZ>>>>>>>>>>>>>");
							Object parentObject = Resources.getResources().getQuizOrignateClassObj();
							Resources.getResources().sendQuizOrPollReply(parentObject);
						}
						else if(Resources.getResources().isShareDialogData)
						{
							Log.i("SHARING PENDING DIALOG REQUEST","<<<<<<<<<<<SHARE>>>>>>>>>>>>>");
														
							Resources.getResources().isShareDialogData = false;
							Resources.getResources().sendShareDialogDataRequest((Context)StadiumScreen.contextObject);
						}
					}
				}
			
			    // Runs for every status-1 reply, even when the worker is null or not live.
			    cancleRequest();
			    
			    System.gc();
			    Runtime.getRuntime().gc();
			}
		}
		catch (Exception e) 
		{
		}
	}	

	public void cancleRequest() 
	{
		if(httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		
		// Reset to 0 even when no worker is attached.
		Resources.getResources().setIRequestCode(0L);
	}
}

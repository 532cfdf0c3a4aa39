/*
 * Sends feedback and shows the server's answer. startProgressBar opens the progress screen from a
 * FeedBackScreen and registers this object as the listener in Resources. dataArrived reads a
 * return code and an alert (type, title, message), then clears the pending-feedback flag. While
 * the worker is live, a -1 code closes the feedback screen and shows the alert on parentobject;
 * any other code shows the alert on the feedback screen.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.FeedBackScreen;
import com.rennevan.cricketcompanion.ui.PopUpScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;

import java.io.IOException;
import java.io.InputStream;

public class FeedBack implements DataListener 
{
	public HTTPWorker httpWorker = null;
	/**
	 * Static and set outside this class; it must hold a Context before a -1 reply arrives, because
	 * the feedback screen is finished by the time the alert appears.
	 */
	public static Object parentobject = null;
	
	private int alertType = 0;
	private String alertTitle = "";
	private String alertMessage= "";
	
	
	public void setHTTPWorker(HTTPWorker hw)
	{
		httpWorker = hw;	
	}
	
	public void startProgressBar(Object context) 
	{
		Intent intent = new Intent((FeedBackScreen)context, ProgressBarScreen.class);
		
		((FeedBackScreen) context).showProgressBar(intent);

		Resources.getResources().setDatalistener(this);
	}

	public void dataArrived(Object context, InputStream dataInputStream) 
	{
		CommunicationUtil commUtil = new CommunicationUtil();
		try
		{
			// All four values are read before branching, so every reply must carry the full alert
			// whatever its return code.
			int ReturnCode = commUtil.readInt(dataInputStream);
			
			alertType = commUtil.readInt(dataInputStream);
			alertTitle = commUtil.readString(dataInputStream);
			alertMessage = commUtil.readString(dataInputStream); 
			
			// Cleared on every reply, so FacebookUpdateProfile will not resend this feedback after
			// a later login.
			Resources.getResources().feedBackFlage = false;
			
			if(ReturnCode == -1)
			{
				if(httpWorker != null)
				{
					if(httpWorker.isLive != false)
					{
						((FeedBackScreen)context).menuallyFinish();

						Resources.getResources().getProgresBar().finishActivityManual();
						
						
						// Blocks the calling thread for two seconds between finishing the screens
						// and showing the alert.
						try{Thread.sleep(2000);} catch (InterruptedException e){e.printStackTrace();} 
						Resources.getResources().getPopUpScreen().showAlert((Context)parentobject, alertType,alertTitle,alertMessage, true);

					}
				}
			}
			else
			{
				if(httpWorker != null)
				{
					if(httpWorker.isLive != false)
					{
						Resources.getResources().getProgresBar().finishActivityManual();
					
					
						Resources.getResources().getPopUpScreen().showAlert((Context)context, alertType,alertTitle,alertMessage, true);
					}
				}
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			Resources.getResources().feedBackFlage = false;
			// The network-error alert appears only while the worker is still live; a cancelled
			// request fails silently.
			if(httpWorker != null && httpWorker.isLive != false)
			{
				Resources.getResources().getPopUpScreen().showAlert((Context)context, PopUpScreen.ALERT_TYPE_ERROR, Constants.DEFAULT_ERROR_NET_TITLE, Constants.DEFAULT_ERROR_NET_BODY, true);
			}
		}
	}
	
	
	/**
	 * Marks the worker not live so dataArrived shows nothing, drops it, and discards the value of
	 * getIRequestCode.
	 */
	public void cancleRequest() 
	{
		if(httpWorker != null)
		{
			httpWorker.isLive = false;
			httpWorker = null;
		}
		
		Resources.getResources().getIRequestCode();
	}

}

/*
 * Handles the reply to a forgotten-password request. The first int selects the path. On 1 it reads
 * an alert, cancels the request, sends ForgetPasswordScreen back to the main screen, finishes the
 * registration-type and login screens, and shows the alert on Parentobject. Any other value reads
 * an alert plus an extra string for some alert types and shows it on ForgetPasswordScreen. The
 * three static fields must be set by the calling screens before a reply arrives.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.AddCommentScreen;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.CricketGeniusMenuScreen;
import com.rennevan.cricketcompanion.ui.FeedBackScreen;
import com.rennevan.cricketcompanion.ui.ForgetPasswordScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.LoginScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RegistrationTypeScreen;

import java.io.InputStream;

public class ForgetPassword implements DataListener 
{
	public HTTPWorker httpWorker = null;
	
	/**
	 * Screen that receives the success alert; it must be one of the six types handled by
	 * showAlert.
	 */
	public static Object Parentobject = null;
	public static Object registationTypeObject= null;
	public static Object signInObject =  null;
		
	public void setHTTPWorker(HTTPWorker hw)
	{
		httpWorker = hw;	
	}
	
	public void startProgressBar(Object context) 
	{
		if(context instanceof ForgetPasswordScreen)
		{
			Intent intent = new Intent((ForgetPasswordScreen)context, ProgressBarScreen.class);
		
			((ForgetPasswordScreen) context).showProgressBar(intent);
	
			Resources.getResources().setDatalistener(this);
		}
	}

	/**
	 * Picks the matching screen type and casts to it; for null or any other type, nothing is
	 * shown.
	 */
	private void showAlert(Object obj, int type, String title, String msg)
	{
		if(obj instanceof MainScreen)
		{
			Resources.getResources().getPopUpScreen().showAlert((MainScreen)obj, type, title, msg, true);
		}
		else if(obj instanceof LiveUpdateScreen)
		{
			Resources.getResources().getPopUpScreen().showAlert((LiveUpdateScreen)obj, type, title, msg, true);
		}
		else if(obj instanceof CricketGeniusMenuScreen)
		{
			Resources.getResources().getPopUpScreen().showAlert((CricketGeniusMenuScreen)obj, type, title, msg, true);
		}
		else if(obj instanceof FeedBackScreen)
		{
			Resources.getResources().getPopUpScreen().showAlert((FeedBackScreen)obj, type, title, msg, true);
		}
		else if(obj instanceof CommentryScreen)
		{
			Resources.getResources().getPopUpScreen().showAlert((CommentryScreen)obj, type, title, msg, true);
		}
		else if(obj instanceof AddCommentScreen)
		{
			Resources.getResources().getPopUpScreen().showAlert((AddCommentScreen)obj, type, title, msg, true);
		}
	}

	public void dataArrived(Object context, InputStream dataInputStream) 
	{
		try
		{
			CommunicationUtil commUtil = new CommunicationUtil();
			
			// 1 means success; every other value takes the alert path.
			int ReturnValue = commUtil.readInt(dataInputStream);
			
			if(ReturnValue == 1)
			{
				int alertType = commUtil.readInt(dataInputStream);
				String alertTitle = commUtil.readString(dataInputStream);
				String alertMessage = commUtil.readString(dataInputStream);				
				
				if(httpWorker != null) {
		            httpWorker.isLive = false;
		            httpWorker = null;
		        }
				
				// With httpWorker already cleared just above, this call only does the
				// getIRequestCode step.
				cancleRequest();
			
				System.gc();
				Runtime.getRuntime().gc();
				((ForgetPasswordScreen)context).backToMainScreen();
				
				// The registration-type screen is optional, but signInObject is cast and used
				// without a null check, so it must be set.
				if (registationTypeObject != null)
					((RegistrationTypeScreen)registationTypeObject).manuallyFinsh();
				((LoginScreen)signInObject).manuallyFinish();
				
				showAlert(Parentobject, alertType,alertTitle,alertMessage);
			}
			else
			{
				int alertType = commUtil.readInt(dataInputStream);
				String alertTitle = commUtil.readString(dataInputStream);
				String alertMessage = commUtil.readString(dataInputStream);

				// Types 12 and 22 carry a fourth string after the message, so a type-12 reply is
				// read as int, string, string, string. Other types have no fourth field.
				if(alertType == 12)
				{
					Resources.updateAppURL = commUtil.readString(dataInputStream);
				}
				else if(alertType == 22)
				{
					Resources.getResources().setWap_Url(commUtil.readString(dataInputStream));
				}
				
				Resources.getResources().getPopUpScreen().showAlert((ForgetPasswordScreen)context, alertType,alertTitle,alertMessage, true);
				
				cancleRequest();
			    
			    System.gc();
			    Runtime.getRuntime().gc();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			cancleRequest();
			// The network-error alert, type 5, is shown only when the context is a
			// ForgetPasswordScreen.
			if(context instanceof ForgetPasswordScreen)
				Resources.getResources().getPopUpScreen().showAlert((ForgetPasswordScreen)context, 5, Constants.DEFAULT_ERROR_NET_TITLE, Constants.DEFAULT_ERROR_NET_BODY, true);
		}
		
	}	

	/**
	 * Marks the worker not live so later callbacks are ignored, drops it, and discards the value
	 * of getIRequestCode.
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

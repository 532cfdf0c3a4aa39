/*
 * Runs a Facebook login and reports the result to a FacebookCallback. startFBLogin builds a
 * Facebook client from the stored app id, or from APP_ID when none is stored. It then wipes the
 * stored session and cookies, registers one SampleAuthListener with SessionEvents and calls init,
 * which starts authorize with a fixed permission list. LoginDialogListener receives the dialog
 * result: on completion it saves the access token in UserPreferences and fires
 * SessionEvents.onLoginSuccess, while errors and cancel fire onLoginError. startFBLogin must run
 * first, because both listeners read parent, context and mFacebook, which it sets.
 */
package com.rennevan.autumn.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.facebook.DialogError;
import com.rennevan.autumn.facebook.Facebook;
import com.rennevan.autumn.facebook.FacebookError;
import com.rennevan.autumn.facebook.SessionEvents;
import com.rennevan.autumn.facebook.SessionStore;
import com.rennevan.autumn.facebook.Util;
import com.rennevan.autumn.preferences.UserPreferences;

public class FacebookLogin
{
	private Facebook mFacebook;
	private FacebookCallback parent;
	private Activity context;
	private Activity mActivity;
	private Facebook mFb;
	private String[] mPermissions;
	
	/**
	 * Used only when the app id stored in UserPreferences is empty.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	
	
	public void startFBLogin(Activity ctxt, FacebookCallback p)
	{
		parent = p;
		context = ctxt;
		
		Log.i("FB APP ID","<><><>"+UserPreferences.getPreferences().getFBAppId(ctxt));
		
		// The stored id is trimmed before use, so surrounding whitespace never reaches the
		// Facebook client.
		if(UserPreferences.getPreferences().getFBAppId(ctxt).length()>0)
			mFacebook = new Facebook(UserPreferences.getPreferences().getFBAppId(ctxt).trim());
		else
			mFacebook = new Facebook(APP_ID);
			
		// Starting from an empty session store and no cookies makes authorize begin a new login
		// instead of reusing an earlier one.
		SessionStore.clear(context);
		Util.clearCookies(context);
		// Removing every listener first means repeated calls leave exactly one SampleAuthListener,
		// so parent is notified once per login.
		SessionEvents.removeAuthListenerAll();
		SessionEvents.addAuthListener(new SampleAuthListener());
		
		init(context, mFacebook);
	}
	
	
	//*******************************************************************FB Auth Listener
	public class SampleAuthListener implements SessionEvents.AuthListener 
	{
		public void onAuthSucceed() 
		{
			Log.i("FACE BOOK ACCESS TOKEN ","<> "+(mFacebook.getAccessToken() != null ? "received" : "none"));
			
			// Checks the token saved in preferences by LoginDialogListener.onComplete, not the one
			// held in mFacebook. A null or empty value takes the failure path with "No Access
			// Token".
			if(UserPreferences.getPreferences().getFbAccessToken(context)!=null && !UserPreferences.getPreferences().getFbAccessToken(context).equals(""))   
			{
				Log.i("FACE BOOK ACCESS TOKEN (SampleAuthListener)","<> "+(mFacebook.getAccessToken() != null ? "received" : "none"));
				parent.onSuccess();	
			}
			else
				onAuthFail("No Access Token");
		}

		public void onAuthFail(String error) 
		{
			Log.i("onAuthFail", "<><><>");
			
			// Passes the error text unchanged to the caller, for example "Action Canceled" after
			// the dialog is dismissed.
			parent.onFail(error);
		}
	}
	
	//***********************************************************************Dialog Listener
	private final class LoginDialogListener implements Facebook.DialogListener 
	{
		public void onComplete(Bundle values) 
		{
			Log.i("LoginDialogListener","<onComplete> ");
			// The token must be saved before onLoginSuccess fires, because
			// SampleAuthListener.onAuthSucceed reads it back from preferences to decide between
			// success and failure.
			UserPreferences.getPreferences().setFbAccessToken(context, mFacebook.getAccessToken());
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) 
		{
			Log.i("LoginDialogListener","<onFacebookError> ");

			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) 
		{
			Log.i("LoginDialogListener","<onError> ");
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() 
		{
			Log.i("LoginDialogListener","<onCancel> ");

			// Treats a cancelled dialog as a login error with a fixed message.
			SessionEvents.onLoginError("Action Canceled");
		}
	}
	
	
	public void init(Activity activity, Facebook fb) 
    {
		
         // The array holds a single element containing every scope joined by commas, not one scope
         // per element.
         init(activity, fb, new String[] {"user_games_activity,user_interests,user_notes,user_relationships,user_subscriptions,user_work_history,user_activities,user_education_history,user_groups,user_questions,user_religion_politics,user_videos,user_birthday,user_events,user_hometown,user_location,user_relationship_details,user_website,email,offline_access,photo_upload,publish_stream,friends_about_me,friends_likes,user_likes"});
    }

    /**
     * Keeps the activity, client and permissions in fields, then hands authorize a new
     * LoginDialogListener that receives the outcome.
     */
    public void init(Activity activity, Facebook fb, String[] permissions) {
        mActivity = activity;
        mFb = fb;
        mPermissions = permissions;
        mFb.authorize(mActivity, mPermissions, new LoginDialogListener());
    }
}

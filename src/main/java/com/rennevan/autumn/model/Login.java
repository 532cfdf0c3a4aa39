/*
 * Handles the server's reply to a sign-in request and decides where the app goes next.
 * startProgressBar opens the progress screen from a LoginScreen and registers this object with
 * Resources as the data listener. dataArrived then parses the reply, stores the returned profile
 * in preferences and closes the progress and login screens. After that it either shows a success
 * alert on the static Parentobject screen or resumes each deferred action that Resources has
 * flagged as waiting for login: comment, share, feedback or quiz reply. A failure reply shows the
 * server's own alert instead, and both paths end in cancleRequest, which drops the HTTPWorker
 * reference.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.AddCommentScreen;
import com.rennevan.cricketcompanion.ui.CommentryScreen;
import com.rennevan.cricketcompanion.ui.CricketGeniusMenuScreen;
import com.rennevan.cricketcompanion.ui.FeedBackScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.LoginScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RegistrationTypeScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class Login implements DataListener {

	/**
	 * Set by setHTTPWorker; dataArrived and cancleRequest mark it not live and drop it once a
	 * reply has been handled.
	 */
	public HTTPWorker httpWorker = null;
	public static boolean isUpdateProfile = false;
    /**
     * Static, so every Login instance shares it. It is the screen that receives the success alert;
     * showAlert ignores it unless it is one of six screen types, so null means no alert.
     */
    public static Object Parentobject = null;
    /**
     * Static; when non-null it is cast to RegistrationTypeScreen and finished together with the
     * LoginScreen after a successful reply.
     */
    public static Object registationTypeObject = null;
    public String[] items = null;
    /**
     * Set when the reply flags a Facebook login and cleared by showLoginAlert, so it only chooses
     * the wording of the next success alert.
     */
    private boolean isFBLogin=false;

	public String[] getItems() {
		return items;
	}
	public void setValues(String userName,String password,String confirmPassword)
	{
		
	}
	@Override
	public void cancleRequest() {
		if (httpWorker != null)
  		{
  			httpWorker.isLive = false;
  			httpWorker=null;
  		}
		Resources.getResources().getIRequestCode();
		

	}

	 /**
	  * Only MainScreen, LiveUpdateScreen, CricketGeniusMenuScreen, FeedBackScreen, CommentryScreen
	  * and AddCommentScreen get the alert; any other object, including null, falls through with
	  * nothing shown.
	  */
	 private void showAlert(Object Object) {
		if (Object instanceof MainScreen) 
		{
			//show login alert
			showLoginAlert((Context)Object);
		}
		else if (Object instanceof LiveUpdateScreen) 
		{
			//show login alert
			showLoginAlert((Context)Object);
		}
		else if (Object instanceof CricketGeniusMenuScreen) 
		{
			//show login alert
			showLoginAlert((Context)Object);
		}
		else if (Object instanceof FeedBackScreen) 
		{
			//show login alert
			showLoginAlert((Context)Object);
		}
		else if (Object instanceof CommentryScreen) 
		{
			//show login alert
			showLoginAlert((Context)Object);
		}
		else if (Object instanceof AddCommentScreen) 
		{
			//show login alert
			showLoginAlert((Context)Object);
		}
		
	}
	//Used to show alert for successful login
	 private void showLoginAlert(Context Object)
	{
		 // Both branches show a type 5 alert. The flag is reset first so that a later non-Facebook
		 // login gets the CricketCompanion wording.
		 if (isFBLogin) {
			 isFBLogin=false;
			Resources.getResources().getPopUpScreen()
					.showAlert(Object, 5,"Success","You have successfully logged to Facebook.",true);
		} else {
			Resources.getResources().getPopUpScreen()
					.showAlert(Object, 5,"Success","You have successfully logged to CricketCompanion.",true);
		}
	}
	@Override
	public void dataArrived(Object Object, InputStream iStream) {
		try {
			CommunicationUtil communicationUtil = new CommunicationUtil();
			// Fields must be read in exactly the order the server writes them, because skipping a
			// read shifts every later value. A first int of 1 means success; any other value goes
			// to the alert branch below.
			int success = communicationUtil.readInt(iStream);  // success
			if (success == 1) {
            int isFacebook=communicationUtil.readInt(iStream);
            
            
                // When this is 1, a token string follows in the stream and must be consumed before
                // the user-available flag is read.
                if (isFacebook == 1) {
                   
                    // access token is read but not stored
                    communicationUtil.readString(iStream);
                    isFBLogin=true;
                }
                    
					int isUserAvaialble = communicationUtil.readInt(iStream);
					// The profile block is key, user name, password, display name, phone, email,
					// gender, age as an int, state, then one more string. Age is stored as text,
					// so 27 becomes "27".
					if (isUserAvaialble == 1) {
						
						String userKey = communicationUtil.readString(iStream);
						String userName = communicationUtil.readString(iStream);
						String password = communicationUtil.readString(iStream);
						String displayName = communicationUtil
								.readString(iStream);
						String phone = communicationUtil.readString(iStream);
						String email = communicationUtil.readString(iStream);
						String gender = communicationUtil.readString(iStream);
						int age = communicationUtil.readInt(iStream);
						String state = communicationUtil.readString(iStream);
						// device unique key is read but not stored
						communicationUtil.readString(iStream);
						
						// The user key goes to settings preferences and the rest of the profile to
						// user preferences, all under the Context passed in as Object.
						SettingsPreferencesUtills.getSettingsPreferences()
								.setUserKey(((Context)Object), userKey);
						
						UserPreferences.getPreferences().setDisplayName(((Context)Object),
								displayName);
						UserPreferences.getPreferences()
								.setAGE(((Context)Object), age+"");
						UserPreferences.getPreferences().setPhone(((Context)Object),
								phone);
						UserPreferences.getPreferences().setEmail(((Context)Object),
								email);
						UserPreferences.getPreferences().setGender(((Context)Object),
								gender);
						UserPreferences.getPreferences().setSate(((Context)Object),
								state);
						UserPreferences.getPreferences().setPreferencesUserName(((Context)Object),userName);
						UserPreferences.getPreferences().setPreferencesPassword(((Context)Object),password);
					}

				

				
				// With no deferred action pending, this closes the progress screen and login flow,
				// then shows the success alert on Parentobject. Otherwise the else branch handles
				// each set flag in turn. More than one can be set, and each one clears its flag,
				// closes the progress screen and fires its pending request.
				if(!Resources.getResources().addCommentsFlage &&!Resources.getResources().isShareDialogData && !Resources.getResources().feedBackFlage && !Resources.getResources().replyFlag){

				Resources.getResources().getProgresBar().finishActivityManual();
			
				
				
		// Runs only when the reply came to a LoginScreen: it finishes the registration-type screen
		// if one was recorded, then returns to the main screen.
		if (Object instanceof LoginScreen)
				{
					if (registationTypeObject != null) {
						((RegistrationTypeScreen) registationTypeObject).manuallyFinsh();

					}
					((LoginScreen)Object).backToMainScreen();
				}

					showAlert(Parentobject);
				}
						//for add comment backgrounnd process
						else{
							
							if (Resources.getResources().addCommentsFlage){
								Resources.getResources().addCommentsFlage = false;
								Resources.getResources().getProgresBar().finishActivityManual();
								if (Object instanceof LoginScreen)
								{
									if (registationTypeObject != null) {
										((RegistrationTypeScreen) registationTypeObject).manuallyFinsh();

									}
									((LoginScreen)Object).backToMainScreen();
								}
								
								
								// Resends the comment held in Resources, now that a user key has
								// been stored.
								Resources.getResources().sendAddCommentRequest(Resources.getResources().getCommentRequestObject(),"N");
							}
							if (Resources.getResources().isShareDialogData)
							{
								Resources.getResources().isShareDialogData=false;
								Resources.getResources().getProgresBar().finishActivityManual();
								if (Object instanceof LoginScreen)
								{
									if (registationTypeObject != null) {
										((RegistrationTypeScreen) registationTypeObject).manuallyFinsh();

									}
									((LoginScreen)Object).backToMainScreen();
								}
								// The share request uses the context stored statically on
								// StadiumScreen, not the screen that received this reply.
								Resources.getResources().sendShareDialogDataRequest((Context) StadiumScreen.contextObject);
							}
							if (Resources.getResources().feedBackFlage){
								Resources.getResources().feedBackFlage = false;
								Resources.getResources().getProgresBar().finishActivityManual();
								if (Object instanceof LoginScreen)
								{
									if (registationTypeObject != null) {
										((RegistrationTypeScreen) registationTypeObject).manuallyFinsh();

									}
									((LoginScreen)Object).backToMainScreen();
								}
								Resources.getResources().sendSuggestion(Resources.getResources().getFeedBackData());
							}
							//for quiz reply
							if (Resources.getResources().replyFlag)
							{
								Resources.getResources().replyFlag=false;
								Resources.getResources().getProgresBar().finishActivityManual();
								if (Object instanceof LoginScreen)
								{
									if (registationTypeObject != null) {
										((RegistrationTypeScreen) registationTypeObject).manuallyFinsh();

									}
									((LoginScreen)Object).backToMainScreen();
								}
								// The quiz or poll reply is sent for the screen that Resources
								// recorded as where it started.
								Object parentObject=Resources.getResources().getQuizOrignateClassObj();
								Resources.getResources().sendQuizOrPollReply(parentObject);
								
							}
							
						} 
				// Clearing the worker here and again in cancleRequest leaves this listener with no
				// live request after every successful reply.
				if (httpWorker != null) {
					httpWorker.isLive = false;
					httpWorker=null;
				} 
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
			} else {
				// The failure layout is alert type, title and message; types 12 and 22 carry one
				// more string, which is kept in the static Resources.updateAppURL.
				int alertType = communicationUtil.readInt(iStream);
				String alertTitle = communicationUtil.readString(iStream);
				String alertMessage = communicationUtil.readString(iStream);
				if(alertType==12){
					Resources.updateAppURL=communicationUtil.readString(iStream);
				}
				else if(alertType==22){
					Resources.updateAppURL=communicationUtil.readString(iStream);
				}
				// Any open dialog is dismissed before the server's alert is shown with the type
				// the server sent.
				Resources.getResources().getPopUpScreen().manuallDissmissDailoge();
				
				Resources.getResources().getPopUpScreen()
				.showAlert((Context)Object, alertType,alertTitle,alertMessage,true);
				cancleRequest();
				System.gc();
				Runtime.getRuntime().gc();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only a LoginScreen gets the error alert. The if governs just the following
			// statement, so other receivers see nothing beyond the stack trace.
			if (Object instanceof LoginScreen)
				
			Resources.getResources().getPopUpScreen()
			.showAlert((LoginScreen)Object, 5,"Error","Error in Sign In ,Please retry later",true);
		}
	}

	@Override
	public void setHTTPWorker(HTTPWorker httpWorker) {
		this.httpWorker = httpWorker;
	}

	@Override
	public void startProgressBar(Object object) {
		// Only a LoginScreen opens the progress screen and registers this object as the Resources
		// data listener; any other object is ignored.
		if (object instanceof LoginScreen) {
			Intent intent = new Intent((LoginScreen) object,
					ProgressBarScreen.class);
			(((LoginScreen) object)).showProgressBar(intent);
			Resources.getResources().setDatalistener(this);
		}
	}

}

/*
 * Builds and shows AlertDialogs for many kinds of alert: batting events (four, six, out, fifty or
 * century) with sound and vibration, poll and quiz choice lists, extended-profile questions,
 * registration prompts, update and link prompts, and an SMS invite picker filled from the device
 * call log. showAlert stores the alert type, title, body and context in instance fields, builds
 * the dialog in branches keyed on the type code, then shows it on the activity's UI thread. The
 * button listener inner classes read those same fields when tapped, so a later showAlert call
 * changes what an older dialog's buttons see. Lists and ids come from the Resources singleton, and
 * answers go back through Resources or NetManager. It also receives Facebook login results as a
 * FacebookCallback.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.bo.QuizPollOption;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.CommentList;
import com.rennevan.autumn.model.FacebookLogin;
import com.rennevan.autumn.model.ForgetPassword;
import com.rennevan.autumn.model.Login;
import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.CricketGeniusPreferences;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.AdHandler;
import com.rennevan.autumn.utils.MyVector;
import com.rennevan.autumn.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class PopUpScreenOld implements FacebookCallback {
	
	/**
	 * Static, so every instance shares it, and nothing in this class assigns it.
	 * replyButtonListener casts it to Context, yesButtonListener matches it with instanceof to
	 * decide where registration starts, and the extended-profile reply passes it to NetManager.
	 */
	public static Object parentObject = null;
	/**
	 * When true, the Yes button on a StadiumScreen parent clears stored news and tears the stadium
	 * state down instead of opening registration. The flag is reset to false at that point.
	 */
	public static boolean isCloseApp = false;
	/**
	 * Type codes passed to showAlert and kept in active_Alert. Code 0 makes showAlert return at
	 * once, and -1 means nothing has been shown yet.
	 */
	public static final byte ALERT_TYPE_NONE = -1;
	public static final byte ALERT_TYPE_OUT = 1;
	public static final byte ALERT_TYPE_FOUR = 2;
	public static final byte ALERT_TYPE_SIX = 3;
	public static final byte ALERT_TYPE_50_100 = 4;
	public final byte ALERT_TYPE_ERROR = 5;
	public final byte ALERT_TYPE_VERSION = 6;
	public final byte ALERT_TYPE_GEN_MESSAGE = 7;
	public final byte ALERT_TYPE_GEN_POLL = 8;
	public final byte ALERT_TYPE_POOLS = 9;
	public final byte ALERT_TYPE_POOL_REPLY = 10;
	public final byte ALERT_TYPE_QUIZ = 11;
	public final byte ALERT_TYPE_APP_UPDATE = 12;
	public final byte ALERT_TYPE_MESSAGE = 13;
	public final byte ALERT_TYPE_QUIZ_REPLY = 14;
	public final byte ALERT_TYPE_GEN_QUIZ = 15;
	public final byte ALERT_TYPE_GEN_OPEN_END_QUES = 16;
	public final byte ALERT_TYPE_GEN_COMM_SUGG = 17;
	public final byte ALERT_TYPE_GEN_QUIZ_REP = 18;
	public final byte ALERT_TYPE_GEN_OPEN_END_QUES_REP = 19;
	public final byte ALERT_TYPE_GEN_COMM_SUGG_REP = 20;
	public final byte ALERT_TYPE_GEN_POLL_REP = 21;
	public static final byte ALERT_TYPE_WAP_PUSH = 22;
	public static final byte ALERT_TYPE_REGISTRATION = 23;
	public static final byte ALERT_TYPE_CONFIRMATION = 24;
	public static final byte ALERT_TYPE_STATUS = 25;
	public static final byte ALERT_TYPE_EXTENDEDPROFILE = 26;
	public static final byte ALERT_TYPE_RESTORELOGIN = 27;
	public static final byte ALERT_TYPE_SUGGESTED_USERNAMES = 29;
	public static final byte ALERT_TYPE_FB_SESSION_EXPIRE = 30;
	public static final byte REPLY_GENERAL_INFO_QUIZ = 31;
	public static final byte PHONE_VALIDATION_TRY = 32; // used by the phone validation screen
	public static final byte ALERT_TYPE_SMART_INVITE = 33;
	/**
	 * Type of the latest showAlert call. Every listener branches on it at tap time, not on the
	 * type the dialog was built with.
	 */
	public int active_Alert = ALERT_TYPE_NONE;
	/**
	 * Read from the Resources popup on every showAlert call. It becomes pollID, quizID,
	 * extendedQuizId or the stored general message id, depending on the type.
	 */
	private int alertId = 0;
    private String alertTitle = "";
    private String alertBody = "";
    /**
     * Labels for the single-choice list. For a dropdown question these are the split options, and
     * extendedSingleChoiceListner indexes into them.
     */
    private String quizItem[] = null;
    public static final int POLL_ID = 1;
    public static final int QUIZ_ID = 2;
    public static final int MESSAGE_ID = 3;
    /**
     * The next three fields are parallel: index i in callLog, the displayed names and selectedLog
     * refers to one contact. showAlert builds them for a smart invite, and
     * sendMessageToSingleUsers clears them after sending.
     */
    private List<String> callLog = null;
    private Set<String> callLogVector = null;
    private boolean[] selectedLog = null;
    /**
     * Answer to the extended-profile question. The dropdown listener sets it on each tap, and
     * extendedReplyButtonListener sets it for the typed and date types.
     */
    private String extededQuizAnwer = null;
	/**
	 * Options parallel to quizItem. getCurrentOption reads from it by currentOption.
	 */
	private Vector<QuizPollOption> quizItemVector = null;
	public Activity dialogHolderActivity = null;
	public AlertDialog.Builder alertDialogBuilder = null;
    public AlertDialog alertDialog = null;
    
    /**
     * Index of the item last tapped in a single-choice list. Only taps change it; showAlert leaves
     * it as it was, starting from 0.
     */
    public int currentOption = 0;
    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException when currentOption is outside the
     * vector.
     */
    public QuizPollOption getCurrentOption() {
    	return quizItemVector.elementAt(currentOption);
    }
    
    private Context acontext = null;
    
    public int pollID = 0;
    public int quizID = 0;
    public int extendedQuizId = 0;
    /**
     * Compared with the popup's getExtendedProfItemType() using equals. Any other value gets no
     * input view, and Reply then sends whatever extededQuizAnwer already held.
     */
    private final String SINGLELINE_TEXT = "0";
    private final String SINGLELINE_NUMARIC = "1";
    private final String DATEPICKER = "2";
    private final String MULTILINE = "3";
    private final String DROPDOWN = "4"; 
    
    /**
     * sendSMS writes it for each number, and sendMessageToSingleUsers then overwrites it with the
     * AND of all sends. Both run on the task's background thread, and onPostExecute reads it on
     * the UI thread.
     */
    private boolean sendSmsSuccess;
    
	public void showAlert(final Context context, int alertType,String title, String message,boolean bool) {
		
		// Type 0 counts as no alert. Nothing is stored and no dialog is built.
		if(alertType == 0)
			return;
		
		this.active_Alert  = alertType;
		this.alertTitle    = title;
		this.alertBody     = message;
		this.acontext      = context;
		// The context must be an Activity. Otherwise this cast throws ClassCastException before
		// any dialog exists.
		dialogHolderActivity    = ((Activity)context);
		alertDialogBuilder = new AlertDialog.Builder(acontext);
		alertDialogBuilder.setTitle(alertTitle);
		// Read for every type, but only the poll, quiz, extended-profile and general-message
		// branches use it.
		alertId = Resources.getResources().getPopup().alertId;
		
	     
		Log.i("ALERT TYPE", "<<<<<<>>>>>>"+alertType);
		
		// Dismisses the dialog this object showed last, so the new alert replaces it. Any
		// exception is printed, and the new dialog is still built.
		try {
			
			if(alertDialog!=null)
				alertDialog.dismiss();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(active_Alert == ALERT_TYPE_POOLS 
		   || active_Alert == ALERT_TYPE_GEN_POLL 
		   || active_Alert == ALERT_TYPE_QUIZ 
		   || active_Alert == ALERT_TYPE_GEN_QUIZ){
		
			// For choice alerts the body holds the question, so it replaces the title and the list
			// fills the dialog.
			alertDialogBuilder.setTitle(alertBody);
			
			if(active_Alert == ALERT_TYPE_POOLS){
			pollID = alertId;
			}
			else if(active_Alert == ALERT_TYPE_GEN_POLL){
				pollID = alertId;
				// General poll ids are saved to preferences; a plain poll id lives only in pollID.
				// The quiz branches below follow the same rule.
				CricketGeniusPreferences.getPreferences().setGeneralPoolId(acontext, pollID);
				}
			else if(active_Alert == ALERT_TYPE_QUIZ){
				quizID = alertId;
				}
			else if(active_Alert == ALERT_TYPE_GEN_QUIZ){
					quizID = alertId;
					CricketGeniusPreferences.getPreferences().setGeneralQuizId(acontext, quizID);
			}
			

			alertDialogBuilder.setPositiveButton("Reply", new replyButtonListener());
			alertDialogBuilder.setNegativeButton("Cancel", new cancelButtonListener());
			
         quizItem = Resources.getResources().getPopup().getQuizItem();
      
         quizItemVector = Resources.getResources().getPopup().getQuizVector();
         
			// Item 0 starts out checked, but currentOption moves only when an item is tapped.
			alertDialogBuilder.setSingleChoiceItems(quizItem, 0,
                                                    new quizPoolCheckboxListner());
		
			
		}
		else if(active_Alert == ALERT_TYPE_SMART_INVITE){
			alertDialogBuilder.setTitle(alertBody);
			alertDialogBuilder.setPositiveButton("Invite", new inviteButtonListener());
			alertDialogBuilder.setNegativeButton("Cancel", new cancelButtonListener());	

			// The TreeSet from getCallLogList is ordered by the "number=name" text, not by call
			// date. Repeated calls with the same number and name give one entry.
			callLogVector = getCallLogList(context);
         // An empty call log sets no list, so the dialog has only a title and buttons. Tapping
         // Invite then counts zero ticks and shows the error.
         if(!callLogVector.isEmpty()){
        	 List<String> displayData = new ArrayList<String>();
        	 callLog = new ArrayList<String>();
        	 selectedLog = new boolean[callLogVector.size()];
        	 // each entry is "number=name"
        	 for(String call : callLogVector){
        		 // Example: "5551234=Smith" puts "5551234" in callLog and shows "Smith". A name
        		 // that itself contains "=" shows only its part before that sign.
        		 String[] tokens = call
						.split("=");
        		 
        		 callLog.add(tokens[0]);
        		 displayData.add(tokens[1]);
        	 }
        	 // A null checked-state array starts every box unticked, which matches the false
        	 // defaults of the new selectedLog.
        	 alertDialogBuilder.setMultiChoiceItems(displayData.toArray(new String[displayData.size()]), null,
        			 new SmartInviteCheckboxListner());
         }
		}
		else if(active_Alert == ALERT_TYPE_EXTENDEDPROFILE){
			
			extendedQuizId = alertId;
			CricketGeniusPreferences.getPreferences().setExtendedProfileQuizId(acontext, extendedQuizId);
			final LayoutInflater factory = LayoutInflater.from(this.dialogHolderActivity);
			 alertDialogBuilder.setTitle(alertBody);
			
			if(Resources.getResources().getPopup().getExtendedProfItemType().equals(SINGLELINE_TEXT)){
				final View dialogView = factory.inflate(R.layout.extended_profile_dialogview_singleline, null);
				alertDialogBuilder.setView(dialogView);
			   }
			
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(SINGLELINE_NUMARIC)){
				final View dialogView = factory.inflate(R.layout.extended_profile_dialogview_singleline_numeric, null);
				alertDialogBuilder.setView(dialogView);
			   }
			
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(DATEPICKER)){

			    // Reset here; extendedReplyButtonListener reads the picker into it again on Reply.
			    date = new Date();
			    
			    // Called on the UI thread, this runs at once. Called from another thread, it is
			    // queued ahead of the show Runnable below, so setView still comes before show.
			    this.dialogHolderActivity.runOnUiThread(new Runnable() {
		            
		            @Override
		            public void run() {
		            	try {
							final View dialogView = factory.inflate(R.layout.extended_profile_dialogview_datepicker, null);
							alertDialogBuilder.setView(dialogView);
						} catch (Exception e) {
							e.printStackTrace();
		            	}
		            }
			    });
				
			   }
			
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(MULTILINE)){
				final View dialogView = factory.inflate(R.layout.extended_profile_dialogview_multiline, null);
				alertDialogBuilder.setView(dialogView);
			   }
			
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(DROPDOWN)){
				// Options arrive as one "/"-separated string. The answer starts as the first item
				// and changes when an item is tapped, by extendedSingleChoiceListner.
				quizItem = Resources.getResources().getPopup().getExtendedProfItemDes().split("/");
				// split always returns at least one element, so index 0 exists. An empty
				// description gives one empty option and an empty answer, which Reply does not
				// send.
				extededQuizAnwer = quizItem[0];
				alertDialogBuilder.setSingleChoiceItems(quizItem, 0,
                        new extendedSingleChoiceListner());
			   }
			
			// Added after the type-specific view, so every extended-profile type gets Reply and
			// Cancel.
			alertDialogBuilder.setPositiveButton("Reply", new extendedReplyButtonListener());
			alertDialogBuilder.setNegativeButton("Cancel", new cancelButtonListener());
			
		}
		else if(active_Alert == ALERT_TYPE_SUGGESTED_USERNAMES){
			// Suggested usernames reuse quizItem, quizItemVector and the poll listener, so the
			// chosen index ends up in currentOption.
			alertDialogBuilder.setPositiveButton("Select", new selectButtonListener());
			alertDialogBuilder.setNegativeButton("Cancel", new cancelButtonListener());
			
			quizItem = Resources.getResources().getRegistration().getItems();
			quizItemVector = Resources.getResources().getRegistration().getOptions();
			 alertDialogBuilder.setSingleChoiceItems(quizItem, 0,
                     new quizPoolCheckboxListner());
			
		}	
		else if(active_Alert == ALERT_TYPE_CONFIRMATION){
			// replyButtonListener shows this type when a user who is neither registered nor signed
			// in to Facebook tries to reply.
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setPositiveButton("Yes", new yesButtonListener());
			alertDialogBuilder.setNegativeButton("No", new noButtonListener());
		}
		else if(active_Alert == ALERT_TYPE_FB_SESSION_EXPIRE){
			
			// The stored Facebook token is cleared before the prompt appears. Reply and share
			// checks therefore treat the user as signed out even if Cancel is chosen.
			UserPreferences.getPreferences().setFbAccessToken(dialogHolderActivity, "");
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setPositiveButton("Sign in", new fbSigninButtonListener());
			alertDialogBuilder.setNegativeButton("Cancel", new noButtonListener());
			
		}
		else if(active_Alert == ALERT_TYPE_APP_UPDATE){
			
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setPositiveButton("Update", new updateButtonListener());
			alertDialogBuilder.setNegativeButton("cancel", new cancelButtonListener());
		}
		else if(active_Alert == ALERT_TYPE_WAP_PUSH){
			
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setPositiveButton("Goto", new gotoButtonListener());
			alertDialogBuilder.setNegativeButton("cancel", new cancelButtonListener());

		} 
			
		else if(active_Alert == ALERT_TYPE_STATUS){}
		else if(active_Alert == ALERT_TYPE_RESTORELOGIN){
			
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setPositiveButton("Restore", new restoreButtonListener());
			alertDialogBuilder.setNegativeButton("cancel", new cancelButtonListener());
		}	
		else if(active_Alert == ALERT_TYPE_MESSAGE){
			
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
		}
	    else if(active_Alert == ALERT_TYPE_GEN_MESSAGE){
			
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			CricketGeniusPreferences.getPreferences().setGeneralMessageId(acontext, alertId);
			
			}
		
		else if(active_Alert == ALERT_TYPE_REGISTRATION){
			
			alertDialogBuilder.setMessage(alertBody);
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			alertDialogBuilder.setNegativeButton("cancel", new cancelButtonListener());
			}
		
		// These separate ifs handle types that have no branch in the chain above, so each type
		// still gets a single set of buttons.
		if(active_Alert == ALERT_TYPE_ERROR || active_Alert == REPLY_GENERAL_INFO_QUIZ ){
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			alertDialogBuilder.setMessage(alertBody);
		}
		
		if(active_Alert == PHONE_VALIDATION_TRY){
			alertDialogBuilder.setPositiveButton("Ok", new okButtonListener());
			alertDialogBuilder.setNegativeButton("Edit", new EditButtonListener());
			alertDialogBuilder.setMessage(alertBody);
			// Title and message are cleared again after being set, which leaves only the
			// verification layout with the Ok and Edit buttons.
			alertDialogBuilder.setTitle("");
			alertDialogBuilder.setMessage("");
			View layout = LayoutInflater.from(acontext).inflate(R.layout.sms_verification_alert, null);
			alertDialogBuilder.setView(layout);
			
		}
		
		
		if(active_Alert == ALERT_TYPE_QUIZ_REPLY){
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			alertDialogBuilder.setMessage(alertBody);
			}
		if(active_Alert == ALERT_TYPE_GEN_POLL_REP){
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			alertDialogBuilder.setMessage(alertBody);
			}
		ImageView statusImage;
		
		//custom dialog
		
		if(active_Alert == ALERT_TYPE_OUT || active_Alert == ALERT_TYPE_FOUR || active_Alert == ALERT_TYPE_SIX || active_Alert == ALERT_TYPE_50_100){
			
			// The Share button is added only when the Facebook-usage setting equals "Y", ignoring
			// case.
			if(Resources.getResources().getFaceBookUsage().equalsIgnoreCase("Y"))
				alertDialogBuilder.setPositiveButton("Share", new ShareButtonListener());
			
			alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			
		}
		
		// The body holds "%"-separated fields: name, runs, balls, fours, sixes, strike rate.
		// Example: "Name%52%40%6%1%130" shows "Name", "52(40)", "4's:6", "6's:1" and "SR:130".
		if(active_Alert == ALERT_TYPE_SIX || active_Alert == ALERT_TYPE_FOUR || active_Alert == ALERT_TYPE_50_100){
		vAlertData = Utils.tokenizer(alertBody,"%",false);
	     LayoutInflater inflater = (LayoutInflater) acontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     View layout =inflater.inflate(R.layout.custom_alert_layout, null);
	     TextView playerNameTv = (TextView) layout.findViewById(R.id.player_name_id);
	     playerNameTv.setText(vAlertData.get(0).toString());
	     TextView playerScoreTv=(TextView) layout.findViewById(R.id.player_score_id);
	     playerScoreTv.setText(vAlertData.get(1).toString()+"("+vAlertData.get(2).toString()+")");
	     TextView playerSixsTv = (TextView) layout.findViewById(R.id.player_6s_id);
	     playerSixsTv.setText("4's:"+vAlertData.get(3).toString());
	     TextView playerFoursTv = (TextView) layout.findViewById(R.id.player_4s_id);
	     playerFoursTv.setText("6's:"+vAlertData.get(4).toString());
	     TextView playerRunRateTv = (TextView) layout.findViewById(R.id.player_Sr_id);
	     playerRunRateTv.setText("SR:"+vAlertData.get(5).toString());
	     statusImage=(ImageView) layout.findViewById(R.id.status_image_id);
	     // For four and six, handleAppAlerts chooses the sound from active_Alert, so the 0 passed
	     // here does not matter.
	     if(active_Alert == ALERT_TYPE_FOUR)
	     {
	    	 handleAppAlerts(0,dialogHolderActivity);
	    	  statusImage.setImageResource(R.drawable.four);
	     }
	     
	     if(active_Alert == ALERT_TYPE_SIX)
	     {
	    	 handleAppAlerts(0,dialogHolderActivity);
	    	 statusImage.setImageResource(R.drawable.six);
	     }
	     if(active_Alert == ALERT_TYPE_50_100)
	     {
	    	 // Runs (field 1) decide the milestone. 50 to 99 plays the fifty sound and 100 or more
	    	 // plays the century sound with less left padding, so 52 gives fifty and 104 gives
	    	 // century. Below 50 no sound or image is set, and non-numeric runs throw
	    	 // NumberFormatException.
	    	 if(Integer.parseInt(vAlertData.get(1).toString())>=50 && Integer.parseInt(vAlertData.get(1).toString())<100)
	    	 {
	    		 handleAppAlerts(50,dialogHolderActivity);
	    		 statusImage.setPadding(55, 0, 0, 0);
	    		 statusImage.setImageResource(R.drawable.congratulations);
	    	 }
	    	 else if(Integer.parseInt(vAlertData.get(1).toString())>=100)
	    	 {
	    		 handleAppAlerts(100,dialogHolderActivity);
	    		 statusImage.setPadding(20, 0, 0, 0);
	    		 statusImage.setImageResource(R.drawable.congratulations);
	    	 }
	    	 }
	     
	     
	     alertDialogBuilder.setView(layout);
		}
		
		// Out bodies carry one more field, at index 3, for outer_name:
		// name%runs%balls%outer%fours%sixes%strike rate. The sound and vibration run before the
		// body is parsed.
		if(active_Alert == ALERT_TYPE_OUT)
	     {
	    	 handleAppAlerts(0,dialogHolderActivity);
		vAlertData = Utils.tokenizer(alertBody,"%",false);
	     LayoutInflater inflater = (LayoutInflater) acontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     View layout =inflater.inflate(R.layout.custom_out_alert_layout, null);
	     TextView playerNameTv = (TextView) layout.findViewById(R.id.player_name_id);
	     playerNameTv.setText(vAlertData.get(0).toString());
	     TextView playerScoreTv=(TextView) layout.findViewById(R.id.player_score_id);
	     playerScoreTv.setText(vAlertData.get(1).toString()+"("+vAlertData.get(2).toString()+")");
	     TextView outerName=(TextView) layout.findViewById(R.id.outer_name);
	     outerName.setText(vAlertData.get(3).toString());
	     TextView playerSixsTv = (TextView) layout.findViewById(R.id.player_6s_id);
	     playerSixsTv.setText("4's:"+vAlertData.get(4).toString());
	     TextView playerFoursTv = (TextView) layout.findViewById(R.id.player_4s_id);
	     playerFoursTv.setText("6's:"+vAlertData.get(5).toString());
	     TextView playerRunRateTv = (TextView) layout.findViewById(R.id.player_Sr_id);
	     playerRunRateTv.setText("SR:"+vAlertData.get(6).toString());
	     statusImage=(ImageView) layout.findViewById(R.id.status_image_id);
	     
	     if(active_Alert == ALERT_TYPE_FOUR)
	     {
	    	  statusImage.setImageResource(R.drawable.four);
	     }
	     
	     if(active_Alert == ALERT_TYPE_SIX)
	     {
	    	 statusImage.setImageResource(R.drawable.six);
	     }
	     if(active_Alert == ALERT_TYPE_OUT){
	    	 statusImage.setImageResource(R.drawable.out);
	     }
	     if(active_Alert == ALERT_TYPE_50_100)
	     {
	    	 if(Integer.parseInt(vAlertData.get(1).toString())>=50 && Integer.parseInt(vAlertData.get(1).toString())<100)
	    	 {
	    		 statusImage.setImageResource(R.drawable.congratulations);
	    	 }
	    	 else if(Integer.parseInt(vAlertData.get(1).toString())>=100)
	    	 {
	    		 statusImage.setImageResource(R.drawable.congratulations);
	    	 }
	    	 }
	     
	     
	     alertDialogBuilder.setView(layout);
		
		}
		
		if(active_Alert == ALERT_TYPE_GEN_OPEN_END_QUES_REP)
		{
		alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
		alertDialogBuilder.setMessage(alertBody);
		}
	    

		// Showing must happen on the UI thread. Any progress screen that Resources holds is
		// finished first.
		dialogHolderActivity.runOnUiThread(new Runnable() {
	            
	            @Override
	            public void run() {
	            	
	            	if(Resources.getResources().getProgresBar()!=null){
	            		Resources.getResources().getProgresBar().finishActivityManual();
	            		}
	            	
	    			try {
	    					
	    					// Becomes the dialog that the next showAlert dismisses. getButton
	    					// returns non-null only once show has created the dialog, which is why
	    					// the styling comes after it.
	    					alertDialog = alertDialogBuilder.show();

	    					
							Button pButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
							Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
							Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
							
							if(pButton != null){
								pButton.setBackgroundResource(R.drawable.btn_state);
							}
							if(negativeButton != null){
								negativeButton.setBackgroundResource(R.drawable.btn_state);
							}
							if(neutralButton != null){
								neutralButton.setBackgroundResource(R.drawable.btn_state);
							}

					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
	            
	    });
			
	}
	
	
	/**
	 * If the setting is on, the phone vibrates for 2000 ms. If sound is on, active_Alert picks the
	 * clip; for the milestone type soundId must be 50 or 100, so 0 plays nothing. Settings are
	 * read through acontext, so showAlert must have set it first.
	 */
	private void handleAppAlerts(int soundId,Activity activity)
	{
		   boolean viberation=SettingsPreferencesUtills.getSettingsPreferences().isViberation(acontext);
		   boolean sound=SettingsPreferencesUtills.getSettingsPreferences().isAppAlertSound(acontext);
		   if(viberation)
		   {
		    	   Vibrator v = (Vibrator) activity.getSystemService(
	                    Context.VIBRATOR_SERVICE);
		    	   v.vibrate(2*1000); 
		   }
		   if(sound)
		   {
			   if(active_Alert == ALERT_TYPE_FOUR)
				{
					final MediaPlayer mp = MediaPlayer.create(activity, R.raw.four_alert_sound);
					mp.start();
				}
			   else if(active_Alert == ALERT_TYPE_SIX)
				{
					final MediaPlayer mp = MediaPlayer.create(activity, R.raw.six_alert_sound);
					mp.start();
				}
			   else if(active_Alert == ALERT_TYPE_OUT)
				{
					final MediaPlayer mp = MediaPlayer.create(activity, R.raw.out_alert_sound);
					mp.start();
				}
			   else if(soundId==50 && active_Alert==ALERT_TYPE_50_100)
			   {
				   final MediaPlayer mp = MediaPlayer.create(activity, R.raw.fifty_alert_sound);
					mp.start();
			   }
			   else if(soundId==100 && active_Alert==ALERT_TYPE_50_100)
			   {
				   final MediaPlayer mp = MediaPlayer.create(activity, R.raw.century_alert_sound);
					mp.start();
			   }
			   
		   }
		
	}
	 /**
	  * Fields parsed from the last batting-event body.
	  */
	 private MyVector vAlertData = null;
	/**
	 * Copies the shared popup screen's alert type into Resources before replying. If the user is
	 * neither registered nor holds a Facebook token, a registration confirmation replaces this
	 * dialog and replyFlag marks the reply as pending. parentObject must be a Context, or the cast
	 * throws.
	 */
	class replyButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			 Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert; 
			 
			 if(!Resources.getResources().isUserRegistered((Context)parentObject)
					 &&Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken((Context)parentObject))){
					 showAlert(acontext, ALERT_TYPE_CONFIRMATION, "Registration", 
							 "Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?" 
							 , true);
					 Resources.getResources().replyFlag = true;
				 }
			 else
			 Resources.getResources().sendQuizOrPollReply(acontext);
			 
			dialog.dismiss();

		}
		
		
	}
	
	/**
	 * Counts ticked contacts. None ticked shows an error through the shared popup screen;
	 * otherwise sending follows the size rule below.
	 */
	class inviteButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			int count = 0;
			
			for(int i = 0; i < callLogVector.size(); i++){
				if(selectedLog[i])
					count++;
			}
			
			if(count == 0)
				Resources.getResources().getPopUpScreen().showAlert(acontext, ALERT_TYPE_ERROR, 
						"Error", "No Phone number selected!", true);
			else{
				// Sends only when there are more than 5 contacts and at least 5 are ticked, or
				// 5 contacts or fewer. With 8 contacts and 3 ticked nothing is sent, yet the
				// dialog still closes.
				if((callLogVector.size() > 5 && count >= 5)||callLogVector.size() <= 5){
					System.out.println("will send message!");
					// The task shows progress on the UI thread and sends the messages on a
					// background thread.
					new SendSMSTask().execute("");
				}
				dialog.dismiss();
			}
		}
		
	}
	
	/**
	 * Drops the reference without dismissing, so the next showAlert does not try to dismiss that
	 * dialog.
	 */
	public void manuallDissmissDailoge(){
		alertDialog=null;
	}
	
	/**
	 * Stores the tapped index. Poll, quiz and suggested-username lists all use it.
	 */
	class quizPoolCheckboxListner implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			currentOption = which;

		}
		
	}
	
	/**
	 * Keeps the tapped option's text as the answer; the index is not kept.
	 */
	class extendedSingleChoiceListner implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			Log.i("EXTENDED MULTIPLE OPTIONS", "<><><><><<>> "+quizItem[which]);
			extededQuizAnwer = quizItem[which];

		}
		
	}
	
	
	
	/**
	 * Opens the URL held by Resources with ACTION_VIEW. A null or empty URL only closes the
	 * dialog.
	 */
	class gotoButtonListener implements DialogInterface.OnClickListener{
		
		@Override
		public void onClick(DialogInterface dialog, int which) {

			String wapUrl = Resources.getResources().getWap_Url();
			if(!Utils.isNullOrEmptyString(wapUrl)){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wapUrl));
	        	dialogHolderActivity.startActivity(browserIntent);
			}
			dialog.dismiss();
		}
		
	}
	
	/**
	 * Same as the link button, but uses the static update URL.
	 */
	class updateButtonListener implements DialogInterface.OnClickListener{
		
		@Override
		public void onClick(DialogInterface dialog, int which) {

			String updateUrl = Resources.updateAppURL;
			if(!Utils.isNullOrEmptyString(updateUrl)){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
	        	dialogHolderActivity.startActivity(browserIntent);
			}
			dialog.dismiss();
		}
		
	}
	/**
	 * Records the reply type before handing off to Resources.setUserName, which then acts on the
	 * chosen suggestion.
	 */
	class selectButtonListener implements DialogInterface.OnClickListener{
		
		@Override
		public void onClick(DialogInterface dialog, int which) {

			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert; 
			dialog.dismiss();
			Resources.getResources().setUserName(acontext);
			
		}
		
		
		
	}
	/**
	 * Collects the answer for the question type and posts "itemId=answer". The three text types
	 * read the same EditText id from the shown dialog.
	 */
	class extendedReplyButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
		
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			
			if(Resources.getResources().getPopup().getExtendedProfItemType().equals(SINGLELINE_TEXT)){
				EditText editText = (EditText)alertDialog.findViewById(R.id.extended_profile_dialog_edit);
				extededQuizAnwer = editText.getText().toString();
			}
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(SINGLELINE_NUMARIC)){
				EditText editText = (EditText)alertDialog.findViewById(R.id.extended_profile_dialog_edit);
				extededQuizAnwer = editText.getText().toString();
			}
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(MULTILINE)){
				EditText editText = (EditText)alertDialog.findViewById(R.id.extended_profile_dialog_edit);
				extededQuizAnwer = editText.getText().toString();
			}
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(DATEPICKER)){
				
				    // DatePicker months start at 0, as Calendar's do, so set receives them
				    // unchanged. The time of day is the current time.
				    datePicker = (DatePicker)alertDialog.findViewById(R.id.datepicker);
					final Calendar c = Calendar.getInstance();

					c.set(datePicker.getYear(), datePicker.getMonth(),
							datePicker.getDayOfMonth());

					date = c.getTime();
					if (date == null){
						date = new Date();
					}
					// The pattern "yyyy, MM, dd" becomes "yyyy- MM- dd" after the comma swap and
					// "yyyy-MM-dd" once spaces are removed. MM prints the month from 1.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy, MM, dd");
					
					extededQuizAnwer = sdf.format(date).
							replace(',', '-').replace(" ", "");
					Log.i("DATE", extededQuizAnwer);
			}
			else if(Resources.getResources().getPopup().getExtendedProfItemType().equals(DROPDOWN)){
				// answer already set by the single-choice listener
			}
			
	        // Example: item id 7 with the answer "a b&c" gives "7=a+b%26c", because URLEncoder
	        // writes a space as "+" and "&" as "%26". The item id is appended without encoding.
	        StringBuffer stringBuffer = new StringBuffer();
			// The request body is "itemId=answer", the answer URL-encoded. It is sent only when the
			// answer is non-empty.
			stringBuffer.append(Resources.getResources().getPopup().getExtendedProfItemId()).append("=");
			if(extededQuizAnwer != null && extededQuizAnwer.length()>0){
				try {
					stringBuffer.append(URLEncoder.encode(extededQuizAnwer, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				NetManager.sendExtendedProfilePopupResult(parentObject, stringBuffer);
			}

		}
		
	}
	
	private DatePicker datePicker = null;
	private Date date = null; 
	
	
	/**
	 * Only closes the dialog.
	 */
	class restoreButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
	}
	
	
	
	/**
	 * Starts a Facebook login with this object as the callback, so onSuccess or onFail follows.
	 */
	class fbSigninButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				FacebookLogin login = new FacebookLogin();
				login.startFBLogin(dialogHolderActivity, PopUpScreenOld.this);
		}
		
	}
	
	/**
	 * Registration.Parentobject first gets the dialog's activity, and each branch below then
	 * overwrites it with parentObject. Each branch casts acontext to the same class it matched
	 * parentObject against, so both must be the same screen. Feedback and comment parents also set
	 * a flag that noButtonListener clears.
	 */
	class yesButtonListener implements DialogInterface.OnClickListener{
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			Registration.Parentobject = dialogHolderActivity;
			dialog.dismiss();
			if(parentObject instanceof StadiumScreen){
					
                 // Closing the app: stored news is deleted and the stadium screen finishes. A
                 // full-screen ad opens if any is counted, and the stadium's static and Resources
                 // state is reset.
                 if(isCloseApp){
                	 isCloseApp = false;
                	 DatabaseHandler database = new DatabaseHandler(acontext);
     				database.open();
     				database.removeAllNews();
     				database.close();
					((StadiumScreen)acontext).finishActivityManual();
					if(AdHandler.getAdHandler().getAdCounterSize() >0){
						Intent intent = new Intent(acontext,ShowFullScreenAd.class);
						acontext.startActivity(intent);
					}
             		Resources.getResources().getStadium().cancleRequest();
                	ProgressBarScreen.parentClass = null;
                	Resources.getResources().getStadium().isFirstRequestDone = false;
                	Resources.getResources().setCommentryProgressBar(true);
                	CommentryScreen.liveScreenParent = null;
                	CommentList.countvar = -1;
                	StadiumScreen.stadiumScreen = null;
                	StadiumScreen.IS_CONTACTS_SELECTED = true;
                 }
				else{
					Registration.Parentobject = parentObject;
			
					Login.Parentobject        = parentObject;
					ForgetPassword.Parentobject = parentObject;
					Intent intent = new Intent((StadiumScreen)acontext, RegistrationTypeScreen.class);
					((StadiumScreen)acontext).startActivity(intent);
				}
				
			}
			else if(parentObject instanceof LiveUpdateScreen){
				
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((LiveUpdateScreen)acontext, RegistrationTypeScreen.class);
				((LiveUpdateScreen)acontext).startActivity(intent);
				
			}
			else if(parentObject instanceof CommentryScreen){
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((CommentryScreen)acontext, RegistrationTypeScreen.class);
				((CommentryScreen)acontext).startActivity(intent);
				
			}
			else if(parentObject instanceof MatchInfoScreen){
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((MatchInfoScreen)acontext, RegistrationTypeScreen.class);
				((MatchInfoScreen)acontext).startActivity(intent);
				
			}
			else if(parentObject instanceof CricketGeniusMenuScreen){
				
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((CricketGeniusMenuScreen)acontext, RegistrationTypeScreen.class);
				((CricketGeniusMenuScreen)acontext).startActivity(intent);
				
			}
			else if(parentObject instanceof FeedBackScreen){
				
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().feedBackFlage = true;
				Intent intent = new Intent((FeedBackScreen)acontext, RegistrationTypeScreen.class);
				((FeedBackScreen)acontext).startActivity(intent);
				
			}
			
			else if(parentObject instanceof AddCommentScreen){
				
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().addCommentsFlage = true;
				Intent intent = new Intent((AddCommentScreen)acontext, RegistrationTypeScreen.class);
				((AddCommentScreen)acontext).startActivity(intent);
				
			}
			else if(parentObject instanceof CricketGeniusMenuScreen){
				
				Registration.Parentobject = parentObject;
				Login.Parentobject        = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((CricketGeniusMenuScreen)acontext, RegistrationTypeScreen.class);
				((CricketGeniusMenuScreen)acontext).startActivity(intent);
				
			}
			else{

				// Any other parent opens registration from acontext without a cast.
				Registration.Parentobject   = parentObject;
				Login.Parentobject          = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent(acontext, RegistrationTypeScreen.class);
				acontext.startActivity(intent);
			}
			
		}
		
	}
	
	/**
	 * Clears the pending-action flags set by the reply, add-comment and feedback paths, so nothing
	 * resumes after a later registration.
	 */
	class noButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Resources.getResources().replyFlag = false;
			Resources.getResources().addCommentsFlage = false;
			Resources.getResources().feedBackFlage = false;
			dialog.dismiss();
		}
		
	}
	
	
	
	class cancelButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(active_Alert == ALERT_TYPE_REGISTRATION )
			if(!Resources.getResources().replyFlag 
					&&!Resources.getResources().addCommentsFlage
					&&!Resources.getResources().feedBackFlage){
				Resources.isValidUser.equalsIgnoreCase("vchecked");
			}
			dialog.dismiss();
		}
		
	}
	
	/**
	 * The registration alert opens RegistrationTypeScreen. The phone-validation alert submits the
	 * number when shown from PhoneVerificationActivity. Other types only close. The Intent is
	 * built for every type.
	 */
	class okButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(dialogHolderActivity, RegistrationTypeScreen.class);
			if(active_Alert == ALERT_TYPE_REGISTRATION )
			dialogHolderActivity.startActivity(intent);
			if(active_Alert == PHONE_VALIDATION_TRY
					&& dialogHolderActivity instanceof PhoneVerificationActivity)
				((PhoneVerificationActivity)dialogHolderActivity).submitPhoneNumber(); 
			
			dialog.dismiss();
		}
		
	}
	
	/**
	 * The Boolean result is always false and not used. onPostExecute reports success from
	 * sendSmsSuccess. Like any AsyncTask, it must be started from the UI thread.
	 */
	class SendSMSTask extends AsyncTask<String, Void, Boolean>{
		

		private ProgressDialog pdialog;
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			sendMessageToSingleUsers();
		
			return false;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			pdialog.dismiss();
			pdialog = null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			pdialog = null;
			
			if(sendSmsSuccess){
				Resources.getResources().getPopUpScreen().showToastMessage(acontext, "SMS Sent Successfully!");
			}
			else{
				Resources.getResources().getPopUpScreen().showToastMessage(acontext, "SMS could not be sent due to some problem!");
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(acontext);
			pdialog.setMessage("Sending SMS...");
			pdialog.show();
		}
	}
	
	/**
	 * Stores the dialog's activity in both screens' static contexts and sets isShareDialogData, so
	 * onSuccess skips its login message. Without a token it logs in first; otherwise it sends the
	 * share request at once.
	 */
	class ShareButtonListener implements DialogInterface.OnClickListener{
		

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			LiveUpdateScreen.contextObject = dialogHolderActivity;
			StadiumScreen.contextObject = dialogHolderActivity;
			
			if (Utils.isNullOrEmptyString(UserPreferences
					.getPreferences().getFbAccessToken(dialogHolderActivity))) {
				
				Resources.getResources().isShareDialogData = true;
				FacebookLogin login = new FacebookLogin();
				login.startFBLogin(dialogHolderActivity, PopUpScreenOld.this);
			} else {
				
				Resources.getResources().isShareDialogData = true;
				Resources.getResources().sendShareDialogDataRequest(dialogHolderActivity);
			}
			
			dialog.dismiss();
		}
		
	}
	
	/**
	 * Shows a long toast with a custom layout: the app icon and the given text.
	 */
	public void showToastMessage(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout, null);

		TextView toastMessage = (TextView) layout
				.findViewById(R.id.toast_message);
		toastMessage.setText(message);

		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		image.setImageResource(R.drawable.icon);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * The hidden profile request is sent after every successful login. The info message appears
	 * only when the login did not come from Share. isShareDialogData is not reset here.
	 */
	@Override
	public void onSuccess() {
		
		// call silent api
		NetManager.sendFBHiddenRequest(dialogHolderActivity, dialogHolderActivity, 
				Resources.getResources().getFbUpdateProfile());
		
		// show message
		
		if(!Resources.getResources().isShareDialogData){
			try {
				// If the dialog cannot be shown, the catch below falls back to a toast.
				showFBALert("Info", "You have successfully loged in with Facebook.");
			} catch (Exception e) {
				
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, "You have successfully loged in with Facebook.", Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	
	/**
	 * Kept apart from alertDialog, so showAlert does not dismiss it. OK only closes it.
	 */
	private void showFBALert(String title, String message) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(dialogHolderActivity);
		dialog.setTitle(title)
		.setMessage(message)
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * The error is shown only while the current activity is a LiveUpdateScreen; otherwise it is
	 * only logged.
	 */
	@Override
	public void onFail(String msg) {
		
		Log.i("<<<<<<>>>>>>>>", "onFail Fb" + msg);
		if(CCApplication.currentActicityContext instanceof LiveUpdateScreen){
			try {
				showFBALert("Error", msg);
			} catch (Exception e) {
				
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, msg, Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Returns "number=name" strings from the call log, using the number when no name is cached.
	 * The query asks for newest first, but the TreeSet sorts by text. Reading the call log needs
	 * the READ_CALL_LOG permission, or the query throws SecurityException.
	 */
	public Set<String> getCallLogList(Context context){
		Set<String> callLogs = new TreeSet<String>();
		
		
		// query select number, name from call_logs.calls order by date DESC";
		
		
		
		String[] strFields = { 
			    CallLog.Calls.NUMBER,
			    CallLog.Calls.CACHED_NAME
			};
			String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
			
			Cursor mCallCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, 
			                               strFields, 
			                               null, 
			                               null, 
			                               strOrder);
			
			if (mCallCursor.moveToFirst()) {
			    do {
			        String data[] = new String[]{
			                mCallCursor.getString(0), //NUMBER
			                mCallCursor.getString(1) //NAME
			        };
			        // fall back to the number when no name is cached
			        callLogs.add(data[0]+"="+(Utils.isNullOrEmptyString(data[1])?data[0]:data[1]));
			    } while (mCallCursor.moveToNext());
			    
			}
		return callLogs;
	}
	
	/**
	 * Sends the same invite text to each ticked number. sendSmsSuccess ends true only if every
	 * send succeeded: three ticked with the second failing gives false, and none ticked gives
	 * true. Afterwards the contact lists are cleared and set to null, so a new smart-invite alert
	 * must rebuild them.
	 */
	public void sendMessageToSingleUsers(){
		
		String inviteText = "Hi there! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.download.example";
		
		StringBuilder smsText = new StringBuilder();
		
		smsText.append(inviteText);
		
		
		
		boolean allSent = true;
		for (int i = 0; i < callLogVector.size(); i++) {
			
			if (selectedLog[i]) {
				sendSMS(callLog.get(i),
						smsText.toString());
				allSent = allSent && sendSmsSuccess;
			}
		}
		
		sendSmsSuccess = allSent;
		callLog.clear();
		callLogVector.clear();
		callLog = null;
		selectedLog = null;
		callLogVector = null;
	}
	
	/**
	 * divideMessage splits the text into SMS-sized parts, and one sent PendingIntent is made per
	 * part. Success means sendMultipartTextMessage returned without throwing, not that the message
	 * was delivered.
	 */
	private void sendSMS(String phoneNumber, String message){
		
		
		
        sendSmsSuccess = false;
		
		SmsManager sms = SmsManager.getDefault();
		try {
			
			ArrayList<String> messages = sms.divideMessage(message);
		    ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>(); 
		    
		    for(int i= 0; i < messages.size(); i++){
		    	Intent sentIntent = new Intent();
			    PendingIntent pi = PendingIntent.getBroadcast
		            (acontext, 0, sentIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			    listOfIntents.add(pi);
		    }
		    
		    
		   
		    sms.sendMultipartTextMessage(phoneNumber, null, messages, 
					listOfIntents, null);
		    sendSmsSuccess = true;
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps selectedLog in step with the boxes by index.
	 */
	class SmartInviteCheckboxListner implements DialogInterface.OnMultiChoiceClickListener {
		

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			if (isChecked)
				// If the user checked the item, mark it as selected
				selectedLog[which] = true;
			else 
				// Else, unmark it
				selectedLog[which] = false;
			
			
		}
		
	}
	
	/**
	 * On the phone-validation alert shown from PhoneVerificationActivity, it sets that activity's
	 * static secondTry flag before closing.
	 */
	class EditButtonListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(active_Alert == PHONE_VALIDATION_TRY)
				if(dialogHolderActivity instanceof PhoneVerificationActivity)
					PhoneVerificationActivity.secondTry = true;
			dialog.dismiss();
		}
		
	}
	
	
	
}

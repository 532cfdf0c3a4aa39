/*
 * Builds and shows many of the app's pop-ups from one method, showAlert. It stores the alert type,
 * title and body in fields, chooses buttons and content by type, and then shows the dialog on the
 * activity's UI thread. The button and list listeners are inner classes that read those same
 * fields (active_Alert, currentOption, selectedLog, extededQuizAnwer, alertDialog), so they act on
 * whichever alert was built last. Poll, quiz and extended-profile data come from the shared
 * Resources popup object, and replies go back through Resources and NetManager. The smart-invite
 * path reads the call log, lets the user tick numbers, and sends an SMS to each one in an
 * AsyncTask, while Facebook login results come back through the FacebookCallback methods.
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
import android.text.Html;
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

/**
 * Holds the state of the most recent alert. Each showAlert call overwrites these fields, and the
 * listeners always read their current values.
 */
public class CustomizedPopUpScreen implements FacebookCallback {

	/**
	 * Alert type codes are passed as alertTypeFlag. 0 is not among them, because showAlert returns
	 * at once on 0.
	 */
	public static final byte ALERT_TYPE_NONE = -1;
	public static final byte ALERT_TYPE_OUT = 1;
	public static final byte ALERT_TYPE_FOUR = 2;
	public static final byte ALERT_TYPE_SIX = 3;
	public static final byte ALERT_TYPE_50_100 = 4;
	public static final byte ALERT_TYPE_CONFIRMATION = 24;
	public static final byte ALERT_TYPE_REGISTRATION = 23;
	public static final byte ALERT_TYPE_WAP_PUSH = 22;
	public static final byte ALERT_TYPE_STATUS = 25;
	public static final byte ALERT_TYPE_EXTENDEDPROFILE = 26;
	public static final byte ALERT_TYPE_RESTORELOGIN = 27;
	public static final byte ALERT_TYPE_SUGGESTED_USERNAMES = 29;
	public static final byte ALERT_TYPE_FB_SESSION_EXPIRE = 30;
	public static final byte ALERT_TYPE_SMART_INVITE = 33;
	public static final byte REPLY_GENERAL_INFO_QUIZ = 31;
	public static final byte PHONE_VALIDATION_TRY = 32;
	/**
	 * Holds the outcome of sendSMS, which SendSMSTask.onPostExecute reads to choose its toast
	 * text.
	 */
	private boolean sendSmsSuccess;

	/**
	 * Codes 5 to 21 are instance constants, so outside code needs an instance to name them. Their
	 * values do not overlap the static codes.
	 */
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

	/**
	 * Holds the type last passed to showAlert. Several listeners branch on it, and the reply
	 * listeners copy it into Resources.alertReplyType.
	 */
	public int active_Alert = -1;
	/**
	 * Id of the poll, quiz, message or profile question, copied from the Resources popup object on
	 * each showAlert.
	 */
	private int alertId = 0;
	public Activity dialogHolderActivity = null;
	private String alertTitle = "";
	private String alertBody = "";
	/**
	 * The screen that opened the alert. It is cast to Context for the registration check and
	 * tested by type in yesButtonListener to choose the registration route.
	 */
	public static Object parentObject = null;
	/**
	 * When true, Yes on a confirmation from StadiumScreen tears the session down instead of
	 * opening registration. yesButtonListener resets it to false.
	 */
	public static boolean isCloseApp = false;

	/**
	 * Labels of the current single-choice list. extendedSingleChoiceListner indexes it by the
	 * tapped position.
	 */
	private String[] quizItem = null;
	/**
	 * callLog, callLogVector and selectedLog are built together in the smart-invite branch and
	 * share one index order: list position i is callLog.get(i) and selectedLog[i].
	 */
	private List<String> callLog = null;
	private Set<String> callLogVector = null;
	private boolean[] selectedLog = null;
	/**
	 * Answer for the extended-profile question. It is set by the dropdown listener or read from
	 * the dialog's views in extendedReplyButtonListener.
	 */
	private String extededQuizAnwer = null;

	/**
	 * Option objects parallel to quizItem. getCurrentOption indexes it with currentOption.
	 */
	private Vector<QuizPollOption> quizItemVector = null;

	public MyCustomAlertDialog alertDialogBuilder = null;

	public AlertDialog alertDialog = null;
	/**
	 * Index of the ticked single-choice item. It starts at 0 because lists are shown with the
	 * first item preselected.
	 */
	public int currentOption = 0;
	private Context acontext = null;
	public int pollID = 0;
	public int quizID = 0;
	public int extendedQuizId = 0;
	public static final int POLL_ID = 1;
	public static final int QUIZ_ID = 2;
	public static final int MESSAGE_ID = 3;
	/**
	 * Codes for the extended-profile input type. They are compared with getExtendedProfItemType to
	 * choose the dialog view and how the answer is read.
	 */
	private final String SINGLELINE_TEXT = "0";
	private final String SINGLELINE_NUMARIC = "1";
	private final String DATEPICKER = "2";
	private final String MULTILINE = "3";
	private final String DROPDOWN = "4";
	/**
	 * Tokens of a score alert body, split on '%'.
	 */
	private MyVector vAlertData = null;
	private Date date = null;
	private DatePicker datePicker = null;


	/**
	 * Returns the option ticked in the poll, quiz or username list. It needs quizItemVector to
	 * have been set by showAlert for one of those types; otherwise the field is null.
	 */
	public QuizPollOption getCurrentOption(){
		return quizItemVector.elementAt(currentOption);
	}

	/**
	 * Dismisses any held dialog, builds a new MyCustomAlertDialog for alertTypeFlag and shows it
	 * through runOnUiThread. Types are handled by a chain of if blocks followed by separate
	 * checks, so some types take more than one block; for example, FOUR, SIX and 50_100 get
	 * Share/OK buttons and then a custom score view. context must be an Activity.
	 */
	public void showAlert(Context context, int alertTypeFlag, String title,
			String body,boolean freshAlert) {

		// Nothing is built or shown for 0, and every field keeps its previous value.
		if(alertTypeFlag == 0)
			return;

			this.active_Alert = alertTypeFlag;
			this.alertTitle = title;
			this.alertBody = body;
			acontext = context;
			// The cast throws ClassCastException if context is not an Activity, before any dialog
			// state is built.
			this.dialogHolderActivity = (Activity) context;

			alertDialogBuilder = new MyCustomAlertDialog(acontext);
			alertDialogBuilder.setTitle(alertTitle);

			// Read once here, so the poll, quiz, message and profile branches all take their id
			// from the same popup object.
			this.alertId = Resources.getResources().getPopup().alertId;

			Log.i("ALERT TYPE", "<<<<<<>>>>>>"+alertTypeFlag);

			try {
				// Only one alert dialog is held at a time. The old one is dismissed before the
				// field is replaced, and a failed dismiss is logged and ignored.
				if(alertDialog != null)
					alertDialog.dismiss();
			} catch (Exception exception) {
				exception.printStackTrace();
			}

				if (active_Alert == ALERT_TYPE_POOLS
						|| active_Alert == ALERT_TYPE_GEN_POLL
						|| active_Alert == ALERT_TYPE_QUIZ
						|| active_Alert == ALERT_TYPE_GEN_QUIZ) {
					
					// For these types the body is the question text and becomes the title above
					// the options, replacing the title set earlier.
					alertDialogBuilder.setTitle(alertBody);
					if (active_Alert == ALERT_TYPE_POOLS)
						pollID = alertId;
					else if (active_Alert == ALERT_TYPE_GEN_POLL) {
						pollID = alertId;
						// General poll and quiz ids are also saved in preferences; plain poll and
						// quiz ids stay only in this object.
						CricketGeniusPreferences.getPreferences(
								).setGeneralPoolId(acontext, pollID);

					} else if (active_Alert == ALERT_TYPE_QUIZ)
						quizID = alertId;
					else if (active_Alert == ALERT_TYPE_GEN_QUIZ) {
						quizID = alertId;
						CricketGeniusPreferences.getPreferences(
								).setGeneralQuizId(acontext, quizID);
					}
					alertDialogBuilder.setPositiveButton("Reply",
							new replyButtonListener());
					alertDialogBuilder.setNegativeButton("Cancel",
							new cancelButtonListener());

					quizItem = Resources.getResources().getPopup().getQuizItem();
					
					quizItemVector = Resources.getResources().getPopup().getQuizVector();
					// Reset because the list below preselects item 0, so pressing Reply without a
					// tap answers with the first option.
					currentOption = 0;
					alertDialogBuilder.setSingleChoiceItems(quizItem, 0,
							new quizPoolCheckboxListner());

				} else if (active_Alert == ALERT_TYPE_SMART_INVITE){

					alertDialogBuilder.setTitle(alertBody);
					alertDialogBuilder.setPositiveButton("Invite",
							new inviteButtonListener());
					alertDialogBuilder.setNegativeButton("Cancel",
							new cancelButtonListener());
					
					// Entries come back sorted by their "number=name" text, so the list is in
					// number order rather than call order, and identical number-name pairs appear
					// only once.
					callLogVector = getCallLogList(context);
					// With an empty call log no list is set, and the dialog shows only its title
					// and buttons; Invite then counts zero ticks and reports that nothing is
					// selected.
					if(!callLogVector.isEmpty()){
						List<String> displayData = new ArrayList<String>();
						
						callLog = new ArrayList<String>();
						// A new array starts all false, matching the null checked-state array
						// passed to setMultiChoiceItems.
						selectedLog = new boolean[callLogVector.size()];

						// each entry is "number=display name"
						for(String call : callLogVector){
							// Limit -1 keeps an empty trailing name. A name that itself contains
							// '=' is shown only up to its next '=', e.g. "123=a=b" shows "a".
							String[] tokens = call.split("=", -1);
							callLog.add(tokens[0]);
							displayData.add(tokens[1]);
						}
						
						alertDialogBuilder.setMultiChoiceItems(displayData.toArray(new String[displayData.size()]), null, new SmartInviteCheckboxListner());
					}


				} else if (active_Alert == ALERT_TYPE_EXTENDEDPROFILE){						
					
					// Extended-profile questions choose their input view from the popup object's
					// item type. Every type shares the Reply handler set after the chain.
					extendedQuizId = alertId;
					CricketGeniusPreferences.getPreferences().setExtendedProfileQuizId
					(acontext, extendedQuizId);
							
					final LayoutInflater factory = LayoutInflater.from(dialogHolderActivity);
							final View dialogView;
				
					alertDialogBuilder.setTitle(alertBody);
					
					if (Resources.getResources().getPopup().
							getExtendedProfItemType().equals(SINGLELINE_TEXT)){
						
						dialogView = factory.inflate(R.layout.extended_profile_dialogview_singleline, null);
						alertDialogBuilder.setView(dialogView);
						
					}else if (Resources.getResources().getPopup().
							getExtendedProfItemType().equals(SINGLELINE_NUMARIC)) {
						
						dialogView = factory.inflate(R.layout.extended_profile_dialogview_singleline_numeric, null);
						alertDialogBuilder.setView(dialogView);
						
					}else if (Resources.getResources().getPopup().
							getExtendedProfItemType().equals(DATEPICKER)) {
						
						// date starts at the current time; extendedReplyButtonListener replaces it
						// with the picked day.
						date =new Date();
						
						// runOnUiThread runs the body at once when showAlert is already on the UI
						// thread, so setView then happens before the builder is shown.
						dialogHolderActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									
									final View dialogView = factory.inflate(R.layout.extended_profile_dialogview_datepicker, null);
									alertDialogBuilder.setView(dialogView);
									
								}catch(Exception e){
									
									e.printStackTrace();
								}
							}
						});
						
					}else if (Resources.getResources().getPopup().
							getExtendedProfItemType().equals(MULTILINE)){
						
						dialogView = factory.inflate(R.layout.extended_profile_dialogview_multiline, null);
						alertDialogBuilder.setView(dialogView);
						
					}else if (Resources.getResources().getPopup().
							getExtendedProfItemType().equals(DROPDOWN)) {
						
						// Options arrive as one '/'-separated string; "Yes/No/Maybe" gives three
						// items with "Yes" preselected as the answer.
						quizItem = Resources.getResources().getPopup().
						getExtendedProfItemDes().split("/");
						// An empty description splits to one empty item. That leaves an empty
						// answer, which the reply handler does not send.
						extededQuizAnwer = quizItem.length > 0 ? quizItem[0] : null;
						
						alertDialogBuilder.setSingleChoiceItems(quizItem, 0,
								new extendedSingleChoiceListner());
					}

					alertDialogBuilder.setPositiveButton("Reply",
							new extendedReplyButtonListener());
					alertDialogBuilder.setNegativeButton("Cancel",
							new cancelButtonListener());
						
				}else if (active_Alert == ALERT_TYPE_SUGGESTED_USERNAMES) {

					alertDialogBuilder.setPositiveButton("Select",
							new selectButtonListener());
					alertDialogBuilder.setNegativeButton("Cancel",
							new cancelButtonListener());
					
					// Username suggestions reuse the quiz list fields and listener, so the chosen
					// index is available through currentOption and getCurrentOption.
					quizItem = Resources.getResources().getRegistration().getItems();
					quizItemVector = Resources.getResources().getRegistration().getOptions();
					alertDialogBuilder.setSingleChoiceItems(quizItem, 0,
							new quizPoolCheckboxListner());
					
				} else if (active_Alert == ALERT_TYPE_CONFIRMATION) {
					
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setPositiveButton("Yes",
							new yesButtonListener());
					alertDialogBuilder.setNegativeButton("No",
							new noButtonListener());
					
				} else if (active_Alert == ALERT_TYPE_FB_SESSION_EXPIRE) {
					
					// The stored Facebook token is cleared before the prompt is shown. Token
					// checks elsewhere therefore treat the user as logged out even if Cancel is
					// pressed.
					UserPreferences.getPreferences().setFbAccessToken
					(dialogHolderActivity, "");
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setPositiveButton("Sign in",
							new fbSigninButtonListener());
					alertDialogBuilder.setNegativeButton("Cancel",
							new noButtonListener());
					
				} else if (active_Alert == ALERT_TYPE_APP_UPDATE) {
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setPositiveButton("Update",
							new updateButtonListener());
					alertDialogBuilder.setNegativeButton("cancel",
							new cancelButtonListener());

				} else if (active_Alert == ALERT_TYPE_WAP_PUSH) {
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setPositiveButton("Goto",
							new gotoButtonListener());
					alertDialogBuilder.setNegativeButton("cancel",
							new cancelButtonListener());

				} else if (active_Alert == ALERT_TYPE_STATUS) {

				} else if (active_Alert == ALERT_TYPE_RESTORELOGIN) {
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setPositiveButton("Restore",
							new restoreButtonListener());
					alertDialogBuilder.setNegativeButton("cancel",
							new cancelButtonListener());

				} else if (active_Alert == ALERT_TYPE_MESSAGE) {
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setNeutralButton("OK",
							new okButtonListener());

				} else if (active_Alert == ALERT_TYPE_GEN_MESSAGE) {
					alertDialogBuilder.setMessage(alertBody);

					alertDialogBuilder.setNeutralButton("OK",
							new okButtonListener());
					// The general message id is saved in preferences when the alert is built, not
					// when OK is pressed.
					CricketGeniusPreferences.getPreferences().setGeneralMessageId
					(acontext, alertId);

				} else if (active_Alert == ALERT_TYPE_REGISTRATION) {
					alertDialogBuilder.setMessage(alertBody);
					alertDialogBuilder.setNeutralButton("OK",
							new okButtonListener());
					alertDialogBuilder.setNegativeButton("cancel",
							new cancelButtonListener());
				}

			// These checks run after the main chain and add to whatever it already set on the
			// builder.
			if (active_Alert == ALERT_TYPE_ERROR
					|| active_Alert == REPLY_GENERAL_INFO_QUIZ) {
				alertDialogBuilder.setNeutralButton("OK",
						new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}
			
			// Phone verification sets its own title and icon. The message set first is replaced by
			// the composed text below.
			if(active_Alert == PHONE_VALIDATION_TRY){
				alertDialogBuilder.setPositiveButton("Ok",new okButtonListener());
				alertDialogBuilder.setNegativeButton("Edit", new EditButtonListener());
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setTitle("SMS Verification");
				alertDialogBuilder.setIcon(acontext.getResources().getDrawable(R.drawable.ball));
				String msgText = "We will be verifying your phone number\n";
				String questionText = "Is it Ok or would you like to edit the number?\n";
				alertDialogBuilder.setMessage(msgText + Html.fromHtml("<font color=2131099691>"+
				body+"</font>") + questionText);
			}

			if (active_Alert == ALERT_TYPE_QUIZ_REPLY) {
				alertDialogBuilder.setNeutralButton("OK",
						new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}

			if (active_Alert == ALERT_TYPE_GEN_POLL_REP) {
				alertDialogBuilder.setNeutralButton("OK",
						new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}

			if (active_Alert == ALERT_TYPE_OUT || active_Alert == ALERT_TYPE_FOUR
					|| active_Alert == ALERT_TYPE_SIX
					|| active_Alert == ALERT_TYPE_50_100) {

				// Share is offered only when Facebook usage is "Y", compared ignoring case; OK is
				// added in every case.
				if (Resources.getResources().getFaceBookUsage().equalsIgnoreCase(
						"Y"))
					alertDialogBuilder.setPositiveButton("Share",
							new ShareButtonListener());

				alertDialogBuilder.setNeutralButton("OK",
						new okButtonListener());
			}
			// Score alerts replace the plain message with a custom view filled from the body
			// tokens.
			LayoutInflater inflater = null;
			View layout = null;
			TextView playerNamePlayerTv, playerRunsPlayerTv, player_SrPlayerTv, player_6sPlayerTv, player_4sPlayerTv;
			if (active_Alert == ALERT_TYPE_SIX
					|| active_Alert == ALERT_TYPE_FOUR
					|| active_Alert == ALERT_TYPE_50_100) {
					// body is "name%runs%balls%fours%sixes%strikeRate"
					vAlertData = Utils.tokenizer(alertBody, "%", false);
					// For the body "Player%52%40%6%1%130.0" the views read "52(40)", "4's:6",
					// "6's:1" and "SR:130.0".
					inflater=(LayoutInflater)acontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					layout=inflater.inflate(R.layout.custom_alert_layout,null);
					
					playerNamePlayerTv = (TextView)layout.findViewById(R.id.player_name_id);
					playerNamePlayerTv.setText((vAlertData.get(0)).toString());
					playerRunsPlayerTv = (TextView)layout.findViewById(R.id.player_score_id);
					playerRunsPlayerTv.setText((vAlertData.get(1)).toString()+"("+(vAlertData.get(2)).toString()+")");
					player_6sPlayerTv = (TextView)layout.findViewById(R.id.player_6s_id);
					player_6sPlayerTv.setText("4's:"+(vAlertData.get(3)).toString());
					player_4sPlayerTv = (TextView)layout.findViewById(R.id.player_4s_id);
					player_4sPlayerTv.setText("6's:"+(vAlertData.get(4)).toString());
					player_SrPlayerTv = (TextView)layout.findViewById(R.id.player_Sr_id);
					player_SrPlayerTv.setText("SR:"+(vAlertData.get(5)).toString());
					
					ImageView statusImage = (ImageView)layout.findViewById(R.id.status_image_id);
					if(active_Alert==ALERT_TYPE_FOUR){
						// Four and six trigger vibration and sound with milestone 0. A 50_100
						// alert below passes 50 or 100, depending on the runs.
						handleAppAlerts(0,dialogHolderActivity);
						statusImage.setImageResource(R.drawable.four);
					}
					if(active_Alert==ALERT_TYPE_SIX){
						handleAppAlerts(0,dialogHolderActivity);
						statusImage.setImageResource(R.drawable.six);
					}
					if(active_Alert==ALERT_TYPE_50_100){
						
						// The runs token decides the milestone. "73" gives 50 with left padding
						// 55, "104" gives 100 with padding 20, and under 50 neither the image nor
						// the sound is set. A non-numeric token throws NumberFormatException,
						// which showAlert does not catch.
						if(Integer.parseInt((vAlertData.get(1)).toString())>=50 && Integer.parseInt((vAlertData.get(1)).toString())<100){
							handleAppAlerts(50,dialogHolderActivity);
							statusImage.setPadding(55, 0, 0, 0);
							statusImage.setImageResource(R.drawable.congratulations);
						}else if(Integer.parseInt((vAlertData.get(1)).toString())>=100){
							handleAppAlerts(100,dialogHolderActivity);
							statusImage.setPadding(20, 0, 0, 0);
							statusImage.setImageResource(R.drawable.congratulations);
						}
					}
					alertDialogBuilder.setView(layout);
			}
			TextView playerOutPlayerTv;
			if (active_Alert == ALERT_TYPE_OUT) {
				// An out alert uses its own layout with one extra dismissal token, so every later
				// field shifts by one and the strike rate is token 6.
				handleAppAlerts(0,dialogHolderActivity);
				// body is "name%runs%balls%dismissedBy%fours%sixes%strikeRate"
				vAlertData = Utils.tokenizer(alertBody, "%", false);
				inflater=(LayoutInflater)acontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout=inflater.inflate(R.layout.custom_out_alert_layout,null);
				
				playerNamePlayerTv = (TextView)layout.findViewById(R.id.player_name_id);
				playerNamePlayerTv.setText((vAlertData.get(0)).toString());
				playerRunsPlayerTv = (TextView)layout.findViewById(R.id.player_score_id);
				playerRunsPlayerTv.setText((vAlertData.get(1)).toString()+"("+(vAlertData.get(2)).toString()+")");
				playerOutPlayerTv = (TextView)layout.findViewById(R.id.outer_name);
				playerOutPlayerTv.setText((vAlertData.get(3)).toString());
				player_6sPlayerTv = (TextView)layout.findViewById(R.id.player_6s_id);
				player_6sPlayerTv.setText("4's:"+(vAlertData.get(4)).toString());
				player_4sPlayerTv = (TextView)layout.findViewById(R.id.player_4s_id);
				player_4sPlayerTv.setText("6's:"+(vAlertData.get(5)).toString());
				player_SrPlayerTv = (TextView)layout.findViewById(R.id.player_Sr_id);
				player_SrPlayerTv.setText("SR:"+(vAlertData.get(6)).toString());
				
				ImageView statusImage = (ImageView)layout.findViewById(R.id.status_image_id);
				if(active_Alert==ALERT_TYPE_FOUR){
					statusImage.setImageResource(R.drawable.four);
				}
				if(active_Alert==ALERT_TYPE_SIX){
					statusImage.setImageResource(R.drawable.six);
				}
				if(active_Alert==ALERT_TYPE_OUT){
					statusImage.setImageResource(R.drawable.out);
				}
				if(active_Alert==ALERT_TYPE_50_100){
					
					if(Integer.parseInt((vAlertData.get(1)).toString())>=50 && Integer.parseInt((vAlertData.get(1)).toString())<100){
						statusImage.setImageResource(R.drawable.congratulations);
					}else if(Integer.parseInt((vAlertData.get(1)).toString())>=100){
						statusImage.setImageResource(R.drawable.congratulations);
					}
				}
				alertDialogBuilder.setView(layout);
			}

			if (active_Alert == ALERT_TYPE_GEN_OPEN_END_QUES_REP) {
				alertDialogBuilder.setNeutralButton("OK",
						new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}

		// Showing goes through runOnUiThread, so the dialog is created on the UI thread whatever
		// thread called showAlert. A running progress screen is finished first.
		dialogHolderActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (Resources.getResources().getProgresBar() != null) {
					Resources.getResources().getProgresBar()
							.finishActivityManual();
				}

				try {

					alertDialog = alertDialogBuilder.show();

					// getButton returns null for buttons that were not set, hence the checks
					// before restyling.
					Button pButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
					Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

					if (pButton != null)
						pButton.setBackgroundResource(R.drawable.btn_state);

					if (negativeButton != null)
						negativeButton.setBackgroundResource(R.drawable.btn_state);

					if (neutralButton != null)
						neutralButton.setBackgroundResource(R.drawable.btn_state);

				} catch (Exception e) {
					
					// If show fails, the failure is only logged and alertDialog keeps its previous
					// reference.
					e.printStackTrace();
				}

				}
		});
	}

	/**
	 * Vibrates for 2000 ms and plays a sound, each according to the user's settings. The alertId
	 * parameter hides the field of the same name and carries the milestone: 0 for four, six and
	 * out, and 50 or 100 for a 50_100 alert. The sound is chosen by active_Alert, and the
	 * milestone matters only for 50_100.
	 */
	private void handleAppAlerts(int alertId,Activity dialogHolderActivity) {
			boolean viberation = SettingsPreferencesUtills.getSettingsPreferences().isViberation(acontext);
			boolean sound = SettingsPreferencesUtills.getSettingsPreferences().isAppAlertSound(acontext);
			
			if(viberation){
				Vibrator v = (Vibrator) dialogHolderActivity.getSystemService(Context.VIBRATOR_SERVICE);
		        v.vibrate(2000);
			}
			if(sound){
				// Each call creates and starts a new MediaPlayer that is not kept in any field.
				MediaPlayer mp;
				if(active_Alert==ALERT_TYPE_FOUR){
					 //play alert sound for FOUR
					mp = MediaPlayer.create(dialogHolderActivity, R.raw.four_alert_sound);
		        	mp.start();
				}else if(active_Alert==ALERT_TYPE_SIX){
					//play alert sound for SIX
					mp = MediaPlayer.create(dialogHolderActivity, R.raw.six_alert_sound);
		        	mp.start();
				}else if(active_Alert==ALERT_TYPE_OUT){
					//play alert sound for OUT
					mp = MediaPlayer.create(dialogHolderActivity, R.raw.out_alert_sound);
		        	mp.start();
		        	
				}else if(alertId==50 && active_Alert==ALERT_TYPE_50_100){
					
					//play alert sound for 50
					mp = MediaPlayer.create(dialogHolderActivity, R.raw.fifty_alert_sound);
		        	mp.start();
				}else if(alertId==100 && active_Alert==ALERT_TYPE_50_100){
					//play alert sound for 100
					mp = MediaPlayer.create(dialogHolderActivity, R.raw.century_alert_sound);
		        	mp.start();
				}
			}
			
	}

	/**
	 * Only drops the reference without dismissing the dialog, so the next showAlert no longer
	 * dismisses it either.
	 */
	public void manuallDissmissDailoge() {
		alertDialog = null;
	}

	/**
	 * Shows a long toast using the custom toast layout and the app icon. Any Context works, not
	 * only the alert's activity.
	 */
	public void showToastMessage(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_message);
		textView.setText(message);

		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		image.setImageResource(R.drawable.icon);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Reply for polls and quizzes. An unregistered user with no Facebook token gets a registration
	 * confirmation instead, and replyFlag marks the pending reply; noButtonListener clears it if
	 * the user declines.
	 */
	class replyButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			Resources.getResources().alertReplyType = Resources.getResources().
			getPopUpScreen().active_Alert;

			if (!Resources.getResources().isUserRegistered(
					(Context) parentObject)
					&& Utils.isNullOrEmptyString(UserPreferences.getPreferences()
							.getFbAccessToken(
									(Context) CustomizedPopUpScreen.parentObject))) {

				// alertReplyType was copied above, so it still names the poll or quiz even though
				// this call changes active_Alert to the confirmation type.
				showAlert(acontext, ALERT_TYPE_CONFIRMATION, "Registration",
						"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",true);

				Resources.getResources().replyFlag = true;

			} else {
				Resources.getResources().sendQuizOrPollReply(acontext);
			}
			view.dismiss();

		}

	}

	/**
	 * Select in the suggested-usernames list. The dialog is dismissed first, then setUserName
	 * runs, and the ticked index stays available through getCurrentOption.
	 */
	class selectButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			Resources.getResources().alertReplyType = Resources.getResources().
			getPopUpScreen().active_Alert;
			view.dismiss();
			Resources.getResources().setUserName(acontext);

		}

	}

	/**
	 * Counts ticked entries and starts SendSMSTask only if the selection meets the rule: with more
	 * than 5 numbers at least 5 must be ticked, and with 5 or fewer any one is enough. For
	 * example, 8 numbers with 3 ticked shows an error, while 4 numbers with 1 ticked sends.
	 */
	class inviteButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			int count = 0;
			
			for(int i=0;i<callLogVector.size();i++){
				if(selectedLog[i])
				  count++;
			}
			
			if(count==0){
				Resources.getResources().getPopUpScreen().showAlert(acontext,
						ALERT_TYPE_ERROR, "Error", "No Phone number selected!",true);
				
				// On either error this returns before view.dismiss and leaves callLog and
				// selectedLog in place for another try.
				return;
			}else if((callLogVector.size()>5 && count>=5) || callLogVector.size()<=5){
				System.out.println("will send message!");
				new SendSMSTask().execute("");
			}else{
				Resources.getResources().getPopUpScreen().showAlert(acontext,
						ALERT_TYPE_ERROR, "Error", "Please select at least 5 phone numbers!",true);
				
				return;
			}
				
				
				view.dismiss();

		}
	}
	
	/**
	 * Edit on the phone-verification prompt sets PhoneVerificationActivity.secondTry when the
	 * holder is that activity; the number is not submitted.
	 */
	class EditButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {
			
			if(active_Alert==PHONE_VALIDATION_TRY){
				if(dialogHolderActivity instanceof PhoneVerificationActivity){
					PhoneVerificationActivity.secondTry=true;
				}
			}
			
			view.dismiss();

		}
	}

	/**
	 * Cancel closes the dialog without changing the reply, comment or feedback flags.
	 */
	class cancelButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {
			
			if (active_Alert == ALERT_TYPE_REGISTRATION 
					&& !Resources.getResources().replyFlag && !Resources.getResources().addCommentsFlage 
					&& ! Resources.getResources().feedBackFlage 
					&& !Resources.isValidUser.equalsIgnoreCase("vchecked"))
			{
				
			}
			view.dismiss();

		}

	}
	

	/**
	 * Opens Resources.updateAppURL in a browser when it is neither null nor empty. The dialog is
	 * dismissed in both cases.
	 */
	class updateButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			String updateUrl = Resources.updateAppURL;

			if (!Utils.isNullOrEmptyString(updateUrl)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(updateUrl));
				dialogHolderActivity.startActivity(browserIntent);
			}
			view.dismiss();

		}
	}
	
	
	/**
	 * Dismisses first, then starts Facebook login with this object as the callback, so the result
	 * arrives in onSuccess or onFail.
	 */
	class fbSigninButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			view.dismiss();
			FacebookLogin fbLogin = new FacebookLogin();
			fbLogin.startFBLogin(dialogHolderActivity, CustomizedPopUpScreen.this);

		}
	}

	/**
	 * Yes on a confirmation. Except on the StadiumScreen closing path, every branch hands
	 * parentObject to the Registration, Login and ForgetPassword models and opens
	 * RegistrationTypeScreen. The casts of acontext assume it is the same screen type as
	 * parentObject.
	 */
	class yesButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			view.dismiss();

			Registration.Parentobject = dialogHolderActivity;

			if (parentObject instanceof StadiumScreen) {
				// Closing path: clears the stored news, finishes the stadium screen, opens a
				// full-screen ad when the ad counter is above 0, and resets static screen and
				// commentary state.
				if (isCloseApp) {
					isCloseApp = false;
					DatabaseHandler database = new DatabaseHandler(acontext);
					database.open();
					database.removeAllNews();
					database.close();
					((StadiumScreen) acontext).finishActivityManual();

					if(AdHandler.getAdHandler().getAdCounterSize()>0){
					//Intent to open Full Screen Ad
					Intent show = new Intent(acontext, ShowFullScreenAd.class);
					acontext.startActivity(show);
					}

					Resources.getResources().getStadium().cancleRequest();
					ProgressBarScreen.parentClass = null;
					Resources.getResources().getStadium().isFirstRequestDone = false;
					Resources.getResources().setCommentryProgressBar(true);
					CommentryScreen.liveScreenParent = null;
					CommentList.countvar = -1;
					StadiumScreen.stadiumScreen = null;
					StadiumScreen.IS_CONTACTS_SELECTED = true;
				} else {
					Registration.Parentobject = parentObject;
					Login.Parentobject = parentObject;
					ForgetPassword.Parentobject = parentObject;

					Intent screenChange = new Intent(((StadiumScreen) acontext),
							RegistrationTypeScreen.class);
					((StadiumScreen) acontext).startActivity(screenChange);
				}
			} else if (parentObject instanceof LiveUpdateScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;

				Intent screenChange = new Intent(((LiveUpdateScreen) acontext),
						RegistrationTypeScreen.class);
				((LiveUpdateScreen) acontext).startActivity(screenChange);

			} else if (parentObject instanceof CommentryScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;

				Intent screenChange = new Intent(
						((CommentryScreen) acontext), RegistrationTypeScreen.class);
				((CommentryScreen) acontext).startActivity(screenChange);

			} else if (parentObject instanceof MatchInfoScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;

				Intent screenChange = new Intent(
						((MatchInfoScreen) acontext), RegistrationTypeScreen.class);
				((MatchInfoScreen) acontext).startActivity(screenChange);

			} else if (parentObject instanceof CricketGeniusMenuScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;

				Intent screenChange = new Intent(
						((CricketGeniusMenuScreen) acontext), RegistrationTypeScreen.class);
				((CricketGeniusMenuScreen) acontext).startActivity(screenChange);

			} else if (parentObject instanceof FeedBackScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				// The feedback and comment branches also set their own flag, which
				// noButtonListener clears on No.
				Resources.getResources().feedBackFlage = true;

				Intent screenChange = new Intent(((FeedBackScreen) acontext),
						RegistrationTypeScreen.class);
				((FeedBackScreen) acontext).startActivity(screenChange);

			} else if (parentObject instanceof AddCommentScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().addCommentsFlage = true;

				Intent screenChange = new Intent(
						((AddCommentScreen) acontext), RegistrationTypeScreen.class);
				((AddCommentScreen) acontext).startActivity(screenChange);

			} else if (parentObject instanceof CricketGeniusMenuScreen) {

				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;

				Intent screenChange = new Intent(
						((CricketGeniusMenuScreen) acontext), RegistrationTypeScreen.class);
				((CricketGeniusMenuScreen) acontext).startActivity(screenChange);

			} else {

				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;

				Intent screenChange = new Intent(acontext,
						RegistrationTypeScreen.class);
				(acontext).startActivity(screenChange);

			}

		}
	}

	/**
	 * No or Cancel clears all three pending flags that may have been set before a registration
	 * prompt.
	 */
	class noButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {
			Resources.getResources().replyFlag = false;
			Resources.getResources().addCommentsFlage = false;
			Resources.getResources().feedBackFlage = false;
			view.dismiss();
		}
	}

	/**
	 * Only records the tapped index; nothing is sent until the positive button is pressed.
	 */
	class quizPoolCheckboxListner implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			currentOption = which;

		}
	}
	
	/**
	 * Keeps the tapped dropdown label as the answer; which indexes the '/'-split options.
	 */
	class extendedSingleChoiceListner implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i("EXTENDED MULTIPLE OPTIONS", "<><><><><<>> " + quizItem[which]);
			extededQuizAnwer = quizItem[which];
			
		}
	}
	
	/**
	 * Mirrors each tick into selectedLog. which is the list position, which matches the index in
	 * callLog.
	 */
	class SmartInviteCheckboxListner implements DialogInterface.OnMultiChoiceClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			if(isChecked){
				selectedLog[which] = true;
			}else{
				selectedLog[which] = false;
			}
		}
	}

	/**
	 * OK opens registration only for a registration alert and submits the phone number only for
	 * phone verification on PhoneVerificationActivity. For other types it just dismisses.
	 */
	class okButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {
			

			Intent registration = new Intent(dialogHolderActivity,RegistrationTypeScreen.class);
			if(active_Alert == ALERT_TYPE_REGISTRATION) {
				dialogHolderActivity.startActivity(registration);
			}
			if(active_Alert==PHONE_VALIDATION_TRY){
				if(dialogHolderActivity instanceof PhoneVerificationActivity){
					((PhoneVerificationActivity)dialogHolderActivity).submitPhoneNumber();
				}
			}

			view.dismiss();
		}
	}

	/**
	 * Opens the WAP URL from Resources when it is present; the dialog is dismissed in both cases.
	 */
	class gotoButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			String downloadUrl = Resources.getResources().getWap_Url();
			if (!Utils.isNullOrEmptyString(downloadUrl)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(downloadUrl));
				dialogHolderActivity.startActivity(browserIntent);
			}

			view.dismiss();

		}
	}
	
	
	/**
	 * Restore only dismisses the dialog.
	 */
	class restoreButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			view.dismiss();

		}
	}

	/**
	 * Reads the extended-profile answer according to the item type and sends "itemId=answer"
	 * through NetManager. Text, numeric and multi-line types read the EditText from the shown
	 * dialog, the date type reads the DatePicker, and the dropdown keeps the value set by
	 * extendedSingleChoiceListner.
	 */
	class extendedReplyButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {
			Resources.getResources().alertReplyType = Resources.getResources().
			getPopUpScreen().active_Alert;
			
			if (Resources.getResources().getPopup().
					getExtendedProfItemType().equals(SINGLELINE_TEXT) ||
					Resources.getResources().getPopup().
					getExtendedProfItemType().equals(SINGLELINE_NUMARIC)||
					Resources.getResources().getPopup().
					getExtendedProfItemType().equals(MULTILINE)) {
				
				// findViewById needs alertDialog to still hold the dialog that showAlert built for
				// this question.
				EditText editText = (EditText)alertDialog.
						findViewById(R.id.extended_profile_dialog_edit);
				extededQuizAnwer = editText.getText().toString();
				
			}else if (Resources.getResources().getPopup().
					getExtendedProfItemType().equals(DATEPICKER)) {
				
				datePicker = (DatePicker)alertDialog.
						findViewById(R.id.datepicker);
				Calendar c = Calendar.getInstance();  
				// DatePicker months are 0-based like Calendar's, so they pass straight through;
				// the time of day stays at the current time.
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				date = c.getTime();
				if(date == null)
					date = new Date();
				// answer is sent as "yyyy-MM-dd"
				SimpleDateFormat sdf  = new SimpleDateFormat("yyyy, MM, dd");
				extededQuizAnwer = sdf.format(date).replace(',','-').replace(" ", "");
				Log.i("DATE", extededQuizAnwer);
				
			}else if (Resources.getResources().getPopup().
					getExtendedProfItemType().equals(DROPDOWN)) {
				
			}
			
			StringBuffer queAnsweReply = new StringBuffer();
			// For example, item id 7 with the answer "New Delhi" gives "7=New+Delhi", since
			// URLEncoder turns a space into '+'.
			queAnsweReply.append(Resources.getResources().getPopup().getExtendedProfItemId()).append("=");
			
			// With no answer nothing is sent and dismiss is not called here. For DROPDOWN the
			// answer starts as the preselected first item and changes with each tap in
			// extendedSingleChoiceListner.
			if(extededQuizAnwer == null || extededQuizAnwer.length() <= 0)
				return;
			// URL-encoded, so a typed "&" or "=" stays in the answer.
			try {
				queAnsweReply.append(URLEncoder.encode(extededQuizAnwer, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			view.dismiss();
			// The request is sent with parentObject, the screen that opened the alert.
			NetManager.sendExtendedProfilePopupResult(parentObject, queAnsweReply);
		}
	}
	
	/**
	 * isShareDialogData is set on both paths, so a login started here makes onSuccess skip its
	 * info dialog. The holder activity is also stored as the context of LiveUpdateScreen and
	 * StadiumScreen.
	 */
	class ShareButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface view, int which) {

			LiveUpdateScreen.contextObject = dialogHolderActivity;
			StadiumScreen.contextObject = dialogHolderActivity;
			
			if(Utils.isNullOrEmptyString(UserPreferences.getPreferences()
					.getFbAccessToken(dialogHolderActivity))){
				//start FB login,get access Token
				Resources.getResources().isShareDialogData = true;
				FacebookLogin fbLogin = new FacebookLogin();
                fbLogin.startFBLogin(dialogHolderActivity, CustomizedPopUpScreen.this);
			}else{
				//Fb req.shareDialogData
				Resources.getResources().isShareDialogData = true;
				Resources.getResources().sendShareDialogDataRequest(dialogHolderActivity);
			}
			view.dismiss();

		}
	}

	/**
	 * Method to get all call logs from phone
	 * @param cntx - Current context
	 * @return sorted set of "number=name" entries, the number standing in for a missing name
	 */
	public Set<String> getCallLogList(Context cntx){
        
        // A TreeSet orders entries by their text, so the query's newest-first order is lost, and
        // equal "number=name" strings collapse into one.
        Set<String> callLogs = new TreeSet<String>();
        String[] strFields = { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME };
        String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
        
        Cursor mCallCursor = cntx.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, strFields, null, null, strOrder);
        
        // An empty call log leaves the set empty.
        if (mCallCursor.moveToFirst()) { 
            do {
                String[] data = { mCallCursor.getString(0), mCallCursor.getString(1) };
                // A missing cached name falls back to the number, giving an entry such as
                // "5551234=5551234".
                callLogs.add(data[0]+"="+(data[1] == null ? data[0] : data[1]));
            } while (mCallCursor.moveToNext());
        }
        
        return callLogs;
    }
	
	/**
	 * onPreExecute shows a progress dialog, doInBackground sends to each ticked number off the UI
	 * thread, and onPostExecute closes the dialog and toasts according to sendSmsSuccess. The
	 * Boolean result is not read.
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
			if(sendSmsSuccess)
				Resources.getResources().getPopUpScreen().showToastMessage(acontext, "SMS Sent Successfully!");
			else
				Resources.getResources().getPopUpScreen().showToastMessage(acontext, "SMS could not be sent due to some problem!");
			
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
	 * Sends the fixed invite text to each ticked number, then clears and nulls callLog,
	 * callLogVector and selectedLog. Another invite therefore needs the smart-invite alert to be
	 * built again.
	 */
	public void sendMessageToSingleUsers() {
		
		StringBuffer smsBody = new StringBuffer();
		
		smsBody.append("Hi there! I found this excellent app for getting cricket scores and wanted to share with you." +
				" Check it out \u2013 it\u2019s amazing. To download visit http://m.download.example");
		
		// Relies on callLog and selectedLog having the same length and order as callLogVector.
		for(int i=0;i<callLogVector.size();i++){
			if(selectedLog[i]){
				sendSMS(callLog.get(i), smsBody.toString());
			}
		}
		callLog.clear();
		callLogVector.clear();
		callLog = null;
		selectedLog = null;
		callLogVector = null;		
	}
	
	private void sendSMS(String phoneNumber, String message) {
        // Set to true at the start of each call and to false only on an exception, so after the
        // loop it holds the result of the last number sent.
        sendSmsSuccess=true;

        SmsManager sms = SmsManager.getDefault();
        try{
        	// divideMessage splits text longer than one SMS into parts, and one PendingIntent per
        	// part is added as the sent-status list.
        	ArrayList<String> messages = sms.divideMessage(message);
        	ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>();
        	for(int i=0;i<messages.size();i++){
        		Intent entIntent = new Intent();
        		PendingIntent pi = PendingIntent.getBroadcast(acontext, 0, entIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
        		listOfIntents.add(pi);
        	}
        	sms.sendMultipartTextMessage(phoneNumber, null, messages, listOfIntents, null);
		}catch(Exception e){
			sendSmsSuccess=false;
			e.printStackTrace();
		}
    }

	@Override
	public void onSuccess() {
		// After a Facebook login, sends the profile update request. The info dialog appears only
		// when the login did not come from Share, with a toast as fallback if the dialog cannot be
		// shown.
		NetManager.sendFBHiddenRequest(dialogHolderActivity, dialogHolderActivity,
				Resources.getResources().getFbUpdateProfile());

		
		if(!Resources.getResources().isShareDialogData){
			
			try{
				showFBALert("Info","You have successfully loged in with Facebook.");
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, "You have successfully loged in with Facebook.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onFail(String reason) {
		// Reports the reason only when the current activity is LiveUpdateScreen; elsewhere the
		// failure is only logged.
		Log.i("<<<<<<>>>>>>>>","onFail Fb" + reason);
		if(CCApplication.currentActicityContext instanceof LiveUpdateScreen){
			
			try{
				showFBALert("Error",reason);
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, reason,Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * A plain dialog whose OK button only closes it. It is not stored in alertDialog, so showAlert
	 * does not dismiss it.
	 */
	private void showFBALert(String title, String msg){
		
		new AlertDialog.Builder(dialogHolderActivity)
		.setTitle(title)
		.setMessage(msg)
		
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
		
	}

	
}

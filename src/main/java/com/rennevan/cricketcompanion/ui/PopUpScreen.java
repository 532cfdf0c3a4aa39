/*
 * Shows the app's pop-ups: live-match event alerts with batting stats, quiz and poll questions,
 * extended-profile questions, registration and sign-in prompts, a call-log invite picker, and
 * Facebook login results. showAlert stores the alert type, title, body and context in instance
 * fields, then either shows a CustomDialogClass or builds an AlertDialog whose buttons get inner
 * listener classes. Those listeners read the same fields back, so they act on whichever alert was
 * built last. Option lists come from the shared Resources popup and registration objects, and
 * answers go back through Resources and NetManager. Facebook login started by the Share or Sign in
 * buttons reports back through onSuccess and onFail, because this class is the FacebookCallback
 * passed to FacebookLogin.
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
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FacebookLogin;
import com.rennevan.autumn.model.ForgetPassword;
import com.rennevan.autumn.model.Login;
import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.CricketGeniusPreferences;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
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

public class PopUpScreen implements FacebookCallback {
	/**
	 * Alert type codes passed to showAlert and kept in active_Alert. Most are static, but some
	 * from VERSION to GEN_POLL_REP are instance constants, so callers can reach those only through
	 * an instance.
	 */
	public static final byte ALERT_TYPE_NONE = -1;
	public static final byte ALERT_TYPE_OUT = 1;
	public static final byte ALERT_TYPE_FOUR = 2;
	public static final byte ALERT_TYPE_SIX = 3;
	public static final byte ALERT_TYPE_50_100 = 4;
	public static final byte ALERT_TYPE_ERROR = 5;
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
	public static final byte ALERT_TYPE_FB_SESSION_EXPIRE = 30;
	public static final byte ALERT_TYPE_SUGGESTED_USERNAMES = 29;
	public static final byte REPLY_GENERAL_INFO_QUIZ=31;
	public static final byte PHONE_VALIDATION_TRY = 32;
	public static final byte ALERT_TYPE_SMART_INVITE = 33;
	
	
	/**
	 * Milestone codes from 40 upward share the stats layout and sound handling with FOUR, SIX and
	 * 50_100.
	 */
	public static final byte ALERT_TYPE_END_OF_OVER = 40;
	public static final byte ALERT_TYPE_CENTURY = 41;
	public static final byte ALERT_TYP_ONE_FIFTY = 42;
	public static final byte ALERT_TYPE_TWO_HUNDRED = 43;
	public static final byte ALERT_TYPE_TWO_FIFTY = 44;
	public static final byte ALERT_TYPE_THREE_HUNDRED = 45;
	public static final byte ALERT_TYPE_THREE_FIFTY = 46;
	public static final byte ALERT_TYPE_FOUR_HUNDRED = 47;
	public static final byte ALERT_TYPE_FOUR_FIFTY = 48;
	
	
    /**
     * Set by sendSMS and read in SendSMSTask.onPostExecute. It is reset to true on each sendSMS
     * call, so after a batch it reflects only the last number attempted.
     */
    private boolean sendSmsSuccess;
	/**
	 * Screen that asked for the alert. yesButtonListener picks a registration route by its runtime
	 * type, and replyButtonListener casts it to Context.
	 */
	public static Object parentObject = null;
	public static boolean isCloseApp = false;
	/**
	 * Type of the alert built last. Every button listener branches on it, so a newer showAlert
	 * call changes what an older dialog's buttons do.
	 */
	public int active_Alert = -1;
	/**
	 * Id of the quiz, poll or message being shown, copied from the Resources popup when the
	 * builder path runs.
	 */
	private int alertId = 0;
	private String alertTitle = "";
	private String alertBody = "";
	public Activity dialogHolderActivity = null;
	/**
	 * Labels for the single-choice list. For extended-profile type "4" they are also the answer
	 * strings that extendedSingleChoiceListner picks from.
	 */
	private String[] quizItem = null;
	public static final int POLL_ID = 1;
	public static final int QUIZ_ID = 2;
	public static final int MESSAGE_ID = 3;
	/**
	 * callLog (numbers), selectedLog (check states) and the order of callLogVector share one
	 * index, so position i in each refers to the same call-log entry.
	 */
	private List<String> callLog = null;
	private Set<String> callLogVector = null;
	private boolean[] selectedLog = null;

	/**
	 * Builder for the current AlertDialog, replaced on each builder-path showAlert.
	 */
	public MyCustomAlertDialog alertDialogBuilder = null;

	/**
	 * Dialog last shown by the builder path. It is dismissed before a new one is built, and
	 * extendedReplyButtonListener searches it for input views.
	 */
	public AlertDialog alertDialog = null;

	/**
	 * Option objects behind quizItem, indexed by currentOption.
	 */
	private Vector<QuizPollOption> quizItemVector = null;
	/**
	 * Index of the last tapped single-choice item, set by quizPoolCheckboxListner and read through
	 * getCurrentOption.
	 */
	public int currentOption = 0;
	private Context acontext = null;
	public int pollID = 0;
	public int quizID = 0;
	public int extendedQuizId=0;
	/**
	 * Answer text for an extended-profile question, filled from the typed text, the date picker,
	 * or the chosen option before it is sent.
	 */
	private String extededQuizAnwer =null;
	/**
	 * String codes for the extended-profile item types, matching the literals "0" to "4" compared
	 * in showAlert and extendedReplyButtonListener.
	 */
	private final String SINGLELINE_TEXT = "0";
	private final String SINGLELINE_NUMARIC = "1";
	private final String DATEPICKER = "2";
	private final String MULTILINE = "3";
	private final String DROPDOWN = "4";
	/**
	 * Event-alert body split on "%", with one stats field per element.
	 */
	private MyVector vAlertData = null;
	private Date date = null;
	private DatePicker datePicker  = null;
	/**
	 * Static, so one CustomDialogClass is shared by all instances, and showing a new one dismisses
	 * the previous one whichever instance created it.
	 */
	public static CustomDialogClass dialog =null;

	/**
	 * Returns the option at currentOption from the vector loaded by the last poll, quiz or
	 * suggested-username alert. For example, tapping the third item makes it return element 2.
	 */
	public QuizPollOption getCurrentOption() {
		return quizItemVector.elementAt(currentOption);
	}
	
	public CustomDialogClass getDialog(){
		return dialog;
	}

	/**
	 * Builds and shows the pop-up for alertType. A type of 0 does nothing. The showAlert flag is
	 * not read.
	 */
	public void showAlert(final Context context, final int alertType,
			final String title, final String message,boolean showAlert) {

		if (alertType != 0) {
			// Closes the shared progress screen first so the alert is not hidden behind it.
			if (Resources.getResources().getProgresBar() != null) {
				Resources.getResources().getProgresBar()
						.finishActivityManual();
			}

			active_Alert = alertType;
			alertTitle = title;
			alertBody = message;
			acontext = context;
			// The context must be an Activity, because the cast fails otherwise and the dialog
			// needs an activity window.
			dialogHolderActivity = (Activity) context;
			
			// showNewAlert is never changed, so the CustomDialogClass branch runs whenever the
			// activity is not finishing, and the builder path below runs only when it is.
			boolean showNewAlert = true;
			
			if(!dialogHolderActivity.isFinishing() && showNewAlert){
			    ((Activity)context).runOnUiThread(new Runnable() {
				  @Override
				public void run() {
					
					// Dismisses the previous shared dialog so at most one CustomDialogClass is on
					// screen.
					if(dialog!=null){
						dialog.dismiss();
						dialog = null;
					}
					dialog =new CustomDialogClass(context, alertType, title, message);
					dialog.show();
					
				}
			});
			
			}else{
			  alertDialogBuilder = new MyCustomAlertDialog(acontext);
			  alertDialogBuilder.setTitle(alertTitle);
			  // The id comes from the Resources popup object, not from the arguments.
			  alertId = Resources.getResources().getPopup().alertId;
			  Log.i("ALERT TYPE","<<<<<<>>>>>>"+alertType);
			  
			  try {
				  // Dismisses the previous builder dialog so only the newest alert stays on
				  // screen. A failure here is only logged, so building continues.
				  if(alertDialog != null){
					alertDialog.dismiss();
				  }
			  } catch (Exception e) {
				e.printStackTrace();
			  }
			  
			  
			  // Quiz and poll alerts show the body as the title, save the question id in
			  // preferences by kind (match poll, general poll, match quiz, general quiz), and list
			  // options with the first one preselected.
			  if (active_Alert == ALERT_TYPE_POOLS
					|| active_Alert == ALERT_TYPE_GEN_POLL
					|| active_Alert == ALERT_TYPE_QUIZ
					|| active_Alert == ALERT_TYPE_GEN_QUIZ) {
				
				alertDialogBuilder.setTitle(alertBody);
				
				if (active_Alert == ALERT_TYPE_POOLS) {
					pollID = alertId;
					CricketGeniusPreferences.getPreferences().setPoolId(acontext,pollID, 0);
				}  else if (active_Alert == ALERT_TYPE_GEN_POLL) {
					pollID = alertId;
					CricketGeniusPreferences.getPreferences().setGeneralPoolId(acontext, pollID);
				} else if (active_Alert == ALERT_TYPE_QUIZ) {
					quizID = alertId;
					CricketGeniusPreferences.getPreferences().setQuizId(acontext,quizID, 0);
				} else if (active_Alert == ALERT_TYPE_GEN_QUIZ) {
					quizID = alertId;
					CricketGeniusPreferences.getPreferences().setGeneralQuizId(acontext, quizID);
				} 
				alertDialogBuilder.setPositiveButton("Reply",new replyButtonListener());
				alertDialogBuilder.setNegativeButton("Cancel",new cancelButtonListener());
				quizItem = Resources.getResources().getPopup().getQuizItem();
				quizItemVector = Resources.getResources().getPopup().getQuizVector();
				// The preselected index 0 matches the default choice; taps update currentOption.
				alertDialogBuilder.setSingleChoiceItems(quizItem, 0,new quizPoolCheckboxListner());
				
			} else if (active_Alert == ALERT_TYPE_SMART_INVITE) {
				alertDialogBuilder.setTitle(alertBody);
				alertDialogBuilder.setPositiveButton("Invite",new inviteButtonListener());
				alertDialogBuilder.setNegativeButton("Cancel",new cancelButtonListener());
				
				// Each entry is "number=name". Splitting on "=" puts the number in callLog and the
				// name in the visible list, so "5550100=Sam" shows "Sam" and dials "5550100".
				callLogVector = getCallLogList(context);
				if (!(callLogVector.isEmpty())) {
					List<String> displayData = new ArrayList<String>();
					callLog = new ArrayList<String>();
					// One check flag per entry, all false at first because the list is shown with
					// no items checked.
					selectedLog = new boolean[callLogVector.size()];
					for (String s : callLogVector) {
						String[] tokens = s.split("=");
						callLog.add(tokens[0]);
						displayData.add(tokens[1]);

					}
					String[] displayDatas = displayData.toArray(new String[displayData.size()]);
					alertDialogBuilder.setMultiChoiceItems(displayDatas, null,new SmartInviteCheckboxListner());
				}
			} else if (active_Alert == ALERT_TYPE_EXTENDEDPROFILE) {
				// The question id is saved before the input view is chosen, and
				// getExtendedProfItemType picks the view: "0" single line, "1" numeric, "2" date
				// picker, "3" multiline, "4" option list.
				extendedQuizId = alertId;
				CricketGeniusPreferences.getPreferences().setExtendedProfileQuizId(acontext, extendedQuizId);
				final LayoutInflater factory = LayoutInflater.from(dialogHolderActivity);
				alertDialogBuilder.setTitle(alertBody);
	            View dialogView = null;
				if(Resources.getResources().getPopup().getExtendedProfItemType().equals("0")){
					dialogView = factory.inflate(R.layout.extended_profile_dialogview_singleline, null);
					alertDialogBuilder.setView(dialogView);
				}else if(Resources.getResources().getPopup().getExtendedProfItemType().equals("1")){
					dialogView = factory.inflate(R.layout.extended_profile_dialogview_singleline_numeric, null);
					alertDialogBuilder.setView(dialogView);
				}else if(Resources.getResources().getPopup().getExtendedProfItemType().equals("2")){
					date = new Date();
					// The date-picker layout is inflated in a UI-thread runnable. If showAlert is
					// already on the UI thread it runs at once, before the dialog is shown below.
					dialogHolderActivity.runOnUiThread(new Runnable() {
						  @Override
						public void run() {
							View dialogView1;
							try {
								dialogView1 = factory.inflate(R.layout.extended_profile_dialogview_datepicker, null);
								alertDialogBuilder.setView(dialogView1);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						 }
					});
				}else if(Resources.getResources().getPopup().getExtendedProfItemType().equals("3")){
					dialogView = factory.inflate(R.layout.extended_profile_dialogview_multiline, null);
					alertDialogBuilder.setView(dialogView);
				}else if(Resources.getResources().getPopup().getExtendedProfItemType().equals("4")){
					// Options come from one string split on "/", so "Yes/No" gives two choices,
					// and the first is taken as the answer until another is tapped.
					quizItem = Resources.getResources().getPopup().getExtendedProfItemDes().split("/");
					extededQuizAnwer = quizItem.length > 0 ? quizItem[0] : null;
					alertDialogBuilder.setSingleChoiceItems(quizItem, 0,new extendedSingleChoiceListner());
				}
				alertDialogBuilder.setPositiveButton("Reply",new extendedReplyButtonListener());
				alertDialogBuilder.setNegativeButton("Cancel",new cancelButtonListener());
				
			} else if (active_Alert == ALERT_TYPE_SUGGESTED_USERNAMES) {
				// Suggested user names reuse the quiz option list, so currentOption selects the
				// name that selectButtonListener submits.
				alertDialogBuilder.setPositiveButton("Select",new selectButtonListener());
				alertDialogBuilder.setNegativeButton("Cancel",new cancelButtonListener());
				quizItem = Resources.getResources().getRegistration().getItems();
				quizItemVector = Resources.getResources().getRegistration().getOptions();
				alertDialogBuilder.setSingleChoiceItems(quizItem, 0,new quizPoolCheckboxListner());
			} else if (active_Alert == ALERT_TYPE_CONFIRMATION) {
				
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setPositiveButton("Yes", new yesButtonListener());
				alertDialogBuilder.setNegativeButton("No", new noButtonListener());
				
			}else if (active_Alert == ALERT_TYPE_FB_SESSION_EXPIRE) {
				// The stored Facebook token is cleared before the prompt, so a later token check
				// treats the user as signed out.
				UserPreferences.getPreferences().setFbAccessToken(dialogHolderActivity, "");
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setPositiveButton("Sign in", new fbSigninButtonListener());
				alertDialogBuilder.setNegativeButton("Cancel", new noButtonListener());
				
			}  else if (active_Alert == ALERT_TYPE_APP_UPDATE) {
				
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setPositiveButton("Update",new updateButtonListener());
				alertDialogBuilder.setNegativeButton("cancel",new cancelButtonListener());
				
			} else if (active_Alert == ALERT_TYPE_WAP_PUSH) {
				
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setPositiveButton("Goto", new gotoButtonListener());
				alertDialogBuilder.setNegativeButton("cancel",new cancelButtonListener());
				
			}else if (active_Alert == ALERT_TYPE_STATUS) {
				// status alerts only show the title
			}else if (active_Alert == ALERT_TYPE_RESTORELOGIN) {
				
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setPositiveButton("Restore", new restoreButtonListener());
				alertDialogBuilder.setNegativeButton("cancel",new cancelButtonListener());
				
			} else if (active_Alert == ALERT_TYPE_MESSAGE) {
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				CricketGeniusPreferences.getPreferences().setMessageId(acontext,alertId, 0);
			} else if (active_Alert == ALERT_TYPE_GEN_MESSAGE) {
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				CricketGeniusPreferences.getPreferences().setGeneralMessageId(acontext,alertId);
			} else if (active_Alert == ALERT_TYPE_REGISTRATION) {
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				alertDialogBuilder.setNegativeButton("cancel",new cancelButtonListener());
			}
			// Type 5 is ALERT_TYPE_ERROR. Errors and general-info quiz replies show the body with
			// an OK button.
			if (active_Alert == 5 || active_Alert==REPLY_GENERAL_INFO_QUIZ) { 
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}
			if (active_Alert == ALERT_TYPE_END_OF_OVER) {
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				String statsString = alertBody;
				// End-of-over stats arrive as one "%"-separated string and are shown one field per
				// line, so "Over 10%80/2" becomes "Over 10", then "80/2", each followed by a
				// newline.
				String[] tokenizedString = statsString.split("%");
				StringBuffer resultString = new StringBuffer();
				if(tokenizedString!=null){
					for(int i=0;i<tokenizedString.length;i++){
						resultString.append(tokenizedString[i]);
						resultString.append("\n");
					}
				   alertDialogBuilder.setMessage(resultString.toString());
				}
				
			}
			if(active_Alert==PHONE_VALIDATION_TRY){
				alertDialogBuilder.setPositiveButton("Ok", new okButtonListener());
				alertDialogBuilder.setNegativeButton("Edit", new EditButtonListener());
				alertDialogBuilder.setMessage(alertBody);
				alertDialogBuilder.setTitle("SMS Verification");
				alertDialogBuilder.setIcon(acontext.getResources().getDrawable(R.drawable.ball));
				LayoutInflater inflater = LayoutInflater.from(acontext);
				View view = inflater.inflate(R.layout.sms_verification_alert, null);
				TextView tv = (TextView)view.findViewById(R.id.discretion_text);
				tv.setTypeface(Utils.getRobotoFont(acontext));
				TextView tv1 = (TextView)view.findViewById(R.id.phone_number);
				tv1.setText(message);
				tv1.setTypeface(Utils.getRobotoFont(acontext));
				TextView tv2 = (TextView)view.findViewById(R.id.verification_text);
				tv2.setTypeface(Utils.getRobotoFont(acontext));
				alertDialogBuilder.setView(view);
			}
			if(active_Alert ==ALERT_TYPE_QUIZ_REPLY){ 
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}
			if(active_Alert ==ALERT_TYPE_GEN_POLL_REP){ 
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}
			if (active_Alert == ALERT_TYPE_OUT
					|| active_Alert == ALERT_TYPE_FOUR
					|| active_Alert == ALERT_TYPE_SIX
					|| active_Alert == ALERT_TYPE_50_100
					|| active_Alert == ALERT_TYPE_SIX
					|| active_Alert == ALERT_TYPE_FOUR 
					|| active_Alert == ALERT_TYPE_50_100
					|| active_Alert == ALERT_TYPE_CENTURY 
					|| active_Alert == ALERT_TYP_ONE_FIFTY 
					|| active_Alert == ALERT_TYPE_TWO_HUNDRED
					|| active_Alert == ALERT_TYPE_TWO_FIFTY
					|| active_Alert == ALERT_TYPE_THREE_HUNDRED
					|| active_Alert == ALERT_TYPE_THREE_FIFTY
					|| active_Alert == ALERT_TYPE_FOUR_HUNDRED 
					|| active_Alert == ALERT_TYPE_FOUR_FIFTY) {
				// Share is offered only when the Resources Facebook flag is "Y". OK is added for
				// every batting event, including OUT.
				if (Resources.getResources().getFaceBookUsage().equalsIgnoreCase("Y")) {
					alertDialogBuilder.setPositiveButton("Share", new ShareButtonListener());
				}
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
			}
			
			if (active_Alert == ALERT_TYPE_SIX
					|| active_Alert == ALERT_TYPE_FOUR 
					|| active_Alert == ALERT_TYPE_50_100
					|| active_Alert == ALERT_TYPE_CENTURY 
					|| active_Alert == ALERT_TYP_ONE_FIFTY 
					|| active_Alert == ALERT_TYPE_TWO_HUNDRED
					|| active_Alert == ALERT_TYPE_TWO_FIFTY
					|| active_Alert == ALERT_TYPE_THREE_HUNDRED
					|| active_Alert == ALERT_TYPE_THREE_FIFTY
					|| active_Alert == ALERT_TYPE_FOUR_HUNDRED 
					|| active_Alert == ALERT_TYPE_FOUR_FIFTY 
				   )
			{
				// The body needs at least six "%" fields: name, two values shown as "a(b)", then
				// the values after "4's:", "6's:" and "SR:". For example "Ravi%52%40%6%2%130.0"
				// shows "52(40)", "4's:6", "6's:2" and "SR:130.0".
				vAlertData = Utils.tokenizer(alertBody, "%", false);
				LayoutInflater inflate = (LayoutInflater) acontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflate.inflate(R.layout.custom_alert_layout, null);
				TextView playerNameTv = (TextView) layout.findViewById(R.id.player_name_id);
				playerNameTv.setText(vAlertData.get(0).toString());
				TextView playerScoreTv = (TextView) layout.findViewById(R.id.player_score_id);
				playerScoreTv.setText(vAlertData.get(1).toString() + "(" + vAlertData.get(2).toString() + ")");
				TextView playerSixsTv = (TextView) layout.findViewById(R.id.player_6s_id);
				playerSixsTv.setText("4's:" + vAlertData.get(3).toString());
				TextView playerFoursTv = (TextView) layout.findViewById(R.id.player_4s_id);
				playerFoursTv.setText("6's:" + vAlertData.get(4).toString());
				TextView playerRunRateTv = (TextView) layout.findViewById(R.id.player_Sr_id);
				playerRunRateTv.setText("SR:" + vAlertData.get(5).toString());
				ImageView statusImage = (ImageView) layout.findViewById(R.id.status_image_id);
				if (active_Alert == ALERT_TYPE_FOUR) {
					// handleAppAlerts gets 0 for boundaries, 50 for ALERT_TYPE_50_100 and 100 for
					// the higher milestones, and uses it together with active_Alert to pick a
					// sound.
					handleAppAlerts(0,dialogHolderActivity);
					statusImage.setImageResource(R.drawable.four);
				}
				if (active_Alert == ALERT_TYPE_SIX) {
					handleAppAlerts(0,dialogHolderActivity);
					statusImage.setImageResource(R.drawable.six);
				}
				if (active_Alert == ALERT_TYPE_50_100) {
					handleAppAlerts(50,dialogHolderActivity);
					// Left padding moves the congratulations image; the milestone branch below
					// uses a smaller padding.
					statusImage.setPadding(55, 0, 0, 0);
					statusImage.setImageResource(R.drawable.congratulations);
				}
				if (active_Alert == ALERT_TYPE_CENTURY || 
						active_Alert == ALERT_TYP_ONE_FIFTY ||
						active_Alert == ALERT_TYPE_TWO_HUNDRED||
						active_Alert == ALERT_TYPE_TWO_FIFTY||
						active_Alert == ALERT_TYPE_THREE_HUNDRED||
						active_Alert == ALERT_TYPE_THREE_FIFTY||
						active_Alert == ALERT_TYPE_FOUR_HUNDRED||
						active_Alert == ALERT_TYPE_FOUR_FIFTY) {
					handleAppAlerts(100,dialogHolderActivity);
					statusImage.setPadding(20, 0, 0, 0);
					statusImage.setImageResource(R.drawable.congratulations);
				}
				alertDialogBuilder.setView(layout);
			}
			if (active_Alert == ALERT_TYPE_OUT) {
				handleAppAlerts(0,dialogHolderActivity);
				// Out alerts need seven fields, with the extra field 3 shown in outer_name, so the
				// later stats shift up by one index compared with the layout above.
				vAlertData = Utils.tokenizer(alertBody, "%", false);
				LayoutInflater inflate = (LayoutInflater) acontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflate.inflate(R.layout.custom_out_alert_layout, null);
				TextView playerNameTv = (TextView) layout.findViewById(R.id.player_name_id);
				playerNameTv.setText(vAlertData.get(0).toString());
				TextView playerScoreTv = (TextView) layout.findViewById(R.id.player_score_id);
				playerScoreTv.setText(vAlertData.get(1).toString()
						+ "("
						+ vAlertData.get(2).toString()
						+ ")");
				TextView outerName = (TextView) layout.findViewById(R.id.outer_name);
				outerName.setText(vAlertData.get(3).toString());
				TextView playerSixsTv = (TextView) layout.findViewById(R.id.player_6s_id);
				playerSixsTv.setText("4's:" + vAlertData.get(4).toString());
				TextView playerFoursTv = (TextView) layout.findViewById(R.id.player_4s_id);
				playerFoursTv.setText("6's:" + vAlertData.get(5).toString());
				TextView playerRunRateTv = (TextView) layout.findViewById(R.id.player_Sr_id);
				playerRunRateTv.setText("SR:" + vAlertData.get(6).toString());
				ImageView statusImage = (ImageView) layout.findViewById(R.id.status_image_id);
				if (active_Alert == ALERT_TYPE_OUT) {
					statusImage.setImageResource(R.drawable.out);
				}
				alertDialogBuilder.setView(layout);
			}
			if (active_Alert == ALERT_TYPE_GEN_OPEN_END_QUES_REP) {
				alertDialogBuilder.setNeutralButton("OK", new okButtonListener());
				alertDialogBuilder.setMessage(alertBody);
			}
			// The dialog is shown on the UI thread, and the progress screen is closed again in
			// case it was reopened meanwhile.
			dialogHolderActivity.runOnUiThread(new Runnable() {
				  @Override
				public void run() {
					  
						if (Resources.getResources().getProgresBar() != null) {
							Resources.getResources().getProgresBar().finishActivityManual();
						}
						
						try {
							alertDialog = alertDialogBuilder.show();	
							// Fixes the dialog window at 400 by 500 pixels, after show() because
							// the window layout exists only then.
							alertDialog.getWindow().setLayout(400, 500);
							
							// getButton returns null for buttons not set on the builder, so each
							// one is styled only if it exists.
							Button pButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
							Button nButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
							Button cButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
							
							if (pButton != null) {
								pButton.setBackgroundResource(R.drawable.btn_state);
								pButton.setTextColor(acontext.getResources().getColor(R.color.text_white));
							}

							if (nButton != null) {
								nButton.setBackgroundResource(R.drawable.btn_state);
								nButton.setTextColor(acontext.getResources().getColor(R.color.text_white));
							}

							if (cButton != null) {
								cButton.setBackgroundResource(R.drawable.btn_state);
								cButton.setTextColor(acontext.getResources().getColor(R.color.text_white));
							}
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					
				  }
			});
			  }
		}
	}

	/**
	 * Vibrates for two seconds and plays a sound for the event, each only if the matching setting
	 * is on. soundId only tells the 50 and 100 sounds apart for ALERT_TYPE_50_100.
	 */
	private void handleAppAlerts(int soundId, Activity activity) {
		boolean viberation = SettingsPreferencesUtills.getSettingsPreferences().isViberation(acontext);
		boolean sound = SettingsPreferencesUtills.getSettingsPreferences().isAppAlertSound(acontext);
		if (viberation) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE); 
			// Vibrate for 2 seconds
			vibrator.vibrate(2000);
		}

		if (sound) {
			// Sounds are chosen by active_Alert, so this must run after showAlert has set it.
			if (active_Alert == ALERT_TYPE_FOUR) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.four_alert_sound);
				mp.start();
			} else if (active_Alert == ALERT_TYPE_SIX) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.six_alert_sound);
				mp.start();
			} else if (active_Alert == ALERT_TYPE_OUT) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.out_alert_sound);
				mp.start();
			} else if (soundId == 50 && active_Alert == ALERT_TYPE_50_100) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.fifty_alert_sound);
				mp.start();
			} else if (soundId == 100 && active_Alert == ALERT_TYPE_50_100
					|| active_Alert == ALERT_TYPE_CENTURY
					|| active_Alert == ALERT_TYP_ONE_FIFTY
					|| active_Alert == ALERT_TYPE_TWO_HUNDRED
					|| active_Alert == ALERT_TYPE_TWO_FIFTY
					|| active_Alert == ALERT_TYPE_THREE_HUNDRED
					|| active_Alert == ALERT_TYPE_THREE_FIFTY
					|| active_Alert == ALERT_TYPE_FOUR_HUNDRED
					|| active_Alert == ALERT_TYPE_FOUR_FIFTY) {
				MediaPlayer mp = MediaPlayer.create(activity,
						R.raw.century_alert_sound);
				mp.start();
			}
		}
	}

	/**
	 * Only drops the reference without dismissing, so the next showAlert will not try to dismiss
	 * that dialog.
	 */
	public void manuallDissmissDailoge() {
		alertDialog = null;

	}

	/**
	 * Shows a long toast built from the custom layout, with the app icon beside the text.
	 */
	public void showToastMessage(Context context,String text){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout,null);
		TextView message = (TextView)layout.findViewById(R.id.toast_message);
		message.setText(text);
		ImageView logoImage  = (ImageView)layout.findViewById(R.id.toast_image);
	    logoImage.setImageResource(R.drawable.icon);
	    Toast toast = new Toast(context);
	    toast.setView(layout);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.show();
	}
	
	@Override
	public void onSuccess() {
		NetManager.sendFBHiddenRequest(dialogHolderActivity, dialogHolderActivity, Resources.getResources().getFbUpdateProfile());
		
		// ShareButtonListener sets isShareDialogData before starting login, which suppresses this
		// message on the share path.
		if(!Resources.getResources().isShareDialogData){
			try {
				// If the dialog cannot be shown, for example because the activity is gone, a toast
				// carries the same text.
				showFBALert("Info","You have successfully loged in with Facebook.");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, "You have successfully loged in with Facebook." , Toast.LENGTH_LONG).show();
			}
			
		}
		
		
	}

	@Override
	public void onFail(String msg) {
		
		
		Log.i("<<<<<<>>>>>>>>", "onFail Fb"+msg);
		// The error is shown only while the current activity is a LiveUpdateScreen; on other
		// screens it is just logged.
		boolean isValidActivity = (CCApplication.currentActicityContext instanceof LiveUpdateScreen);
		
		if(isValidActivity){
			try {
				showFBALert("Error",msg);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, msg , Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Plain dialog on dialogHolderActivity whose OK button only closes it.
	 */
	private void showFBALert(String title,String msg){
		new AlertDialog.Builder(dialogHolderActivity)
		.setTitle(title)
		.setMessage(msg)
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}

	class quizPoolCheckboxListner implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Records the tapped index for getCurrentOption. No answer is sent until Reply or
			// Select is pressed.
			currentOption = which;
		}
	}

	class inviteButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Counts checked entries in selectedLog, which has one flag per call-log entry.
			int count = 0;
			for(int i=0;i<callLogVector.size();i++){
				if(selectedLog[i]){
					count++;
				}
			}
			if(count==0){
				// Nothing checked shows an error alert and sends nothing.
				Resources.getResources().getPopUpScreen().showAlert(acontext,PopUpScreen.ALERT_TYPE_ERROR, "Error","No Phone number selected!", true);
			}else{
				// With more than five contacts at least five must be checked. For example, 8
				// entries with 3 checked send nothing, while 4 entries with 1 checked do send, and
				// the dialog is dismissed in both cases.
				if((callLogVector.size()>5&&count>=5)||(callLogVector.size()<= 5)){
					System.out.println("will send message!");
					new SendSMSTask().execute("");
				}
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Sends the invite SMS off the UI thread behind a progress dialog. The result comes from
	 * sendSmsSuccess, not from the returned value.
	 */
	class SendSMSTask extends AsyncTask<String, Void, Boolean>{

		private ProgressDialog pdialog;
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Reads and then clears the shared call-log lists, so the invite state has to be
			// rebuilt by showAlert before another send.
			sendMessageToSingleUsers();
			return Boolean.FALSE;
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
			
			if(sendSmsSuccess) {
				Resources.getResources().getPopUpScreen().showToastMessage(acontext, "SMS Sent Successfully!");
			} else {
				Resources.getResources().getPopUpScreen().showToastMessage(acontext, "SMS could not be sent due to some problem!");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog uses acontext, the context of the alert that started the send.
			pdialog = new ProgressDialog(acontext);
			pdialog.setMessage("Sending SMS...");
			pdialog.show();
		}
		
	}


	class cancelButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the dismiss has an effect for this button.
			if (active_Alert == ALERT_TYPE_REGISTRATION
					&& !Resources.getResources().replyFlag
					&& !Resources.getResources().addCommentsFlage
					&& !Resources.getResources().feedBackFlage) {
				Resources.isValidUser.equalsIgnoreCase("vchecked");
			}
			dialog.dismiss();
		}
	}
	class gotoButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String url = Resources.getResources().getWap_Url();
			if (!Utils.isNullOrEmptyString(url)) {
				// The WAP URL is opened with ACTION_VIEW only when it is non-empty; otherwise the
				// button just closes the dialog.
				Intent browserIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
				dialogHolderActivity.startActivity(browserIntent);
			}
			dialog.dismiss();
		}
	}

	class updateButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Same as the Goto button, but with the app-update URL.
			String url = Resources.updateAppURL;
			if (!Utils.isNullOrEmptyString(url)) {
				Intent browserIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
				dialogHolderActivity.startActivity(browserIntent);
			}
			dialog.dismiss();
		}
	}
	class selectButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Records which alert produced the answer before Resources.setUserName reads the
			// choice.
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			dialog.dismiss();
			Resources.getResources().setUserName(acontext);
		}
	}

	class replyButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The reply type is saved first so the later send knows whether it is a quiz or poll
			// answer.
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			// Replying needs either registration or a stored Facebook token. Otherwise a
			// registration prompt replaces this alert, and replyFlag marks the reply as waiting.
			if(!Resources.getResources().isUserRegistered((Context) parentObject) 
					&& Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken((Context)PopUpScreen.parentObject))) {
				
				showAlert(acontext,PopUpScreen.ALERT_TYPE_CONFIRMATION,"Registration","Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",true);
				Resources.getResources().replyFlag  = true;
				
			} else {
				// A registered user's answer is sent through Resources, which reads the choice
				// from this object.
				Resources.getResources().sendQuizOrPollReply(acontext);
				
			}
			dialog.dismiss();
		}
	}

	class okButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// One OK listener serves every type: registration alerts open the registration type
			// screen, and the phone check submits the number on its activity. All others just
			// close.
			Intent intent = new Intent(dialogHolderActivity,
					RegistrationTypeScreen.class);
			if(active_Alert==ALERT_TYPE_REGISTRATION){
				dialogHolderActivity.startActivity(intent);
			}
			if(active_Alert==PHONE_VALIDATION_TRY && dialogHolderActivity instanceof PhoneVerificationActivity){
				((PhoneVerificationActivity)dialogHolderActivity).submitPhoneNumber();
			}
			dialog.dismiss();
		}
	}

	class noButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Clears the three pending-action flags set before a registration prompt, so declining
			// does not leave a reply, comment or feedback waiting.
			Resources.getResources().replyFlag = false;
			Resources.getResources().addCommentsFlage = false;
			Resources.getResources().feedBackFlage = false;
			dialog.dismiss();
		}
	}
	
	class restoreButtonListener implements DialogInterface.OnClickListener {

		/**
		 * The Restore button only closes the dialog.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			
			dialog.dismiss();
		}
	}

	class yesButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// This default stays in effect only for the profile branch and for a StadiumScreen
			// with isCloseApp set; every other branch overwrites it with parentObject.
			Registration.Parentobject = dialogHolderActivity;
			// Routes by the type of parentObject, but casts acontext to start the activity, so
			// both must refer to the same screen. Each branch shares parentObject with
			// Registration, Login and ForgetPassword before opening phone verification.
			if (parentObject instanceof StadiumScreen) {

				if (!isCloseApp) {
					Registration.Parentobject = parentObject;
					Login.Parentobject = parentObject;
					ForgetPassword.Parentobject = parentObject;
					Intent intent = new Intent((StadiumScreen) (acontext),PhoneVerificationActivity.class);
					
					((StadiumScreen) (acontext)).startActivity(intent);
				}
			} else if (parentObject instanceof LiveUpdateScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((LiveUpdateScreen) (acontext),PhoneVerificationActivity.class);
				((LiveUpdateScreen) (acontext)).startActivity(intent);
			} else if (parentObject instanceof CommentryScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((CommentryScreen) (acontext),PhoneVerificationActivity.class);
				((CommentryScreen) (acontext)).startActivity(intent);
			} else if (parentObject instanceof MatchInfoScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((MatchInfoScreen) (acontext),PhoneVerificationActivity.class);
				((MatchInfoScreen) (acontext)).startActivity(intent);
			} else if (parentObject instanceof CricketGeniusMenuScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((CricketGeniusMenuScreen) (acontext),PhoneVerificationActivity.class);
				((CricketGeniusMenuScreen) (acontext)).startActivity(intent);
			}

			else if (parentObject instanceof FeedBackScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject =parentObject;
				// Marks the feedback as waiting, to be cleared by noButtonListener or picked up
				// after registration.
				Resources.getResources().feedBackFlage = true;
				Intent intent = new Intent((FeedBackScreen) (acontext),PhoneVerificationActivity.class);
				((FeedBackScreen) (acontext)).startActivity(intent);
			} else if (parentObject instanceof AddCommentScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				// Marks the comment as waiting, like the feedback flag above.
				Resources.getResources().addCommentsFlage = true;
				Intent intent = new Intent((AddCommentScreen) (acontext),PhoneVerificationActivity.class);
				((AddCommentScreen) (acontext)).startActivity(intent);
			} 
			else if (parentObject instanceof CricketGeniusMenuScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Intent intent = new Intent((CricketGeniusMenuScreen) (acontext),PhoneVerificationActivity.class);
				((CricketGeniusMenuScreen) (acontext)).startActivity(intent);
			}
			else if (parentObject instanceof ProfileInformationActivity) {
				((ProfileInformationActivity) (acontext)).finish();
			}
			else {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				// Any other caller goes to the registration type screen instead of phone
				// verification.
				Intent intent = new Intent(acontext,RegistrationTypeScreen.class);
				acontext.startActivity(intent);
			}
		}
	}
	class fbSigninButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Passing this object as the callback routes the result to onSuccess or onFail.
			FacebookLogin login = new FacebookLogin();
			login.startFBLogin(dialogHolderActivity,PopUpScreen.this);
		}
	}
	
	class extendedSingleChoiceListner implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Logs the tapped option's text.
			Log.i("EXTENDED MULTIPLE OPTIONS","<><><><><<>> "+quizItem[which]);
			// The answer is the text of the tapped option; it starts as the preselected first item.
			extededQuizAnwer =  quizItem[which];
		}
	}
	
	/**
	 * Builds "itemId=answer" from the input type the alert showed and sends it through NetManager.
	 */
	class extendedReplyButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			
			StringBuffer stringBuffer = new StringBuffer();
			
			// Types "0", "1" and "3" read the same EditText id, so their layouts must all use
			// extended_profile_dialog_edit.
			if(Resources.getResources().getPopup().getExtendedProfItemType().equals("0")||
					Resources.getResources().getPopup().getExtendedProfItemType().equals("1")||
					Resources.getResources().getPopup().getExtendedProfItemType().equals("3")){
				EditText editText = (EditText)alertDialog.findViewById(R.id.extended_profile_dialog_edit);
				extededQuizAnwer =  editText.getText().toString();
			}else if(Resources.getResources().getPopup().getExtendedProfItemType().equals("2")){
				datePicker = (DatePicker) alertDialog.findViewById(R.id.datepicker);
				Calendar c = Calendar.getInstance();
				// DatePicker and Calendar both count months from 0, so the picked month carries
				// over unchanged.
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				date = c.getTime();
				if (date == null) {
					date = new Date();
				}
				SimpleDateFormat  sdf = new SimpleDateFormat("yyyy, MM, dd");
				// The pattern "yyyy, MM, dd" turns into hyphen-separated digits once commas become
				// hyphens and spaces are removed: a four-digit year, then a two-digit month and
				// day.
				extededQuizAnwer = sdf.format(date).replace(',', '-').replace(" ", "");
				Log.i("DATE", extededQuizAnwer);				
			}else if(Resources.getResources().getPopup().getExtendedProfItemType().equals("4")){
				// the answer was already set when the alert was built or by extendedSingleChoiceListner
			}
			
			// The item id is written before the answer, so for item 7 with answer "red & blue" the
			// buffer becomes "7=red+%26+blue".
			stringBuffer.append(Resources.getResources().getPopup().getExtendedProfItemId()).append("=");
			 		
			// A null or empty answer sends nothing and leaves this handler without dismissing; the
			// answer is URL-encoded, so a typed "&" or "=" stays in it.
			if (extededQuizAnwer != null && extededQuizAnwer.length() > 0) {
				try {
					stringBuffer.append(URLEncoder.encode(extededQuizAnwer, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				dialog.dismiss();
				
				// The result is sent with parentObject, the screen that raised the alert.
				NetManager.sendExtendedProfilePopupResult(parentObject, stringBuffer);
			} 
			
		}
	}
	
	  /**
	   * Mirrors each check or uncheck into selectedLog at the same index used for callLog.
	   */
	  class SmartInviteCheckboxListner implements DialogInterface.OnMultiChoiceClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					selectedLog[which] = true;
				} else {
					selectedLog[which] = false;
				}
			}

		}
	
	
	/*
	 * Distinct call log entries as "number=name", falling back to the number when no name is cached.
	 */
	public Set<String> getCallLogList(Context context) {
		// A TreeSet drops duplicate "number=name" strings and sorts them as text, so the
		// newest-first query order is not kept in the list.
		Set<String> callLogs = new TreeSet<String>();
		String[] strFields = { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME };
		String strOrder = CallLog.Calls.DATE + " DESC";
		
		// Reads only number and cached name. Entries without a cached name use the number twice,
		// so "5550100" becomes "5550100=5550100".
		Cursor mCallCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null, strOrder);
		
		if (mCallCursor.moveToFirst()) {
			do {
				String[] data = {mCallCursor.getString(0),mCallCursor.getString(1)};
				callLogs.add(data[0] + "=" + (Utils.isNullOrEmptyString(data[1]) ? data[0] : data[1]));
			} while (mCallCursor.moveToNext());
		}
		
		return callLogs;
	}
	
	public void sendMessageToSingleUsers() {
		// The same fixed invitation text goes to each checked number.
		String smsText  = "Hi there! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.scores.example";
		// Walks the parallel lists by index and texts only the checked entries.
		for (int i = 0; i < callLogVector.size(); i++) {
			if (selectedLog[i]) {
			   sendSMS(callLog.get(i), smsText.toString());
			}
		}
		// Empties and drops the invite state once sending is done, so a later invite starts from a
		// fresh call-log read.
		callLog.clear();
		callLogVector.clear();
		callLog = null;
		selectedLog = null;
		callLogVector = null;
	}
	
	private void sendSMS(String phoneNumber, String message) {
		// Assumes success unless the send call throws, so only errors raised during the call are
		// caught, not failed deliveries.
		sendSmsSuccess = true;
		SmsManager sms = SmsManager.getDefault();
		try {
			// Long text is split into SMS-sized parts, and each part gets its own sent
			// PendingIntent as the multipart call expects.
			ArrayList<String> messages = sms.divideMessage(message);
			ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < messages.size(); i++) {
				Intent sentIntent = new Intent();
				PendingIntent pi = PendingIntent.getBroadcast(acontext, 0,sentIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				listOfIntents.add(pi);
			}
			sms.sendMultipartTextMessage(phoneNumber, null, messages, listOfIntents, null);
			
		} catch (Exception e) {
			e.printStackTrace();
			sendSmsSuccess = false;
		}
	}
	
	
	class EditButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(final DialogInterface dialog, int which) {
			// Edit only sets the second-try flag on phone verification and closes, so the number
			// can be entered again.
			if(active_Alert==PHONE_VALIDATION_TRY && dialogHolderActivity instanceof PhoneVerificationActivity){
				
				PhoneVerificationActivity.secondTry = true;
				
			}
			dialog.dismiss();
		}
	}

	class ShareButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both screens receive the alert's activity so the share flow can find it after login.
			LiveUpdateScreen.contextObject = dialogHolderActivity;
			StadiumScreen.contextObject = dialogHolderActivity;
			
			// Without a stored token it logs in first, and onSuccess skips its confirmation
			// because isShareDialogData is set. With a token it sends the share request at once.
			if(Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken((Context)dialogHolderActivity))){ 
				
				Resources.getResources().isShareDialogData = true;
				FacebookLogin login = new FacebookLogin();
				login.startFBLogin(dialogHolderActivity,PopUpScreen.this);
				
			}else{
				
				Resources.getResources().isShareDialogData = true;
				Resources.getResources().sendShareDialogDataRequest(dialogHolderActivity);
			}
			dialog.dismiss();
			
			
		}
	}

}

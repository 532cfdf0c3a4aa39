/*
 * Shows one app dialog whose layout, texts and buttons onCreate picks from active_Alert, a byte
 * code passed with a title and body to the four-argument constructor. Score alerts split a
 * "%"-separated body into player fields and may vibrate or play a sound. Poll, quiz,
 * extended-profile and suggested-name alerts list options and store the tapped index in the shared
 * Resources singleton. The smart-invite and contact-list types read the device call log or
 * contacts, then send SMS from a background task or share a vCard into the current pavilion group.
 * The inner listener classes read and write Resources, user preferences and static flags such as
 * parentObject before dismissing, and Facebook login results come back through onSuccess and
 * onFail.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.fragments.SocialFragment;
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
import com.rennevan.autumn.uiadapters.ContactListAdapter;
import com.rennevan.autumn.uiadapters.MainFragmentPagerAdaptor;
import com.rennevan.autumn.uiadapters.PollAlertAdapter;
import com.rennevan.autumn.uiadapters.TopTenListAdapter;
import com.rennevan.autumn.utils.AdHandler;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.MyVector;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.receivers.SmsReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CustomDialogClass extends Dialog implements View.OnClickListener, FacebookCallback, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	public Dialog d;
	/**
	 * Host activity, also the context for system services, toasts, intents and preferences;
	 * several listeners cast it to a specific screen class, so the dialog must be shown from the
	 * screen those casts expect.
	 */
	public Activity dialogHolderActivity;
	public Button yes, no;
	/**
	 * alertId and matchId are copied from the Resources popup by the four-argument constructor and
	 * stay 0 with the one-argument one; onCreate stores them in preferences for message, poll and
	 * quiz types.
	 */
	private int alertId = 0;
	private int matchId = 0;
	private String alertTitle = "";
	/**
	 * Each sendSMS call sets this to true before sending and to false on an exception, so after a
	 * batch it holds the outcome of the last number tried; SendSMSTask.onPostExecute chooses its
	 * toast from it.
	 */
	private boolean sendSmsSuccess;
	private String alertBody = "";
	/**
	 * Display names kept in the same order as contactList, so index i of one matches index i of
	 * the other.
	 */
	List<String> displayContactNames = null;
	/**
	 * Starts as -1, the value of ALERT_TYPE_NONE; onCreate branches on it and several listeners
	 * test it again when clicked.
	 */
	public int active_Alert = -1;
	public int pollID = 0;
	public int quizID = 0;
	public int matchID = 0;
	/**
	 * Option labels shown in the list; extendedReplyButtonListener indexes it with Resources'
	 * current option to get the chosen text.
	 */
	private String[] quizItem = null;
	public int extendedQuizId = 0;
	/**
	 * callLog holds the numbers and selectedLog the checked flags, both in the iteration order of
	 * callLogVector, the sorted "number=label" set they were split from, so one index addresses
	 * the same entry in all three and in the list rows.
	 */
	private List<String> callLog = null;
	private Set<String> callLogVector = null;
	private List<String> contactList = null;
	private Set<String> contactListVector = null;
	private boolean[] selectedLog = null;
	/**
	 * Tokens of a score alert body split on "%", read by position in onCreate.
	 */
	private MyVector vAlertData = null;
	TopTenListAdapter topTenAdaptor = null;
	ContactListAdapter contactListAdaptor = null;
	/**
	 * Display name to lookup key, filled by getContactList; when two contacts share a name, the
	 * key of the later cursor row replaces the earlier one.
	 */
	HashMap<String, String> contactHodler = null;

	/**
	 * Static state shared between dialogs: isCloseApp and parentObject steer yesButtonListener,
	 * the Facebook and Twitter flags are toggled by ImageChangeListener and read by
	 * submitButtonListener, and isRememberSetting is only toggled here.
	 */
	public static boolean isCloseApp;
	public static Object parentObject = null;
	public static boolean isFacebookLogin;
	public static boolean isTwitterLogin;
	public static boolean isRememberSetting;

	/**
	 * Codes for active_Alert. The values are not contiguous (28, 38 and 39 are unused),
	 * ALERT_TYPE_SMART_INVITE is 33 though it is listed after 37, and ALERT_TYPE_NONE matches the
	 * -1 default of active_Alert.
	 */
	public static final byte ALERT_TYPE_OUT = 1,

	ALERT_TYPE_FOUR = 2,

	ALERT_TYPE_SIX = 3,

	ALERT_TYPE_50_100 = 4,

	ALERT_TYPE_ERROR = 5,

	ALERT_TYPE_VERSION = 6,

	ALERT_TYPE_GEN_MESSAGE = 7,

	ALERT_TYPE_GEN_POLL = 8,

	ALERT_TYPE_POOLS = 9,

	ALERT_TYPE_POOL_REPLY = 10,

	ALERT_TYPE_QUIZ = 11,

	ALERT_TYPE_APP_UPDATE = 12,

	ALERT_TYPE_MESSAGE = 13,

	ALERT_TYPE_QUIZ_REPLY = 14,

	ALERT_TYPE_GEN_QUIZ = 15,

	ALERT_TYPE_GEN_OPEN_END_QUES = 16,

	ALERT_TYPE_GEN_COMM_SUGG = 17,

	ALERT_TYPE_GEN_QUIZ_REP = 18,

	ALERT_TYPE_GEN_OPEN_END_QUES_REP = 19,

	ALERT_TYPE_GEN_COMM_SUGG_REP = 20,

	ALERT_TYPE_GEN_POLL_REP = 21,

	ALERT_TYPE_WAP_PUSH = 22,

	ALERT_TYPE_REGISTRATION = 23,

	ALERT_TYPE_CONFIRMATION = 24,

	ALERT_TYPE_STATUS = 25,

	ALERT_TYPE_EXTENDEDPROFILE = 26,

	ALERT_TYPE_RESTORELOGIN = 27,

	ALERT_TYPE_SUGGESTED_USERNAMES = 29,

	ALERT_TYPE_FB_SESSION_EXPIRE = 30,

	REPLY_GENERAL_INFO_QUIZ = 31,

	PHONE_VALIDATION_TRY = 32,

	ALERT_TYPE_REGISTRATION_SUCCESS = 34,

	ALERT_TYPE_SETTING_PREFERNCE = 35,

	ALERT_TYPE_FACEBOOK_TWITTER = 36,

	ALERT_TYPE_CONTACT_LIST = 37,

	ALERT_TYPE_SMART_INVITE = 33,
	
	ALERT_TYPE_END_OF_OVER = 40,

	ALERT_TYPE_CENTURY = 41,

	ALERT_TYP_ONE_FIFTY = 42,

	ALERT_TYPE_TWO_HUNDRED = 43,

	ALERT_TYPE_TWO_FIFTY = 44,

	ALERT_TYPE_THREE_HUNDRED = 45,

	ALERT_TYPE_THREE_FIFTY = 46,

	ALERT_TYPE_FOUR_HUNDRED = 47,

	ALERT_TYPE_FOUR_FIFTY = 48,

	ALERT_TYPE_NONE = -1;

	/**
	 * Vibrates for 2000 ms when the vibration setting is on, then, if the alert-sound setting is
	 * on, plays at most one raw sound chosen from active_Alert. val matters only for
	 * ALERT_TYPE_50_100: 50 picks the fifty sound and 100 the century sound; other types ignore
	 * it.
	 */
	private void handleAppAlerts(int val, Activity activity) {

		/*
		 * handle Vibrate or alert
		 */

		boolean viberation = SettingsPreferencesUtills.getSettingsPreferences().isViberation(dialogHolderActivity);

		// Both settings are read through dialogHolderActivity while the vibrator and players use
		// the activity argument; onCreate always passes dialogHolderActivity, so they are the same
		// context.
		boolean sound = SettingsPreferencesUtills.getSettingsPreferences().isAppAlertSound(dialogHolderActivity);

		if (viberation) {
			Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(2000);
		}

		if (sound) {
			if (active_Alert == ALERT_TYPE_FOUR) {
				// MediaPlayer.create returns a player that is already prepared, so start() can
				// follow at once.
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.four_alert_sound);
				mp.start();
			} else if (active_Alert == ALERT_TYPE_SIX) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.six_alert_sound);
				mp.start();
			} else if (active_Alert == ALERT_TYPE_OUT) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.out_alert_sound);
				mp.start();
			} else if (val == 50 && active_Alert == ALERT_TYPE_50_100) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.fifty_alert_sound);
				mp.start();
			} else if ((val == 100 && active_Alert == ALERT_TYPE_50_100) || active_Alert == ALERT_TYPE_CENTURY || active_Alert == ALERT_TYP_ONE_FIFTY || active_Alert == ALERT_TYPE_TWO_HUNDRED
					|| active_Alert == ALERT_TYPE_TWO_FIFTY || active_Alert == ALERT_TYPE_THREE_HUNDRED || active_Alert == ALERT_TYPE_THREE_FIFTY || active_Alert == ALERT_TYPE_FOUR_HUNDRED
					|| active_Alert == ALERT_TYPE_FOUR_FIFTY) {
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.century_alert_sound);
				mp.start();
			}
		}
	}

	/**
	 * Sets only the host; active_Alert stays -1, so onCreate shows the plain text layout with
	 * empty texts and no button handlers.
	 */
	public CustomDialogClass(Activity a) {
		super(a);
		this.dialogHolderActivity = a;
	}

	/**
	 * The context must be an Activity or the cast throws ClassCastException. The ids are read from
	 * the Resources popup at construction, so the popup must already hold the alert being shown.
	 */
	public CustomDialogClass(Context context, int actionType, String alertTitle, String alertbody) {
		super(context);
		this.dialogHolderActivity = (Activity) context;
		this.active_Alert = actionType;
		this.alertTitle = alertTitle;
		this.alertBody = alertbody;
		this.alertId = Resources.getResources().getPopup().alertId;
		this.matchId = Resources.getResources().getPopup().matchId;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this line
		// must stay ahead of every setContentView call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Default layout, so a code that matches no branch below still has content; the text
		// branch sets the same layout again.
		setContentView(R.layout.dialog_txt);

		if ((active_Alert == ALERT_TYPE_ERROR) || (active_Alert == ALERT_TYPE_MESSAGE) || (active_Alert == ALERT_TYPE_QUIZ_REPLY) || (active_Alert == ALERT_TYPE_GEN_POLL_REP)
				|| (active_Alert == ALERT_TYPE_REGISTRATION) || (active_Alert == ALERT_TYPE_GEN_OPEN_END_QUES_REP) || (active_Alert == REPLY_GENERAL_INFO_QUIZ)
				|| (active_Alert == ALERT_TYPE_GEN_MESSAGE) || (active_Alert == ALERT_TYPE_APP_UPDATE) || (active_Alert == ALERT_TYPE_WAP_PUSH)
				|| (active_Alert == ALERT_TYPE_CONFIRMATION) || (active_Alert == ALERT_TYPE_RESTORELOGIN) || (active_Alert == ALERT_TYPE_FB_SESSION_EXPIRE)
				|| (active_Alert == ALERT_TYPE_REGISTRATION_SUCCESS)) {
			setContentView(R.layout.dialog_txt);
			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			TextView tvbody = (TextView) findViewById(R.id.description);
			tvtitle.setText(this.alertTitle);
			tvbody.setText(this.alertBody);

			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);

			// Informational types get a single OK button; the right button is removed from the
			// layout with GONE.
			if ((active_Alert == ALERT_TYPE_ERROR) || (active_Alert == ALERT_TYPE_QUIZ_REPLY) || (active_Alert == ALERT_TYPE_GEN_POLL_REP)
					|| (active_Alert == ALERT_TYPE_GEN_OPEN_END_QUES_REP) || (active_Alert == REPLY_GENERAL_INFO_QUIZ) || (active_Alert == ALERT_TYPE_GEN_MESSAGE)
					|| (active_Alert == ALERT_TYPE_MESSAGE) || (active_Alert == ALERT_TYPE_REGISTRATION_SUCCESS)) {
				leftbtn.setText("OK");
				leftbtn.setOnClickListener(new okButtonListener());
				rightbtn.setVisibility(View.GONE);

				if (active_Alert == ALERT_TYPE_GEN_MESSAGE) {
					// General messages store only alertId, while match messages also store
					// matchId.
					CricketGeniusPreferences.getPreferences().setGeneralMessageId(dialogHolderActivity, alertId);
				} else if (active_Alert == ALERT_TYPE_MESSAGE) {
					CricketGeniusPreferences.getPreferences().setMessageId(dialogHolderActivity, alertId, matchId);
				} else if (active_Alert == ALERT_TYPE_REGISTRATION_SUCCESS) {
					iv.setImageResource(R.drawable.thankyou);
				}

			} else if (active_Alert == ALERT_TYPE_APP_UPDATE) {
				leftbtn.setText("UPDATE");
				rightbtn.setText("CANCEL");
				leftbtn.setOnClickListener(new updateButtonListener());
				rightbtn.setOnClickListener(new cancelButtonListener());
			} else if (active_Alert == ALERT_TYPE_WAP_PUSH) {
				leftbtn.setText("GOTO");
				rightbtn.setText("CANCEL");
				leftbtn.setOnClickListener(new gotoButtonListener());
				rightbtn.setOnClickListener(new cancelButtonListener());
			} else if (active_Alert == ALERT_TYPE_REGISTRATION) {
				leftbtn.setText("OK");
				rightbtn.setText("CANCEL");
				leftbtn.setOnClickListener(new okButtonListener());
				rightbtn.setOnClickListener(new cancelButtonListener());
			} else if (active_Alert == ALERT_TYPE_CONFIRMATION) {
				leftbtn.setText("YES");
				rightbtn.setText("NO");
				leftbtn.setOnClickListener(new yesButtonListener());
				rightbtn.setOnClickListener(new noButtonListener());
			} else if (active_Alert == ALERT_TYPE_RESTORELOGIN) {
				leftbtn.setText("RESTORE");
				rightbtn.setText("CANCEL");
				leftbtn.setOnClickListener(new restoreButtonListener());
				rightbtn.setOnClickListener(new cancelButtonListener());
			} else if (active_Alert == ALERT_TYPE_FB_SESSION_EXPIRE) {
				// Clears the stored Facebook token before offering sign-in, so replyButtonListener
				// and shareButtonListener see an empty token until login succeeds again.
				UserPreferences.getPreferences().setFbAccessToken(dialogHolderActivity, "");
				leftbtn.setText("SIGN IN");
				rightbtn.setText("CANCEL");
				leftbtn.setOnClickListener(new fbSigninButtonListener());
				rightbtn.setOnClickListener(new cancelButtonListener());
			}
		} else if (active_Alert == ALERT_TYPE_END_OF_OVER) {

			// End-of-over alerts vibrate like score alerts but use the sound setting for speech
			// instead of a raw sound.
			boolean viberation = SettingsPreferencesUtills.getSettingsPreferences().isViberation(dialogHolderActivity);
			boolean sound = SettingsPreferencesUtills.getSettingsPreferences().isAppAlertSound(dialogHolderActivity);
			if (viberation) {
				Vibrator v = (Vibrator) dialogHolderActivity.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(2000);
			}
			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			TextView tvbody = (TextView) findViewById(R.id.description);
			tvtitle.setText(this.alertTitle);
			// Each "%" piece is shown on its own line, and when sound is on the second piece is
			// spoken, with QUEUE_FLUSH dropping any speech still queued. For example, body "A%B%C"
			// shows three lines and speaks "B"; a body with no "%" is shown as is and nothing is
			// spoken.
			String[] result = this.alertBody.split("%");
			StringBuffer sb = new StringBuffer();
			if (result != null) {
				if (sound) {
					if (result.length > 1)
						Resources.getResources().getTextToSpeech(dialogHolderActivity).speak(result[1], TextToSpeech.QUEUE_FLUSH, null);
				}
				for (String token : result) {
					sb.append(token);
					sb.append("\n");
				}
				tvbody.setText(sb.toString());
			}

			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);
			leftbtn.setText("OK");
			leftbtn.setOnClickListener(new okButtonListener());
			rightbtn.setVisibility(View.GONE);
		} else if ((this.active_Alert == ALERT_TYPE_OUT) || (this.active_Alert == ALERT_TYPE_FOUR) || (this.active_Alert == ALERT_TYPE_SIX) || (this.active_Alert == ALERT_TYPE_50_100)
				|| (this.active_Alert == ALERT_TYPE_CENTURY) || (this.active_Alert == ALERT_TYP_ONE_FIFTY) || (this.active_Alert == ALERT_TYPE_TWO_HUNDRED)
				|| (this.active_Alert == ALERT_TYPE_TWO_FIFTY) || (this.active_Alert == ALERT_TYPE_THREE_HUNDRED) || (this.active_Alert == ALERT_TYPE_THREE_FIFTY)
				|| (this.active_Alert == ALERT_TYPE_FOUR_HUNDRED) || (this.active_Alert == ALERT_TYPE_FOUR_FIFTY)) {

			// Token order is positional. Every score type shows token 0 as the name and tokens 1
			// and 2 as "1(2)". OUT inserts token 3 into outer_name, so it needs seven tokens,
			// while the other score types need six; fewer tokens throw when a missing index is
			// read.
			vAlertData = Utils.tokenizer(alertBody, "%", false);
			if (this.active_Alert == ALERT_TYPE_OUT) {
				setContentView(R.layout.custom_out_alert_layout);
				// val is only compared for ALERT_TYPE_50_100, so 0 here still lets the OUT sound
				// play.
				handleAppAlerts(0, dialogHolderActivity); // its for out so i
															// have passed value
															// as 0

				vAlertData = Utils.tokenizer(alertBody, "%", false);
				TextView tv1 = (TextView) findViewById(R.id.player_name_id);
				tv1.setText(vAlertData.get(0).toString());
				TextView tv2 = (TextView) findViewById(R.id.player_score_id);
				tv2.setText(vAlertData.get(1).toString() + "(" + vAlertData.get(2).toString() + ")");

				TextView tv3 = (TextView) findViewById(R.id.outer_name);
				tv3.setText(vAlertData.get(3).toString());

				TextView tv4 = (TextView) findViewById(R.id.player_6s_id);
				tv4.setText("4's:" + vAlertData.get(4).toString());

				TextView tv5 = (TextView) findViewById(R.id.player_4s_id);
				tv5.setText("6's:" + vAlertData.get(5).toString());

				TextView tv6 = (TextView) findViewById(R.id.player_Sr_id);
				tv6.setText("SR:" + vAlertData.get(6).toString());

				ImageView iv = (ImageView) findViewById(R.id.status_image_id);
				iv.setImageResource(R.drawable.out);

			} else {
				setContentView(R.layout.custom_alert_layout);

				TextView tv1 = (TextView) findViewById(R.id.player_name_id);
				tv1.setText(vAlertData.get(0).toString());

				TextView tv2 = (TextView) findViewById(R.id.player_score_id);
				tv2.setText(vAlertData.get(1).toString() + "(" + vAlertData.get(2).toString() + ")");

				TextView tv4 = (TextView) findViewById(R.id.player_6s_id);
				tv4.setText("4's:" + vAlertData.get(3).toString());

				TextView tv5 = (TextView) findViewById(R.id.player_4s_id);
				tv5.setText("6's:" + vAlertData.get(4).toString());

				TextView tv6 = (TextView) findViewById(R.id.player_Sr_id);
				tv6.setText("SR:" + vAlertData.get(5).toString());

				ImageView iv = (ImageView) findViewById(R.id.status_image_id);
				if (this.active_Alert == ALERT_TYPE_FOUR) {
					handleAppAlerts(0, dialogHolderActivity);
					iv.setImageResource(R.drawable.four);
				} else if (this.active_Alert == ALERT_TYPE_SIX) {
					handleAppAlerts(0, dialogHolderActivity);
					iv.setImageResource(R.drawable.six);
				} else if (this.active_Alert == ALERT_TYPE_50_100) {
					handleAppAlerts(50, dialogHolderActivity);
					// Left padding differs by type: 55 for the 50/100 image and 20 for the larger
					// milestones.
					iv.setPadding(55, 0, 0, 0);
					iv.setImageResource(R.drawable.congratulations);
				} else if (this.active_Alert == ALERT_TYPE_CENTURY || this.active_Alert == ALERT_TYP_ONE_FIFTY || this.active_Alert == ALERT_TYPE_TWO_HUNDRED
						|| this.active_Alert == ALERT_TYPE_TWO_FIFTY || this.active_Alert == ALERT_TYPE_THREE_HUNDRED || this.active_Alert == ALERT_TYPE_THREE_FIFTY
						|| this.active_Alert == ALERT_TYPE_FOUR_HUNDRED || this.active_Alert == ALERT_TYPE_FOUR_FIFTY) {
					handleAppAlerts(100, dialogHolderActivity);
					iv.setPadding(20, 0, 0, 0);
					iv.setImageResource(R.drawable.congratulations);
				}

			}

			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			tvtitle.setText(this.alertTitle);
			Button rightbtn = (Button) findViewById(R.id.btn_right);

			// The right button becomes OK only when the Facebook usage flag equals "Y", ignoring
			// case; otherwise it is hidden.
			if (Resources.getResources().getFaceBookUsage().equalsIgnoreCase("Y")) {
				rightbtn.setText("OK");
				rightbtn.setOnClickListener(new okButtonListener());
			} else {
				rightbtn.setVisibility(View.GONE);
			}
		} else if ((this.active_Alert == ALERT_TYPE_GEN_POLL) || (this.active_Alert == ALERT_TYPE_POOLS) || (this.active_Alert == ALERT_TYPE_GEN_QUIZ) || (this.active_Alert == ALERT_TYPE_QUIZ)) {

			setContentView(R.layout.custom_poll_alert_layout);

			TextView tvtitle = (TextView) findViewById(R.id.title);
			TextView tvbody = (TextView) findViewById(R.id.topText);

			// Records whether a poll or a quiz is shown, so the shared reply state in Resources
			// matches this dialog.
			Resources.getResources().setCurrentQuizPoolAlertType(active_Alert);

			tvtitle.setText(this.alertTitle);
			tvbody.setText(this.alertBody);

			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);
			// Match polls and quizzes store matchId with the id, while the general ones store the
			// id alone.
			if ((this.active_Alert == ALERT_TYPE_POOLS) || (this.active_Alert == ALERT_TYPE_GEN_POLL)) {
				if (this.active_Alert == ALERT_TYPE_POOLS) {
					pollID = this.alertId;
					CricketGeniusPreferences.getPreferences().setPoolId(dialogHolderActivity, pollID, this.matchId);
				} else if (this.active_Alert == ALERT_TYPE_GEN_POLL) {
					pollID = this.alertId;
					CricketGeniusPreferences.getPreferences().setGeneralPoolId(dialogHolderActivity, pollID);
				}
			} else if ((this.active_Alert == ALERT_TYPE_QUIZ) || (this.active_Alert == ALERT_TYPE_GEN_QUIZ)) {
				if (this.active_Alert == ALERT_TYPE_QUIZ) {
					quizID = this.alertId;
					CricketGeniusPreferences.getPreferences().setQuizId(dialogHolderActivity, quizID, this.matchId);
				} else if (this.active_Alert == ALERT_TYPE_GEN_QUIZ) {
					quizID = this.alertId;
					CricketGeniusPreferences.getPreferences().setGeneralQuizId(dialogHolderActivity, quizID);
				}
			}
			// The option labels and their vector come from the Resources popup, and alertId is
			// published as the quiz id for every poll or quiz type shown here.
			quizItem = Resources.getResources().getPopup().getQuizItem();
			Resources.getResources().setQuizItemVector(Resources.getResources().getPopup().getQuizVector());
			Resources.getResources().setQuizId(this.alertId);
			HashMap<String, String> itemMap = new HashMap<String, String>();
			ListView pooAlertLV = (ListView) findViewById(R.id.poll_lv);

			PollAlertAdapter pollAlertAdaptor = new PollAlertAdapter(dialogHolderActivity, quizItem, itemMap, R.id.poll_lv);

			pooAlertLV.setAdapter(pollAlertAdaptor);
			// Single-choice mode; the chosen index reaches Resources through onItemClick and
			// onItemSelected, which call setCurrentOption.
			pooAlertLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			pooAlertLV.setOnItemSelectedListener(this);
			pooAlertLV.setOnItemClickListener(this);

			leftbtn.setText("REPLY");
			rightbtn.setText("CANCEL");
			leftbtn.setOnClickListener(new replyButtonListener());
			rightbtn.setOnClickListener(new cancelButtonListener());
		} else if ((this.active_Alert == ALERT_TYPE_EXTENDEDPROFILE) || (this.active_Alert == ALERT_TYPE_SUGGESTED_USERNAMES)) {

			// What PopUpScreen gives these types: the extended-profile question with its field by item
			// type ("0" text, "1" number, "2" date, "3" multiline, "4" one of the "/"-separated options),
			// or the suggested user names to pick one from.
			setContentView(R.layout.custom_poll_alert_layout);
			((TextView) findViewById(R.id.title)).setText(this.alertTitle);
			((TextView) findViewById(R.id.topText)).setText(this.alertBody);
			ListView list = (ListView) findViewById(R.id.poll_lv);
			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);
			// Defaults to "4" so the suggested-user-name type always takes the option-list path.
			String itemType = "4";
			if (this.active_Alert == ALERT_TYPE_EXTENDEDPROFILE) {
				extendedQuizId = this.alertId;
				CricketGeniusPreferences.getPreferences().setExtendedProfileQuizId(dialogHolderActivity, extendedQuizId);
				itemType = Resources.getResources().getPopup().getExtendedProfItemType();
				// Options are split on "/": for example, "Yes/No/Maybe" gives three rows.
				quizItem = Resources.getResources().getPopup().getExtendedProfItemDes().split("/");
				leftbtn.setText("REPLY");
				leftbtn.setOnClickListener(new extendedReplyButtonListener());
			} else {
				quizItem = Resources.getResources().getRegistration().getItems();
				leftbtn.setText("SELECT");
				leftbtn.setOnClickListener(new selectButtonListener());
			}
			// Resetting to 0 means pressing REPLY or SELECT without tapping a row takes the first
			// option.
			Resources.getResources().setCurrentOption(0);
			if (itemType.equals("4")) {
				list.setAdapter(new PollAlertAdapter(dialogHolderActivity, quizItem, new HashMap<String, String>(), R.id.poll_lv));
				list.setOnItemClickListener(this);
			} else {
				// Indexed by the parsed item type: "0" single line, "1" numeric, "2" date picker,
				// "3" multiline. A non-numeric type throws NumberFormatException, and any number
				// other than 0 to 4 indexes outside the array. The inflated field is inserted as
				// the third child of the list's parent.
				int[] fields = { R.layout.extended_profile_dialogview_singleline, R.layout.extended_profile_dialogview_singleline_numeric,
						R.layout.extended_profile_dialogview_datepicker, R.layout.extended_profile_dialogview_multiline };
				list.setVisibility(View.GONE);
				((ViewGroup) list.getParent()).addView(getLayoutInflater().inflate(fields[Integer.parseInt(itemType)], null), 2);
			}
			rightbtn.setText("CANCEL");
			rightbtn.setOnClickListener(new cancelButtonListener());
		} else if (this.active_Alert == ALERT_TYPE_SMART_INVITE) {

			setContentView(R.layout.custom_poll_alert_layout);

			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			iv.setImageResource(R.drawable.contacts_icon);
			tvtitle.setText(this.alertTitle);

			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);

			// At most 10 distinct "number=label" entries; each is split on "=", so "123=Home"
			// gives number "123" and label "Home", and a label containing "=" keeps only the text
			// before it.
			callLogVector = getCallLogList(dialogHolderActivity);

			// With an empty call log no adapter is created and selectedLog stays null;
			// inviteButtonListener handles the null adapter.
			if (!callLogVector.isEmpty()) {

				callLog = new ArrayList<String>();
				// Sized to the set so every index in callLog, the list rows and these flags refers
				// to the same entry.
				selectedLog = new boolean[callLogVector.size()];
				List<String> displayData = new ArrayList<String>();

				for (String call : callLogVector) {
					String[] tokens = call.split("=");
					callLog.add(tokens[0]);
					displayData.add(tokens[1]);
				}

				HashMap<String, String> itemMap = new HashMap<String, String>();
				ListView pooAlertLV = (ListView) findViewById(R.id.poll_lv);

				topTenAdaptor = new TopTenListAdapter(dialogHolderActivity, displayData.toArray(new String[displayData.size()]));

				pooAlertLV.setAdapter(topTenAdaptor);
				pooAlertLV.setOnItemClickListener(this);

			}

			leftbtn.setText("INVITE");
			rightbtn.setText("CANCEL");
			leftbtn.setOnClickListener(new inviteButtonListener());
			rightbtn.setOnClickListener(new cancelButtonListener());

		} else if (this.active_Alert == ALERT_TYPE_CONTACT_LIST) {

			setContentView(R.layout.custom_contact_list_alert_layout);

			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			iv.setImageResource(R.drawable.contacts_icon);
			tvtitle.setText(this.alertTitle);

			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);

			// Also rebuilds contactHodler, which shareContactsButtonListener uses to turn the
			// chosen name back into a lookup key.
			contactListVector = getContactList(dialogHolderActivity);

			if (!contactListVector.isEmpty()) {

				contactList = new ArrayList<String>();
				displayContactNames = new ArrayList<String>();
				for (String call : contactListVector) {
					// Splits "lookupKey=displayName"; the list shows the names, and contactList
					// keeps the keys in the same order.
					String[] tokens = call.split("=");
					contactList.add(tokens[0]);
					displayContactNames.add(tokens[1]);
				}

				HashMap<String, String> itemMap = new HashMap<String, String>();
				ListView pooAlertLV = (ListView) findViewById(R.id.poll_lv);

				contactListAdaptor = new ContactListAdapter(dialogHolderActivity, displayContactNames.toArray(new String[displayContactNames.size()]));

				pooAlertLV.setAdapter(contactListAdaptor);
				pooAlertLV.setOnItemClickListener(this);

			}

			leftbtn.setText("SHARE");
			rightbtn.setText("CANCEL");
			leftbtn.setOnClickListener(new shareContactsButtonListener());
			rightbtn.setOnClickListener(new cancelButtonListener());

		} else if (this.active_Alert == ALERT_TYPE_FACEBOOK_TWITTER) {
			setContentView(R.layout.facebook_twitter);

			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			iv.setImageResource(R.drawable.contacts_icon);
			tvtitle.setText(this.alertTitle);

			Button leftbtn = (Button) findViewById(R.id.submitButton);
			Button rightbtn = (Button) findViewById(R.id.cancelButton);
			ImageView facebookImage = (ImageView) findViewById(R.id.facebookImage);
			ImageView twitterImage = (ImageView) findViewById(R.id.twitterImage);
			// The remember box is an ImageView; its checked state lives in its tag, and
			// ImageChangeListener flips it.
			ImageView rememberSettingCheckBox = (ImageView) findViewById(R.id.rememberSettingCheckBox);

			// for tag(0,1)=(unchecked,checked); the flags follow the unchecked images
			facebookImage.setTag(0);
			twitterImage.setTag(0);
			isFacebookLogin = isTwitterLogin = false;
			rememberSettingCheckBox.setTag(0);

			leftbtn.setText("SUBMIT");
			rightbtn.setText("CANCEL");
			facebookImage.setOnClickListener(new ImageChangeListener());
			twitterImage.setOnClickListener(new ImageChangeListener());
			rememberSettingCheckBox.setOnClickListener(new ImageChangeListener());
			leftbtn.setOnClickListener(new submitButtonListener());
			rightbtn.setOnClickListener(new cancelButtonListener());
		} else if (this.active_Alert == PHONE_VALIDATION_TRY) {

			setContentView(R.layout.dialog_txt);
			ImageView iv = (ImageView) findViewById(R.id.icon);
			iv.setImageResource(R.drawable.phone_icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			TextView tvbody = (TextView) findViewById(R.id.description);
			TextView tvNumber = (TextView) findViewById(R.id.number);
			TextView tvLine2 = (TextView) findViewById(R.id.line2);
			String line1 = "We will be verifying your phone number"
					+ "\n";
			String line2 = "Is it Ok or would you like to edit the number?"
					+ "\n";
			tvtitle.setText("SMS Verification");
			tvbody.setText(line1);
			// The body passed in for this type is the phone number shown for confirmation.
			tvNumber.setText(this.alertBody);
			tvLine2.setText(line2);
			tvNumber.setVisibility(View.VISIBLE);
			tvLine2.setVisibility(View.VISIBLE);

			// SetFontLight

			tvbody.setTypeface(Utils.getRobotoFont(dialogHolderActivity));
			// The body, number and second line all use the same Roboto typeface from Utils.
			tvNumber.setTypeface(Utils.getRobotoFont(dialogHolderActivity));
			tvLine2.setTypeface(Utils.getRobotoFont(dialogHolderActivity));
			Button leftbtn = (Button) findViewById(R.id.btn_left);
			Button rightbtn = (Button) findViewById(R.id.btn_right);

			leftbtn.setText("OK");

			rightbtn.setText("EDIT");
			// OK submits the number through okButtonListener; EDIT only marks a second try and
			// dismisses.
			leftbtn.setOnClickListener(new okButtonListener());
			rightbtn.setOnClickListener(new EditButtonListener());

		} else if (this.active_Alert == ALERT_TYPE_SETTING_PREFERNCE) {

			setContentView(R.layout.preferences_layout);

			ImageView iv = (ImageView) findViewById(R.id.icon);
			TextView tvtitle = (TextView) findViewById(R.id.title);
			iv.setImageResource(R.drawable.settings);
			tvtitle.setText(this.alertTitle);

			Button leftbtn = (Button) findViewById(R.id.btn_left);

			// The settings layout has only the left button, wired to the shared OK handling.
			leftbtn.setOnClickListener(new okButtonListener());

		}

		// A touch outside the dialog no longer dismisses it; the back key can still cancel it,
		// since the dialog stays cancelable by default.
		setCanceledOnTouchOutside(false);

	}

	/**
	 * The left button finishes the host activity and the right one only dismisses; both paths end
	 * with a dismiss.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			dialogHolderActivity.finish();
			break;
		case R.id.btn_right:
			dismiss();
			break;
		default:
			break;
		}
		dismiss();
	}

	/**
	 * Builds a long toast from the custom toast layout, with the message text and the app icon.
	 */
	public void showToastMessage(Context context, String msg) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_message);
		text.setText(msg);

		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		image.setImageResource(R.drawable.icon);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onSuccess() {
		
		NetManager.sendFBHiddenRequest(dialogHolderActivity,
				dialogHolderActivity, Resources.getResources().getFbUpdateProfile());
		
		if (!Resources.getResources().isShareDialogData) {

			try {
				showFBALert("Info","You have successfully loged in with Facebook.");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(dialogHolderActivity, "You have successfully loged in with Facebook.", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onFail(String msg) {
		Log.i("<<<<<<>>>>>>>>","onFail Fb"+msg);
		if (!(CCApplication.currentActicityContext instanceof LiveUpdateScreen)) {

			return;
		}
		try {
			showFBALert("Error",msg);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(dialogHolderActivity, msg, Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * The neutral OK handler is empty; AlertDialog dismisses itself when one of its buttons is
	 * pressed.
	 */
	private void showFBALert(String title, String msg){
		new AlertDialog.Builder(dialogHolderActivity)
		.setTitle( title )
		.setMessage( msg )
		.setNeutralButton( "OK", new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int which) {
			}
		} )
		.show();
	}

	/**
	 * Behaviour depends on the host: phone verification submits the number and records the host as
	 * SmsReceiver's previous screen; on the profile screen, an error only dismisses, while other
	 * types share and mark the registration flags; the message screen refreshes live updates; the
	 * settings screen either opens the pavilion or refreshes. Every path that does not return
	 * early ends in dismiss.
	 */
	class okButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			if (active_Alert == PHONE_VALIDATION_TRY && dialogHolderActivity instanceof PhoneVerificationActivity) {
				((PhoneVerificationActivity) dialogHolderActivity).submitPhoneNumber();
				SmsReceiver.previousScreen = dialogHolderActivity;
			}
			if (dialogHolderActivity instanceof ProfileInformationActivity) {
				
				if(active_Alert == ALERT_TYPE_ERROR) {
					dismiss();
					return;
				} else {
					ProfileInformationActivity activity = (ProfileInformationActivity) dialogHolderActivity;
					
					Utils.onShareClick(v, dialogHolderActivity);
					
					SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(activity,false);
					SettingsPreferencesUtills.getSettingsPreferences().setFreshRegister(activity, true);
					
				}

			
			} else if (dialogHolderActivity instanceof MassageScreen) {
				MassageScreen activity = (MassageScreen) dialogHolderActivity;
				NetManager.getLiveUpdates(activity, activity, Resources.getResources().getStadium(), 0, null, 0);

			} else if (dialogHolderActivity instanceof SettingsModeScreen) {
				SettingsModeScreen activity = (SettingsModeScreen) dialogHolderActivity;
				// When settings were opened from the stadium screen, the activity finishes and the
				// pavilion opens through the static StadiumScreen.stadiumScreen, which must still
				// be set.
				if (Resources.getResources().getSettingModeNavigationParent() instanceof StadiumScreen) {
					activity.finish();
					StadiumScreen.stadiumScreen.openPavilian();
				} else {
					NetManager.getLiveUpdates(activity, activity, Resources.getResources().getStadium(), 0, null, 0);
				}
			}

			dismiss();
		}
	}

	class gotoButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// A null or empty WAP URL opens nothing, and the dialog is dismissed either way.
			String wapUrl = Resources.getResources().getWap_Url();
			if (!Utils.isNullOrEmptyString(wapUrl)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wapUrl));
				dialogHolderActivity.startActivity(browserIntent);
			}
			dismiss();
		}
	}

	class fbSigninButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Dismisses first and then passes this dialog as the login callback, so onSuccess and
			// onFail run on the dismissed dialog and rely only on dialogHolderActivity.
			dismiss();
			FacebookLogin login = new FacebookLogin();
			login.startFBLogin(dialogHolderActivity, CustomDialogClass.this);
		}
	}

	class submitButtonListener implements View.OnClickListener {

		/**
		 * The host must be a StadiumScreen whose current pager page is a SocialFragment, or the
		 * casts throw. The field is cleared before posting, and each network is posted to only if
		 * its image was toggled on.
		 */
		public void onClick(View v) {
			dismiss();
			ViewPager mStadiumPager = ((StadiumScreen) dialogHolderActivity).mStadiumPager;

			MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager.getAdapter();
			SocialFragment socialFragment = (SocialFragment) adapter.getFragment(mStadiumPager.getCurrentItem());
			socialFragment.clearFiled();
			if (isFacebookLogin) {
				socialFragment.postFacebookComment();
			}
			if (isTwitterLogin) {
				socialFragment.postOnTwitterComment();
			}

		}
	}

	class inviteButtonListener implements View.OnClickListener {

		/**
		 * Counts the checked rows from the adapter's own array, which onItemClick keeps in step
		 * with selectedLog. For example, with 8 entries and 3 checked nothing is sent, while with
		 * 8 entries and 5 checked the task runs. With 3 entries and none checked, the task still
		 * runs but its loop sends nothing.
		 */
		public void onClick(View v) {
			int selectedCount = 0;
			// An empty call log leaves no adapter and nothing to send.
			selectedLog = topTenAdaptor == null ? new boolean[0] : topTenAdaptor.getItemChecked();

			for (int i = 0; i < callLogVector.size(); i++) {

				if (selectedLog[i]) {
					selectedCount++;
				}
			}

			// With more than 5 call-log entries, at least 5 must be selected before anything is
			// sent. With 1 to 5 entries, the task runs whatever the selection, including none.
			if ((callLogVector.size() > 5 && selectedCount >= 5) || (!callLogVector.isEmpty() && callLogVector.size() <= 5)) {
				System.out.println("will send message!");
				// The SMS task runs in the background, so the dismiss and the refresh below do not
				// wait for sending to finish.
				new SendSMSTask().execute("");
			}
			dismiss();

			// On Succesfull completion of pending  event
			if (Resources.getResources().replyFlag) {
				Resources.getResources().replyFlag = false;

				Log.i("Sending Pending REPLY ON FB LOGIN", "msg");
				Object parentObject = Resources.getResources().getQuizOrignateClassObj();
				if (dialogHolderActivity instanceof ProfileInformationActivity) {
					((ProfileInformationActivity) dialogHolderActivity).finish();
				}
				Resources.getResources().sendQuizOrPollReply(parentObject);
			} else {

				if (StadiumScreen.stadiumScreen != null) {
					StadiumScreen.stadiumScreen.repaintPavillonFragment();
				}
				NetManager.getLiveUpdates(dialogHolderActivity, dialogHolderActivity, Resources.getResources().getStadium(), 0, null, 0);
			}

		}
	}

	class restoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Restoring has no action of its own here; the button only dismisses.
			dismiss();
		}
	}

	class noButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Clears all three pending-action flags, so no deferred reply, comment or feedback
			// runs after the user declines registration.
			Resources.getResources().replyFlag = false;
			Resources.getResources().addCommentsFlage = false;
			Resources.getResources().feedBackFlage = false;
			dismiss();
		}
	}

	class yesButtonListener implements View.OnClickListener {
		/**
		 * Chooses the next step from the static parentObject, and the casts assume the host has
		 * the same class. On the stadium screen with isCloseApp set, it clears the stored news and
		 * player images, starts a full-screen ad when one is queued, cancels requests, resets
		 * static screen state and finishes the stadium. Otherwise it points Registration, Login
		 * and ForgetPassword at parentObject and opens phone verification, with FeedBackScreen
		 * also raising feedBackFlage.
		 */
		public void onClick(View v) {
			dismiss();
			// Set to the host first; all branches except the close-app one and the profile-screen
			// one later replace it with parentObject.
			Registration.Parentobject = dialogHolderActivity;

			if (parentObject instanceof StadiumScreen) {

				if (isCloseApp) {
					isCloseApp = false;

					DatabaseHandler database = new DatabaseHandler(dialogHolderActivity);
					database.open();
					database.removeAllNews();
					database.close();
					Resources.getResources().getPlayerImages().clear();
					// The ad activity is started before the stadium finishes, so the ad appears as
					// the app closes.
					if (AdHandler.getAdHandler().getAdCounterSize() > 0) {
						Intent intent = new Intent(dialogHolderActivity, ShowFullScreenAd.class);
						dialogHolderActivity.startActivity(intent);
					}

					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getReceiveGroupMessages().cancleRequest();
					ProgressBarScreen.parentClass = null;
					Resources.getResources().getStadium().isFirstRequestDone = false;
					Resources.getResources().setCommentryProgressBar(true);
					CommentryScreen.liveScreenParent = null;
					CommentList.countvar = -1;
					StadiumScreen.stadiumScreen = null;
					StadiumScreen.IS_CONTACTS_SELECTED = true;
					Resources.getResources().setStadiumData(null);
					((StadiumScreen) dialogHolderActivity).finishActivityManual();

				} else {

					Registration.Parentobject = parentObject;
					Login.Parentobject = parentObject;
					ForgetPassword.Parentobject = parentObject;
					// Stadium callers also set the settings tab position to 1 before verification
					// opens.
					Resources.getResources().setStadiumScreenSettingTabPosition(1);

					Resources.getResources().setSettingModeNavigationParent(parentObject);
					Intent intent = new Intent((StadiumScreen) dialogHolderActivity, PhoneVerificationActivity.class);
					((StadiumScreen) dialogHolderActivity).startActivity(intent);

				}
			} else if (parentObject instanceof CricketGeniusMenuScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().setSettingModeNavigationParent(parentObject);
				Intent intent = new Intent((CricketGeniusMenuScreen) dialogHolderActivity, PhoneVerificationActivity.class);
				((CricketGeniusMenuScreen) dialogHolderActivity).startActivity(intent);
			} else if (parentObject instanceof FeedBackScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().feedBackFlage = true;
				Resources.getResources().setSettingModeNavigationParent(parentObject);
				Intent intent = new Intent((FeedBackScreen) dialogHolderActivity, PhoneVerificationActivity.class);
				((FeedBackScreen) dialogHolderActivity).startActivity(intent);
			} else if (parentObject instanceof CricketGeniusMenuScreen) {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().setSettingModeNavigationParent(parentObject);
				Intent intent = new Intent((CricketGeniusMenuScreen) dialogHolderActivity, PhoneVerificationActivity.class);
				((CricketGeniusMenuScreen) dialogHolderActivity).startActivity(intent);
			} else if (parentObject instanceof ProfileInformationActivity) {
				((ProfileInformationActivity) dialogHolderActivity).finish();
			} else {
				Registration.Parentobject = parentObject;
				Login.Parentobject = parentObject;
				ForgetPassword.Parentobject = parentObject;
				Resources.getResources().setSettingModeNavigationParent(parentObject);
				Intent intent = new Intent(dialogHolderActivity, PhoneVerificationActivity.class);
				dialogHolderActivity.startActivity(intent);
			}
		}
	}

	class cancelButtonListener implements View.OnClickListener {
		public void onClick(View v) {

			// Copies the active alert of the Resources pop-up screen, not necessarily this
			// dialog's own field, into alertReplyType.
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			if ((active_Alert == ALERT_TYPE_REGISTRATION) && (!Resources.getResources().replyFlag) && (!Resources.getResources().addCommentsFlage) && (!Resources.getResources().feedBackFlage)) {
				if (Resources.isValidUser.equalsIgnoreCase("vchecked"))
					;
			}

			// Cancelling a smart invite continues like a finished invite: it sends the pending
			// reply if one is flagged, and otherwise repaints the pavilion and refreshes live
			// updates.
			if (active_Alert == ALERT_TYPE_SMART_INVITE) {
				if (Resources.getResources().replyFlag) {
					Resources.getResources().replyFlag = false;

					Log.i("Sending Pending REPLY ON FB LOGIN", "msg");
					Object parentObject = Resources.getResources().getQuizOrignateClassObj();
					if (dialogHolderActivity instanceof ProfileInformationActivity) {
						((ProfileInformationActivity) dialogHolderActivity).finish();
					}
					Resources.getResources().sendQuizOrPollReply(parentObject);
				} else {

					if (StadiumScreen.stadiumScreen != null) {
						StadiumScreen.stadiumScreen.repaintPavillonFragment();
					}
					NetManager.getLiveUpdates(dialogHolderActivity, dialogHolderActivity, Resources.getResources().getStadium(), 0, null, 0);
				}
			}

			dismiss();

		}
	}

	class replyButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// An unregistered user with no Facebook token gets the registration prompt instead of
			// a reply, and replyFlag lets the invite or cancel handlers send the reply later.
			// Otherwise the option chosen through setCurrentOption is sent at once.
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;

			if ((!Resources.getResources().isUserRegistered(dialogHolderActivity))&&(Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(dialogHolderActivity)))) {

				// The prompt's YES and the deferred reply return to this screen.
				parentObject = dialogHolderActivity;
				Resources.getResources().setQuizOrignateClassObj(dialogHolderActivity);
				Resources.getResources().getPopUpScreen().showAlert(dialogHolderActivity, ALERT_TYPE_CONFIRMATION, "Registration",
						"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",
						true);
				// Set right after showAlert returns, which is before the user can answer the
				// prompt, so the flag is already in place when YES or NO runs.
				Resources.getResources().replyFlag = true;
			} else {
				// Send the option the user selected for the poll or quiz
				Resources.getResources().sendQuizOrPollReply(dialogHolderActivity);
			}

			dismiss();
		}
	}

	/**
	 * Sends the answer to the extended-profile question as "itemId=answer" (URL-encoded; a date as
	 * yyyy-MM-dd); an empty answer sends nothing and keeps the dialog open, as in PopUpScreen.
	 */
	class extendedReplyButtonListener implements View.OnClickListener {
		/**
		 * Type "2" reads the DatePicker, whose month is zero-based like Calendar's, so it passes
		 * straight into set(); yyyy-MM-dd pads the month and day to two digits. Types other than
		 * "2" and "4" read the text field.
		 */
		public void onClick(View v) {
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			String itemType = Resources.getResources().getPopup().getExtendedProfItemType();
			String answer;
			if (itemType.equals("4")) {
				answer = quizItem[Resources.getResources().getCurrentOption()];
			} else if (itemType.equals("2")) {
				DatePicker datePicker = (DatePicker) findViewById(R.id.datepicker);
				Calendar c = Calendar.getInstance();
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				answer = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			} else {
				answer = ((EditText) findViewById(R.id.extended_profile_dialog_edit)).getText().toString();
			}
			if (answer.length() > 0) {
				try {
					// URLEncoder turns spaces into "+", so an answer "a b" for item id 7 is sent
					// as "7=a+b". Java requires every platform to support UTF-8, so the catch does
					// not run in practice.
					answer = URLEncoder.encode(answer, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dismiss();
				NetManager.sendExtendedProfilePopupResult(dialogHolderActivity,
						new StringBuffer(Resources.getResources().getPopup().getExtendedProfItemId()).append("=").append(answer));
			}
		}
	}

	/** Takes the picked suggested user name into the registration screen. */
	class selectButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			Resources.getResources().alertReplyType = Resources.getResources().getPopUpScreen().active_Alert;
			// Dismisses before setUserName so the registration screen is updated after the dialog
			// has closed.
			dismiss();
			Resources.getResources().setUserName(dialogHolderActivity);
		}
	}

	class shareButtonListener implements View.OnClickListener {
		/**
		 * Marks the share flow in both branches, so onSuccess skips its info alert. Without a
		 * Facebook token the login starts first; with one, the share request is sent directly.
		 */
		public void onClick(View v) {

			StadiumScreen.contextObject = dialogHolderActivity;

			if (Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(dialogHolderActivity))) {
				Resources.getResources().isShareDialogData = true;
				// Login to Facebook With Share Dialog
				FacebookLogin login = new FacebookLogin();
				login.startFBLogin(dialogHolderActivity, CustomDialogClass.this);
			} else {
				Resources.getResources().isShareDialogData = true;
				Resources.getResources().sendShareDialogDataRequest(dialogHolderActivity);
			}
			dismiss();
		}
	}

	class EditButtonListener implements View.OnClickListener {
		public void onClick(View v) {

			// Only a phone-validation dialog on the verification screen marks a second try; the
			// dialog is dismissed in all cases.
			if (active_Alert == PHONE_VALIDATION_TRY && dialogHolderActivity instanceof PhoneVerificationActivity) {
				PhoneVerificationActivity.secondTry = true;

			}

			dismiss();
		}
	}

	class ImageChangeListener implements View.OnClickListener {
		/**
		 * The tag must be the Integer 0 or 1 set in onCreate; each click flips it, swaps the
		 * drawable and updates the matching static flag, so isFacebookLogin and isTwitterLogin
		 * always agree with the images.
		 */
		public void onClick(View v) {
			// here flag 0 means image is currently unselected and flag 1 means
			// image is selected
			int statusTag = (Integer) ((ImageView) v).getTag();
			switch (v.getId()) {
			case R.id.facebookImage:
				if (statusTag == 0) {
					isFacebookLogin = true;
					((ImageView) v).setImageDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.fb_active));
					((ImageView) v).setTag(1);
				} else {
					isFacebookLogin = false;
					((ImageView) v).setImageDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.fb_inactive));
					((ImageView) v).setTag(0);
				}
				break;
			case R.id.twitterImage:
				if (statusTag == 0) {
					isTwitterLogin = true;
					((ImageView) v).setImageDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.twitter_active));
					((ImageView) v).setTag(1);

				} else {
					isTwitterLogin = false;
					((ImageView) v).setImageDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.twitter_inactive));

					((ImageView) v).setTag(0);
				}
				break;
			case R.id.rememberSettingCheckBox:
				if (statusTag == 0) {
					isRememberSetting = true;
					((ImageView) v).setImageDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.checkbox_check));
					((ImageView) v).setTag(1);
				} else {
					isRememberSetting = false;
					((ImageView) v).setImageDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.checkbox_uncheck));

					((ImageView) v).setTag(0);
				}
				break;
			}

		}

	}

	class shareContactsButtonListener implements View.OnClickListener {

		/**
		 * The adapter's chosen display name is mapped to a lookup key through contactHodler, and
		 * getVCF exports that contact to a file. The message is stored in the local database,
		 * added to the in-memory conversation of the current group, the chat list is redrawn, and
		 * then the file is sent. The host must be a StadiumScreen.
		 */
		public void onClick(View v) {

			if (contactListVector.size() > 0) {
				File file = getVCF(dialogHolderActivity, contactHodler.get(contactListAdaptor.getSelectdDisplayName()), contactListAdaptor.getSelectdDisplayName());
				// No vCard could be written: nothing is sent.
				if (file == null) {
					dismiss();
					return;
				}

				// The same random code goes into the stored message id (user id followed by the
				// code) and into the send request.
				String randomNumber = Utils.getRandomCode();
				PavilionDBHandler db = new DatabaseHandler(dialogHolderActivity);
				db.open();
				db.createMessage("", ((StadiumScreen) dialogHolderActivity).getPavilionFragment().getUserId(), UserPreferences.getPreferences().getDisplayNAME(dialogHolderActivity),
						Utils.parseDateToString(), Resources.getResources().getCurrentGroup().id,
						String.valueOf(((StadiumScreen) dialogHolderActivity).getPavilionFragment().getUserId()) + randomNumber, Constants.MESSAGE_TYPE_FILE, file.getName(),
						Constants.FILE_TYPE_CONTACT);
				db.close();
				int selectedGroupid = Resources.getResources().getCurrentGroup().id;

				PavilionGroup currentSelectedGroup = (PavilionGroup) ((StadiumScreen) dialogHolderActivity).getAllGroupsDetails().get(selectedGroupid);
				// The in-memory copy uses id -1.
				PavilionMessage message = new PavilionMessage(-1, UserPreferences.getPreferences().getDisplayNAME(dialogHolderActivity), Utils.parseDateToString(), "", selectedGroupid,
						Constants.MESSAGE_TYPE_FILE, file.getName(), Constants.FILE_TYPE_CONTACT);

				currentSelectedGroup.getConversations().add(message);

				((StadiumScreen) dialogHolderActivity).getPavilionFragment().displayChatList();
				NetManager.sendPavilionMessage(dialogHolderActivity, dialogHolderActivity, Resources.getResources().getSendMessage(),
						((StadiumScreen) dialogHolderActivity).getPavilionFragment().getUserId(), Resources.getResources().getCurrentGroup().id, "", Constants.FILE_TYPE_CONTACT, randomNumber, file,
						Constants.FILE_TYPE_IMAGE + "");
			}

			dismiss();
		}
	}

	/**
	 * get call log history list
	 * 
	 * @param context
	 * @return
	 */
	public Set<String> getCallLogList(Context context) {
		// The TreeSet sorts the entries as strings and removes duplicates, so the DATE DESC order
		// is lost and a number called twice counts once. The loop stops at 10 distinct entries,
		// and an empty cached name falls back to the number, giving "123=123".
		Set<String> callLogs = new TreeSet<String>();

		String[] strFields = { android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME };
		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";

		Cursor mCallCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null, strOrder);
		if (mCallCursor.moveToFirst()) {
			do {
				String[] data = new String[2];
				data[0] = mCallCursor.getString(0);
				data[1] = mCallCursor.getString(1);
				callLogs.add(data[0] + "=" + (Utils.isNullOrEmptyString(data[1]) ? data[0] : data[1]));
			} while (mCallCursor.moveToNext() && (callLogs.size() < 10));

			return callLogs;

		} // end if

		return callLogs;
	}

	/**
	 * send message to number who is selected
	 */
	public void sendMessageToSingleUsers() {
		// Runs on SendSMSTask's background thread. It texts every number whose selectedLog flag is
		// set at the same index, then clears and nulls the call-log state, so another send needs
		// onCreate to rebuild it.
		String smsText = "Hi there! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.download.example";

		for (int i = 0; i < callLogVector.size(); i++) {
			if (selectedLog[i]) {
				sendSMS(callLog.get(i), smsText.toString());
			}
		}
		callLog.clear();
		callLogVector.clear();
		callLog = null;
		selectedLog = null;
		callLogVector = null;
	}

	/**
	 * send message to phone number
	 * 
	 * @param phoneNumber
	 * @param message
	 */
	private void sendSMS(String phoneNumber, String message) {
		// divideMessage splits the text into parts that each fit one SMS, and each part gets a
		// sent PendingIntent; FLAG_CANCEL_CURRENT with request code 0 replaces any earlier one. No
		// delivery intents are requested, and any exception marks the send as failed.
		sendSmsSuccess = true;
		SmsManager sms = SmsManager.getDefault();
		try {
			ArrayList<String> messages = sms.divideMessage(message);
			ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < messages.size(); i++) {
				Intent sentIntent = new Intent();

				PendingIntent pi = PendingIntent.getBroadcast(dialogHolderActivity, 0, sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				listOfIntents.add(pi);
			}
			sms.sendMultipartTextMessage(phoneNumber, null, messages, listOfIntents, null);
		} catch (Exception e) {
			sendSmsSuccess = false;
			e.printStackTrace();
		}
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground sends the SMS, and
	 * onPostExecute closes the dialog and toasts based on sendSmsSuccess. The Boolean result is
	 * not used, and AsyncTask requires execute() to be called on the UI thread.
	 */
	class SendSMSTask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog pdialog;

		@Override
		protected Boolean doInBackground(String... params) {
			sendMessageToSingleUsers();
			return false;
		}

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

			if (sendSmsSuccess) {
				Toast.makeText(dialogHolderActivity, "SMS Sent Successfully!", Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(dialogHolderActivity, "SMS could not be sent due to some problem!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(dialogHolderActivity);
			pdialog.setMessage("Sending SMS...");
			pdialog.show();
		}
	}

	class updateButtonListener implements View.OnClickListener {
		public void onClick(View v) {

			String updateUrl = Resources.updateAppURL;
			if (!Utils.isNullOrEmptyString(updateUrl)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
				dialogHolderActivity.startActivity(browserIntent);
			}

			dismiss();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

		CheckBox cb = (CheckBox) paramView.findViewById(R.id.btn);

		if (cb.isChecked()) {
			cb.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.radio_uncheck));
		} else {
			cb.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.radio_check));
			Resources.getResources().setCurrentOption(paramInt);

		}

		// To set previous selection to unchecked
		int diplayPosition = paramInt - paramAdapterView.getFirstVisiblePosition();
		for (int i = 0; i < paramAdapterView.getChildCount(); i++) {

			if (i != diplayPosition) {

				View view = paramAdapterView.getChildAt(i).findViewById(R.id.poll_alert_row);

				CheckBox cb1 = (CheckBox) view.findViewById(R.id.btn);
				cb1.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.radio_uncheck));
			}

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {

	}

	public void onListItemClick(ListView parent, View row, int position, long id) {
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long id) {

		if (active_Alert == ALERT_TYPE_GEN_POLL || active_Alert == ALERT_TYPE_POOLS || active_Alert == ALERT_TYPE_GEN_QUIZ || active_Alert == ALERT_TYPE_QUIZ
				|| active_Alert == ALERT_TYPE_EXTENDEDPROFILE || active_Alert == ALERT_TYPE_SUGGESTED_USERNAMES) {
			((PollAlertAdapter) paramAdapterView.getAdapter()).unCheckAll();
			CompoundButton cb = (CompoundButton) paramView.findViewById(R.id.btn);

			if (cb.isChecked()) {
				cb.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.radio_uncheck));
			} else {
				cb.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.radio_check));
				Resources.getResources().setCurrentOption(paramInt);

			}

			// To set previous selection to unchecked
			int diplayPosition = paramInt - paramAdapterView.getFirstVisiblePosition();
			for (int i = 0; i < paramAdapterView.getChildCount(); i++) {

				if (i != diplayPosition) {

					View view = paramAdapterView.getChildAt(i).findViewById(R.id.poll_alert_row);

					CompoundButton cb1 = (CompoundButton) view.findViewById(R.id.btn);
					cb1.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.radio_uncheck));
				}

			}
		} else if (active_Alert == ALERT_TYPE_SMART_INVITE) {
			CompoundButton cb = (CompoundButton) paramView.findViewById(R.id.topTenItemCheckBox);

			if (cb.isChecked()) {
				cb.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.checkbox_uncheck));
				cb.setSelected(false);
				cb.setChecked(false);
				selectedLog[paramInt] = false;
				((TopTenListAdapter) paramAdapterView.getAdapter()).getItemChecked()[paramInt] = false;
			} else {

				cb.setButtonDrawable(dialogHolderActivity.getResources().getDrawable(R.drawable.checkbox_check));
				cb.setSelected(true);
				cb.setChecked(true);
				selectedLog[paramInt] = true;
				((TopTenListAdapter) paramAdapterView.getAdapter()).getItemChecked()[paramInt] = true;

			}

		}

	}

	/**
	 * name is a contact lookup key appended to the vCard URI, and the bytes up to the declared
	 * length become the file text. The file is "<displayName>.vcf" in MyDir on external storage,
	 * opened for appending, so sharing the same contact again adds to the existing file. Any
	 * exception, including a name such as "../x" that leaves MyDir, returns null.
	 */
	public static File getVCF(Context contxt, String name, String displayName) {
		String vfile = displayName + ".vcf";

		File readFile = null;
		Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, name);
		try {
			AssetFileDescriptor fd = contxt.getContentResolver().openAssetFileDescriptor(uri, "r");
			FileInputStream fis = fd.createInputStream();
			byte[] buf = new byte[(int) fd.getDeclaredLength()];
			fis.read(buf);// buf now contains the vCard data
			String VCard = new String(buf);

			File root = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
			root.mkdirs();
			// Creates directory MyDir
			File target = new File(root, vfile);
			if (!isWithinDirectory(root, target)) {
				throw new IOException("Invalid vCard file name: " + vfile);
			}
			String path = target.getPath();
			FileOutputStream mFileOutputStream = new FileOutputStream(path, true);
			mFileOutputStream.write(VCard.toString().getBytes());
			mFileOutputStream.close();
			readFile = new File(path);

			Log.d("Vcard", VCard);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return readFile;
	}

	/**
	 * The trailing separator keeps sibling folders from matching: for base /s/MyDir and file
	 * /s/MyDir2/a.vcf, "/s/MyDir/" is not a prefix, so the check returns false.
	 */
	private static boolean isWithinDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * get contact list as "lookupKey=displayName" entries
	 * 
	 * @param context
	 * @return
	 */
	public Set<String> getContactList(Context context) {
		// Reads every contact as "lookupKey=displayName", and a missing name falls back to the
		// key. Sorting by the full string orders the list by lookup key rather than by name.
		// contactHodler is replaced on each call, so only the latest read is mapped.
		Set<String> contactList = new TreeSet<String>();

		Cursor mCallCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		contactHodler = new HashMap<String, String>();
		if (mCallCursor.moveToFirst()) {
			do {
				String[] data = new String[2];
				data[0] = mCallCursor.getString(mCallCursor.getColumnIndex(android.provider.ContactsContract.Contacts.LOOKUP_KEY));
				data[1] = mCallCursor.getString(mCallCursor.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
				contactHodler.put(data[1], data[0]);
				contactList.add(data[0] + "=" + (data[1] == null ? data[0] : data[1]));
			} while (mCallCursor.moveToNext());
			return contactList;

		} // end if

		return contactList;
	}
}

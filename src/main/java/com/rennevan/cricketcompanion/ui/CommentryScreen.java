/*
 * Shows the live commentary for the current match as a list of text lines taken from the shared
 * Resources stadium model, and handles every way of leaving it: the back key, the left arrow and a
 * pop-up menu. onCreate binds the list and picks either the short match-preview menu or the full
 * menu, based on the static parent field. updateView schedules repaintScreen through
 * RefreshHandler one second later; each newer call replaces a pending one. repaintScreen reloads
 * the list and shows any pending commentary alert. Leaving cancels the commentary and stadium
 * requests, then asks NetManager for live updates when liveScreenParent is set, or for the current
 * matches list otherwise.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.CommentaryBO;
import com.rennevan.autumn.bo.LiveScoreCard;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

public class CommentryScreen extends MainSimpleActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	/**
	 * Set to the running instance in onCreate; menu actions and return paths hand it to other
	 * screens and to NetManager as their parent or callback target.
	 */
	public static CommentryScreen commmentryScreen = null;
	private ListView descriptionList = null;
	private TextView headingTitle = null;
	/**
	 * Taken from the stadium model in onCreate and taken again in repaintScreen; the list adapter
	 * holds copied description strings, not this vector.
	 */
	private Vector<CommentaryBO> commenatary;
	private LiveScoreCard liveScoreCard = null;
	/**
	 * -1 means no pending alert; the type, title and body are copied from the commentary object in
	 * onCreate and repaintScreen.
	 */
	public int alertType = 0;
	public String alertTitle = "", alertBody = "";
	private Button commentryScreenMenuButton;
	/**
	 * True when the static parent is CurrentMatchesScreen; the Menu key and menu button then open
	 * the squad-only menu and the heading reads "MATCH PREVIEW".
	 */
	private boolean isSquardMenu = false;
	/**
	 * Counts Menu key events while a menu dialog is open; reaching 2 closes it. Opening from the
	 * button starts it at 1, so the next Menu key event closes the dialog.
	 */
	private int dialogCounter = 0;
	private ArrayAdapter<String> adapter = null;
	/**
	 * Non-null while a highlights screen launched from here is active, so
	 * showMatchHeighLightesScreen starts it only once until removeIntent clears it.
	 */
	Intent matchHighlightIntent = null;
	Intent commentListScreen = null;
	/**
	 * Created with the activity, so its messages run on the main thread, where repaintScreen may
	 * touch views.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	/**
	 * Name of the preferences file where the four team names are written before the squad or graph
	 * screens open.
	 */
	public static String MY_PREFS = "MY_PREFS";
	/**
	 * Launching screen; removeCommentryIntent calls back into it when this screen closes.
	 */
	public static Object object = null;
	/**
	 * Checked in onCreate to choose the menu mode and heading, and in showSquadScreen to choose
	 * which request to cancel.
	 */
	public static Object partent = null;
	/**
	 * Non-null makes every return path resume live updates for this object; null makes them reload
	 * the current matches list.
	 */
	public static Object liveScreenParent = null;
	/**
	 * Cast to Context for the NetManager calls made while leaving this screen.
	 */
	public static Object contextObject = null;
	/**
	 * Menu dialog shown most recently; item clicks dismiss the dialog through this field.
	 */
	private AlertDialog alertDialog;
	
	/**
	 * Starts the Flurry analytics session.
	 */
	@Override
	protected void onStart()
	{
		// The session opened here is closed by onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	/**
	 * Builds the screen only if the Resources singleton still exists; otherwise the process was
	 * restarted and the app is relaunched from its start.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.commentry_screen);
		if (Resources.resources != null) {
			commenatary = Resources.getResources()
					.getStadium().getCommentaryList();
			liveScoreCard = Resources.getResources().getStadium()
					.getLiveScoreCard();
			// This activity registers itself as progress-bar parent and static instance before any
			// alert or request can call back into it.
			ProgressBarScreen.parentClass = this;
			commmentryScreen = this;
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			commentryScreenMenuButton = (Button) findViewById(R.id.menubutton_commentary_screen);
			commentryScreenMenuButton.setOnClickListener(this);
			// Hides the commentary progress flag before the first list is shown.
			Resources.getResources().setCommentryProgressBar(false);
			TextView headingTitle = (TextView) findViewById(R.id.headingText);
			descriptionList = (ListView) findViewById(R.id.commentryList);
			// The adapter gets a fresh list of descriptions, one per commentary entry, in the same
			// order.
			adapter = new ArrayAdapter<String>(this,
					R.layout.commentary_list_text_view,
					convertVectorToArray(commenatary));
			descriptionList.setAdapter(adapter);
			// The same partent test sets both the heading and which menu the Menu key and menu
			// button open.
			if (partent instanceof CurrentMatchesScreen) {
				isSquardMenu = true;
				headingTitle.setText("MATCH PREVIEW");
			} else {
				isSquardMenu = false;
				headingTitle.setText("COMMENTARY");
			}
			// An alert left pending on the commentary object is shown as soon as the screen opens.
			if (Resources.getResources().getCommentary().alertType != -1) {
				alertType = Resources.getResources().getCommentary().alertType;
				alertTitle = Resources.getResources().getCommentary().alertTitle;
				alertBody = Resources.getResources().getCommentary().alertBody;
				showAlert(alertType, alertTitle, alertBody);
			} else {
				alertType = -1;
				alertTitle = "";
				alertBody = "";
			}
			// Points the HTTP layer at this activity, so requests started from here use it as
			// context.
			HTTPWorker.context = this;
			super.loadGoogleAds();
		} else {
		    Utils.restartAppAfterProcessKilled(this);
		}
	}
	
	/**
	 * Keeps vector order and takes only each entry's description; an empty vector gives an empty
	 * list, and a null vector throws NullPointerException in the for-each loop.
	 */
	private ArrayList<String> convertVectorToArray(Vector<CommentaryBO> list) {
		ArrayList<String> arrayList = new ArrayList<String>();
		for (CommentaryBO commentary : list) {
			arrayList.add(commentary.getDescription());
		}
		return arrayList;
	}
	
	/**
	 * Passes the alert straight to the shared popup screen with this activity as its owner.
	 */
	public void showAlert(int alertType, String title, String body) {
		Resources.getResources().getPopUpScreen()
				.showAlert(this, alertType, title, body,true);
	}
	
	public void showMatchHeighLightesScreen() {
		// Set before the null check, so the highlights screen can reach this instance even when no
		// new launch happens.
		MatchHighlightsScreen.object = this;
		if (matchHighlightIntent == null){
			matchHighlightIntent = new Intent(this, MatchHighlightsScreen.class);
			startActivity(matchHighlightIntent);
		}
	}
	
	public void removeIntent(){
		matchHighlightIntent = null;
	}
	
	/**
	 * Lets the launching screen forget the commentary intent it holds. A CurrentMatchesScreen
	 * launcher is skipped when the app was started from a notification.
	 */
	private void removeCommentryIntent(){
		if (object instanceof LiveUpdateScreen){
			((LiveUpdateScreen)object).removeCommentryIntent();
		}
		else if (object instanceof CurrentMatchesScreen){
			if (!Resources.getResources().isAppLacunchedFromNotification())
			((CurrentMatchesScreen)object).removeCommentryIntent();
		}
	}
	
	public void showMatchInfoScreen() {
		Intent matchInfo = new Intent(this, MatchInfoScreen.class);
		startActivity(matchInfo);
	}
	
	/**
	 * showProgressBar and showProgressBarScreen both start the intent they are given, unchanged.
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}
	
	public void showFullScoreCardTab() {
		Intent fullScoreCardIntent = new Intent(this, FullScoreCardTabView.class);
		startActivity(fullScoreCardIntent);
	}
	
	public void showProgressBarScreen(Intent progressBarScreen) {
		startActivity(progressBarScreen);
	}
	
	public void showPieChartViewScreen() {
		Intent piechart = new Intent(this, MatchPulseScreen.class);
		startActivity(piechart);
	}
	
	/**
	 * Ends the Flurry session and stops the commentary updates.
	 */
	@Override
	protected void onStop()
	{
		// Runs whenever another activity covers this one, including screens opened from the menu,
		// so commentary updates stop each time.
		super.onStop();
		FlurryAgent.onEndSession(this);
		Resources.getResources().getCommentary().stopActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as current again after another screen closes over it.
		CCApplication.currentActicityContext = this;
		
	}
	
	/**
	 * A first Back press, with repeat count 0, cancels requests, restarts the polling of the
	 * screen being returned to, and then lets super handle Back. The Menu key only opens a dialog
	 * and returns false; all other keys go to super.
	 */
	@Override
	/**
	 * Back button functionality 
	 * return to previous screen from here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			ProgressBarScreen.parentClass = null;
			removeCommentryIntent();
			Resources.getResources().getCommentary().cancleRequest();
			Resources.getResources().getStadium().cancleRequest();
			// Reset so the next stadium request is treated as a first request again.
			Resources.getResources().getStadium().isFirstRequestDone = false;
			// 3000L is passed with both requests; which request runs depends only on whether
			// liveScreenParent is set.
			if (liveScreenParent != null) {
				Resources.getResources().setCommentryProgressBar(false);
				Resources.getResources().setIsMatchInfo(0);
				NetManager
						.getLiveUpdates(
								(Context) contextObject,
								liveScreenParent,
								Resources.getResources()
										.getStadium(), Resources
										.getResources().getCurrentMatchId(),
								null, 3000L);
			} else {
				Resources.getResources().setCommentryProgressBar(true);
				NetManager.getLiveMatchesList((Context) contextObject,
						commmentryScreen, Resources.getResources()
						.getCurrentMatches(), 3000L);
			}
			handled = super.onKeyDown(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isSquardMenu) {
				showCustomSquardMenuItemDiaog();
			} else {
				showCustomMenuItemDiaog();
			}
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Does nothing when the app was started from a notification; otherwise it asks the matches
	 * list screen to redraw.
	 */
	public void repaintCurrentMatchesList() {
		if( !Resources.getResources().isAppLacunchedFromNotification())
		   CurrentMatchesScreen.currentMatchesScreen.updateView();
	}
	
	/**
	 * Same cleanup as Back, but the live-update call is made only when liveScreenParent is a
	 * LiveUpdateScreen or a StadiumScreen; any other non-null type leaves the screen without a new
	 * request.
	 */
	public void arrowLeftClick(View view) {
		removeCommentryIntent();
		ProgressBarScreen.parentClass = null;
		Resources.getResources().getCommentary().cancleRequest();
		Resources.getResources().getStadium().cancleRequest();
		Resources.getResources().getStadium().isFirstRequestDone = false;
		if (liveScreenParent != null) {
			Resources.getResources().setCommentryProgressBar(false);
			Resources.getResources().setIsMatchInfo(0);
			if (liveScreenParent instanceof LiveUpdateScreen) {
				NetManager.getLiveUpdates((Context) contextObject,
						(LiveUpdateScreen) liveScreenParent,
						Resources.getResources().getStadium(),
						Resources.getResources().getCurrentMatchId(),
						null,
						3000L);
			}else if (liveScreenParent instanceof StadiumScreen) {
				NetManager.getLiveUpdates((Context) contextObject,
						(StadiumScreen) liveScreenParent,
						Resources.getResources().getStadium(),
						Resources.getResources().getCurrentMatchId(),
						null,
						3000L);
			}
			
		} else {
			Resources.getResources().setCommentryProgressBar(true);
			NetManager.getLiveMatchesList((Context) contextObject,
					commmentryScreen, Resources.getResources()
					.getCurrentMatches(), 3000L);
		}
		super.finish();// Call Finish to Finish
		// activity
		finish();
	}
	
	/**
	 * From the matches list, only the matches request is cancelled. From a live screen, the four
	 * team names from the latest liveScoreCard are saved under keys taken from string resources
	 * first.
	 */
	public void showSquadScreen() {
		if (partent instanceof CurrentMatchesScreen) {
			Resources.getResources().getCurrentMatches().cancleRequest();
		} else {
			SharedPreferences pref = getSharedPreferences(MY_PREFS, 0);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(getResources().getString(R.string.batting_team_name),
					liveScoreCard.battingTeamFullName);
			edit.putString(getResources().getString(R.string.bowling_team_name),
					liveScoreCard.bowlingTeamFullName);
			edit.putString(getResources().getString(
					R.string.batting_short_team_name), liveScoreCard.battingTeamShortName);
			edit.putString(getResources().getString(
					R.string.bowling_short_team_name), liveScoreCard.bowlingTeamShortName);
			// commit writes synchronously, so the values are stored before the next activity
			// starts.
			edit.commit();
		}
		// The wagon-wheel flag is cleared on both paths before the squad list opens.
		Resources.getResources().setWagonWheelRequest(false);
		Resources.getResources().getStadium().cancleRequest();
		Intent squard = new Intent(this, SquadListScreen.class);
		startActivity(squard);
	}
	
	/**
	 * Always saves the four team names from the latest liveScoreCard; that field comes from
	 * onCreate or the most recent repaint.
	 */
	public void showGraphListScreen() {
		SharedPreferences pref = getSharedPreferences(MY_PREFS, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(getResources().getString(R.string.batting_team_name),
				liveScoreCard.battingTeamFullName);
		edit.putString(getResources().getString(R.string.bowling_team_name),
				liveScoreCard.bowlingTeamFullName);
		edit.putString(getResources().getString(
				R.string.batting_short_team_name), liveScoreCard.battingTeamShortName);
		edit.putString(getResources().getString(
				R.string.bowling_short_team_name), liveScoreCard.bowlingTeamShortName);
		edit.commit();
		Resources.getResources().getStadium().cancleRequest();
		Intent squard = new Intent(this, GraphListScreen.class);
		startActivity(squard);
	}
	
	public void showCommentListScreen() {
	}
	
	public void removeCommentList() {
		// Only clears the field; no call here ever sets it.
		commentListScreen = null;
	}
	
	/**
	 * Opens the menu dialog from the menu button.
	 */
	@Override
	public void onClick(View v) {
		// Both branches start the counter at 1, so one Menu key event inside the dialog then
		// closes it.
		if (isSquardMenu) {
			dialogCounter = 1;
			showCustomSquardMenuItemDiaog();
		} else {
			dialogCounter = 1;
			showCustomMenuItemDiaog();
		}
	}
	
	/**
	 * Dialog show where user can select menu item which he want to select.
	 */
	private void showCustomMenuItemDiaog() {
		CCApplication.isMenuOpened= true;
		MainItemsAdapter adapter = new MainItemsAdapter(this, getResources()
				.getStringArray(R.array.commantaryscreen_menuitems));
		LayoutInflater adbInflater = LayoutInflater.from(this);
		View eulaLayout = adbInflater.inflate(R.layout.menuitem_dialog_view,
				null);
		ListView lv = (ListView) eulaLayout
				.findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		// Keyboard or trackball selection makes the chosen row white-on-selected and resets every
		// other visible row to black-on-unselected.
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View row,
					int position, long id)
			{
				row.setBackgroundResource(R.drawable.menu_selected);
				TextView tv = (TextView) row
						.findViewById(R.id.menu_adapter_label);
				tv.setTextColor(getResources().getColor(R.color.text_color_white));
				for (int i = 0; i < parent.getChildCount(); i++)
				{
					if (i != position) {
						View mainView = parent.getChildAt(i).findViewById(
								R.id.main_screen_id);
						TextView tv1 = (TextView) mainView
								.findViewById(R.id.menu_adapter_label);
						mainView.setBackgroundResource(R.drawable.menu_unselected);
						tv1.setTextColor(getResources().getColor(R.color.text_color_black));
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View row,
					int position, long id)
			{
				row.setBackgroundResource(R.drawable.menu_selected);
				TextView tv = (TextView) row
						.findViewById(R.id.menu_adapter_label);
				tv.setTextColor(getResources().getColor(R.color.text_color_white));
				/* Position of the clicked row among the visible children */
				int selectedPosition = position - parent.getFirstVisiblePosition();
				for (int i = 0; i < parent.getChildCount(); i++)
				{
					if (i != selectedPosition) {
						View mainView = parent.getChildAt(i).findViewById(
								R.id.main_screen_id);
						TextView tv1 = (TextView) mainView
								.findViewById(R.id.menu_adapter_label);
						mainView.setBackgroundResource(R.drawable.menu_unselected);
						tv1.setTextColor(getResources().getColor(R.color.text_color_black));
					}
				}
				// The menu flag and counter are reset before the chosen action, so any screen
				// opened next sees the menu as closed.
				CCApplication.isMenuOpened= false;
				dialogCounter = 0;
				switch (position) {
				// Commentary and stadium polling stop first; FullScoreCardTabView's static fields
				// point back here, and NetManager gets this activity as both context and callback
				// for the scorecard request.
				case 1://Full ScoreCard
					Resources.getResources().setFullScoreCardMatchInfo(true);
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getCommentary().cancleRequest();
					FullScoreCardTabView.parentScreen = commmentryScreen;
					FullScoreCardTabView.contextObject = commmentryScreen;
					NetManager.getFullScoreScreen(CommentryScreen.this, CommentryScreen.this, Resources.getResources().getFullScoreCard(), Resources.getResources().getCurrentMatchId());
					break;
				case 2://Squad Screen
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getCommentary().cancleRequest();
					SquadListScreen.parentClass = commmentryScreen;
					SquadListScreen.contextObject = commmentryScreen;
					showSquadScreen();										
					break;
				case 3://Graph View Screen
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getCommentary().cancleRequest();
					GraphListScreen.parentClass = commmentryScreen;
					GraphListScreen.contextObject = commmentryScreen;
					showGraphListScreen();
					break;
				// Same return sequence as the Back key.
				case 4: // Back to previous screen
					removeCommentryIntent();
					ProgressBarScreen.parentClass = null;
					Resources.getResources().getCommentary().cancleRequest();
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getStadium().isFirstRequestDone = false;
					if (liveScreenParent != null) {
						Resources.getResources().setCommentryProgressBar(
								false);
						Resources.getResources().setIsMatchInfo(0);
						NetManager.getLiveUpdates(
								(Context) contextObject,
								liveScreenParent,
								Resources.getResources()
										.getStadium(), Resources
										.getResources().getCurrentMatchId(),
								null, 3000L);
					} else {
						Resources.getResources().setCommentryProgressBar(
								true);
						NetManager.getLiveMatchesList(
								(Context) contextObject,
								commmentryScreen, Resources
								.getResources().getCurrentMatches(), 3000L);
					}
					finish();// Call Finish to Finish activity
					break;
				// Only the stadium request is cancelled here; the commentary request keeps running
				// while match status data loads.
				case 7://Send match status screen
					Resources.getResources().getStadium().cancleRequest();
					LoadContactsScreen.parentClass = CommentryScreen.this;
					TellAFriendScreen.liveScreenParent = CommentryScreen.this;
					NetManager.getMatchStatusData(
							CommentryScreen.this,
							CommentryScreen.this, Resources
									.getResources().getSendMatchStatus());
					break;
				case 8: // PieChart
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getCommentary().cancleRequest();
					MatchPulseScreen.liveScreenParent = CommentryScreen.this;
					NetManager.getMatchPulseData(CommentryScreen.this, CommentryScreen.this, Resources.getResources().getMatchPulse(), Resources.getResources().getCurrentMatchId());
					break;
				case 10: // Settings
					SettingsMenuScreen.liveScreenParent = CommentryScreen.this;
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getCommentary().cancleRequest();
					Intent settingScreen = new Intent(CommentryScreen.this,
							SettingsMenuScreen.class);
					startActivity(settingScreen);
					break;
				// "hh:mm a" gives 12-hour time with an AM/PM marker in the default locale; for
				// example, 14:05 shows as "02:05 PM" in popup type 5.
				case 11: // Current Time
					long currentDateTime = System.currentTimeMillis();
					SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
					String currentTime = df.format(currentDateTime);
					Resources.getResources().getPopUpScreen().showAlert(CommentryScreen.this, 5, "Current Time", "Current time on your device is "+currentTime, true);
					break;
				// The home flag is set before finish, so the screen this returns to can read it.
				case 12: // Home
					CCApplication.isHomePressed = true;
					finish();// Call Finish to Finish activity
					break;
				default:
					break;
				}
				// Runs after every click, including unmapped positions, so the dialog always
				// closes.
				alertDialog.dismiss();
			}
		});
		// onKey gets both the down and the up event of each key, so one press can add 2 to the
		// counter. Returning false lets the dialog keep its default key handling.
		alertDialog = new AlertDialog.Builder(this)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_MENU) {
							dialogCounter++;
						}
						// Back always closes at once; otherwise, for example, the counter goes
						// from 1 after the button to 2 on the next Menu key event, and the dialog
						// closes.
						if ((alertDialog != null && dialogCounter >= 2)
								|| keyCode == KeyEvent.KEYCODE_BACK) {
							CCApplication.isMenuOpened= false;
							dialogCounter = 0;
							dialog.dismiss();
						}
						return false;
					}
				}).setView(eulaLayout).show();
	}
	
	/**
	 * Same dialog mechanics as the full menu, but built from the squad menu array; only position 0
	 * does anything, and every click still closes the dialog.
	 */
	public void showCustomSquardMenuItemDiaog() {
		CCApplication.isMenuOpened= true;
		MainItemsAdapter adapter = new MainItemsAdapter(this,
				getResources().getStringArray(
						R.array.commantaryscreen_squard_menuitems));
		LayoutInflater adbInflater = LayoutInflater.from(this);
		View eulaLayout = adbInflater.inflate(R.layout.menuitem_dialog_view,
				null);
		ListView lv = (ListView) eulaLayout
				.findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View row,
					int position, long id)
			{
				row.setBackgroundResource(R.drawable.menu_selected);
				TextView tv = (TextView) row
						.findViewById(R.id.menu_adapter_label);
				tv.setTextColor(getResources().getColor(R.color.text_color_white));
				for (int i = 0; i < parent.getChildCount(); i++)
				{
					if (i != position) {
						View mainView = parent.getChildAt(i).findViewById(
								R.id.main_screen_id);
						TextView tv1 = (TextView) mainView
								.findViewById(R.id.menu_adapter_label);
						mainView.setBackgroundResource(R.drawable.menu_unselected);
						tv1.setTextColor(getResources().getColor(R.color.text_color_black));
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View row,
					int position, long id)
			{
				row.setBackgroundResource(R.drawable.menu_selected);
				TextView tv = (TextView) row
						.findViewById(R.id.menu_adapter_label);
				tv.setTextColor(getResources().getColor(R.color.text_color_white));
				for (int i = 0; i < parent.getChildCount(); i++)
				{
					if (i != position) {
						View mainView = parent.getChildAt(i).findViewById(
								R.id.main_screen_id);
						TextView tv1 = (TextView) mainView
								.findViewById(R.id.menu_adapter_label);
						mainView.setBackgroundResource(R.drawable.menu_unselected);
						tv1.setTextColor(getResources().getColor(R.color.text_color_black));
					}
				}
				CCApplication.isMenuOpened= false;
				dialogCounter = 0;
				switch (position) {
				case 0:// Squad Screen
					Resources.getResources().getStadium().cancleRequest();
					Resources.getResources().getCommentary().cancleRequest();
					SquadListScreen.parentClass = commmentryScreen;
					SquadListScreen.contextObject = commmentryScreen;
					showSquadScreen();
					break;
				default:
					break;
				}
				alertDialog.dismiss();
			}
		});
		alertDialog = new AlertDialog.Builder(this)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_MENU) {
							dialogCounter++;
						}
						if ((alertDialog != null && dialogCounter >= 2)
								|| keyCode == KeyEvent.KEYCODE_BACK) {
							dialogCounter = 0;
							CCApplication.isMenuOpened= false;
							Log.i("IS MENU OPENED","<>"+CCApplication.isMenuOpened);
							dialog.dismiss();
						}
						return false;
					}
				}).setView(eulaLayout).show();
	}
	
	/**
	 * Opens the share screen with FROM_SCREEN set to false; the match status request started from
	 * menu item 7 is in progress before this point.
	 */
	public void launchSendMatchStatusScreen() {
		Intent tellFriendIntent = new Intent(this, TellAFriendScreen.class);
		tellFriendIntent.putExtra("FROM_SCREEN", false);
		startActivity(tellFriendIntent);
	}
	
	public void arrowRightClick(View v) {
	}
	
	/**
	 * The alert is checked before the list reloads; the list is then rebuilt from the stadium
	 * model and the progress screen is closed.
	 */
	public void repaintScreen() {
		Resources.getResources().setCommentryProgressBar(false);
		if (Resources.getResources().getCommentary().alertType != -1) {
			alertType = Resources.getResources().getCommentary().alertType;
			alertTitle = Resources.getResources().getCommentary().alertTitle;
			alertBody = Resources.getResources().getCommentary().alertBody;
			showAlert(alertType, alertTitle, alertBody);
		} else {
			alertType = -1;
			alertTitle = "";
			alertBody = "";
		}
		commenatary = Resources.getResources().getStadium()
				.getCommentaryList();
		// The adapter keeps its own copy, so it is emptied and refilled in order, then redrawn
		// once with notifyDataSetChanged.
		adapter.clear();
		for (String description : convertVectorToArray(commenatary)) {
			adapter.add(description);
		}
		adapter.notifyDataSetChanged();
		// Refreshed here so the squad and graph screens save the newest team names.
		liveScoreCard = Resources.getResources().getStadium()
				.getLiveScoreCard();
		Log.i("Commentry Screen", "<<~Repaingting~>>");
		Resources.getResources().getProgresBar().finishActivityManual();
	}
	
	public void updateView() {
		// Coalesces bursts of calls; for example, calls at 0 ms, 300 ms and 600 ms give a single
		// repaint at 1600 ms.
		mRedrawHandler.sleep(1000);
	}
	
	/**
	 * Each message it receives runs repaintScreen, on the thread that owns this handler.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			repaintScreen();
		}
		
		public void sleep(long delayMillis) {
			// Drops any pending repaint, so only the most recent delay stays queued.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};
	
	/**
	 * Empty body; tapping a commentary row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
}

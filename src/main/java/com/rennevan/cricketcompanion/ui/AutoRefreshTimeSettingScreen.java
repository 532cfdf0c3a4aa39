/*
 * Lets the user pick an auto-refresh interval of 10, 20, 30 or 60 seconds, stored in milliseconds
 * through the settings preferences. onCreate reads the stored value, checks the matching radio
 * button and shows one of two layouts. During first-run setup it shows Skip and Next; otherwise it
 * shows the image layout and a menu button. Next and Skip clear the fresh-launch flag and call
 * NetManager.getLiveUpdates with this screen, whose MatchCenterListener callbacks open the stadium
 * screen or start a progress intent. The menu button saves the choice and closes the screen, and
 * focus changes bold whichever option currently has focus.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Utils;

/***
 * A User interface activity class used to display the settings for auto
 * refreshing. This class uses radio buttons to display various auto refresh
 * time intervals.
 */

public class AutoRefreshTimeSettingScreen extends Activity implements View.OnClickListener, View.OnFocusChangeListener, MatchCenterListener {

	// Creating the objects.
	private Button autoRefreshMenuButton;
	/**
	 * Skip and Next are only visible during first-run setup; onCreate hides them once the
	 * fresh-launch flag is false.
	 */
	private ImageButton skip = null;
	private ImageButton next = null;
	private TextView headingTitle = null;
	private TextView screenTitleMsg = null;
	private RadioButton rbTenSec;
	private RadioButton rbTwentySec;
	private RadioButton rbThirtySec;
	private RadioButton rbOneMin;

	// initializing the values of auto refresh time.
	private final int TEN_SEC = 10 * 1000;
	/**
	 * Each interval is in milliseconds, so 20 * 1000 = 20000; these exact values are what the
	 * preferences store and what onCreate compares against.
	 */
	private final int TWENTY_SEC = 20 * 1000;
	private final int THIRTY_SEC = 30 * 1000;
	private final int ONE_MIN = 60 * 1000;
	/**
	 * Stored interval read in onCreate; a value matching none of the four constants (for example
	 * 15000) leaves every radio button unchecked.
	 */
	private int savedRefreshTime = 0;
	/**
	 * Read only in onClick: when it is null, the menu-button path shows a "saved" alert on
	 * parentObject.
	 */
	public static Object liveScreenParent = null;
	/**
	 * Must hold a Context whenever liveScreenParent is null, because onClick casts it to Context
	 * to show the alert.
	 */
	public static Object parentObject = null;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Records this activity in the application's shared static as the current activity.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.autorefresh_timesetting_screen);
		headingTitle = (TextView)findViewById(R.id.headingText);
		// The heading uses the Utils font, while the other texts use the font from the Resources
		// singleton.
		headingTitle.setTypeface(Utils.getCustomFont(this));
		screenTitleMsg = (TextView)findViewById(R.id.autorefresh_timesetting);
		screenTitleMsg.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		// Setting the radio buttons text and their values.
		rbTenSec = (RadioButton)findViewById(R.id.rb_tensec);
		rbTwentySec = (RadioButton)findViewById(R.id.rb_twentysec);
		rbThirtySec = (RadioButton)findViewById(R.id.rb_thirtysec);
		rbOneMin = (RadioButton)findViewById(R.id.rb_onemin);

		rbTenSec.setTypeface(Resources.getResources().getCustomTextFont());
		rbTwentySec.setTypeface(Resources.getResources().getCustomTextFont());
		rbThirtySec.setTypeface(Resources.getResources().getCustomTextFont());
		rbOneMin.setTypeface(Resources.getResources().getCustomTextFont());

		// Focus listeners drive onFocusChange, which bolds the focused option and resets the
		// others.
		rbTenSec.setOnFocusChangeListener(this);
		rbTwentySec.setOnFocusChangeListener(this);
		rbThirtySec.setOnFocusChangeListener(this);
		rbOneMin.setOnFocusChangeListener(this);

		skip = (ImageButton)findViewById(R.id.autoRefreshSkipBtn);
		next = (ImageButton)findViewById(R.id.autoRefreshNextBtn);
		autoRefreshMenuButton = (Button)findViewById(R.id.menubutton_autorefresh_screen);

		// Get the preferences from the saved preferences. Setting up the check
		// button.
		savedRefreshTime = SettingsPreferencesUtills.getSettingsPreferences().getAutoRefreshTime(this);
		// Exact equality picks the button to check, and that option starts bold, matching the
		// style onFocusChange gives a focused option.
		if (savedRefreshTime == TEN_SEC) {
			rbTenSec.setChecked(true);
			rbTenSec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		} else if (savedRefreshTime == TWENTY_SEC) {
			rbTwentySec.setChecked(true);
			rbTwentySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		} else if (savedRefreshTime == THIRTY_SEC) {
			rbThirtySec.setChecked(true);
			rbThirtySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		} else if (savedRefreshTime == ONE_MIN) {
			rbOneMin.setChecked(true);
			rbOneMin.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		}

		// A fresh launch means the setup flow, so the image layout and menu button are hidden;
		// afterwards the reverse holds.
		if(SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(this))
		{
			View imgLayout = findViewById(R.id.imageLayout);
			imgLayout.setVisibility(View.GONE);
			autoRefreshMenuButton.setVisibility(View.GONE);
		}
		else
		{
			skip.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			View imgLayout = findViewById(R.id.imageLayout);
			imgLayout.setVisibility(View.VISIBLE);
			autoRefreshMenuButton.setVisibility(View.VISIBLE);
		}

		// Add the button events.
		next.setOnClickListener(this);
		// Listeners are attached to all three buttons even when some are hidden, since only
		// visible ones can be clicked.
		skip.setOnClickListener(this);
		autoRefreshMenuButton.setOnClickListener(this);
	}

	/**
	 * On click this method will be called.
	 * 
	 * @param v the view that was clicked.
	 */
	public void onClick(View v) {
		// The first checked option in the order 10, 20, 30, 60 seconds is saved; with none
		// checked, the stored value is left unchanged.
		if (v == next) {
			if (rbTenSec.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, TEN_SEC);
			} else if (rbTwentySec.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, TWENTY_SEC);
			} else if (rbThirtySec.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, THIRTY_SEC);
			} else if (rbOneMin.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, ONE_MIN);
			}
			Resources.getResources().getPopUpScreen().showToastMessage(this, "Your preferences have been saved.");
			// Clearing the flag makes later launches of this screen show the settings layout
			// instead of Skip and Next.
			SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(this, false);
			// This screen is passed to NetManager as the listener; showMatchCenter then opens the
			// stadium screen and finishes this one.
			NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(), 0, null, 0L);

		} else if (v == autoRefreshMenuButton) {
			// Same mapping as Next, but this path keeps the fresh-launch flag and requests no live
			// updates.
			if (rbTenSec.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, TEN_SEC);
			} else if (rbTwentySec.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, TWENTY_SEC);
			} else if (rbThirtySec.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, THIRTY_SEC);
			} else if (rbOneMin.isChecked()) {
				SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(this, ONE_MIN);
			}
			// The alert appears on parentObject only when no live screen parent is recorded;
			// either way the screen then closes.
			if (AutoRefreshTimeSettingScreen.liveScreenParent == null) {
				Resources.getResources().getPopUpScreen().showAlert((Context)AutoRefreshTimeSettingScreen.parentObject, 5, "Info", "Your prefrences have been saved.", true);
			}
			finish();
		} else if (v == skip) {
			// As on the other setup steps, Skip saves nothing and ends the setup.
			Resources.getResources().getPopUpScreen().showToastMessage(this, "Your preferences have been saved.");
			SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(this, false);
			NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(), 0, null, 0L);
		}
	}

	/**
	 * 
	 * This method will be called if arrow right key from the remote is pressed.
	 * 
	 * @param view
	 */
	public void arrowRightClick(View view) {
		// The right arrow only logs and leaves the selection and screen unchanged.
		Log.i(" info ", "right key is presssed");
	}

	/**
	 * 
	 * This method will be called if arrow left key from the remote is pressed.
	 * 
	 * @param view
	 */
	public void arrowLeftClick(View view) {
		// The left arrow closes the screen without saving the selection.
		super.finish();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Only a gain of focus restyles the options, so losing focus keeps the last bold option
		// until another one gains focus.
		if (v == rbTenSec && hasFocus) {
			rbTenSec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			rbTwentySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbThirtySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbOneMin.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
		}
		if (v == rbTwentySec && hasFocus) {
			rbTenSec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbTwentySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			rbThirtySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbOneMin.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
		}
		if (v == rbThirtySec && hasFocus) {
			rbTenSec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbTwentySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbThirtySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			rbOneMin.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
		}
		if (v == rbOneMin && hasFocus) {
			rbTenSec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbTwentySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbThirtySec.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			rbOneMin.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		}
	}

	@Override
	public void showMatchCenter() {
		// Hands this activity to both screens through their static object fields before the screen
		// closes.
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		// StadiumScreen is started only when no instance is recorded; this screen finishes in both
		// cases.
		if (StadiumScreen.stadiumScreen == null) {
			Intent intent = new Intent(this, StadiumScreen.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void showProgressBar(Intent intent) {
		// Starts whatever intent the caller supplies, unchanged.
		startActivity(intent);
	}
}

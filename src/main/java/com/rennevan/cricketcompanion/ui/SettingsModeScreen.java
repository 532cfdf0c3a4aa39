/*
 * Holds three mutually exclusive radio buttons for the modes and saves the checked one through
 * SettingsPreferencesUtills when the OK button is pressed. onCreate reads screenType from the
 * intent extras and pre-checks the stored mode. onClick handles every button, and showMatchCenter,
 * from MatchCenterListener, opens or repaints StadiumScreen and then finishes. Without Resources
 * the app is restarted instead.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Utils;

/**
 * Lets the user pick the default, driving or quiet mode, stored as SETTINGMODE 1, 2 or 3. After
 * registration ("screenType" 0) the saved alert's OK moves on: to the pavilion when registration
 * began on the stadium, else to the match center. From the stadium menu ("screenType" 1) saving
 * just closes the screen.
 */
public class SettingsModeScreen extends Activity implements MatchCenterListener, View.OnClickListener {

	/**
	 * These are the stored mode values, and checkMode and onClick compare against them, so they
	 * must stay distinct.
	 */
	public static final int DEFAULT_MODE = 1;
	public static final int DRIVING_MODE = 2;
	public static final int QUIET_MODE = 3;

	/**
	 * Stays 0 when the intent has no extras, which sends a save down the alert path.
	 */
	private int screenType = 0;
	private RadioButton defaultModeBtn = null;
	private RadioButton drivingModeBtn = null;
	private RadioButton quietModeBtn = null;
	private Button okButton = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.settings_mode_activity);
		if (Resources.resources != null) {
			if (getIntent().getExtras() != null) {
				// getInt returns 0 for a missing key, the same as having no extras.
				screenType = getIntent().getExtras().getInt("screenType");
			}
			TextView headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			((TextView) findViewById(R.id.defaultModeTextLable)).setTypeface(Resources.getResources().getCustomTextFont());
			((TextView) findViewById(R.id.drivingModeTextLable)).setTypeface(Resources.getResources().getCustomTextFont());
			((TextView) findViewById(R.id.quitModeTextLable)).setTypeface(Resources.getResources().getCustomTextFont());
			defaultModeBtn = (RadioButton) findViewById(R.id.defaultModeRadioBtn);
			drivingModeBtn = (RadioButton) findViewById(R.id.drivingModeRadioBtn);
			quietModeBtn = (RadioButton) findViewById(R.id.quitModeRadioBtn);
			defaultModeBtn.setOnClickListener(this);
			drivingModeBtn.setOnClickListener(this);
			quietModeBtn.setOnClickListener(this);
			// A stored value outside 1 to 3 leaves all three buttons unchecked.
			checkMode(SettingsPreferencesUtills.getSettingsPreferences().getSettingMode(this));
			okButton = (Button) findViewById(R.id.nextBtn);
			okButton.setOnClickListener(this);
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * The three buttons may sit in separate rows, so they are kept exclusive here.
	 */
	private void checkMode(int mode) {
		defaultModeBtn.setChecked(mode == DEFAULT_MODE);
		drivingModeBtn.setChecked(mode == DRIVING_MODE);
		quietModeBtn.setChecked(mode == QUIET_MODE);
	}

	public void onClick(View v) {
		if (v == defaultModeBtn) {
			checkMode(DEFAULT_MODE);
		} else if (v == drivingModeBtn) {
			checkMode(DRIVING_MODE);
		} else if (v == quietModeBtn) {
			checkMode(QUIET_MODE);
		} else if (v == okButton) {
			// Starts at the default, so when nothing is checked 1 is saved; with only quiet
			// checked, 3 is saved.
			int mode = DEFAULT_MODE;
			if (drivingModeBtn.isChecked()) {
				mode = DRIVING_MODE;
			} else if (quietModeBtn.isChecked()) {
				mode = QUIET_MODE;
			}
			SettingsPreferencesUtills.getSettingsPreferences().setSettingMode(this, mode);
			// Every screenType other than 1 takes the alert branch.
			if (screenType == 1) {
				Resources.getResources().getPopUpScreen().showToastMessage(this, "Your preferences have been saved.");
				finish();
			} else {
				// The alert's OK button decides the next screen (CustomDialogClass).
				Resources.getResources().getPopUpScreen().showAlert(this, CustomDialogClass.ALERT_TYPE_SETTING_PREFERNCE, "Your preferences have been saved.", "", true);
			}
		}
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void showMatchCenter() {
		// Both screens' static object fields point at this listener before the stadium is shown or
		// repainted.
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		// An existing StadiumScreen instance is repainted rather than started a second time; this
		// screen finishes in both cases.
		if (StadiumScreen.stadiumScreen == null) {
			startActivity(new Intent(this, StadiumScreen.class));
		} else {
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		}
		finish();
	}

	/**
	 * Starts the given intent and does nothing else.
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}
}

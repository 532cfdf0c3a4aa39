/*
 * Shows sound, vibration and push-notification checkboxes, loads their state from
 * SettingsPreferencesUtills and writes it back. isFreshLaunch picks one of two modes. On a first
 * run, skip and next buttons lead on to live updates or ScheduleSettingsScreen. Otherwise a save
 * button finishes the screen and confirms on parentObject. Saving also registers or unregisters
 * C2DM push. When vibration is checked, a dialog with a vibration message is shown first, and
 * isFromSettings tells its OK handler which mode's path to follow.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennevan.autumn.c2dm.C2DMessaging;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Utils;

public class AppAlertSettingsScreen extends Activity implements View.OnFocusChangeListener,MatchCenterListener {
	//contains http worker
	public HTTPWorker httpWorker = null;
	/**
	 * Lets the anonymous listeners start activities; it is set in onCreate before those listeners
	 * are created.
	 */
	private AppAlertSettingsScreen appAlertSettingScreen = null;
	private ImageButton skip = null;
	private ImageButton next = null;

	//TextView displaying heading
	private TextView headingTitle = null;
	private CheckBox soundAlertCbx = null;
	private CheckBox viberatAlertCbx = null;
	private CheckBox pushNotificationAlertCbx = null;
	private String vibrateAlertMessage = null;
	/**
	 * Set just before showAlertDialog so its OK handler knows whether it was opened from the save
	 * button (true) or the next button (false).
	 */
	private boolean isFromSettings = false;
	private Button alertsSaveMenuButton;
	/**
	 * Cast to Context for the "preferences saved" popup, so it must hold a Context whenever the
	 * settings-mode save paths run; any other object fails the cast.
	 */
	public static Object parentObject =null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Records this activity as the application's current activity context.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.alerts_setting_screen);

		headingTitle = (TextView) findViewById(R.id.headingText);
		headingTitle.setTypeface(Utils.getCustomFont(AppAlertSettingsScreen.this));
		
		alertsSaveMenuButton = (Button)findViewById(R.id.menubutton_alertssettings_screen);

		skip = (ImageButton) findViewById(R.id.appAlertSkipBtn);
		next = (ImageButton) findViewById(R.id.appAlertSNextBtn);

		soundAlertCbx = (CheckBox) findViewById(R.id.sound_alert);
		viberatAlertCbx = (CheckBox) findViewById(R.id.viberate_alert);
		pushNotificationAlertCbx = (CheckBox) findViewById(R.id.pushnotification_alert);

		soundAlertCbx.setTypeface(Resources.getResources().getCustomTextFont());
		viberatAlertCbx.setTypeface(Resources.getResources()
				.getCustomTextFont());
		pushNotificationAlertCbx.setTypeface(Resources.getResources()
				.getCustomTextFont());

		soundAlertCbx.setOnFocusChangeListener(this);
		viberatAlertCbx.setOnFocusChangeListener(this);
		pushNotificationAlertCbx.setOnFocusChangeListener(this);

		// Each checkbox starts from its stored preference.
		if (SettingsPreferencesUtills.getSettingsPreferences().isAppAlertSound(
				this)) {
			soundAlertCbx.setChecked(true);
		} else {
			soundAlertCbx.setChecked(false);
		}

		if (SettingsPreferencesUtills.getSettingsPreferences().isViberation(
				this)) {
			viberatAlertCbx.setChecked(true);
		} else {
			viberatAlertCbx.setChecked(false);
		}

		if (SettingsPreferencesUtills.getSettingsPreferences()
				.isPushNotification(this)) {
			pushNotificationAlertCbx.setChecked(true);
		} else {
			pushNotificationAlertCbx.setChecked(false);
		}
		appAlertSettingScreen =this;
		// On a first run, sound is forced checked whatever the stored value was, and the first-run
		// buttons replace the save button.
		if (SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(this)) {
			soundAlertCbx.setChecked(true);

			skip.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);

			View imageView = findViewById(R.id.imageLayout);
			imageView.setVisibility(View.GONE);

			alertsSaveMenuButton.setVisibility(View.GONE);
			
			skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Resources.getResources().getPopUpScreen()
					.showToastMessage(AppAlertSettingsScreen.this, "Your preferences have been saved.");
					
					// Skip clears the first-run flag without calling savePreferences, so the
					// checkbox states are not written, then requests live updates for the stored
					// stadium with this activity as listener.
					SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(AppAlertSettingsScreen.this,false);
					
					NetManager.getLiveUpdates(AppAlertSettingsScreen.this, AppAlertSettingsScreen.this, Resources.getResources().getStadium(), 0, null,0l);
				}
			});

			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Next saves the checkboxes before deciding where to go; the first-run flag is
					// not cleared on this path.
					savePreferences();

					if (viberatAlertCbx.isChecked()) {
						isFromSettings = false;
						
						vibrateAlertMessage = getString(R.string.viberate_alert_message);
						showAlertDialog();
					} else {
						// Without vibration, goes straight to ScheduleSettingsScreen and finishes
						// this screen; with it, the dialog's OK handler opens that screen instead.
						Intent massageIntent = new Intent(AppAlertSettingsScreen.this,ScheduleSettingsScreen.class);
						appAlertSettingScreen.startActivity(massageIntent);
						 
						menuallyFinish();
					}
				}
			});
		} else {
			skip.setVisibility(View.GONE);
			next.setVisibility(View.GONE);

			View imageView = findViewById(R.id.imageLayout);
			imageView.setVisibility(View.VISIBLE);

			alertsSaveMenuButton.setVisibility(View.VISIBLE);
			
			alertsSaveMenuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					savePreferences();
					if (viberatAlertCbx.isChecked()) {
						isFromSettings = true;
						vibrateAlertMessage = getString(R.string.viberate_alert_message);
						showAlertDialog();
					}else{
						// The screen is finished before the confirmation popup is shown on
						// parentObject.
						menuallyFinish();
					   
						Resources
						.getResources()
						.getPopUpScreen()
						.showAlert(
								(Context)parentObject,
								5,
								"Info",
								"Your prefrences have been saved.",
								true);
					}
				}
			});

		}
	}

	private void menuallyFinish(){	
		this.finish();
	}
	
	
	/**
	 * Writes all three flags on every save; push registration or unregistration runs each time,
	 * even when its value did not change.
	 */
	private void savePreferences() {
		if (soundAlertCbx.isChecked()) {
			SettingsPreferencesUtills.getSettingsPreferences().setAppAlertSound(this, true);
		} else {
			SettingsPreferencesUtills.getSettingsPreferences().setAppAlertSound(this, false);
		}

		if (viberatAlertCbx.isChecked()) {
			SettingsPreferencesUtills.getSettingsPreferences().setViberation(this, true);
		} else {
			SettingsPreferencesUtills.getSettingsPreferences().setViberation(this, false);
		}

		if (pushNotificationAlertCbx.isChecked()) {
			SettingsPreferencesUtills.getSettingsPreferences().setPushNotification(this, true);
			registerForPushNotification();
		} else {
			SettingsPreferencesUtills.getSettingsPreferences().setPushNotification(this, false);	
			unRegisterForPushNotification();
		}
	}

	public void showSeasonListScreen() {
		Intent schedulelistScreenIntent = new Intent(AppAlertSettingsScreen.this, SeasonsListScreen.class);
		startActivity(schedulelistScreenIntent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	public void arrowRightClick(View view) {
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void registerForPushNotification() {
		// Registers this app for C2DM push messages with the given sender account.
		C2DMessaging.register(this, "c2dm-sender@mail.example");
	}

	public void unRegisterForPushNotification() {
		C2DMessaging.unregister(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The focused checkbox is made bold and the other two normal; a focus-loss event changes
		// nothing.
		if (v == soundAlertCbx && hasFocus) {
			soundAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.BOLD);
			viberatAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
			pushNotificationAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
		}

		if (v == viberatAlertCbx && hasFocus) {
			soundAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
			viberatAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.BOLD);
			pushNotificationAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
		}

		if (v == pushNotificationAlertCbx && hasFocus) {
			soundAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
			viberatAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
			pushNotificationAlertCbx.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.BOLD);
		}
	}

	/**
	 * Displays message box.
	 */
	private void showAlertDialog() {
		// The single OK button runs the path for the current mode once the vibration message has
		// been read.
		new AlertDialog.Builder(this)
				.setTitle("Info")
				.setMessage(vibrateAlertMessage)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// In settings mode the screen finishes and confirms; on a first run it
						// opens ScheduleSettingsScreen without finishing this screen.
						if(isFromSettings){
							menuallyFinish();
							Resources
							.getResources()
							.getPopUpScreen()
							.showAlert(
									(Context)parentObject,
									5,
									"Info",
									"Your prefrences have been saved.",
									true);
						}else{
							
							Intent massageIntent = new Intent(AppAlertSettingsScreen.this,ScheduleSettingsScreen.class);
							appAlertSettingScreen.startActivity(massageIntent);
						}
					}
				}).show();
	}

	@Override
	public void showMatchCenter() {
		// Shares this instance with both screens, starts StadiumScreen only when none is recorded,
		// and finishes this screen in every case.
		LiveUpdateScreen.object = this;
		StadiumScreen.object =this;
		if(StadiumScreen.stadiumScreen == null)
			   startActivity(new Intent(this,StadiumScreen.class));
		   
		    finish();
	}
	
}

/*
 * Lets the user choose between local time and GMT and saves the choice through
 * SettingsPreferencesUtills. The screen runs in two modes, chosen by the fresh-launch flag. In
 * setup-wizard mode it shows skip and next buttons. In settings mode it shows a save button and an
 * image panel. The inner TimeZone listener keeps the GMTTime field in step with the radio group,
 * and each button writes that field with setGMT. showMatchCenter leaves for the stadium screen,
 * and showSeasonListScreen and showProgressBar start other screens when called.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;

public class TIMEZONESettingsScreen extends Activity implements View.OnFocusChangeListener, MatchCenterListener{
	/**
	 * Static, so every onCreate replaces it with the newest screen's radio group.
	 */
	static RadioGroup timeZoneRadioGroup = null;
	/**
	 * Must hold a Context when the save button is pressed, or the cast in that handler throws
	 * ClassCastException.
	 */
	public static Object parentObject = null; 
	private Button timeZoneSaveMenuButton;
	public HTTPWorker httpWorker = null;
	private TextView headingTitle = null;
	/**
	 * Mirrors the checked radio button; only the TimeZone listener changes it.
	 */
	private boolean GMTTime = false;
	private RadioButton localBtn = null ;
	private RadioButton GMTBtn = null ;
	private TIMEZONESettingsScreen timeZoneSettingScreen = null;
	private ImageButton skip = null;
	private ImageButton next = null;
	int isSettingWizard = -1;
		
    @Override 
    public void onCreate(Bundle icicle) {
    	
        super.onCreate(icicle);
        // Each creation of this screen marks the first-time phone validation as complete.
        SettingsPreferencesUtills.getSettingsPreferences().setPhoneValidationFirstTimeComplete(this, true);
        setContentView(R.layout.timezone_setting_screen);
        headingTitle = (TextView)findViewById(R.id.headingText);
		headingTitle.setTypeface(Resources.getResources().getCustomFont());
        timeZoneSaveMenuButton = (Button) findViewById(R.id.menubutton_timezonesettings_screen);
		timeZoneRadioGroup = (RadioGroup)findViewById(R.id.radioGroupTime);
		localBtn = (RadioButton)findViewById(R.id.localTime);
		GMTBtn = (RadioButton)findViewById(R.id.GMTTime);
		localBtn.setTypeface(Resources.getResources().getCustomTextFont());
		GMTBtn.setTypeface(Resources.getResources().getCustomTextFont());
		localBtn.setOnFocusChangeListener(this);
		GMTBtn.setOnFocusChangeListener(this);
		
		TimeZone timeZone = new TimeZone();
		// The listener is attached before the setChecked calls below, so GMTTime starts out
		// matching the stored preference.
		timeZoneRadioGroup.setOnCheckedChangeListener(timeZone);
		timeZoneSettingScreen = this;
		boolean isGMT = SettingsPreferencesUtills.getSettingsPreferences().isGMT(this);
		if(isGMT == true)
		{
			GMTBtn.setChecked(true);
		}
		else
		{
			localBtn.setChecked(true);
		}

	skip = (ImageButton)findViewById(R.id.timeZoneSkipBtn);
		next = (ImageButton)findViewById(R.id.timeZoneNextBtn);
		
		boolean isFreshLaunch = SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(this);
		if(isFreshLaunch == true)
		{
			// On a fresh launch local time is forced on, overriding the stored GMT choice; this
			// also sets GMTTime to false.
			localBtn.setChecked(true);
			skip.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			timeZoneSaveMenuButton.setVisibility(View.GONE);
			View imageView = findViewById(R.id.imageLayout);
			imageView.setVisibility(View.GONE);
			skip = (ImageButton)findViewById(R.id.timeZoneSkipBtn);
			skip.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Skip clears the fresh-launch flag and requests live updates with this screen
					// as listener, but does not save the GMT choice.
					Resources.getResources().getPopUpScreen().showToastMessage(TIMEZONESettingsScreen.this, "Your preferences have been saved.");
					SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(TIMEZONESettingsScreen.this, false);
					NetManager.getLiveUpdates(TIMEZONESettingsScreen.this,TIMEZONESettingsScreen.this,Resources.getResources().getStadium(), 0, null, 0L);
				}  
			});
			
			
			next = (ImageButton)findViewById(R.id.timeZoneNextBtn);
			next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					// Next saves the current choice and moves on to the alert settings screen;
					// unlike skip, it leaves the fresh-launch flag set.
					if(GMTTime == true)
					{
						SettingsPreferencesUtills.getSettingsPreferences().setGMT(TIMEZONESettingsScreen.this, true);	
					}
					else 
					{
						SettingsPreferencesUtills.getSettingsPreferences().setGMT(TIMEZONESettingsScreen.this, false);
					}
					Intent massageIntent = new Intent(TIMEZONESettingsScreen.this, AppAlertSettingsScreen.class);
					timeZoneSettingScreen.startActivity(massageIntent);
		        	menuallyFinish();
				}  
			});
		}
		else
		{
			skip.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			View imageView = findViewById(R.id.imageLayout);
			imageView.setVisibility(View.VISIBLE);
			timeZoneSaveMenuButton.setVisibility(View.VISIBLE);
			// Settings mode saves the choice, finishes this screen and shows a confirmation alert.
			timeZoneSaveMenuButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					if(GMTTime == true)
					{
						SettingsPreferencesUtills.getSettingsPreferences().setGMT(TIMEZONESettingsScreen.this, true);	
					}
					else 
					{
						SettingsPreferencesUtills.getSettingsPreferences().setGMT(TIMEZONESettingsScreen.this, false);
					}
					
					menuallyFinish();
					// The alert uses parentObject as its context, not this finishing activity.
					// SettingsMenuScreen assigns parentObject before opening this screen.
					Resources.getResources().getPopUpScreen().showAlert((Context)TIMEZONESettingsScreen.parentObject, 5, "Info", "Your prefrences have been saved.", true);
					
				}
			});
		}
		
    } 
    
    /**
     * Only logs; the right arrow has no action here.
     */
    public  void arrowRightClick(View view){
    	Log.i(" info ", "right key is presssed");
    }
    public void showSeasonListScreen()
	{
		Intent seasonListIntent = new Intent(this,SeasonsListScreen.class);
		startActivity(seasonListIntent);
	}
    
    private void menuallyFinish() {
		finish();
	}
    
    public void arrowLeftClick(View view){
    	super.finish();
    	finish();
    }
    
    @Override
    protected void onStop() {
        super.onStop(); 
    }
    class TimeZone implements RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than localTime counts as GMT.
			if(R.id.localTime==checkedId)
			{
				GMTTime = false;
			}
			else
			{
				GMTTime = true;
			}
		}
	}
    
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Bolds the button that gained focus and clears the other; losing focus changes nothing.
		if(v==localBtn)
		{
			if(hasFocus)
			{
				localBtn.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
				GMTBtn.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		if(v==GMTBtn)
		{
			if(hasFocus)
			{
				localBtn.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				GMTBtn.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			}
		}
	}

	public void showMatchCenter() {
		// Registers this screen with both static holders, opens StadiumScreen only if none is
		// already recorded, and finishes in either case.
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		if(StadiumScreen.stadiumScreen == null) {
			Intent matchCenterIntent = new Intent(this,StadiumScreen.class);
			startActivity(matchCenterIntent);
		}
		finish();
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

 }

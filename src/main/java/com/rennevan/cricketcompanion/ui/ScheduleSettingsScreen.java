/*
 * Settings screen for two launch defaults: whether the schedule opens series-wise or date-wise,
 * and whether schedule alerts are on. onCreate checks the radio buttons to match the stored
 * preferences. setPreferencesValues writes the choices back, reading the view choice from
 * seriesWiseFlage, which DefualtView keeps in step with the radio group. On a fresh launch the
 * screen acts as a wizard step with skip and next buttons; otherwise a save button stores the
 * values and closes the screen. showMatchCenter and showProgressBar are the MatchCenterListener
 * callbacks used after skip requests live updates.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;

/**
 * This activity contains default settings that are used while launching the application.
 * Here the user will select 
 * 	- Default Schedule View 
 *  - Necessity to get the notifications regarding alerts of live matches.
 */
public class ScheduleSettingsScreen extends Activity implements View.OnFocusChangeListener, MatchCenterListener {
	/** Null reference for AlertScreen.Used for showAlert()*/
	public static Object parentObject = null;
	public HTTPWorker httpWorker = null;
	int[] teamArray = null;
	boolean[] teamStatus = new boolean[27];
	boolean unSelectAllMatchesCheck = true;
	/** Represents the Group for the default schedule view RadioButtons (date wise / series wise) */
	RadioGroup scheduleSettingRadioGroup = null;
	/** Array to store CheckBoxes for team selection UI components. */
	CheckBox[] teamNameCheckBox = null;
	/** Reference to Self*/
	private ScheduleSettingsScreen scheduleSettingScreen = null;
	private Button scheduleSaveMenuButton;
	private RadioButton scheduleOnButton;
	private RadioButton scheduleOffButton;
	private ImageButton skip = null;
	private ImageButton next = null;
	private TextView defaultSchedule = null;
	private TextView mathcSchedule = null;
	int isSettingWizard = -1;
	  /**
	   * Holds the current default-view choice; starts true, DefualtView updates it, and
	   * setPreferencesValues reads it instead of the buttons.
	   */
	  boolean seriesWiseFlage = true;	
	private RadioButton datewiseBtn = null;
	private RadioButton seriesWise = null;
	private TextView headingTitle = null;
	/**
	 * Creates the GUI and loads the stored preferences.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.schedule_setting_screen);
		headingTitle=(TextView)findViewById(R.id.headingText);
		headingTitle.setTypeface(Resources.getResources().getCustomFont());
		defaultSchedule=(TextView)findViewById(R.id.default_scheduel);
		mathcSchedule=(TextView)findViewById(R.id.match_scheduel);
		
		defaultSchedule.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		mathcSchedule.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		scheduleSaveMenuButton = (Button) findViewById(R.id.menubutton_schedule_screen);
		  scheduleOnButton = (RadioButton)findViewById(R.id.schedule_on);
		  scheduleOffButton = (RadioButton)findViewById(R.id.schedule_off);
       datewiseBtn = (RadioButton)findViewById(R.id.date_wise_view);
	   seriesWise = (RadioButton)findViewById(R.id.series_wise_view);
		scheduleOnButton.setTypeface(Resources.getResources().getCustomTextFont());
		scheduleOffButton.setTypeface(Resources.getResources().getCustomTextFont());
		datewiseBtn.setTypeface(Resources.getResources().getCustomTextFont());
		seriesWise.setTypeface(Resources.getResources().getCustomTextFont());
		
		scheduleOnButton.setOnFocusChangeListener(this);
		scheduleOffButton.setOnFocusChangeListener(this);
		datewiseBtn.setOnFocusChangeListener(this);
		seriesWise.setOnFocusChangeListener(this);
		  scheduleSettingRadioGroup = (RadioGroup)findViewById(R.id.default_scheduel_radio_group);
		  // Registered before the stored view is checked below, so a change of checked button
		  // there reaches DefualtView and updates seriesWiseFlage.
		  scheduleSettingRadioGroup.setOnCheckedChangeListener(new DefualtView());
		// Kept so the next-button listener can start the following wizard screen from this
		// activity.
		scheduleSettingScreen = this;
		//Get stored preferences
		if(SettingsPreferencesUtills.getSettingsPreferences().isScheduleDefaultView(this))
		{
			seriesWise.setChecked(true);
		}
		else
		{
             datewiseBtn.setChecked(true);
             
		}
		if(SettingsPreferencesUtills.getSettingsPreferences().getScheduleON(this))
		{
			scheduleOnButton.setChecked(true);
		}
		else
		{
			scheduleOffButton.setChecked(true);
		}
		skip=(ImageButton)findViewById(R.id.scheduleSkipBtn);
		next=(ImageButton)findViewById(R.id.scheduleNextBtn);
		// The fresh-launch flag chooses the wizard layout (skip/next, no header image or save
		// button) or the normal layout (save button only).
		if(SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(this))
		{
			skip.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			View imageView = findViewById(R.id.imageLayout);
			imageView.setVisibility(View.GONE);
			scheduleSaveMenuButton.setVisibility(View.GONE);
			skip=(ImageButton)findViewById(R.id.scheduleSkipBtn);
			skip.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Skip clears the fresh-launch flag and asks NetManager for live updates with
					// this screen as the listener; it does not call setPreferencesValues.
					Resources.getResources().getPopUpScreen().showToastMessage(ScheduleSettingsScreen.this, "Your preferences have been saved.");
					SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(ScheduleSettingsScreen.this,false);
					NetManager.getLiveUpdates(ScheduleSettingsScreen.this, ScheduleSettingsScreen.this, Resources.getResources().getStadium(),0, null,0L);
				}
			});
			next=(ImageButton)findViewById(R.id.scheduleNextBtn);
			next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Next saves first, then opens the auto-refresh settings step and finishes
					// this screen, so going back does not return to it.
					setPreferencesValues();
					Intent massageIntent=new Intent(ScheduleSettingsScreen.this,AutoRefreshTimeSettingScreen.class);
					scheduleSettingScreen.startActivity(massageIntent);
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
			scheduleSaveMenuButton.setVisibility(View.VISIBLE);
			scheduleSaveMenuButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setPreferencesValues();
					menuallyFinish();
					// The screen is already finishing, so the confirmation alert is shown on the
					// context stored in parentObject, and only when one was set.
					if(parentObject != null)
						Resources.getResources().getPopUpScreen().showAlert((Context)parentObject, 5,"Info","Your prefrences have been saved.",true);
				}
			});
		}
	}

	public void arrowRightClick(View view)
	{
		Log.i(" info " , "right key is presssed");
	}
	
	/**
	 * Stores the Preferences selected by the user in the settings preferences.
	 */
	private void setPreferencesValues() {
		// The stored default view is true for series-wise and false for date-wise.
		if(seriesWiseFlage)
		{
	        SettingsPreferencesUtills.getSettingsPreferences().setScheduleDefaultView(this,true);
		} 
		else
		{
          SettingsPreferencesUtills.getSettingsPreferences().setScheduleDefaultView(this,false);
		}
		// Unlike the view choice, the on/off state is read straight from the button.
		if(scheduleOnButton.isChecked())
		{
			SettingsPreferencesUtills.getSettingsPreferences().setScheduleON(this,true);	
			// the legacy home's hidden request then asks for the scheduled matches (cs) and sets their reminders (MainList)
			Resources.getResources().isSettingsChanged = Resources.getResources().isFirstTimeScheduleMsg = true;
			Resources.getResources().hiddenScheduleCount = 1;
		}
		else
		{
			SettingsPreferencesUtills.getSettingsPreferences().setScheduleON(this,false);
		}
	}

		private void menuallyFinish() {
			finish();
	}

		protected void onStop() {
			super.onStop();
		}
		
	  /**
	   * Closes this screen when the left arrow is pressed.
	   */
	  public void arrowLeftClick(View view)
	    {
	    	super.finish();
	        finish();
	    }
	  
	  
	  /**
	   * A view losing focus (hasFocus false) changes nothing; the next view to gain focus restyles
	   * all four options, with style 0 meaning normal.
	   */
	  @Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The focused option is shown in bold, all others in normal style
			if(v == scheduleOnButton  && hasFocus ){
				scheduleOnButton.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
				scheduleOffButton.setTypeface(Resources.getResources().getCustomTextFont(),0);
				datewiseBtn.setTypeface(Resources.getResources().getCustomTextFont(),0);
				seriesWise.setTypeface(Resources.getResources().getCustomTextFont(),0);
			}
			if(v == scheduleOffButton  && hasFocus ){
				scheduleOnButton.setTypeface(Resources.getResources().getCustomTextFont(),0);
				scheduleOffButton.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
				datewiseBtn.setTypeface(Resources.getResources().getCustomTextFont(),0);
				seriesWise.setTypeface(Resources.getResources().getCustomTextFont(),0);
			}
			if(v == datewiseBtn  && hasFocus ){
				scheduleOnButton.setTypeface(Resources.getResources().getCustomTextFont(),0);
				scheduleOffButton.setTypeface(Resources.getResources().getCustomTextFont(),0);
				datewiseBtn.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
				seriesWise.setTypeface(Resources.getResources().getCustomTextFont(),0);
			}
			if(v == seriesWise  && hasFocus ){
				scheduleOnButton.setTypeface(Resources.getResources().getCustomTextFont(),0);
				scheduleOffButton.setTypeface(Resources.getResources().getCustomTextFont(),0);
				datewiseBtn.setTypeface(Resources.getResources().getCustomTextFont(),0);
				seriesWise.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			}
			
		}

		/**
		 * Publishes this screen as the object on LiveUpdateScreen and StadiumScreen. It opens
		 * StadiumScreen when no instance is recorded, otherwise it repaints that instance's
		 * live-match fragment, and in both cases it finishes this screen.
		 */
		@Override
		public void showMatchCenter() {
			LiveUpdateScreen.object = this;
			 StadiumScreen.object = this;
			 if (StadiumScreen.stadiumScreen == null) {
					Intent intent = new Intent(this, StadiumScreen.class);
					startActivity(intent);
				}
				else
				{
					StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
				}
			
			
			finish();
		}

		/**
		 * Starts whatever progress intent the caller supplies.
		 */
		@Override
		public void showProgressBar(Intent progressBar) {
			startActivity(progressBar);
			
		}
		
		/**
		 * Any checked id other than the series-wise button counts as date-wise, so seriesWiseFlage
		 * is false.
		 */
		class DefualtView implements RadioGroup.OnCheckedChangeListener
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if(R.id.series_wise_view== checkedId)
				{
					Log.i("checked changed item id","********************************* Date Wise View");
					seriesWiseFlage = true;
				}
				else
				{
					seriesWiseFlage = false;
					Log.i("checked changed item id","********************************* Series Wise View");
				}
			}
			
		}
	
}

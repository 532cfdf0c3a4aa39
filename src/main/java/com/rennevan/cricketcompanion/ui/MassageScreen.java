/*
 * Shows one of four messages chosen by a shared message type from 0 to 3. Type 0 is built-in HTML
 * rendered with Html.fromHtml, and types 1 to 3 are string resources set as plain text. The OK
 * button routes by the same type, reading it again at tap time. When the shared resources object
 * is null, the screen sets no layout and restarts the app instead. As a MatchCenterListener it can
 * also open or refresh the stadium screen.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Utils;

public class MassageScreen extends Activity implements MatchCenterListener{

	private String massage = null;
	private TextView description = null;
	private TextView headingText = null;
	private ImageButton okButton = null;
	
	public void showFixtureScreen()
	{
		Intent intent=new Intent(this,ScheduleScreen.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);

		// Every later step depends on Resources; when it is null, the else branch restarts the
		// app, this screen never gets a layout, and its view fields stay null.
		if (Resources.resources!=null){
			CCApplication.currentActicityContext = this;
			this.setContentView(R.layout.massage_screen);

			description = (TextView)findViewById(R.id.country_name);
			// A type outside 0 to 3 leaves the description text as the layout sets it, though the
			// font is still applied.
			if (Resources.getResources().getMessageType() == 0){
				massage = "<b>Welcome Cricket Lover,</b><br/><br/>Thank you for downloading Cricket Companion 1.4. This is a major release that adds more excitement and fun to the cricket viewing experience on your mobile phone.<br/><br/><b>New features " +
						"added in this release:</b><br/><br/><b>Refresh Settings:" +
						"</b><br/>You can now customize the time duration to refresh the score card screen during the live matches, ranging from ten seconds to one minute.<br/><br/><b>Comments (Beta):</b><br/>Share a thought , write a quip or participate in a discussion. See what others are saying about the match. A feature our users wanted for long to communicate with each other on cricket companion.<br/><br/>Thanks again, and we would always welcome your feedback.";
				description.setText(Html.fromHtml(massage));
			}
			else if (Resources.getResources().getMessageType() == 1){
				massage = getResources().getString(R.string.schedule_screen_message);
				description.setText(massage);
			}
			else if(Resources.getResources().getMessageType() == 2){
				massage = getResources().getString(R.string.viberationalert_screen_message);
				description.setText(massage);
			}
			else if(Resources.getResources().getMessageType() == 3){
				massage = getResources().getString(R.string.cricketgenius_screen_message);
				description.setText(massage);
			}

			description.setTypeface(Resources.getResources().getCustomTextFont());

			okButton = (ImageButton)findViewById(R.id.massageOKBtn);
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 0 opens the first onboarding step not yet done. Uploaded contacts go to
					// time-zone settings, an entered phone number goes to the profile, and
					// otherwise phone verification opens. Types 1 and 2 close the screen.
					if (Resources.getResources().getMessageType() == 0){
						if(SettingsPreferencesUtills.getSettingsPreferences().getContactsUploaded(MassageScreen.this))
						{
		 					Intent massageIntent =  new Intent(MassageScreen.this,TIMEZONESettingsScreen.class);
		 					startActivity(massageIntent);
		 					finish();
						}
						else if(SettingsPreferencesUtills.getSettingsPreferences().getPhoneNumberEntered(MassageScreen.this))
						{
							Intent massageIntent =  new Intent(MassageScreen.this,ProfileInformationActivity.class);
		 					startActivity(massageIntent);
		 					finish();
						}
						else
						{
		 					Intent massageIntent =  new Intent(MassageScreen.this,PhoneVerificationActivity.class);
		 					startActivity(massageIntent);
		 					finish();
						}
					}
					else if (Resources.getResources().getMessageType() == 1 || Resources.getResources().getMessageType() == 2){
						finish();
					}
					else if (Resources.getResources().getMessageType() == 3){
						startActivity(new Intent(MassageScreen.this,CricketGeniusMenuScreen.class));
						finish();
					}
				}
			});
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Shows the message as an "Info" alert through the shared pop-up screen; despite the name, it
	 * starts no screen.
	 */
	public void moveToNextScreen(String message){
		Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", message, true);
	}
	public void showProgressBar(final Intent progressBarscreen){
		Log.i("mainScreen","show progressbar");
		startActivity(progressBarscreen);
	}
	/**
	 * Like showProgressBar, this only starts the given intent, but it writes no log line.
	 */
	public void showProgressBarScreen(final Intent progressBarscreen){
		startActivity(progressBarscreen);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}


	public void arrowLeftClick(View v) {
		super.finish();
		finish();
	}

	@Override
	public void showMatchCenter() {
		// Both screens' static object fields point here. Then either the stadium screen is started
		// or, if one already exists, its live-match fragment is repainted, and this screen
		// finishes.
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		if(StadiumScreen.stadiumScreen==null)
			startActivity(new Intent(this,StadiumScreen.class));
		else 
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		finish();
	}

}

/*
 * Steps the user through a sequence of help images held in the drawable-id array from Resources.
 * Each click on either button raises imageCount and shows that index. The top button turns into a
 * done button at the second-to-last index, and reaching the array length requests live updates for
 * the stadium, with this activity as the MatchCenterListener. Its showMatchCenter callback opens
 * or repaints StadiumScreen and finishes the wizard. The activity also finishes itself whenever it
 * stops.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.rennevan.autumn.c2dm.C2DMessaging;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;

public class InfoWizardActivity extends Activity implements MatchCenterListener, View.OnClickListener {

	ImageView topBtn, bottomBtn;
	Context context = null;	
	ImageView imageView = null;	
	int imageCount = 0;
	public static InfoWizardActivity wizardPreviousScreen;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		setContentView(R.layout.info_wizard_message);
		context = InfoWizardActivity.this;
		imageView = (ImageView) findViewById(R.id.splashImage);
		// onClick increments before indexing, so the first click shows index 2; with an array of
		// length 4, the clicks show indexes 2 and 3 (with the done button), and the third click
		// requests live updates.
		imageCount = 1;	
		topBtn = (ImageView) findViewById(R.id.topBtn);
		bottomBtn = (ImageView) findViewById(R.id.bottomBtn);		
		topBtn.setOnClickListener(this);
		bottomBtn.setOnClickListener(this);
		topBtn.setImageDrawable(getResources().getDrawable(R.drawable.next_help_button));
	}
	
	/**
	 * onKeyDown activity life cycle event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press loads the live updates for the match center
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Only the first back press is handled, not key repeats, and the event still goes to
			// super, so the default back behaviour runs as well.
			NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(), 0, null, 0L);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onPause activity life cycle event
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * onResume activity life cycle event
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * onStop activity life cycle event
	 */
	@Override
	protected void onStop() {		
		super.onStop();
		// Finishing in onStop keeps the wizard out of the back stack once it is hidden; the shared
		// PopUpScreen dialog is dismissed and its reference cleared.
		super.finish();		
		finish();
		if(PopUpScreen.dialog != null){
			PopUpScreen.dialog.dismiss();
			PopUpScreen.dialog = null;
		}
	}
	
	/**
	 * registers for push notifications
	 */
	public void registerForPushNotification(){
		C2DMessaging.register(this, "push.sender@mail.example"); 
	}

	public void showMatchCenter(){		
		// Both screens are given this activity through static fields so that they can reach it.
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;		
		// With no StadiumScreen instance recorded, a new one is started; otherwise the existing
		// one only repaints its live match fragment.
		if(StadiumScreen.stadiumScreen == null) {
			Intent intent = new Intent(this, StadiumScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		}
		finish();
	}
	
	@Override
	public void showProgressBar(Intent intent) {
		startActivity(intent);		
	}

	@Override
	public void onClick(View v) {
		
		imageCount++;
		
		if(imageCount > 1) {
			bottomBtn.setVisibility(View.GONE);
			topBtn.setVisibility(View.VISIBLE);
		}
		
		if(imageCount == Resources.getResources().getArray().length - 1) {			
			topBtn.setImageDrawable(getResources().getDrawable(R.drawable.done_help_btn));				
		}
		
		if (imageCount < Resources.getResources().getArray().length) {			
			imageView.setImageDrawable(getResources().getDrawable(Resources.getResources().getArray()[imageCount]));				
		} else {
			NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(), 0, null, 0L);
		}          
	}	
}

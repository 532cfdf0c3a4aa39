/*
 * Lets the user write an SMS text and pass it on to the contact picker. onCreate reads the
 * FROM_SCREEN extra to pick one of two modes: an invitation, where a fixed default text sits above
 * the detail box, or a read-only match-status message taken from the shared Resources object.
 * Pressing the menu button stores the text with setSmsMsg and registers this activity in
 * LoadContactsScreen.tellFriendScreenObject before starting LoadContactsScreen, so the text
 * travels through shared state rather than intent extras. When this screen is destroyed while
 * liveScreenParent holds a LiveUpdateScreen, it restarts live updates for that screen.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;

public class TellAFriendScreen extends Activity implements View.OnClickListener{

	private Button loadContactsMenuButton;
	public static Object parentobject = null;
	/**
	 * When this holds a LiveUpdateScreen, onDestroy restarts that screen's live updates and then
	 * resets it to null, so each assignment causes one restart.
	 */
	public static Object liveScreenParent = null;
	private EditText detailSMSMessage = null;
	private EditText tellFriendDefaultMessage = null;
	private TextView headingText = null;
	/**
	 * Set once in onCreate from the FROM_SCREEN extra; onClick reads it again to decide whether
	 * the default invitation text goes in front of the detail text.
	 */
	private boolean isFromMainScreen = false;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tellafriend_screen);
		// A null Resources.resources means the shared data is gone after the process was killed,
		// so the app restarts instead of building the screen from missing data.
		if(Resources.resources!=null){
			loadContactsMenuButton = (Button) this.findViewById(R.id.menubutton_tellafriend_screen);
			detailSMSMessage = (EditText) findViewById(R.id.add_tell_screen_detail);
			headingText = (TextView) findViewById(R.id.headingText);
			headingText.setTypeface(Resources.getResources().getCustomFont());
			tellFriendDefaultMessage = (EditText) findViewById(R.id.tellfriend_defaultmessagetext);
			Bundle bundle = getIntent().getExtras();
			// getExtras() returns null when the intent carries no extras, so callers must send
			// FROM_SCREEN; a bundle without that key reads as false and selects match-status mode.
			isFromMainScreen = bundle.getBoolean("FROM_SCREEN");
			if(isFromMainScreen){
				headingText.setText("TELL YOUR FRIENDS");
				tellFriendDefaultMessage.setVisibility(View.VISIBLE);
				tellFriendDefaultMessage.setTextColor(getResources().getColor(R.color.text_color_black));
				tellFriendDefaultMessage.setFocusable(false);
			}else{
				headingText.setText("SEND MATCH STATUS");
				detailSMSMessage.setTextColor(getResources().getColor(R.color.text_color_black));
				detailSMSMessage.setText(Resources.getResources().getSendMatchStatus().getMatchStatusData());
				// Not focusable, so the match status is shown as loaded and cannot be edited
				// before sending.
				detailSMSMessage.setFocusable(false);
				tellFriendDefaultMessage.setVisibility(View.GONE);
			}
			
			loadContactsMenuButton.setOnClickListener(this);
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
	}
	public void manuallyFinish() {

		super.finish();
        this.finish();

	}
	public void arrowLeftClick(View view){

		super.finish();
		this.finish();

	}
	public void arrowRightClick(View view){
		Log.i(" info ","right key is presssed");
		
	}
	public void menuallyFinish(){
		
		this.finish();
	}

	public void showFeedBackScreen() {
		Intent intent = new Intent(TellAFriendScreen.this,FeedBackScreen.class);
		startActivity(intent);
	}

	public void onClick(View view) {
		
			LoadContactsScreen.tellFriendScreenObject = this;
			if(isFromMainScreen){
				// The two texts are joined with a newline, so "Join us" and "Match at six" become
				// "Join us\nMatch at six" as the SMS body.
				Resources.getResources().setSmsMsg(tellFriendDefaultMessage.getText().toString()+"\n"+detailSMSMessage.getText().toString());
			}else{
				Resources.getResources().setSmsMsg(detailSMSMessage.getText().toString());
			}
			
			// No extras are attached; the message reaches the next screen only through the
			// setSmsMsg call above.
			startActivity(new Intent(this,LoadContactsScreen.class));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(liveScreenParent instanceof LiveUpdateScreen && liveScreenParent != null){
			Resources.getResources().setCommentryProgressBar(false);
			Resources.getResources().setIsMatchInfo(0);
			// The live screen is passed both as the Context and as the LiveUpdateScreen argument,
			// after the commentary progress flag and match-info state are reset.
			NetManager.getLiveUpdates((Context)liveScreenParent,(LiveUpdateScreen)liveScreenParent,Resources.getResources().getStadium(),Resources.getResources().getCurrentMatchId(),null,3000L);
			// Cleared so that a later destroy of this screen does not restart updates for the same
			// live screen again.
			liveScreenParent = null;
		}
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}

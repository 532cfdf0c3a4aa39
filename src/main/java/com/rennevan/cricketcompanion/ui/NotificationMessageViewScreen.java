/*
 * Shows a single notification message taken from Resources.getSingleMessage, which the list screen
 * sets just before starting this activity. onCreate fills the sender, date, subject and body text
 * views from that message. Like the other screens, it starts and ends a Flurry session on start
 * and stop and points CCApplication.currentActicityContext at itself on create and resume.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Messages;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.CommentList;

public class NotificationMessageViewScreen extends Activity{
		
		private TextView fromEmail      = null;
		private TextView postedOnDate   = null;
		private TextView subject    	= null;
		private TextView body 			= null;
		private TextView headingTitle 	= null;
		private Messages msg 			= null;
		int  arrowPosition;
		
		@Override
		 protected void onStart() {
		  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		  super.onStart();
		 }
		
	    /**
	     * Begin the program by setting up a view and other resources that we need.
	     */
	    @Override
	    public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			//Store the activity context in static variable for later use
			CCApplication.currentActicityContext = this;
			setContentView(R.layout.notification_messageview_screen);
			
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setText("MESSAGE VIEW");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			
			
			// Must already be set by the caller; a null message throws at the first setText below.
			msg  				= Resources.getResources().getSingleMessage();
			
			fromEmail    		= (TextView)findViewById(R.id.fromEmail);
			postedOnDate  		= (TextView)findViewById(R.id.postedOnDate);
			subject    			= (TextView)findViewById(R.id.userSub);
			body 			 	= (TextView)findViewById(R.id.emailBody);
			
			fromEmail.setText(msg.fromAddress);
			postedOnDate.setText(msg.postedOn);
			subject.setText(msg.messageSubject);
			body.setText(msg.messageBody);
		
	    }
	    
	    public void showProgressBar(Intent progressScreen) {
			startActivity(progressScreen);
		}

		public void arrowLeftClick(View v) {
			super.finish();
			finish();
		}

		/**
		 * The right arrow has no action on this screen.
		 */
		public void arrowRightClick(View v) {
			
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			CCApplication.currentActicityContext = this;
			
		
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}
		
	/**
	 * Starts LeaderBoardScreen with this activity as context.
	 */
	public void showLeaderBoardScreen() {
		Intent leaderBoardScreen = new Intent(this,LeaderBoardScreen.class);
		startActivity(leaderBoardScreen);
	}
	
	public void showCommentListScreen() {
		Intent commentListScreen = new Intent(this,CommentList.class);
		startActivity(commentListScreen);
	}
	
}

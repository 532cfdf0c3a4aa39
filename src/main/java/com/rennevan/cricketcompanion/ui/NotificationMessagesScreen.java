/*
 * Lists the notification messages found in the temp buffer of Resources' NotificationMessages. A
 * long press, or the right arrow, stores the chosen message in Resources and opens
 * NotificationMessageViewScreen. The back key and the left arrow clear the shared message state
 * through removeIntent. The next and previous buttons only set NotificationMessages.countvar, and
 * they are hidden 2 seconds after creation and after each touch down on the list. updateView
 * queues a RefreshHandler message that invalidates the adapter and closes the progress screen held
 * by Resources.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Messages;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.CommentList;
import com.rennevan.autumn.model.NotificationMessages;
import com.rennevan.autumn.uiadapters.NotificationAdapter;

import java.util.Vector;

/**
 *
 *This screen lists notification messages; a long press on an item opens the message view.
 */
public class NotificationMessagesScreen extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener,
View.OnTouchListener ,AdapterView.OnItemLongClickListener
{
	/**
	 * Static self-reference, used as the context for the message view Intent.
	 */
	static NotificationMessagesScreen notificaionMessageListScreen	= null;
	/**
	 * When this holds a NotificationsScreen, removeIntent tells it to drop its messages list.
	 */
	static Object object						  					= null;
	public static Object parentObject				  		  		= null;
	/**
	 * May be null, in which case no adapter or list listeners are set.
	 */
	private Vector<Messages> commentDataBuffer 						= null;
	private NotificationAdapter adapter 			  	 			= null;
	private TextView pageCountTextView 	   			 				= null;
	private Button nextPageButton 	   				 				= null;
	private Button prevPageButton 	   				 				= null;
	private Button addCommentMenuButton				 				= null;
	private TextView headingTitle 			   		     			= null;
	int seasonId 						 		    				= 0;
	Messages msg						 			 				= null;
	/**
	 * Row opened by arrowRightClick: the last long-pressed row, or 0 after a repaint.
	 */
	int  arrowPosition						 		 				= 0;
	int displayPosition   											= 0;
	private RefreshHandler mRedrawHandler 			  	   			= new RefreshHandler();
	
	/**
	 * Non-null once showCommenViewScreen has started the comment view; removeCommentList clears it
	 * so the next call starts a new one.
	 */
	Intent commentViewScreen 									    = null;
	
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
		CCApplication.currentActicityContext = this;
		//setting the content view over here before accessing UI components of layout file
		setContentView(R.layout.comment_list_screen);
		nextPageButton 	     		  						= (Button) findViewById(R.id.arrow_nextpg_commentslist_id);
		prevPageButton 	     		  						= (Button) findViewById(R.id.arrow_prevpg_commentslist_id);
		addCommentMenuButton 							    = (Button) findViewById(R.id.menubutton_commentslist_screen);
		notificaionMessageListScreen 				   						= this;
		headingTitle		  							    = (TextView)findViewById(R.id.headingText);
		headingTitle.setText("MESSAGES LIST");
		headingTitle.setTypeface(Resources.getResources().getCustomFont());
		pageCountTextView     								= (TextView) findViewById(R.id.cricketgenius_leaderboardscreen_pagecount);
		// The messages its listener parsed.
		commentDataBuffer = Resources.getResources().getNotificationMassages().getTempBuffer();
		// Without a buffer, the page count text shows the empty message instead of a list.
		if(commentDataBuffer != null) {
			adapter = new NotificationAdapter(this,commentDataBuffer);
			setListAdapter(adapter);
			
			getListView().setOnItemSelectedListener(this);
			getListView().setOnTouchListener(this);
			getListView().setOnItemLongClickListener(this);
			//Disabling scroll bar fading
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else {
			pageCountTextView.setText("No Messages Available");
		}
		//Making the Add Comment button invisible
		addCommentMenuButton.setVisibility(View.GONE);
		// Schedules the next/prev buttons to hide after 2 seconds.
		showHideNextPrevButton();
    	nextPageButton.setOnClickListener(this);
    	prevPageButton.setOnClickListener(this);
    }
    
			
	private void repaintScreen() {
		// Makes the list drop its current rows and rebuild them from the adapter.
		adapter.notifyDataSetInvalidated();
		pageCountTextView = (TextView) findViewById(R.id.cricketgenius_leaderboardscreen_pagecount);
		pageCountTextView.invalidate();
		arrowPosition = 0;
		// Closes the progress screen held in Resources once the list is refreshed.
		Resources.getResources().getProgresBar().finishActivityManual();
	}
	
	public void updateView() {
		mRedrawHandler.sleep(0);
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
	   * On back press remove the request code and message list from resources.
	   */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 clears the state only on the first key event of a held back key;
		// returning super keeps the normal back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Resources.getResources().setIRequestCode(0L);
			removeIntent();
			Resources.getResources().commentList  = null;
    	}      
    	return super.onKeyDown(keyCode, event);
    }
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View row, int position,
			long id) {
		row.setBackgroundResource(R.drawable.orang_over);
		TextView textViewOne = (TextView)row.findViewById(R.id.label);
		textViewOne.setTextColor(getResources().getColor(R.color.text_color_black));
		TextView textViewTwo = (TextView)row.findViewById(R.id.label_2);
		textViewTwo.setTextColor(getResources().getColor(R.color.text_color_black));
		TextView textViewThree= (TextView)row.findViewById(R.id.label_3);
		textViewThree.setTextColor(getResources().getColor(R.color.text_color_black));
		
		 for(int i=0; i<parent.getChildCount(); i++) {
			 // Compares child indexes with the row's on-screen index, e.g. position 9 with first
			 // visible 6 leaves child 3 highlighted.
			 if(i!=position - parent.getFirstVisiblePosition()) {
		 		   View view = parent.getChildAt(i).findViewById(R.id.recent_match_id);
		 		   view.setBackgroundResource(R.drawable.grey_normal);
		 		   
		 		   TextView textViewOneOne = (TextView)view.findViewById(R.id.label);
		 		   textViewOneOne.setTextColor(getResources().getColor(R.color.text_color_white));
		 		   TextView textViewTwoOne = (TextView)view.findViewById(R.id.label_2);
		 		  textViewTwoOne.setTextColor(getResources().getColor(R.color.text_color_white));
		 		   TextView textViewThreeThree= (TextView)view.findViewById(R.id.label_3);
		 		  textViewThreeThree.setTextColor(getResources().getColor(R.color.text_color_white));
		 		}
		 	 }
		  arrowPosition = position;
		  // The position indexes commentDataBuffer directly, because the adapter wraps that
		  // vector.
		  msg = commentDataBuffer.get(arrowPosition);
		  Resources.getResources().setSingleMessage(msg);
		  Intent intent = new Intent(notificaionMessageListScreen,NotificationMessageViewScreen.class);
		  startActivity(intent);
		// Returns false, reporting the long press as not consumed.
		return false;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,long id) {
		row.setBackgroundResource(R.drawable.orang_over);
 		TextView textViewOne = (TextView)row.findViewById(R.id.label);
 		textViewOne.setTextColor(getResources().getColor(R.color.text_color_black));
 		TextView textViewTwo = (TextView)row.findViewById(R.id.label_2);
 		textViewTwo.setTextColor(getResources().getColor(R.color.text_color_black));
 		TextView textViewThree= (TextView)row.findViewById(R.id.label_3);
 		textViewThree.setTextColor(getResources().getColor(R.color.text_color_black));
 		
 		 for(int i=0; i<parent.getChildCount(); i++) {
 			 if(i!=position - parent.getFirstVisiblePosition()) {
   		 		   View view = parent.getChildAt(i).findViewById(R.id.recent_match_id);
   		 		   view.setBackgroundResource(R.drawable.grey_normal);
   		 		   
   		 		   TextView textViewOneOne = (TextView)view.findViewById(R.id.label);
   		 		   textViewOneOne.setTextColor(getResources().getColor(R.color.text_color_white));
   		 		   TextView textViewTwoOne = (TextView)view.findViewById(R.id.label_2);
   		 		  textViewTwoOne.setTextColor(getResources().getColor(R.color.text_color_white));
   		 		   TextView textViewThreeThree= (TextView)view.findViewById(R.id.label_3);
   		 		  textViewThreeThree.setTextColor(getResources().getColor(R.color.text_color_white));
 		 		}
 			 }
	}     
 	
 	@Override
 	public void onNothingSelected(AdapterView<?> arg0) {
	  
 	}
 	
 	
 	private void removeIntent() {
 		// Clears the shared messages model and resets countvar to -1, so neither the next nor the
 		// previous page is requested.
 		Resources.getResources().notificationMassages  = null;
 		NotificationMessages.countvar = -1;
 		if(object instanceof NotificationsScreen) {
			((NotificationsScreen) object).removeNotificaionsMessgesList();
 		} 
 	}
 	
 	public void showProgressBar(Intent progressScreen) {
 		startActivity(progressScreen);
 	}

 	public void arrowLeftClick(View v) {
 		removeIntent();
 		removeIntent();
 		super.finish();
 		finish();
 	}
 	
 	public void showLeaderBoardScreen() {
 		Intent leaderBoardScreen = new Intent(this,LeaderBoardScreen.class);
 		startActivity(leaderBoardScreen);
 	}
 	
 	public void showCommentListScreen() {
 		Intent commentListScreen = new Intent(this,CommentList.class);
 		startActivity(commentListScreen);
 	}
 	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		 // Each touch down posts another hide runnable; earlier ones stay queued, so each fires 2
		 // seconds after its own touch.
		 if(arg1.getAction() == MotionEvent.ACTION_DOWN) {
			 showHideNextPrevButton();
     	 }
		// Returns false so the list still handles the touch and scrolls.
		return false;
	}
	
	@Override
	public void onClick(View view) {
		if(view == nextPageButton) {
			// countvar is 1 for the next page, 0 for the previous page and -1 after removeIntent;
			// nothing here loads a page.
			NotificationMessages.countvar = 1;
    	}
       	else if(view == prevPageButton) {
    		NotificationMessages.countvar = 0;
    	}
	}
	
	public void showCommenViewScreen() {
		// Registers this screen in LeaderBoardScreen.object before the comment view opens.
		LeaderBoardScreen.object = this;
		// The first call starts CommentViewScreen; later calls repaint the running one through its
		// static reference.
		if(commentViewScreen == null) {
			commentViewScreen = new Intent(this,CommentViewScreen.class);
			startActivity(commentViewScreen);
		} else {
			Log.i("repaint", "repainting comment list  screen");
			CommentViewScreen.commentViewScreen.updateView();
		}
	}
	
	public void removeCommentList() {
		commentViewScreen = null;
	}
	
	public void arrowRightClick(View v) {
		// Skips the view when there are no messages; otherwise it opens the row at arrowPosition.
		if(commentDataBuffer != null) {
			msg = commentDataBuffer.get(arrowPosition);
			Resources.getResources().setSingleMessage(msg);
			Intent intent = new Intent(notificaionMessageListScreen,NotificationMessageViewScreen.class);
			startActivity(intent);
		}
	}
	private Handler nextPrevHandler = new Handler();
	private void showHideNextPrevButton() {
		// Hides both page buttons 2000 ms after each call.
		nextPrevHandler.postDelayed(showToast, 2000);
	}
	
	private Runnable showToast = new Runnable() {
	    
	      // Only hides the buttons; nothing here shows them again.
	      public void run() {
	    	  //Making the Next Page and Prev Page Button invisible
	    	  nextPageButton.setVisibility(View.GONE);
	      	  prevPageButton.setVisibility(View.GONE);
	      }
	  };
	
	 /**
	  * Handler whose messages all lead to repaintScreen.
	  */
	 class RefreshHandler extends Handler {

	    @Override 
	    public void handleMessage(Message msg) {
	    	repaintScreen();
	    }

	    public void sleep(long delayMillis) {
	    	// Drops any pending code 0 message before sending a new one, so at most one repaint is
	    	// queued.
	    	this.removeMessages(0);
	    	sendMessageDelayed(obtainMessage(0), delayMillis);
	    }
	};
}

/*
 * Shows one comment (author, posting date, text) above a paged list of replies taken from shared
 * comment-view state in Resources, with page arrows and an add-comment button. onCreate reads the
 * temp buffer and page counters, or shows "No Comments Available" when the buffer is null.
 * updateView posts to RefreshHandler, so repaintScreen runs on the main thread, rereads that state
 * and closes the shared progress bar. Long-clicking a row or pressing the right arrow opens a
 * popup with that comment's author and text. The arrows appear on touch and hide two seconds
 * later, and leaving by the back key or the left arrow clears the shared commentView.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.CommentList;
import com.rennevan.autumn.uiadapters.CommentViewAdapter;

import java.util.Vector;

public class PendingNotificationsScreen extends ListActivity implements
		OnItemSelectedListener, OnClickListener, OnTouchListener,
		OnItemLongClickListener {
	/**
	 * Static reference set in onCreate and used as the context for popups and the add-comment
	 * intent, so it always points at the newest instance.
	 */
	static PendingNotificationsScreen commentViewScreen = null;
	static Object object = null;

	/**
	 * Rows shown in the list, read from the shared comment view's temp buffer. A null buffer means
	 * there are no comments to show.
	 */
	private Vector<Suggestion>  commentDataBuffer = null;
	private CommentViewAdapter  adapter = null;
	private TextView pageCountTextView = null;
	private TextView userName = null;
	private TextView postedOn = null;
	private TextView commentString = null;
	private TextView headingTitle =null;
	private Button nextPageButton=null;
	private Button prevPageButton=null;
	private Button addCommentMenuButton=null;
	
	/**
	 * Adapter position of the last long-clicked row, reused by arrowRightClick. It is 0 until a
	 * row is long-clicked.
	 */
	int arrowPosition;
	
	int seasonId=0;
	private Suggestion sugg=null;
	/**
	 * Created while the activity is constructed on the main thread, so repaints queued through it
	 * run on that thread.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	
	/* for show/hide arrow button on scroll */
	private Handler nextPrevHandler=new Handler();
	
	@Override
    protected void onStart()
    {
       // Opens an analytics session that onStop closes with onEndSession.
       FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
       super.onStart();
    }
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		this.setContentView(R.layout.comment_view);
		
		nextPageButton=(Button) findViewById(R.id.arrow_nextpg_commentview_id);
		prevPageButton=(Button) findViewById(R.id.arrow_prevpg_commentview_id);
		addCommentMenuButton=(Button) findViewById(R.id.menubutton_commentview_screen);
		
		// Assigned before any listener is attached, because popups and the add-comment intent read
		// it.
		commentViewScreen=this;
		commentDataBuffer = Resources.getResources().getCommentView()
				.getTempBuffer();
		headingTitle=(TextView) findViewById(R.id.headingText);
		headingTitle.setText("COMMENTS VIEW");
		headingTitle.setTypeface(Resources.getResources().getCustomFont());
		
		pageCountTextView = (TextView) findViewById(R.id.cricketgenius_leaderboardscreen_pagecount);
		userName = (TextView) findViewById(R.id.commentUserName);
		postedOn = (TextView) findViewById(R.id.commentPostedOn);
		commentString = (TextView) findViewById(R.id.commentComment);

		// The header comes from Resources.getSingleComment, which must already be set before this
		// screen starts.
		userName.setText(Resources.getResources().getSingleComment()
				.getUserName());
		postedOn.setText(Resources.getResources().getSingleComment()
				.getPostedOn());
		commentString.setText(Resources.getResources().getSingleComment()
				.getSuggestionDesc());

		// With a null buffer no adapter is set and the list listeners are never attached.
		if (commentDataBuffer != null) {
			adapter = new CommentViewAdapter(this, commentDataBuffer);
			setListAdapter(adapter);
			// For example, page 2 of 5 reads "Page 2 of 5".
			pageCountTextView.setText("Page "
					+ Resources.getResources().getCommentView().getPageNumber()
					+ " of "
					+ Resources.getResources().getCommentView()
							.getTotalPages());
			getListView().setOnItemSelectedListener(this);
			getListView().setOnItemLongClickListener(this);
			getListView().setOnTouchListener(this);
			getListView().setScrollbarFadingEnabled(false);// not fade of the scrollbar
			getListView().setScrollContainer(true);
		}else{
			pageCountTextView.setText("No Comments Available");
		}
		// Runs even when the list is empty. With one page or fewer, navigationControler hides both
		// arrows.
		showHideNextPrevButton();
		
		nextPageButton.setOnClickListener(this);
		prevPageButton.setOnClickListener(this);
		addCommentMenuButton.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		// Restores the current-context record when the user returns from screens started here.
		CCApplication.currentActicityContext = this;
	}
	
	@Override
    protected void onStop()
    {
       super.onStop();
       FlurryAgent.onEndSession( this );
    }
	
	/**
	 * Rereads the buffer and page counters and marks the adapter's data invalid so the list is
	 * rebuilt, then refreshes the page label and closes the shared progress bar.
	 */
	private void repaintScreen() {
		commentDataBuffer = Resources.getResources().getCommentView()
				.getTempBuffer();
		adapter.notifyDataSetInvalidated();
		pageCountTextView = (TextView) findViewById(R.id.cricketgenius_leaderboardscreen_pagecount);
		pageCountTextView.setText("Page "
				+ Resources.getResources().getCommentView().getPageNumber()
				+ " of "
				+ Resources.getResources().getCommentView().getTotalPages());
		pageCountTextView.invalidate();
		Resources.getResources().getProgresBar().finishActivityManual();
	}

	/**
	 * Every message triggers a repaint. sleep removes any pending message 0 before queuing a new
	 * one, so a burst of requests collapses into one repaint.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			repaintScreen();
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	public void updateView() {
		// A delay of 0 still goes through the message queue, so callers on other threads get the
		// repaint on the handler's thread.
		mRedrawHandler.sleep(0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes the cleanup run once per press. super.onKeyDown
		// still handles back afterwards, so the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Resources.getResources().setIRequestCode(0);
			removeIntent();
			Resources.getResources().commentView = null;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View row,
			int position, long id) {
		// Highlights the pressed row: an orange background with black text.
		row.setBackgroundResource(R.drawable.orang_over);
		TextView textViewOne = (TextView) row.findViewById(R.id.commentview_sendername);
		textViewOne.setTextColor(getResources().getColor(R.color.text_color_black));		
		TextView textViewTwo = (TextView) row.findViewById(R.id.commentview_senderdateandtime);
		textViewTwo.setTextColor(getResources().getColor(R.color.text_color_black));
		TextView textViewThree = (TextView) row.findViewById(R.id.commentview_sendercommenttext);
		textViewThree.setTextColor(getResources().getColor(R.color.text_color_black));
		
		
		
		// Children are the visible rows only, so the pressed row's child index is position minus
		// the first visible position. For example, if the first visible position is 10 and row 12
		// is pressed, child 2 is skipped and all other children get white text.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != position - parent.getFirstVisiblePosition()) {
				View v = parent.getChildAt(i).findViewById(R.id.recent_match_id);
				TextView tempTextViewOne = (TextView) v.findViewById(R.id.commentview_sendername);
				tempTextViewOne.setTextColor(getResources().getColor(R.color.text_color_white));
				TextView tempTextViewTwo = (TextView) v.findViewById(R.id.commentview_senderdateandtime);
				tempTextViewTwo.setTextColor(getResources().getColor(R.color.text_color_white));
				TextView tempTextViewThree = (TextView) v.findViewById(R.id.commentview_sendercommenttext);
				tempTextViewThree.setTextColor(getResources().getColor(R.color.text_color_white));
				
			}
		}
		arrowPosition = position;
		// position is an adapter position, so it indexes the buffer directly.
		sugg = commentDataBuffer.get(position);
		Resources.getResources().getPopUpScreen().showAlert(commentViewScreen, 5, sugg.getUserName(), sugg.getSuggestionDesc(), true);
		// Returning false reports the long click as not consumed.
		return false;
	}
	
	/**
	 * Same highlighting as a long click, for rows selected by key or trackball, but without
	 * opening the popup.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position,long id) {

		row.setBackgroundResource(R.drawable.orang_over);
		TextView textViewOne = (TextView) row.findViewById(R.id.commentview_sendername);
		textViewOne.setTextColor(getResources().getColor(R.color.text_color_black));		
		TextView textViewTwo = (TextView) row.findViewById(R.id.commentview_senderdateandtime);
		textViewTwo.setTextColor(getResources().getColor(R.color.text_color_black));
		TextView textViewThree = (TextView) row.findViewById(R.id.commentview_sendercommenttext);
		textViewThree.setTextColor(getResources().getColor(R.color.text_color_black));
		
		
		
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != position - parent.getFirstVisiblePosition()) {
				View v = parent.getChildAt(i).findViewById(R.id.recent_match_id);
				TextView tempTextViewOne = (TextView) v.findViewById(R.id.commentview_sendername);
				tempTextViewOne.setTextColor(getResources().getColor(R.color.text_color_white));
				TextView tempTextViewTwo = (TextView) v.findViewById(R.id.commentview_senderdateandtime);
				tempTextViewTwo.setTextColor(getResources().getColor(R.color.text_color_white));
				TextView tempTextViewThree = (TextView) v.findViewById(R.id.commentview_sendercommenttext);
				tempTextViewThree.setTextColor(getResources().getColor(R.color.text_color_white));
				
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}
	
	private void removeIntent() {
	}
	
	public void showProgressBar(Intent intent){
		startActivity(intent);
	}
	public void arrowLeftClick(View v){
		// Leaving sets countvar to -1, while the next and previous buttons in onClick set it to 1
		// and 0.
		CommentList.countvar =-1;
		removeIntent();
		Resources.getResources().commentView = null;
		super.finish();
		this.finish();
	}
	
	public void showLeaderBoardScreen() {
		startActivity(new Intent(this, LeaderBoardScreen.class));
	}
	
	public void showCommentListScreen(){
		startActivity(new Intent(this,
				CommentList.class));

	}

	/**
	 * Shows arrows according to the page position. Total pages of 1 or fewer hide both; page 1 of
	 * 3 shows next only; page 2 of 3 shows both; page 3 of 3 shows prev only. A page number above
	 * the total matches no branch and leaves visibility unchanged.
	 */
	private void navigationControler(){
		if(Resources.getResources().getCommentView().getTotalPages()>1){
			
			if(Resources.getResources().getCommentView().getPageNumber()>1 && 
					Resources.getResources().getCommentView().getPageNumber() != Resources.getResources().getCommentView().getTotalPages()){
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.VISIBLE);
			}else if(Resources.getResources().getCommentView().getPageNumber() == Resources.getResources().getCommentView().getTotalPages()
					&& Resources.getResources().getCommentView().getTotalPages()>1){
					nextPageButton.setVisibility(View.GONE);
					prevPageButton.setVisibility(View.VISIBLE);
			}else if(Resources.getResources().getCommentView().getTotalPages()> Resources.getResources().getCommentView().getPageNumber()){
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.GONE);
			}
		}else{
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN, so each touch starts one show-and-hide cycle. Returning false
		// lets the list still receive the touch and scroll.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			showHideNextPrevButton();
		}
		return false;
	}
	
	public void onClick(View v) {
		if(v==nextPageButton){
			CommentList.countvar=1;
		}else if(v == prevPageButton){
			CommentList.countvar=0;
		}else if( v == addCommentMenuButton){
			startActivity(new Intent(commentViewScreen, AddCommentScreen.class));
		}
		
	}


	public void arrowRightClick(View v) {
		// Reopens the popup for the last long-clicked row, or for row 0 if no row has been
		// long-clicked.
		sugg = commentDataBuffer.get(arrowPosition);
		Resources
				.getResources()
				.getPopUpScreen()
				.showAlert(commentViewScreen, 5, sugg.getUserName(),
						sugg.getSuggestionDesc(), true);
	}
	/**
	 * Shows the page arrows, then hides them again after two seconds.
	 */
	
	private void showHideNextPrevButton(){
		navigationControler();
		// Each call queues another hide without cancelling earlier ones, so after repeated touches
		// an earlier hide can fire less than two seconds after the latest touch.
		nextPrevHandler.postDelayed(showToast, 2000);
	}
	
	/**
	 * Run on the main thread by nextPrevHandler, and hides both arrows whatever page is shown.
	 */
	private Runnable showToast=new Runnable(){
		public void run(){
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	};

}

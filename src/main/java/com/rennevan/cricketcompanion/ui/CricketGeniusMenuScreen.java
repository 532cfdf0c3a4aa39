/*
 * Shows the Cricket Genius menu from the cricketgenius_listitems string array and dispatches each
 * entry by position. handleListItemEvents serves both a touch and the right arrow: 0 opens the
 * leaderboard, 1 shows my points or a registration prompt, 2 loads the current match's quiz behind
 * a progress screen, 3 loads the seasons list and 4 opens the rules page in a browser. The show
 * methods start the result screens. leaderBoardIntent marks an open leaderboard so repeat calls
 * refresh it, and onDestroy stops the shared popup's request and dismisses its dialog.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.CricketGeniusPreferences;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.CricketGeniusAdapter;
import com.rennevan.autumn.utils.Utils;

public class CricketGeniusMenuScreen extends MainListActivity implements AdapterView.OnItemSelectedListener{
	private CricketGeniusAdapter adapter ;
	public  HTTPWorker httpWorker=null;
	/**
	 * Last touched or selected entry; 0 by default, so the right arrow with no touch opens the
	 * leaderboard.
	 */
	private int arrowPostion=0;
	private TextView headingTitle=null;
	/**
	 * Passed to the preference and registration lookups.
	 */
	public Context context = this;	
	@Override
	protected void onStart() {
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    super.onStart();
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		if(null != Resources.resources ){
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setText("CRICKET GENIUS");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			adapter = new CricketGeniusAdapter(this,getResources().getStringArray(R.array.cricketgenius_listitems));
			setListAdapter(adapter );
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
		    getListView().setScrollContainer(true);
		    // Resets the shared message type to 0 each time the menu is built.
		    Resources.getResources().setMassageTyep(0);
		    super.loadGoogleAds();
		}else{
			
			Utils.restartAppAfterProcessKilled(this);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final int numPressed = event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);	
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes this screen the current context again when the user returns from a sub-screen.
		CCApplication.currentActicityContext = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
	    FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the menu stops any pending popup request and closes its dialog, so neither
		// outlives the screen.
		Resources.getResources().getPopup().stopRequest();
		Resources.getResources().getPopUpScreen().manuallDissmissDailoge();

	}

	
	
	public void onListItemClick(ListView parent, View row,
			int position, long id) {
		
		TextView result_text = (TextView)row.findViewById(R.id.cricketGen_screen_label);
		result_text.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
    	for( int i = 0;i<parent.getChildCount();i++){
    		if( i != position ){
	        View view = parent.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
	        TextView list_item = (TextView)view.findViewById(R.id.cricketGen_screen_label);
	        list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
	        list_item.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
    		}
	    }
		
		arrowPostion=position;
		// A touch both moves the highlight and runs the entry's action.
		handleListItemEvents(position);
	}
	
	
	 public void showMyPointsScreen(){
			Intent mypoints = new Intent(CricketGeniusMenuScreen.this,MyPointsScreen.class);
			startActivity(mypoints);
	 }
	 
  public void showSeasonListScreen(){
	  Intent mypoints = new Intent(CricketGeniusMenuScreen.this,SeasonsListScreen.class);
		startActivity(mypoints);
  }
	
  /**
   * Non-null while a leaderboard screen started from here is open.
   */
  public Intent leaderBoardIntent=null;
	public void showLeaderBoardScreen() {

        LeaderBoardScreen.object =this;
		if (leaderBoardIntent == null) {
			leaderBoardIntent = new Intent(this, LeaderBoardScreen.class);
			leaderBoardIntent.putExtra("CWISE",false);
			leaderBoardIntent.putExtra("CNAME","");
			startActivity(leaderBoardIntent);
		} else {
            // A leaderboard is already open, so it is refreshed instead of started again.
            LeaderBoardScreen.leaderBoardScreen.updateView();
		}

	}
	/**
	 * Clears the marker so the next showLeaderBoardScreen starts a new leaderboard screen.
	 */
	public void removeLeaderBoardIntent(){
		leaderBoardIntent = null;
	}
	/**
	 * Keypad selection only moves the highlight and the stored position; the action waits for the
	 * right arrow.
	 */
	public void onItemSelected(AdapterView<?> adapterView, View row, int position, long id) {
		arrowPostion=position;
		TextView result_text = (TextView)row.findViewById(R.id.cricketGen_screen_label);
		result_text.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
    	for( int i = 0;i<adapterView.getChildCount();i++){
    		if(i != position ){
			        View view = adapterView.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
			        TextView list_item = (TextView)view.findViewById(R.id.cricketGen_screen_label);
			        list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
			        list_item.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
    		}
	    }
	}
    
	
	public void onNothingSelected(AdapterView<?> arg0) {		
	}
	
	
    public void showProgressBar(Intent prgoressIntent ) {
    	startActivity(prgoressIntent);
	}
    
	public void arrowLeftClick(View v){
		super.finish();
		this.finish();
		
	}
	public void arrowRightClick(View v){
		// Runs the action of the last touched or selected entry.
		handleListItemEvents(arrowPostion);
		
			
	}
	 private void handleListItemEvents(int position){
			
		 // The marker is cleared first, so the response opens a new leaderboard; a null country
		 // name requests the overall board at the current page and size.
		 if(position == 0 ){
				removeLeaderBoardIntent();
				Resources.getResources().setSeasonLeaderBoard(false);
				NetManager.getLeaderBoardScreen(this, this,
						Resources.getResources().getLeaderBoard(), Resources
								.getResources().getLeaderBoard()
								.getPageNumber(), Resources.getResources()
								.getLeaderBoard().getPageSize(), 0, null,
						"LeaderBoard");
			}
			else if(position == 2){
				
				
				
				// The progress screen comes first, then this menu is recorded as the quiz's
				// origin, and the quiz id stored for RunratePanel.currentMatchId is requested.
				startProgressBar();
				Resources.getResources().setQuizOrignateClassObj(this);
	            String quizId = CricketGeniusPreferences.getPreferences().getQuizId(context, RunratePanel.currentMatchId) ;
	            NetManager.getQuizData(this,this,quizId,0,true,false,RunratePanel.currentMatchId+"");
			}
			else if(position == 1){
				 // My points needs either a registered user or a non-empty Facebook access token.
				 if(Resources.getResources().isUserRegistered(context)  || !Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(this)  ))
				 {
					 NetManager.getMyPointsScreen(this,this, Resources.getResources().getMyPoints(),
					    		Resources.getResources().getMyPoints().getPageNumber(),
					    		Resources.getResources().getMyPoints().getPageSize());
				 }
				 else{
					 CustomDialogClass.parentObject = this;
					    // The dialog gets this screen as its parent before the registration alert,
					    // type 24, is shown.
					    Resources.getResources().getPopUpScreen().showAlert(this, 24, "Registration", "Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",true);
					 	
				 }
				}
			else if(position == 3){
				NetManager.getSeasonsListScreen(this,this, Resources.getResources().getSeasonList());
			}
			else if (position == 4) {
				/****Show Cricket Genius Rules in Browser******/
			Intent browserIntent = new Intent("android.intent.action.VIEW",
	                Uri.parse("http://wap.quiz-site.example/cricket-genius-rules.php"));
			// Hands the rules page to whatever app handles a view intent.
			startActivity(browserIntent);
			}
	}
	    /**
	     * Wraps ProgressBarScreen in an intent and starts it through showProgressBar.
	     */
	    public void startProgressBar(){
		 
		 	Intent prgoressIntent = new Intent(this, ProgressBarScreen.class);
	    	showProgressBar(prgoressIntent);
		 
	 }
	
}

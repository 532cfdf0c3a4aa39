/*
 * Shows the current matches held by the shared Resources object as a list, and routes a tapped
 * match to the live-update, commentary, match-info and match-centre screens. A tap bolds that row
 * and stores the match as the current one in Resources and in SharedPreferences. It then cancels
 * the pending current-matches request and asks NetManager for live updates, passing this screen as
 * the listener. The show methods later start the target activity or repaint the instance already
 * running, using static fields on those screens. updateView goes through a Handler, so list
 * rebuilds run on the thread that created the activity.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.CurrentMatchesAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class CurrentMatchesScreen extends MainListActivity implements AdapterView.OnItemSelectedListener, MatchCenterListener
{	
	/**
	 * Cast to MainScreen in onStop, on the back key and in arrowLeftClick, so it must hold the
	 * MainScreen before any of those run.
	 */
	static Object object = null;
	static CurrentMatchesScreen currentMatchesScreen = null;
	private Vector<Matches> matchVector = null;
	private Matches matchv = null; 
	private TextView headingTitle = null;
	private CurrentMatchesAdapter adapter = null;
	private int vecPostion = 0;
	boolean isOnListItemClick = false;
	/**
	 * Non-null once CommentryScreen has been started from here; showCommentryScreen uses it to
	 * choose between starting and updating, and removeCommentryIntent clears it.
	 */
	Intent commentryIntent =  null;
	public static String MY_PREFS = "MY_PREFS";
	
	/**
	 * Created along with the activity, so its messages are handled on the activity's thread.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	
	@Override
	protected void onStart() {
		//Initialize Flurry, Activity, Also define the application key
		FlurryAgent.onStartSession(this,  "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	public void onCreate(Bundle icicle) 
	{
        super.onCreate(icicle);
        CCApplication.currentActicityContext = this;
		ProgressBarScreen.parentClass = this;
		setContentView(R.layout.recentmatcheslist_screen);
		
		// A null Resources.resources means the shared state is gone, so the app is restarted
		// instead of building this screen.
		if(Resources.resources != null)
		{
			Resources.getResources().getCommentary().isFirstRequestDone = false;
			Resources.getResources().getStadium().isFirstRequestDone = false;
	        
			// The adapter wraps this vector, and onListItemClick indexes it by list position, so
			// both must stay in step; repaintScreen re-fetches it and builds a new adapter.
			matchVector =   Resources.getResources().getCurrentMatches().getMatchesVector();
			currentMatchesScreen = this;
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setText("CURRENT MATCHES");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			
			adapter = new CurrentMatchesAdapter(this,matchVector);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
	        HTTPWorker.context = this;
	        
	        super.loadGoogleAds();
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);
		}
    }
	/**Shows MatchInfo Screen*/
	public void showMatchInfoScreen()
	{	
		Intent matchInfo = new Intent(this, MatchInfoScreen.class);
		startActivity(matchInfo);
	}
	
	public void showCommentryScreen()
	{
		CommentryScreen.object = this;
		// The first call starts CommentryScreen and keeps the intent; later calls only refresh the
		// running instance, which relies on CommentryScreen.commmentryScreen being set while
		// commentryIntent is non-null.
		if(commentryIntent == null)
		{
			commentryIntent = new Intent(this, CommentryScreen.class);
			startActivity(commentryIntent);
		}
		else
		{	
			CommentryScreen.commmentryScreen.updateView();
		}				
	}

	public void removeCommentryIntent()
	{
		commentryIntent = null;
	}
	
	public void repaintScreen()
	{
		matchVector =   Resources.getResources().getCurrentMatches().getMatchesVector();
		vecPostion = 0;
		adapter = null;
		adapter = new CurrentMatchesAdapter(this,matchVector);
		setListAdapter(adapter);
		Log.i("Repainting Current Matches", "<><><><><>" );
	}

	public void updateView() 
	{	
		// Posting instead of repainting directly lets updateView be called from any thread.
		mRedrawHandler.sleep(0);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		CCApplication.currentActicityContext = this;
		// The home flag is consumed here, so only the first screen resumed after it is set
		// finishes.
		if(CCApplication.isHomePressed)
		{
			finish();
			CCApplication.isHomePressed = false;
		}
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		//Closes the activity and its subsequent session.
		FlurryAgent.onEndSession(this);
		Log.i("ON RESUME ", "CURRENT MATCHES SCREEN");
		Resources.getResources().getCurrentMatches().stopActivity();
		
		//Updating Main Screen Flags/Variables
		((MainScreen)object).removeCurrentMatchesIntent();
	}
	
	/**This method saves matches teams names to be used in other activities.*/
	private void saveMatchTeamsNames(Matches currentMatch)
	{
		// Both batting keys get teamA and both bowling keys get teamB, so short names equal full
		// names. commit writes synchronously, so the values are stored before the next screen
		// opens.
		SharedPreferences activityPreferences = getSharedPreferences( MY_PREFS , MODE_PRIVATE );
		SharedPreferences.Editor editor = activityPreferences.edit();
		editor.putString(getResources().getString(R.string.batting_team_name), 
				currentMatch.teamA);
		editor.putString(getResources().getString(R.string.bowling_team_name), 
				currentMatch.teamB);
		editor.putString(getResources().getString(R.string.batting_short_team_name), 
				currentMatch.teamA);
		editor.putString(getResources().getString(R.string.bowling_short_team_name), 
				currentMatch.teamB);		
		editor.commit();
	}
	
	@Override
	public void onListItemClick(ListView listView, View v, int pos, long id) 
	{
		TextView tv = (TextView)v.findViewById(R.id.label);
		tv.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView tv1 = (TextView)v.findViewById(R.id.label_2);
		tv1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView tv2 = (TextView)v.findViewById(R.id.label_3);
		tv2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);

		// ListView holds child views only for visible rows, so the adapter position is turned into
		// a child index; with pos 7 and first visible 5, child 2 stays bold and every other
		// visible row goes normal.
		int destPos = pos-listView.getFirstVisiblePosition();
		for(int index=0;index<listView.getChildCount();index++)
		{
			if(index!=destPos)
			{
				View v1 = listView.getChildAt(index).findViewById(R.id.curren_matches_id);
				TextView l1 = (TextView)v1.findViewById(R.id.label);
				l1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				TextView l2 = (TextView)v1.findViewById(R.id.label_2);
				l2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				TextView l3 = (TextView)v1.findViewById(R.id.label_3);
				l3.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		// pos indexes matchVector directly, which holds only while the adapter has no header rows
		// and still wraps this vector.
		matchv = matchVector.get(pos);
		Resources.getResources().setCurrentMatchId(matchv.matchId);
		saveMatchTeamsNames(matchv);
		LiveUpdateScreen.contextObject = this;
		StadiumScreen.contextObject = this;
		CommentryScreen.contextObject = this;
		MatchInfoScreen.contextObject = this;
		Resources.getResources().setCommentryProgressBar(true);
		Resources.getResources().isMatchInfo = 0;
		// The outstanding current-matches request is cancelled before the live-updates request
		// below is made.
		Resources.getResources().getCurrentMatches().cancleRequest();
		Log.i("CURRENT MATCH ID","ID>> "+matchv.matchId);
		// Clearing the static instance makes the next showLiveUpdateFragmentScreen or
		// showMatchCenter start a new StadiumScreen instead of repainting an old one.
		StadiumScreen.stadiumScreen = null;
		// As RecentMatchesScreen does for its matches: the tapped match becomes the current one
		// (the graphs and full scorecard menus read getMatches()), and its live updates are asked for.
		Resources.getResources().setCurrentMatchType(matchv.matchType);
		Resources.getResources().setMatches(matchv);
		// This screen is passed both as context and as the listener that receives the result.
		NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(), matchv.matchId, null, 0L);
	}
	

	
	public void showLiveUpdateFragmentScreen()
	{	
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		if(StadiumScreen.stadiumScreen == null)
		{	
			Intent i = new Intent(this, StadiumScreen.class);
			startActivity(i);
		}
		else
		{
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		}
	}
	
	public void showMatchCenter()
	{	
		LiveUpdateScreen.object = this;
		// The match centre opens on the tapped match's page of the run-rate panel.
		for (int i = 0; i < RunratePanel.getRunratePanel().totalMatches; i++)
			if (RunratePanel.getRunratePanel().matchIds[i] == matchv.matchId) StadiumScreen.currentMatch = i;
		if(StadiumScreen.stadiumScreen == null)
		{	
			Intent i = new Intent(this, StadiumScreen.class);
			startActivity(i);
		}
		else
		{
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		}
	}

	/**
	 * Gives keyboard or trackball selection the same bold highlight as a tap, but leaves the
	 * current match unchanged.
	 */
	@Override
	public void onItemSelected(AdapterView<?> listView, View v, int pos,long id) 
	{
		TextView tv = (TextView)v.findViewById(R.id.label);
		tv.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView tv1 = (TextView)v.findViewById(R.id.label_2);
		tv1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView tv2 = (TextView)v.findViewById(R.id.label_3);
		tv2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);

		int destPos = pos-listView.getFirstVisiblePosition();
		for(int index=0;index<listView.getChildCount();index++)
		{
			if(index!=destPos)
			{
				View v1 = listView.getChildAt(index).findViewById(R.id.curren_matches_id);
				TextView l1 = (TextView)v1.findViewById(R.id.label);
				l1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				TextView l2 = (TextView)v1.findViewById(R.id.label_2);
				l2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				TextView l3 = (TextView)v1.findViewById(R.id.label_3);
				l3.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{	
	}
	public void showProgressBar(Intent progbar)
	{
		startActivity(progbar);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press does the cleanup. The default handling then
		// finishes the activity, and onStop informs MainScreen again.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)
		{	
			ProgressBarScreen.parentClass = null;
			Resources.getResources().getCurrentMatches().cancleRequest();
			((MainScreen)object).removeCurrentMatchesIntent();
			Resources.getResources().getCurrentMatches().isFirstRequestDone = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does the same cleanup as the back key, then closes the screen.
	 */
	public void arrowLeftClick(View v)
	{
		ProgressBarScreen.parentClass = null;
		Resources.getResources().getCurrentMatches().cancleRequest();
		((MainScreen)object).removeCurrentMatchesIntent();
		Resources.getResources().getCurrentMatches().isFirstRequestDone = false;
		super.finish();
		finish();
	}
	
	
	public void recallLiveMatchesList( )
	{
		return;
	}

	/**
	 * Only points the four screens' contextObject fields at this screen; nothing is opened.
	 */
	public void arrowRightClick(View v)
	{
		LiveUpdateScreen.contextObject = this;
		StadiumScreen.contextObject = this;
		CommentryScreen.contextObject = this;
		MatchInfoScreen.contextObject = this;
		return;
	}

	class RefreshHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{	
			CurrentMatchesScreen.this.repaintScreen();
		}
		/**
		 * Does not block: it drops any queued repaint and queues one after delayMillis, so several
		 * calls made before the handler runs give a single repaint.
		 */
		public void sleep(long delayMillis) 
		{	
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

}

/*
 * Shows match details as label and value pairs. onCreate takes the items and headingArray arrays
 * from the shared Resources match-info object, hides every optional row, then reveals and fills
 * the first N rows, where N is the length of items. Values and labels are matched by index. The
 * left arrow marks the shared stadium and current-match objects, closes the screen and, depending
 * on the static parentClass, starts either a live-update request or a commentary request using the
 * static contextObject. A Flurry session is opened in onStart and closed in onStop.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;

public class MatchInfoScreen extends MainSimpleActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Screen that opened this one. arrowLeftClick checks it against StadiumScreen and
	 * CommentryScreen to choose which request to start; any other value, including null, starts
	 * none.
	 */
	public static Object parentClass=null;
	/**
	 * Passed as the Context of that request, so it must be a Context whenever parentClass is a
	 * StadiumScreen or CommentryScreen, or the cast in arrowLeftClick throws ClassCastException.
	 */
	public static Object contextObject=null;
	
	private TextView headingTitle=null;
	/**
	 * Value views, each paired with the heading view of the matching name declared below; date and
	 * dateHeading are the only pair onCreate never hides.
	 */
	private TextView date=null;
	private TextView matchumpire=null;
	private TextView tvumpire=null;
	private TextView matchrefree=null;
	private TextView tossdecision=null;
	private TextView venue=null;
	
	private TextView dateHeading=null;
	private TextView matchumpireHeading=null;
	private TextView tvumpireHeading=null;
	private TextView matchrefreeHeading=null;
	private TextView tossdecisionHeading=null;
	private TextView venueHeading=null;
	private TextView manMatchHeading=null;
	private TextView manMatch=null;
	
	/**
	 * Row values and their labels, read from Resources in onCreate and matched by index.
	 */
	String[] items=null;
	String[] headings=null;
	
	
	@Override
	protected void onStart() 
	{
		// The session is opened before super.onStart and closed after super.onStop, so it spans
		// the whole visible period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    // Records this screen as the current activity in shared static state; other screens
	    // overwrite it in their own onCreate.
	    CCApplication.currentActicityContext=this;
	    
	    setContentView(R.layout.match_info_screen);
	   
	    
	    // Every view lookup and Resources read below depends on this check; when it fails nothing
	    // is bound and the restart helper runs instead.
	    if(Resources.resources != null)
	    {	
	    	
	    	
	    	headingTitle = (TextView) findViewById(R.id.headingText);
	    	headingTitle.setTypeface(Resources.getResources().getCustomFont());
	    	
	    	// headings must hold at least items.length entries, because each branch below reads
	    	// headings at the same indices as items.
	    	items=Resources.getResources().getMatchInfo().items;
	    	headings=Resources.getResources().getMatchInfo().headingArray;
	    	date= (TextView) findViewById(R.id.match_info_screen_date);
	    	matchumpire= (TextView) findViewById(R.id.match_info_screen_gdumpirenames);
	    	tvumpire= (TextView) findViewById(R.id.match_info_screen_tvumpiresname);
	    	matchrefree= (TextView) findViewById(R.id.match_info_screen_mtchrefreename);
	    	tossdecision= (TextView) findViewById(R.id.match_info_screen_tossdetail);
	    	venue= (TextView) findViewById(R.id.match_info_screen_matchvenuedetail);
	    	
	    	
	    	dateHeading= (TextView) findViewById(R.id.match_info_screen_datetimeheading);
	    	matchumpireHeading= (TextView) findViewById(R.id.match_info_screen_gdumpires_heading);
	    	tvumpireHeading= (TextView) findViewById(R.id.match_info_screen_tvumpires);
	    	matchrefreeHeading= (TextView) findViewById(R.id.match_info_screen_mtchrefree);
	    	tossdecisionHeading= (TextView) findViewById(R.id.match_info_screen_tossheading);
	    	venueHeading= (TextView) findViewById(R.id.match_info_screen_matchvenueheading);
	    	manMatchHeading= (TextView) findViewById(R.id.match_info_screen_manMatchHeading);
	    	
	    	manMatch= (TextView) findViewById(R.id.match_info_screen_manMatch);
	    	
	    	
	    	// All row views, headings included, get the text font, while the screen title above
	    	// gets the custom font.
	    	date.setTypeface(Resources.getResources().getCustomTextFont());
	    	matchumpire.setTypeface(Resources.getResources().getCustomTextFont());
	    	tvumpire.setTypeface(Resources.getResources().getCustomTextFont());
	    	matchrefree.setTypeface(Resources.getResources().getCustomTextFont());
	    	tossdecision.setTypeface(Resources.getResources().getCustomTextFont());
	    	venue.setTypeface(Resources.getResources().getCustomTextFont());
	    	dateHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	matchumpireHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	tvumpireHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	matchrefreeHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	tossdecisionHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	venueHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	manMatchHeading.setTypeface(Resources.getResources().getCustomTextFont());
	    	manMatch.setTypeface(Resources.getResources().getCustomTextFont());
	    	
	    	
	    	// Every optional row is hidden first, so each branch below only reveals the rows it
	    	// fills and rows past items.length stay hidden.
	    	matchumpire.setVisibility(View.GONE);
	    	tvumpire.setVisibility(View.GONE);
	    	matchrefree.setVisibility(View.GONE);
	    	tossdecision.setVisibility(View.GONE);
	    	venue.setVisibility(View.GONE);
	    	manMatch.setVisibility(View.GONE);
	    	
	    	matchumpireHeading.setVisibility(View.GONE);
	    	tvumpireHeading.setVisibility(View.GONE);
	    	matchrefreeHeading.setVisibility(View.GONE);
	    	tossdecisionHeading.setVisibility(View.GONE);
	    	venueHeading.setVisibility(View.GONE);
	    	manMatchHeading.setVisibility(View.GONE);
	    	
	    	
	    	super.loadGoogleAds();
	    	
	    	// The branch is chosen by the exact item count. A count of 0 or above 7 matches none,
	    	// so only the date pair is shown, with whatever text and visibility the layout gives
	    	// it.
	    	if(items.length==1){
	    		
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	    		
	    	
	    	}
	    	else if(items.length==2){
	    		
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	    		
	    		matchumpire.setText(items[1]);
	        	matchumpire.setVisibility(View.VISIBLE);
	        	
	        	matchumpireHeading.setText(headings[1]);
	        	matchumpireHeading.setVisibility(View.VISIBLE);
	        	
	    	}
	    	else if(items.length==3){
	    		
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		matchumpire.setText(items[1]);
	        	matchumpire.setVisibility(View.VISIBLE);
	    		tvumpire.setText(items[2]);
	    		tvumpire.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	        	matchumpireHeading.setText(headings[1]);
	        	matchumpireHeading.setVisibility(View.VISIBLE);
	    		tvumpireHeading.setText(headings[2]);
	    		tvumpireHeading.setVisibility(View.VISIBLE);
	    		
	    	}
	    	else if(items.length==4){
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		matchumpire.setText(items[1]);
	        	matchumpire.setVisibility(View.VISIBLE);
	    		tvumpire.setText(items[2]);
	    		tvumpire.setVisibility(View.VISIBLE);
	    		matchrefree.setText(items[3]);
	    		matchrefree.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	        	matchumpireHeading.setText(headings[1]);
	        	matchumpireHeading.setVisibility(View.VISIBLE);
	    		tvumpireHeading.setText(headings[2]);
	    		tvumpireHeading.setVisibility(View.VISIBLE);
	    		matchrefreeHeading.setText(headings[3]);
	    		matchrefreeHeading.setVisibility(View.VISIBLE);
	    		
	    		
	    	
	    	}
	    	else if(items.length==5){
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		matchumpire.setText(items[1]);
	        	matchumpire.setVisibility(View.VISIBLE);
	    		tvumpire.setText(items[2]);
	    		tvumpire.setVisibility(View.VISIBLE);
	    		matchrefree.setText(items[3]);
	    		matchrefree.setVisibility(View.VISIBLE);
	    		tossdecision.setText(items[4]);
	    		tossdecision.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	        	matchumpireHeading.setText(headings[1]);
	        	matchumpireHeading.setVisibility(View.VISIBLE);
	    		tvumpireHeading.setText(headings[2]);
	    		tvumpireHeading.setVisibility(View.VISIBLE);
	    		matchrefreeHeading.setText(headings[3]);
	    		matchrefreeHeading.setVisibility(View.VISIBLE);
	    		tossdecisionHeading.setText(headings[4]);
	    		tossdecisionHeading.setVisibility(View.VISIBLE);
	    	}
	    	else if(items.length==6){
	    		// Six items fill the rows in declaration order, ending with venue at index 5;
	    		// manMatch stays hidden.
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		matchumpire.setText(items[1]);
	        	matchumpire.setVisibility(View.VISIBLE);
	    		tvumpire.setText(items[2]);
	    		tvumpire.setVisibility(View.VISIBLE);
	    		matchrefree.setText(items[3]);
	    		matchrefree.setVisibility(View.VISIBLE);
	    		tossdecision.setText(items[4]);
	    		tossdecision.setVisibility(View.VISIBLE);
	    		venue.setText(items[5]);
	    		venue.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	        	matchumpireHeading.setText(headings[1]);
	        	matchumpireHeading.setVisibility(View.VISIBLE);
	    		tvumpireHeading.setText(headings[2]);
	    		tvumpireHeading.setVisibility(View.VISIBLE);
	    		matchrefreeHeading.setText(headings[3]);
	    		matchrefreeHeading.setVisibility(View.VISIBLE);
	    		tossdecisionHeading.setText(headings[4]);
	    		tossdecisionHeading.setVisibility(View.VISIBLE);
	    		venueHeading.setText(headings[5]);
	    		venueHeading.setVisibility(View.VISIBLE);
	    		
	    	
	    	}
	    	else if(items.length==7){
	    		// With seven items the order changes: index 5 goes to manMatch and index 6 to
	    		// venue, while with six items index 5 was the venue. So items of length 7 fill
	    		// date, match umpire, TV umpire, referee, toss, manMatch and venue, in that order.
	    		date.setText(items[0]);
	    		date.setVisibility(View.VISIBLE);
	    		matchumpire.setText(items[1]);
	        	matchumpire.setVisibility(View.VISIBLE);
	    		tvumpire.setText(items[2]);
	    		tvumpire.setVisibility(View.VISIBLE);
	    		matchrefree.setText(items[3]);
	    		matchrefree.setVisibility(View.VISIBLE);
	    		tossdecision.setText(items[4]);
	    		tossdecision.setVisibility(View.VISIBLE);
	    		manMatch.setText(items[5]);
	    		manMatch.setVisibility(View.VISIBLE);
	    		venue.setText(items[6]);
	    		venue.setVisibility(View.VISIBLE);
	    		
	    		dateHeading.setText(headings[0]);
	    		dateHeading.setVisibility(View.VISIBLE);
	        	matchumpireHeading.setText(headings[1]);
	        	matchumpireHeading.setVisibility(View.VISIBLE);
	    		tvumpireHeading.setText(headings[2]);
	    		tvumpireHeading.setVisibility(View.VISIBLE);
	    		matchrefreeHeading.setText(headings[3]);
	    		matchrefreeHeading.setVisibility(View.VISIBLE);
	    		tossdecisionHeading.setText(headings[4]);
	    		tossdecisionHeading.setVisibility(View.VISIBLE);
	    		
	    		manMatchHeading.setText(headings[5]);
	    		manMatchHeading.setVisibility(View.VISIBLE);
	    		venueHeading.setText(headings[6]);
	    		venueHeading.setVisibility(View.VISIBLE);
	    	}
	    	
	    	
	    }
	    else
	    {
	    	Utils.restartAppAfterProcessKilled(this);
	    }
	}
	

	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key, back included, is passed on to the superclass handler, so back keeps its
		// default behaviour.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Required by AdapterView.OnItemClickListener; clicks are ignored here.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		
	}
	
	public void arrowRightClick(View view){
		
		// Only logs; the right arrow has no navigation effect on this screen.
		Log.i(" info ","right key is presssed" );
	}

	public void arrowLeftClick(View view){
		
		// Both shared flags are set to true before the screen closes, whichever parent is matched
		// below.
		Resources.getResources().getStadium().isFirstRequestDone=true;
		
		 Resources.getResources().getCurrentMatches().isFirstRequestDone=true;
		 super.finish();
		finish();
		// finish only schedules the close, so the request below still runs. The parent type picks
		// the request: StadiumScreen gets live updates for the current match and CommentryScreen
		// gets commentary.
		if(parentClass instanceof StadiumScreen)
		{
		// Match-info mode is reset to 0 in both branches before the request starts.
		Resources.getResources().setIsMatchInfo(0);
      
      // Passes the shared stadium object, the current match id, null and 3000 to the live-update
      // request.
      NetManager.getLiveUpdates((Context)contextObject, parentClass, Resources.getResources().getStadium(), Resources.getResources().getCurrentMatchId(), null, 3000l);
		
		}
		else if(parentClass instanceof CommentryScreen)
		{
			
      Resources.getResources().setIsMatchInfo(0);
      // Commentary request for the current match, with the shared commentary object, two zeros and
      // 3000.
      NetManager.getCommentaryScreen(((Context)contextObject), parentClass,Resources.getResources().getCommentary() ,0,0,Resources.getResources().getCurrentMatchId() ,3000);
			
		}
		
		
	   
	}

	


	@Override
	protected void onStop() {
		
		super.onStop();
		// Ends the Flurry session after the superclass stop, pairing with onStart.
		FlurryAgent.onEndSession(this);
	}
	
}

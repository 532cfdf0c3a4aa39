/*
 * Shows the match results held by the shared Resources object and, when a row is chosen, requests
 * that match's details over the network. A click stores the chosen Matches in Resources and, based
 * on its isTournament flag, asks NetManager for either tournament results or series-wise results,
 * passing this screen along. showTournamentScreen opens the detail screen that fits the same
 * match. The right arrow repeats the request for the row last clicked or selected, which
 * arrowPosition tracks. An analytics session opens in onStart and closes in onStop.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.ResultsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class ResultScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {
	private Vector<Matches> drawingData = null;
	/**
	 * Match last acted on; showTournamentScreen reads it, so a click or arrowRightClick must come
	 * first.
	 */
	private Matches matchObj = null;
	private ResultsAdapter resultAdapter = null;
	/**
	 * Row index used by arrowRightClick; it starts at 0, so pressing the arrow before any choice
	 * acts on the first row, and drawingData must not be empty.
	 */
	private int arrowPosition = 0;
	private TextView headingTitle = null;
	 @Override
	protected void onStart() {
		
		 // The analytics session opens before super.onStart and is closed in onStop.
		 FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	@Override	 	
	 public void onCreate(Bundle icicle) {
	     super.onCreate(icicle);
	     CCApplication.currentActicityContext=this;
	     setContentView(R.layout.recentmatcheslist_screen);
	     
	     // A null Resources instance means the shared app state is gone, for example after the
	     // process was killed, so the app restarts instead of building the list.
	     if(Resources.resources!=null)
	     {
	      drawingData = Resources.getResources().getResult().getDrawingVector();
	      headingTitle = (TextView)findViewById(R.id.headingText);
	      headingTitle.setText("RESULTS");
	      headingTitle.setTypeface(Resources.getResources().getCustomFont());
	      resultAdapter = new ResultsAdapter(this,drawingData);
	         setListAdapter(resultAdapter);
	         getListView().setOnItemSelectedListener(this);
	         getListView().setScrollbarFadingEnabled(false);
	         getListView().setScrollContainer(true);
	         // Ads are loaded only on the path that built the list.
	         super.loadGoogleAds();
	     }
	     else
	     {
	      Utils.restartAppAfterProcessKilled(this);
	     }
	 }
	 @Override
	public void onListItemClick(ListView list, View view, int position, long id) {
    		TextView linkText = (TextView)view.findViewById(R.id.result_screen_label);
    		linkText.setTextColor(getResources().getColor(R.color.text_color_listitems));
			linkText.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
    		for(int i=0;i<list.getChildCount();i++){
    			// getChildAt counts only visible rows, so the adapter position is shifted by the
    			// first visible position: with position 7 and the first visible row at 5, child 2
    			// is the clicked row and stays bold.
    			if(i!=position - list.getFirstVisiblePosition()){
    				View view1 =  list.getChildAt(i).findViewById(R.id.result_screen_id);
    				TextView textView = (TextView)view1.findViewById(R.id.result_screen_label);
    			    textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
    			    textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
    			}
    		}
    		// position is used as an index into drawingData, the Vector the adapter was built
    		// from.
    		matchObj = drawingData.get(position);
    		Resources.getResources().setMatches(matchObj);
    		arrowPosition = position;
    		// Tournament matches request results for the tournament tab with the series id and
    		// type; other matches request series-wise results by series id alone.
    		if (matchObj.isTournament) {
            	NetManager.getTournamentResultMatchesList(this,this, Resources.getResources().getTournamentTab(), 
            			Resources.getResources().getMatches().seriesID,
            			Resources.getResources().getMatches().seriesType);
            } else {
            	NetManager.getSeriesWiseResultsScreen(this,this, 
            			Resources.getResources().getSeriesWiseResult(), 
            			Resources.getResources().getMatches().seriesID);
            }
    	}
	 public void showTournamentScreen(){
		 if (matchObj.isTournament) {
				Intent _intent = new Intent(ResultScreen.this, TournamentTabView.class);
				startActivity(_intent);
			} else {
				Intent _intent = new Intent(ResultScreen.this, SeriesWiseResultScreen.class);
				startActivity(_intent);
			}
	 }
	@Override
	protected void onResume() {
		super.onResume();
		// Reclaims the current-activity slot, which screens such as RegistrationTypeScreen set in
		// onCreate, when this screen returns to the front.
		CCApplication.currentActicityContext=this;
}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
@Override
public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long arg3) {
	// Selection updates arrowPosition so the right arrow acts on that row, and highlights it with
	// the same visible-position shift as a click, without sending a request.
	arrowPosition = position;
	TextView linkText = (TextView)view.findViewById(R.id.result_screen_label);
	linkText.setTextColor(getResources().getColor(R.color.text_color_listitems));
	linkText.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		for(int i=0;i<adapter.getChildCount();i++){	
			if(i!=position - adapter.getFirstVisiblePosition()){
					View view1 =  adapter.getChildAt(i).findViewById(R.id.result_screen_id);
	   				TextView textView = (TextView)view1.findViewById(R.id.result_screen_label);
	   				textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
	   				textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
				}
		}		
}
@Override
public void onNothingSelected(AdapterView<?> arg0) {
	
}
public void showProgressBar(Intent intent){
		startActivity(intent);
	}
	
	/**
	 * handles the left arrow click
	 * @param view
	 */
	public void arrowLeftClick(View view){
		super.finish();
		finish();
	}
	
	
	public void arrowRightClick(View view){
		// Repeats the click's request path for arrowPosition, without changing the row
		// highlighting.
		matchObj = drawingData.get(arrowPosition);
		Resources.getResources().setMatches(matchObj);
		if (matchObj.isTournament) {
        	NetManager.getTournamentResultMatchesList(this,this, Resources.getResources().getTournamentTab(), 
        			Resources.getResources().getMatches().seriesID,
        			Resources.getResources().getMatches().seriesType);
        } else {
        	NetManager.getSeriesWiseResultsScreen(this,this, 
        			Resources.getResources().getSeriesWiseResult(), 
        			Resources.getResources().getMatches().seriesID);
        }
	};
	
}

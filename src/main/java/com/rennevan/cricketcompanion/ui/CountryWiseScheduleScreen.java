/*
 * Lists teams from the shared country-wise schedule and, for a chosen team, requests either that
 * country's fixtures or its leaderboard through NetManager. isFromScheduleScreen, read once in
 * onCreate, picks the branch for both a touch and the right arrow. Fixture requests pass the
 * stored time zone unless the GMT setting is on, in which case they pass null. showFixtureScreen
 * and showLeaderBoardScreen open the result screens. leaderBoardIntent marks an open leaderboard,
 * so later calls refresh it until removeIntent clears the marker.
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
import com.rennevan.autumn.bo.Team;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.LeaderBoard;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.uiadapters.CountryWiseScheduleAdaptor;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class CountryWiseScheduleScreen extends MainListActivity implements AdapterView.OnItemSelectedListener{
	/**
	 * Teams in list order; a row position indexes this vector directly.
	 */
	private Vector<Team> drawingData = null;
	private CountryWiseScheduleAdaptor resultAdapter=null;
	/**
	 * Set just before a leaderboard request and sent as the CNAME extra when the leaderboard
	 * opens.
	 */
	private String selectedCountryName;
	/**
	 * Last touched or selected row; the right arrow acts on it, and it defaults to the first team.
	 */
	private int arrowPosition=0;
	/**
	 * True sends a chosen team to the fixture request; false sends it to the leaderboard request.
	 */
	boolean isFromScheduleScreen=false;
	private TextView headingTitle=null;
	@Override
	protected void onStart() {
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    super.onStart();
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.recentmatcheslist_screen);
		CCApplication.currentActicityContext = this;
		// Without shared Resources the screen is not built and the restart helper takes over.
		if(null != Resources.resources){
			drawingData = Resources.getResources().getCountryWiseSchedule().getDrawingVector();
			isFromScheduleScreen = Resources.getResources().getCountryWiseSchedule().isFromScheduleScreen;

			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setText("COUNTRY WISE VIEW");
			headingTitle.setTypeface(Utils.getCustomFont(this));
			resultAdapter = new CountryWiseScheduleAdaptor(this,drawingData);
			setListAdapter(resultAdapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
		    getListView().setScrollContainer(true);
		    super.loadGoogleAds();
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	public void onListItemClick(ListView parent, View row,
			int position, long id) {
		arrowPosition=position;
		TextView result_text = (TextView)row.findViewById(R.id.result_screen_label);
		result_text.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		for(int i = 0;i<parent.getChildCount();i++){
			// Compares child indexes with the adapter position minus the first visible row,
			// because children exist only for visible rows.
			if(i != position - parent.getFirstVisiblePosition()){
				View view = parent.getChildAt(i).findViewById(R.id.result_screen_id);
				TextView listItem = (TextView) view.findViewById(R.id.result_screen_label);
				listItem.setTextColor(getResources().getColor(R.color.text_color_listitems));
				listItem.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		
		if (isFromScheduleScreen) {
			Team team = drawingData.get(position);
			// Off GMT the request carries the stored time zone; on GMT it carries null.
			boolean isgmt = SettingsPreferencesUtills.getSettingsPreferences()
					.isGMT(this);
			if (isgmt == false) {
				// The numeric team id is sent as a string, with "CountrywiseSchedule" tagging the
				// request.
				NetManager.getFixture(this, this, Resources.getResources()
						.getScheduleMatchesList(), Resources.getResources()
						.getTimeZone(), team.getId() + "",
						"CountrywiseSchedule");
			} else
				NetManager.getFixture(this, this, Resources.getResources()
						.getScheduleMatchesList(), null, team.getId() + "",
						"CountrywiseSchedule");
		} else {
			Team team = drawingData.get(position);
			this.selectedCountryName = team.getName();
			// Season mode is turned off, the page reset to 1 and countvar to -1 before the
			// request, so the country leaderboard starts from its first page.
			Resources.getResources().setSeasonLeaderBoard(false);
			Resources.getResources().getLeaderBoard().setPageNumber(1);
			LeaderBoard.countvar = -1;
			NetManager.getLeaderBoardScreen(this, this, Resources
					.getResources().getLeaderBoard(), Resources.getResources()
					.getLeaderBoard().getPageNumber(), Resources.getResources()
					.getLeaderBoard().getPageSize(), 0,
					team.getName(), "LeaderBoard");
		}
		
	}

	/**
	 * Non-null while a leaderboard screen started from here is open.
	 */
	public Intent leaderBoardIntent=null;
	public void showLeaderBoardScreen() {

		// Gives the leaderboard screen a reference back to this screen.
		LeaderBoardScreen.object =this;
			if (leaderBoardIntent == null) {
				leaderBoardIntent = new Intent(this, LeaderBoardScreen.class);
				leaderBoardIntent.putExtra("CWISE",true);
				leaderBoardIntent.putExtra("CNAME",selectedCountryName);
				startActivity(leaderBoardIntent);
			} else {
				// A leaderboard is already open, so it is refreshed in place rather than started
				// again.
				LeaderBoardScreen.leaderBoardScreen.updateView();
			}
	}
	/**
	 * Clears the marker so the next showLeaderBoardScreen starts a new leaderboard screen.
	 */
	public void removeIntent(){
		leaderBoardIntent = null;
	}

	
	
	/**
	 * Keypad selection only moves the highlight and the stored position; it sends no request.
	 */
	public void onItemSelected(AdapterView<?> adapterView, View row, int position, long id) {
		arrowPosition=position;
		TextView result_text = (TextView)row.findViewById(R.id.result_screen_label);
    	result_text.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
    	for( int i = 0;i<adapterView.getChildCount();i++){
    		if(i != position - adapterView.getFirstVisiblePosition()){
    			View view = adapterView.getChildAt(i).findViewById(R.id.result_screen_id);
		        TextView list_item = (TextView)view.findViewById(R.id.result_screen_label);
		        list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
		        list_item.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
    		}
	    }
	}
    
	
	public void onNothingSelected(AdapterView<?> arg0) {		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	

	public void showProgressBar(Intent prgoressIntent ) {
    	startActivity(prgoressIntent);
	}


	public void arrowLeftClick(View v){
		super.finish();
		this.finish();
		
	}
	public void showFixtureScreen(){
    	// Opens the country's match list, which reads its data from the shared schedule list.
    	Intent fixtureIntent = new Intent(CountryWiseScheduleScreen.this,CountryWiseScheduleMatchesList.class);
    	startActivity(fixtureIntent);
    }
	/**
	 * Repeats the click logic for the stored arrowPosition, without changing the highlight.
	 */
	public void arrowRightClick(View v){
		if(isFromScheduleScreen){
			Team team = drawingData.get(arrowPosition);
			boolean isgmt = SettingsPreferencesUtills.getSettingsPreferences().isGMT(this);
			if (isgmt == false) {
				NetManager.getFixture(this, this, Resources.getResources()
						.getScheduleMatchesList(), Resources.getResources()
						.getTimeZone(), team.getId() + "",
						"CountrywiseSchedule");
			} else
				NetManager.getFixture(this, this, Resources.getResources()
						.getScheduleMatchesList(), null, team.getId() + "",
						"CountrywiseSchedule");
				}
		else {
				Team team = drawingData.get(arrowPosition);
				this.selectedCountryName = team.getName();
				Resources.getResources().getLeaderBoard().setPageNumber(1);
				LeaderBoard.countvar = -1;
				Resources.getResources().setSeasonLeaderBoard(false);
				NetManager.getLeaderBoardScreen(this, this, Resources
						.getResources().getLeaderBoard(), Resources.getResources()
						.getLeaderBoard().getPageNumber(), Resources.getResources()
						.getLeaderBoard().getPageSize(), 0, team.getName(),
						"LeaderBoard");
				
			}
			}
}

/*
 * Lists the squad's players and, on a row tap or a right-arrow press, asks the network for that
 * player's wagon-wheel graph or profile. The player list comes from the shared Resources singleton
 * and feeds a SquardProfileAdapter. Both entry points store the chosen player's id in the
 * "MY_PREFS" shared preferences, and the two request helpers read it back from there. The helpers
 * also read the squad index and the batting and bowling team names, so these must already be in
 * the preferences. The arrowPosition field is shared state: click and selection write it, and
 * arrowRightClick reads it.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.SquardProfileAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class SquadsProfileScreen extends ListActivity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * Squad player list from Resources; adapter positions index straight into it, so click and
	 * arrow handlers call get(position) without any mapping.
	 */
	private Vector<Batter> drawingData = null;
	
	private SquardProfileAdapter adapter = null;
	
	public static String MY_PREFS = "MY_PREFS";

	private int mode = Activity.MODE_PRIVATE;
	
	private Batter batter = null;
	
	private TextView headingTitle = null;
	
	/**
	 * Last clicked or selected row; starts at 0, so pressing the right arrow before any selection
	 * opens the first player.
	 */
	private int arrowPosition = 0;
	
	public static int iPlayer_ID;

	@Override
	protected void onStart()
	{
		// Starts the analytics session that onStop ends with FlurryAgent.onEndSession.
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
 		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Registers this screen as the app's current activity; onResume repeats this so it points
		// here again after returning from a child screen.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		// A null Resources.resources means the process was killed and recreated, so the app is
		// restarted instead of building a list with no data.
		if(Resources.resources != null) {
			drawingData = Resources.getResources().getSquadProfile().getDrawingData();
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("SQUAD PROFILE");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			adapter = new SquardProfileAdapter(this,drawingData);
			setListAdapter(adapter);
			// Keyboard or trackball focus moves reach onItemSelected, which bolds the row without
			// starting a request.
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) { 
		
		TextView textView = (TextView) row.findViewById(R.id.cricketGen_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		// The ListView only has child views for visible rows, so the adapter position is converted
		// to a child index, e.g. position 12 with first visible position 9 gives child 3.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		// Every other visible row goes back to a normal typeface, so at most one visible label is
		// bold.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				View view = parent.getChildAt(i);
				view = view.findViewById(R.id.cricketGen_screen_id);
				TextView textViews = (TextView) view.findViewById(R.id.cricketGen_screen_label);
				textViews.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textViews.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		arrowPosition = position;
		batter = drawingData.get(position);
		// Mode 0 is MODE_PRIVATE, the same mode the request helpers use, so both sides use the
		// same preferences file.
		SharedPreferences activityPreferences = getSharedPreferences(SquadsProfileScreen.MY_PREFS, 0);
		SharedPreferences.Editor editor = activityPreferences.edit();
		editor.putString("player_index_key", batter.playerID);
		// commit writes synchronously, so the helper called next reads the new player id and not
		// the previous one.
		editor.commit();
		if(Resources.getResources().isWagonWheelRequest()) {
			getWagonWheelGraphFromNetwork();
		} else {
			getPlayerProfileDataFromNetwork();
		}
	}

	private void getWagonWheelGraphFromNetwork() 
	{
		SharedPreferences mySharedPreferences = getSharedPreferences(SquadsProfileScreen.MY_PREFS, mode);
		// The stored id falls back to "0" when missing; parseInt throws NumberFormatException if
		// the stored string is not numeric.
		int  playerId = Integer.parseInt(mySharedPreferences.getString("player_index_key", "0"));
		String battingTeamN = mySharedPreferences.getString(getResources().getString(R.string.batting_team_name), "none");
		String ballingTeamN = mySharedPreferences.getString(getResources().getString(R.string.bowling_team_name), "none");
		// Squad index 0 picks the batting team and 1 the bowling team; any other value sends an
		// empty team name.
		int selectedIndex = mySharedPreferences.getInt("squard_index_key", 0);
		// This path takes the match id from RunratePanel.currentMatchId, while the profile path
		// indexes matchIds by StadiumScreen.currentMatch.
		int matchId = RunratePanel.currentMatchId;
		String selTeamName ="";
		if(selectedIndex == 0) {
			selTeamName = battingTeamN;
		} else if(selectedIndex == 1) {
			selTeamName = ballingTeamN;
		}
		NetManager.getWagonWheelsScreen(this, this, Resources.getResources().getWagonWheelGraph(), matchId, playerId, selTeamName, Resources.getResources().getWidth(), Resources.getResources().getHight());
	}
	
	private void getPlayerProfileDataFromNetwork()
	{
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS, mode);
		String battingTeamN = mySharedPreferences.getString(getResources().getString(R.string.batting_team_name), "none");
		String ballingTeamN = mySharedPreferences.getString(getResources().getString(R.string.bowling_team_name), "none");
		int selectedIndex = mySharedPreferences.getInt("squard_index_key", 0);
		// Throws ArrayIndexOutOfBoundsException if StadiumScreen.currentMatch is outside matchIds.
		int iMatchID = RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch];
		int iPlayer_ID = Integer.parseInt(mySharedPreferences.getString("player_index_key", "0"));
		String selTeamName ="";
		if(selectedIndex == 0) {
			selTeamName = battingTeamN;
		} else if(selectedIndex == 1) {
			selTeamName = ballingTeamN;
		}
		// An id of -1 skips the request, so the tap does nothing further.
		if(iPlayer_ID != -1) {
			NetManager.getPlayerProfileData(
					this,
					this,
					Resources.getResources().getPlayerProfile(),
					iPlayer_ID, iMatchID, 
					selTeamName, "0"
			);
		}
	}

	public void showPlayerProfileScreen()
	{		
		Intent matchCenterIntent = new Intent(this,PlayerProfileScreen.class);
		startActivity(matchCenterIntent);
	}

    @Override 
    protected void onResume() { 
        super.onResume(); 
        CCApplication.currentActicityContext = this;
    } 
    
    @Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession( this );
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		// Focus selection changes only the typeface, not the text colour as a click does.
		arrowPosition = position;
		TextView textView = (TextView) row.findViewById(R.id.cricketGen_screen_label);
		textView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				View view = parent.getChildAt(i);
				view = view.findViewById(R.id.cricketGen_screen_id);
				TextView textViews = (TextView) view.findViewById(R.id.cricketGen_screen_label);
				textViews.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}
	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void showWagonWheelGraph() {
		Intent intent = new Intent(this, WagonWheelScreen.class);
		startActivity(intent);
	}

	public void arrowRightClick(View view) {
		// Replays the click flow for the remembered row; throws IndexOutOfBoundsException if the
		// list is empty.
		batter = drawingData.get(arrowPosition);
		SharedPreferences activityPreferences = getSharedPreferences(SquadsProfileScreen.MY_PREFS, 0);
		SharedPreferences.Editor editor = activityPreferences.edit();
		editor.putString("player_index_key", batter.playerID);
		editor.commit();
		if(Resources.getResources().isWagonWheelRequest()) {
			getWagonWheelGraphFromNetwork();
		} else {
			getPlayerProfileDataFromNetwork();
		}
	}
	
}

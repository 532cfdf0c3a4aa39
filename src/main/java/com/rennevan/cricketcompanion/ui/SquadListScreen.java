/*
 * Shows the two team names from MY_PREFS as a list. A click or the right arrow stores the chosen
 * index and asks NetManager for that team's squad, and the response calls showSquadProfileScreen.
 * Leaving by the back key or the left arrow restarts the live or commentary polling of
 * parentClass, using contextObject as its Context, so the opener must set both statics. Analytics
 * sessions wrap onStart and onStop.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.CricketGeniusAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;

/**
 * Name: SquadListScreen
 * Desc: Lists the two teams of the current match (the names the opening screen stored in
 * MY_PREFS). A pick is stored as MY_PREFS "squard_index_key" (0 batting team, 1 bowling team),
 * which SquadsProfileScreen and PlayerProfileScreen read, and that team's squad is requested.
 */
public class SquadListScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * This preference file is shared with the opening screen and the profile screens, so renaming
	 * it breaks their reads.
	 */
	public static String MY_PREFS = "MY_PREFS";
	/**
	 * Set by LiveUpdateScreen and CommentryScreen before they open this screen; leaving it restarts
	 * their polling, as GraphListScreen does.
	 */
	public static Object parentClass = null;
	/**
	 * Cast to Context without a check when parentClass is a live or commentary screen.
	 */
	public static Object contextObject = null;
	private CricketGeniusAdapter adapter = null;
	private String[] menuItems = null;
	/**
	 * The last highlighted row, 0 until one is chosen; arrowRightClick uses it.
	 */
	private int arrowPosion = 0;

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
		if (Resources.resources != null) {
			SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
			// "none" is shown when no team name was stored under the string-resource keys.
			String battingTeamN = mySharedPreferences.getString(getResources().getString(R.string.batting_team_name), "none");
			String ballingTeamN = mySharedPreferences.getString(getResources().getString(R.string.bowling_team_name), "none");
			menuItems = new String[] { battingTeamN, ballingTeamN };
			TextView headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("SQUADS");
			headingTitle.setTypeface(Utils.getCustomFont(this));
			adapter = new CricketGeniusAdapter(this, menuItems);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			super.loadGoogleAds();
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		highlightRow(parent, v, position);
		getSquadData(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		highlightRow(parent, v, position);
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void highlightRow(AdapterView<?> parent, View v, int position) {
		arrowPosion = position;
		TextView label = (TextView) v.findViewById(R.id.cricketGen_screen_label);
		label.setTextColor(getResources().getColor(R.color.text_color_listitems));
		// Style 1 and 0 are Typeface.BOLD and Typeface.NORMAL.
		label.setTypeface(Resources.getResources().getCustomTextFont(), 1);
		// Converts the adapter position to a visible child index; position 1 with first visible
		// position 0 gives child 1.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				View relLay = parent.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
				label = (TextView) relLay.findViewById(R.id.cricketGen_screen_label);
				label.setTextColor(getResources().getColor(R.color.text_color_listitems));
				label.setTypeface(Resources.getResources().getCustomTextFont(), 0);
			}
		}
	}

	/**
	 * Stores the pick and requests that team's squad for the match StadiumScreen.currentMatch
	 * points at; row 0 is the batting team, row 1 the bowling team (the order the names were
	 * stored in).
	 */
	private void getSquadData(int position) {
		SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS, MODE_PRIVATE).edit();
		// commit writes synchronously, so the profile screens opened after the response read the
		// new index.
		editor.putInt(Constants.SQUARD_INDEX, position);
		editor.commit();
		RunratePanel runratePanel = RunratePanel.getRunratePanel();
		// Both team arrays and matchIds are indexed by StadiumScreen.currentMatch, so it must be
		// within their bounds.
		int teamId = (position == 0) ? runratePanel.battingTeamId[StadiumScreen.currentMatch]
				: runratePanel.bowlingTeamId[StadiumScreen.currentMatch];
		NetManager.getSquadeProfileScreen(this, this, Resources.getResources().getSquadProfile(), teamId,
				runratePanel.matchIds[StadiumScreen.currentMatch]);
	}

	public void showSquadProfileScreen() {
		Intent intent = new Intent(this, SquadsProfileScreen.class);
		startActivity(intent);
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Restarts the polling the parent cancelled before opening this screen; other parents
	 * (StadiumScreen) restart their own.
	 */
	private void restartParentRequest() {
		// Any other parent, including null, restarts nothing.
		if (parentClass instanceof LiveUpdateScreen)
			NetManager.getLiveUpdates((Context) contextObject, parentClass, Resources.getResources().getStadium(),
					Resources.getResources().getCurrentMatchId(), null, 3000L);
		else if (parentClass instanceof CommentryScreen)
			NetManager.getCommentaryScreen((Context) contextObject, parentClass, Resources.getResources().getCommentary(), 0, 0,
					Resources.getResources().getCurrentMatchId(), 3000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 restarts the request once even if back is held down; super still
		// handles the key and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			restartParentRequest();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void arrowLeftClick(View v) {
		finish();
		restartParentRequest();
	}

	public void arrowRightClick(View v) {
		getSquadData(arrowPosion);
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
}

/*
 * Shows team rankings from Resources through a TeamRankingAdapter, under a title taken from
 * Resources and converted to upper case. It builds on MainListActivity, whose loadGoogleAds runs
 * once the list is set up. When focus moves to a row, that row's four labels are bolded and every
 * other visible row is set back to normal. A killed process leads to an app restart, as on the
 * other list screens.
 */
package com.rennevan.cricketcompanion.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Ranking;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.TeamRankingAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class TeamsRankingScreen extends MainListActivity implements AdapterView.OnItemSelectedListener{

	private TextView headingTitle = null;
	private Vector<Ranking> groupVector = null;
	private TeamRankingAdapter adapter = null;

	@Override
	protected void onStart()
	{
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY");
 		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.teams_ranking_screen);
		if(Resources.resources != null) {
			// The ranking vector is passed to the adapter as is, so the list shows its rows in
			// stored order.
			groupVector = Resources.getResources().getTeamRanking().getDrawingVector();
			headingTitle = (TextView) findViewById(R.id.headingText);
			// toUpperCase uses the device's default locale.
			headingTitle.setText(Resources.getResources().getRankingScreensTitle().toUpperCase());
			adapter = new TeamRankingAdapter(this,groupVector);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			// Ads load only after the list is set up and never on the restart path.
			super.loadGoogleAds();		
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Bolds the name, matches, points and ratings labels of the newly selected row.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		TextView textViewOne = (TextView) row.findViewById(R.id.teamName);
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView textViewTwo = (TextView) row.findViewById(R.id.teamMatches);
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView textViewThree = (TextView) row.findViewById(R.id.teamsPoints);
		textViewThree.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView textViewFour = (TextView) row.findViewById(R.id.teamRatings);
		textViewFour.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		// Converts the adapter position to a visible child index, e.g. position 7 with first
		// visible position 4 gives child 3.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				View view = parent.getChildAt(i);
				// Each row's labels are looked up inside its result_screen_id container.
				view = view.findViewById(R.id.result_screen_id);
				TextView textViews = (TextView) view.findViewById(R.id.teamName);
				textViews.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				textViews = (TextView) view.findViewById(R.id.teamMatches);
				textViews.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				textViews = (TextView) view.findViewById(R.id.teamsPoints);
				textViews.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				textViews = (TextView) view.findViewById(R.id.teamRatings);
				textViews.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	/**
	 * Only logs; the right arrow does nothing on this screen.
	 */
	public void arrowRightClick(View view) {
		Log.i(" info ", "right key is presssed");
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession( this );
	}
}

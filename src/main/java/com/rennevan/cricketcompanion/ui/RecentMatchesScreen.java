/*
 * Shows the recent-matches list held in the shared Resources singleton and loads the full
 * scorecard for the match the user picks. onCreate reads the matches vector from Resources and
 * binds it through RecentMatchesAdapter. If the list was reached from the live-matches list, it
 * shows an info alert once. A tap, or the right arrow, stores the chosen Matches in Resources,
 * resets the match-info flags, registers this screen as FullScoreCardTabView's parent and asks
 * NetManager for that match's scorecard. Clicks and keyboard selection both bold the chosen row
 * and set every other visible row back to normal. When Resources is null the app is restarted
 * instead of building the list.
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
import com.rennevan.autumn.uiadapters.RecentMatchesAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * It will show the list of recent matches
 */

public class RecentMatchesScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * List positions from the adapter are used directly as indexes into this vector in
	 * onListItemClick and arrowRightClick.
	 */
	private Vector<Matches> matchVector = null;
	private RecentMatchesAdapter recentMatchesAdapter = null;
	private TextView headingTitle = null;
	int displayPosition = 0;
	/**
	 * Index of the last tapped or selected row, which arrowRightClick opens; it starts at 0, so
	 * the first match is opened if nothing was chosen.
	 */
	int vecPostion = 0;

	@Override
	protected void onStart() {
		// The Flurry session opened here before super.onStart is closed again in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Static pointer to the foreground activity; onResume sets it again so it points back here
		// after returning from another screen.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		// A null static here means the shared data is gone, so the else branch restarts the app
		// rather than reading from it.
		if (Resources.resources != null) {
			// Fetch the recent matches data from resources class.
			matchVector = Resources.getResources().getRecentMatches().getMatchesVector();

			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("RECENT MATCHES");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			// create adapter
			recentMatchesAdapter = new RecentMatchesAdapter(this, matchVector);
			// bind it to List View
			setListAdapter(recentMatchesAdapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);

			// The flag is cleared right after the alert so recreating this screen does not show it
			// again.
			if (Resources.getResources().getRecentMatches().isFromLiveMatchesList) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info",
						"No live match. You are watching recent matches list.", true);
				Resources.getResources().getRecentMatches().isFromLiveMatchesList = false;
			}
			super.loadGoogleAds();
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	// override click list item to handle screen navigation.
	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {

		TextView textViewOne = (TextView) row.findViewById(R.id.label);
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewTwo = (TextView) row.findViewById(R.id.label_2);
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewThree = (TextView) row.findViewById(R.id.label_3);
		textViewThree.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		// ListView only holds views for visible rows, so the adapter position is turned into a
		// child index, e.g. position 7 with first visible 5 gives child 2.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				// Each visible row is reached through its recent_match_id container before its
				// three labels are reset to normal.
				View view = parent.getChildAt(i).findViewById(R.id.recent_match_id);
				TextView textViewOne1 = (TextView) view.findViewById(R.id.label);
				textViewOne1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewTwo1 = (TextView) view.findViewById(R.id.label_2);
				textViewTwo1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewThree1 = (TextView) view.findViewById(R.id.label_3);
				textViewThree1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
		vecPostion = position;
		// Static link so the scorecard screen can reach this activity.
		FullScoreCardTabView.parentScreen = this;
		Resources.getResources().setFullScoreCardMatchInfo(false);
		// The match is stored before the request because the request reads its matchId back from
		// Resources; both flags are reset on every request, as in arrowRightClick.
		Resources.getResources().setMatches(matchVector.get(position));
		Resources.getResources().isMatchInfo = 0;
		NetManager.getRecentMatchesFullScoreScreen(this, this, Resources.getResources().getFullScoreCard(),
				Resources.getResources().getMatches().matchId);
	}

	/**
	 * Public so that other classes can open the tabbed scorecard for the match stored in
	 * Resources.
	 */
	public void showFullScoreCardScreen() {
		Intent intentObj = new Intent(this, FullScoreCardTabView.class);
		startActivity(intentObj);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		// Keyboard or trackball selection also updates vecPostion, so the right arrow opens the
		// highlighted match without a tap; the bolding matches onListItemClick.
		vecPostion = position;
		TextView textViewOne = (TextView) row.findViewById(R.id.label);
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewTwo = (TextView) row.findViewById(R.id.label_2);
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewThree = (TextView) row.findViewById(R.id.label_3);
		textViewThree.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				View view = parent.getChildAt(i).findViewById(R.id.recent_match_id);
				TextView textViewOne1 = (TextView) view.findViewById(R.id.label);
				textViewOne1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewTwo1 = (TextView) view.findViewById(R.id.label_2);
				textViewTwo1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewThree1 = (TextView) view.findViewById(R.id.label_3);
				textViewThree1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void showProgressBar(Intent i) {
		startActivity(i);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
		// Besides closing this screen, it asks the shared progress bar to finish its activity.
		Resources.getResources().getProgresBar().finishActivityManual();
	}

	public void arrowRightClick(View view) {
		// Same request sequence as onListItemClick, but it uses the remembered vecPostion and does
		// no row bolding.
		Resources.getResources().setMatches(matchVector.get(vecPostion));
		Resources.getResources().setFullScoreCardMatchInfo(false);
		Resources.getResources().isMatchInfo = 0;
		FullScoreCardTabView.parentScreen = this;
		NetManager.getRecentMatchesFullScoreScreen(this, this, Resources.getResources().getFullScoreCard(),
				Resources.getResources().getMatches().matchId);
	}

}

/*
 * Lists the championship seasons held in the shared Resources object and loads the leader board of
 * the chosen season. Clicking a row, or pressing the right arrow after a row was selected, stores
 * the season id and name, marks the request as a season leader board, and sends the request
 * through NetManager. showLeaderBoardScreen then opens LeaderBoardScreen, or refreshes it when
 * this screen has already opened one. Row styling makes the chosen row bold and sets every other
 * visible row to normal.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Season;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.SeasonListAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * This activity displays all the seasons of the championship. Selecting a season loads its leader board.
 */
public class SeasonsListScreen extends ListActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Id of the season chosen last; it is public and static, so other classes can read it.
	 */
	public static int seasonId = 0;
	private SeasonListAdapter adapter;
	Season currentSeason = null;
	Vector<Season> seasonVec = null;
	/**
	 * Position of the currently selected season; used when the right arrow is clicked.
	 */
	private int arrowPosition = 0;
	private TextView headingTitle = null;
	/**
	 * Non-null once this screen has started LeaderBoardScreen; it decides between opening a new
	 * leader board and updating the open one.
	 */
	Intent leaderBoardIntent = null;

	@Override
	protected void onStart() {
		// Starts the analytics session; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();

	}

	/**
	 * Gets the seasons data vector and binds it to the list through an adapter.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);

		// Without the shared Resources instance the season data is missing, so the app is
		// restarted instead of building the list.
		if (Resources.resources != null) {
			seasonVec = Resources.getResources().getSeasonList().getSeasonsVector();
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("SEASONS");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			adapter = new SeasonListAdapter(this, seasonVec);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Captures onclick Events on the List Element. Invokes network call.
	 */
	public void onListItemClick(ListView parent, View row, int position, long id) {

		TextView textView = (TextView) row.findViewById(R.id.season_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		// Converts the adapter position into a child index among the visible rows, e.g. position 7
		// with first visible 5 gives child 2.
		int displayPosition = position - parent.getFirstVisiblePosition();

		// Every other visible row is set back to normal so that only the clicked row stays bold.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != displayPosition) {
				TextView textView1 = (TextView) ((parent.getChildAt(i).findViewById(R.id.season_screen_id)))
						.findViewById(R.id.season_screen_label);
				textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}

		// Remembered so the right arrow reloads the same season.
		arrowPosition = position;

		Resources.getResources().setSeasonLeaderBoard(true);
		Season season = seasonVec.get(position);
		seasonId = season.id;
		// Clearing the intent makes showLeaderBoardScreen start a new LeaderBoardScreen for this
		// click instead of updating an old one.
		removeLeaderBoardIntent();
		Resources.getResources().setSeasonName(season.name);
		// The request carries the leader board's current page number and page size together with
		// the chosen season id.
		NetManager.getLeaderBoardScreen(this, this, Resources.getResources().getLeaderBoard(), Resources.getResources()
				.getLeaderBoard().getPageNumber(), Resources.getResources().getLeaderBoard().getPageSize(), season.id,
				null, "LeaderBoardSeasonsDetail");

	}

	public void showLeaderBoardScreen() {
		LeaderBoardScreen.object = this;
		if (leaderBoardIntent == null) {
			leaderBoardIntent = new Intent(this, LeaderBoardScreen.class);
			leaderBoardIntent.putExtra("CWISE", false);
			leaderBoardIntent.putExtra("CNAME", "");
			startActivity(leaderBoardIntent);
		} else {
			// Depends on LeaderBoardScreen.leaderBoardScreen holding the live instance; this
			// branch runs only after this screen has started it.
			LeaderBoardScreen.leaderBoardScreen.updateView();
		}

	}

	public void removeLeaderBoardIntent() {
		leaderBoardIntent = null;
	}

	/**
	 * Keyboard or trackball selection only records the position and restyles rows; no data is
	 * requested until a click or the right arrow.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		this.arrowPosition = position;
		this.removeLeaderBoardIntent();
		/**
		 * The selected row is shown in bold, other rows in normal style.
		 */
		TextView textView = (TextView) row.findViewById(R.id.season_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		int displayPosition = position - parent.getFirstVisiblePosition();

		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != displayPosition) {
				View view = parent.getChildAt(i).findViewById(R.id.season_screen_id);
				TextView textView1 = (TextView) view.findViewById(R.id.season_screen_label);
				textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	public void showProgressBar(Intent prog) {
		startActivity(prog);
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
		
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();

	}

	/**
	 * Uses the recorded position, which is 0 (the first season) if nothing was selected; the
	 * intent is not cleared, so an open leader board is updated in place.
	 */
	public void arrowRightClick(View view) {

		Season season = seasonVec.get(arrowPosition);
		seasonId = season.id;
		Resources.getResources().setSeasonLeaderBoard(true);
		Resources.getResources().setSeasonName(season.name);
		NetManager.getLeaderBoardScreen(this, this, Resources.getResources().getLeaderBoard(), Resources.getResources()
				.getLeaderBoard().getPageNumber(), Resources.getResources().getLeaderBoard().getPageSize(), season.id,
				null, "LeaderBoardSeasonsDetail");
	}
}

package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.RankingTypeData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.RankingTypeAdapters;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * It displays a ranking screen it diaplays 2 ranking type 1. Teams ranking 2.
 * Players ranking.
 * 
 */
public class RankingScreen extends MainListActivity implements
		OnItemSelectedListener {
	private TextView headingTitle = null;
	private RankingTypeAdapters adapter = null;
	private Vector<RankingTypeData> vector = null;
	private int arrowPosition = 0;

	/**
	 * Android life cycle method, called when activity start
	 */
	@Override
	protected void onStart() {
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	/**
	 * Android life cycle method, called very first time
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Stored as the app-wide current context. It is set again in onResume because other
		// screens overwrite it.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		// A null Resources.resources means static state was lost, as after the process was killed.
		// The app is restarted instead of building the list.
		if (Resources.resources != null) {
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText(Resources.getResources()
					.getRankingScreensTitle().toUpperCase());
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			vector = Resources.getResources().getRankingType()
					.getRankingTypeVector();
			adapter = new RankingTypeAdapters(this, vector);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			super.loadGoogleAds();

		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * List item click event, when user click on any list item.
	 */

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
		// The tapped row is drawn bold and every other visible row normal. getChildAt counts
		// visible rows only, so the position is shifted by the first visible one.
		TextView txtView = (TextView) row
				.findViewById(R.id.cricketGen_screen_label);

		txtView.setTextColor(getResources()
				.getColor(R.color.text_color_listitems));
		txtView.setTypeface(Resources.getResources().getCustomTextFont(),
				Typeface.BOLD);
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != position - parent.getFirstVisiblePosition()) {
				View temvView = parent.getChildAt(i);
				// Each row's label is reached through its cricketGen_screen_id container.
				temvView = temvView.findViewById(R.id.cricketGen_screen_id);
				txtView = (TextView) temvView
						.findViewById(R.id.cricketGen_screen_label);
				txtView.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				txtView.setTypeface(Resources.getResources()
						.getCustomTextFont(), Typeface.NORMAL);
			}
		}
		// Remembered so that arrowRightClick can resend the request for this row.
		arrowPosition = position;
		// Type id 1 sends the team ranking request. Any other id sends the player ranking request.
		// Both ids are sent as strings.
		if (vector.get(position).getRankingTypeId() == 1) {
			Resources.getResources().setRankingScreensTitle(
					vector.get(position).getRankingTypeName());
			NetManager.sendTeamAndPlayerRankingRequest(this, this, Resources
					.getResources().getTeamRanking(),
					vector.get(position).getRankingTypeId() + "", vector
							.get(position).getId()
							+ "", "ICCTeamsRanking");

		} else {
			Resources.getResources().setRankingScreensTitle(
					vector.get(position).getRankingTypeName());
			NetManager.sendTeamAndPlayerRankingRequest(this, this, Resources
					.getResources().getPlayerRankingScreen(),
					vector.get(position).getRankingTypeId() + "", vector
							.get(position).getId()
							+ "", "ICCPlayerRanking");

		}

	}

	/**
	 * List item select event, when user select any list item.
	 */

	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {
		// A selection, as opposed to a click, only moves the highlight and the remembered
		// position. No request is sent.
		arrowPosition = position;
		TextView txtView = (TextView) row
				.findViewById(R.id.cricketGen_screen_label);
		txtView.setTextColor(getResources()
				.getColor(R.color.text_color_listitems));
		txtView.setTypeface(Resources.getResources().getCustomTextFont(),
				Typeface.BOLD);
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != position - parent.getFirstVisiblePosition()) {
				View temvView = parent.getChildAt(i);
				temvView = temvView.findViewById(R.id.cricketGen_screen_id);
				txtView = (TextView) temvView
						.findViewById(R.id.cricketGen_screen_label);
				txtView.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				txtView.setTypeface(Resources.getResources()
						.getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	/**
	 * List item no item select event.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Android life cycle method, called when activity resume.
	 */

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}

	/**
	 * Android life cycle method, called when activity stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * It start the pregress bar activity.
	 * 
	 * @param intent
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * It displays the player ranking screen.
	 */
	public void showPlyerRankingScreen() {
		startActivity(new Intent(this, PlayersRankingScreen.class));
	}

	/**
	 * It displays the Team ranking screen
	 */
	public void showTeamRankingScreen() {
		startActivity(new Intent(this, TeamsRankingScreen.class));
	}

	/**
	 * It handles the back click event of top layout.
	 * 
	 * @param v
	 */
	public void arrowLeftClick(View v) {
		// Closes this screen and returns to the previous one.
		RankingScreen.super.finish();
		RankingScreen.this.finish();
	}

	/**
	 * It handles the next click event of top layout.
	 * 
	 * @param v
	 */
	public void arrowRightClick(View v) {
		// This repeats the request for the remembered row, which is row 0 if nothing was picked.
		// An empty vector makes get throw ArrayIndexOutOfBoundsException.
		if (vector.get(arrowPosition).getRankingTypeId() == 1) {
			Resources.getResources().setRankingScreensTitle(
					vector.get(arrowPosition).getRankingTypeName());
			NetManager.sendTeamAndPlayerRankingRequest(this, this, Resources
					.getResources().getTeamRanking(),
					vector.get(arrowPosition).getRankingTypeId() + "", vector
							.get(arrowPosition).getId()
							+ "", "ICCTeamsRanking");

		} else {
			Resources.getResources().setRankingScreensTitle(
					vector.get(arrowPosition).getRankingTypeName());
			NetManager.sendTeamAndPlayerRankingRequest(this, this, Resources
					.getResources().getPlayerRankingScreen(),
					vector.get(arrowPosition).getRankingTypeId() + "", vector
							.get(arrowPosition).getId()
							+ "", "ICCPlayerRanking");

		}
	}
}

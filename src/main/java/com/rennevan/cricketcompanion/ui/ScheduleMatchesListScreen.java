/*
 * Shows the matches of one series from the shared schedule and lets the user step to neighbouring
 * series with next and previous buttons. The launching screen passes a series index as the
 * "POSITION" extra. That index picks a tournament name from the schedule's series list, and the
 * name is the key into the schedule's table of match lists. showNextSeries and showPreviousSeries
 * then move the same position field, rebuild the list adapter and keep the arrow buttons in step,
 * while row taps and selections only restyle the visible rows.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.ScheduleMatchesListAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

public class ScheduleMatchesListScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {
	private Button nextSeriesButton;
	private Button prevSeriesButton;
	private TextView tournamentName;
	private ScheduleMatchesListAdapter dataWiseAdapter = null;
	private Vector<Matches> schduleMatchesList = null;
	/**
	 * Maps a tournament name to its list of matches; its size is the upper bound that the
	 * navigation methods use for position.
	 */
	private Hashtable<String, Vector<Matches>> seriesHashtable = null;
	/**
	 * Series entries in display order; the entry at position supplies the tournament name used as
	 * the key into seriesHashtable.
	 */
	private Vector<Matches> seriesWiseMatchVector = null;
	/**
	 * Index of the series on screen, kept between 0 and seriesHashtable.size() - 1 by
	 * showNextSeries and showPreviousSeries.
	 */
	private int position = 0;
	private TextView headingTitle = null;

	@Override
	protected void onStart() {
		// Starts the analytics session before the activity becomes visible; onStop ends it, so the
		// two calls stay paired for each start/stop cycle.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		super.onStart();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Published as the app-wide current screen; onResume sets it again because other screens
		// overwrite it while they are in front.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		// When the shared Resources holder is null there is no schedule to read, so the else
		// branch restarts the app instead of building the screen.
		if (Resources.resources != null) {
			// getExtras() must not be null here: the screen expects to be started with a
			// "POSITION" int extra, as ScheduleScreen does.
			position = getIntent().getExtras().getInt("POSITION");
			tournamentName = (TextView) findViewById(R.id.recentmatches_tournamentname);
			tournamentName.setVisibility(View.VISIBLE);

			nextSeriesButton = (Button) findViewById(R.id.arrow_nextseries_id);
			prevSeriesButton = (Button) findViewById(R.id.arrow_prevseries_id);
			seriesHashtable = Resources.getResources().getSchedule()
					.getSeriesVector();
			seriesWiseMatchVector = Resources.getResources().getSchedule()
					.getSeriesNames();
			tournamentName.setText(seriesWiseMatchVector.get(position).tournamentName);
			// The lookup key is the chosen series' tournament name, so the list shown is whatever
			// the table holds under that name.
			schduleMatchesList = seriesHashtable.get(seriesWiseMatchVector.get(position).tournamentName);
			dataWiseAdapter = new ScheduleMatchesListAdapter(this, schduleMatchesList);
			setListAdapter(dataWiseAdapter);
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("SERIES MATCHES");
			headingTitle.setTypeface(Resources.getResources().getCustomFont()
					);

			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);

			// Hides the arrow that would step out of range. Example: with 3 series, position 2
			// hides next, position 0 hides previous, and position 1 shows both.
			if (position == seriesHashtable.size() - 1) {

				nextSeriesButton.setVisibility(View.GONE);
				prevSeriesButton.setVisibility(View.VISIBLE);

			} else if (position == 0) {

				prevSeriesButton.setVisibility(View.GONE);
				nextSeriesButton.setVisibility(View.VISIBLE);

			} else {

				nextSeriesButton.setVisibility(View.VISIBLE);
				prevSeriesButton.setVisibility(View.VISIBLE);
			}
			// Ads load only after the list is set up; the restart branch skips them.
			super.loadGoogleAds();
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);
			
		}
	}

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
		TextView textViewOne = (TextView) row
				.findViewById(R.id.schdule_screen_label_one);
		textViewOne.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewOne.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);

		TextView textViewTwo = (TextView) row
				.findViewById(R.id.schdule_screen_label_two);
		textViewTwo.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewTwo.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);
		textViewOne.setSelected(true);
		// getChildAt indexes only the rows currently on screen, so the adapter position is shifted
		// by the first visible position. Example: tapping item 12 while item 10 is at the top
		// gives child index 2.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		// Resets every other visible row to normal weight and clears its selected state, so only
		// the tapped row looks highlighted; rows that are off screen are not touched.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {

				View view = parent.getChildAt(i).findViewById(
						R.id.schdule_screen_id);
				TextView textViewOne1 = (TextView) view
						.findViewById(R.id.schdule_screen_label_one);
				textViewOne1.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				textViewOne1.setTypeface(Resources
						.getResources().getCustomTextFont(), Typeface.NORMAL);
				textViewOne1.setSelected(false);
				TextView textViewTwo1 = (TextView) view
						.findViewById(R.id.schdule_screen_label_two);
				textViewTwo1.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				textViewTwo1.setTypeface(Resources
						.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {

		TextView textViewOne = (TextView) row
				.findViewById(R.id.schdule_screen_label_one);

		textViewOne.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewOne.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);

		TextView textViewTwo = (TextView) row
				.findViewById(R.id.schdule_screen_label_two);
		textViewTwo.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textViewTwo.setTypeface(Resources.getResources()
				.getCustomTextFont(), Typeface.BOLD);

		// Applies the same highlighting as onListItemClick for keyboard or trackball selection,
		// except that the first label's selected state is left as it is.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {
				View view = parent.getChildAt(i).findViewById(
						R.id.schdule_screen_id);
				TextView textViewOne1 = (TextView) view
						.findViewById(R.id.schdule_screen_label_one);
				textViewOne1.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				textViewOne1.setTypeface(Resources
						.getResources().getCustomTextFont(), Typeface.NORMAL);

				TextView textViewTwo1 = (TextView) view
						.findViewById(R.id.schdule_screen_label_two);
				textViewTwo1.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				textViewTwo1.setTypeface(Resources
						.getResources().getCustomTextFont(), Typeface.NORMAL);

			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session opened in onStart.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	public void arrowRightClick(View view) {

	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void showNextSeries(View v) {

		// Steps forward only while a later series exists. Reaching the last index hides next, and
		// previous is always shown because position is now above 0.
		if (position < seriesHashtable.size() - 1) {
			position++;
			if (position == (seriesHashtable.size() - 1)) {
				nextSeriesButton.setVisibility(View.GONE);
			}
			prevSeriesButton.setVisibility(View.VISIBLE);
			tournamentName.setText(seriesWiseMatchVector.get(position).tournamentName);
			// A new adapter is built over the new series' matches and installed in place of the
			// previous list.
			schduleMatchesList = seriesHashtable.get(seriesWiseMatchVector.get(position).tournamentName);
			dataWiseAdapter = new ScheduleMatchesListAdapter(this,
					schduleMatchesList);
			setListAdapter(dataWiseAdapter);
		}
	}

	public void showPreviousSeries(View v) {

		// Mirrors showNextSeries: it steps back only above 0, hides previous on reaching index 0
		// and always shows next again.
		if (position > 0) {
			position--;
			if(position ==0 )
			{
				prevSeriesButton.setVisibility(View.GONE);
			}
			nextSeriesButton.setVisibility(View.VISIBLE);			
			tournamentName.setText(seriesWiseMatchVector.get(position).tournamentName);
			schduleMatchesList = seriesHashtable.get(seriesWiseMatchVector.get(position).tournamentName);
			dataWiseAdapter = new ScheduleMatchesListAdapter(this,
					schduleMatchesList);
			setListAdapter(dataWiseAdapter);

		}

	}
}

/*
 * Lists the series of one tournament from the shared series-wise result in Resources and loads the
 * result matches of the chosen series. A click, or the right arrow at the last selected position,
 * takes that series, sets its tourId to the tournament id, and stores it as the current
 * TourSeries. It then asks NetManager for the result matches, passing that series' tour id and
 * series type. showTournamentResultScreen opens TournamentResultScreen. Each row has two labels,
 * and both become bold on the chosen row.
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
import com.rennevan.autumn.bo.TourSeries;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.SeriesWiseResultAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * This activity displays the series of a tournament. Selecting a series requests the result matches of that series.
 */

public class SeriesWiseResultScreen extends ListActivity implements AdapterView.OnItemSelectedListener {
	private Vector<TourSeries> resultsVector = null;
	/**
	 * Tournament id read once in onCreate and written onto each chosen series, because the request
	 * reads tourId back from the stored series.
	 */
	private int iTourID = 0;
	/**
	 * Starts as the series held in Resources and is replaced by each series the user picks.
	 */
	private TourSeries currentSeries = null;
	private SeriesWiseResultAdapter adapter = null;
	private TextView headingTitle = null;
	int displayPosition = 0;
	/**
	 * Position of the last clicked or selected row; the right arrow uses it.
	 */
	int arrowPosition = 0;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();

	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);

		// Without the shared Resources instance there is no series data, so the app is restarted
		// instead of building the list.
		if (Resources.resources != null) {
			resultsVector = Resources.getResources().getSeriesWiseResult().getResultsVector();
			iTourID = Resources.getResources().getSeriesWiseResult().getTourID();
			currentSeries = Resources.getResources().getSeriesWiseResult().getTourSeries();
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("SERIES MATCHES");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());

			adapter = new SeriesWiseResultAdapter(this, resultsVector);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Captures onclick Events on the List Element. Maps the data at the index and requests the result matches of the series.
	 */
	public void onListItemClick(ListView parent, View row, int position, long id) {
		TextView textViewOne = (TextView) row.findViewById(R.id.schdule_screen_label_one);
		textViewOne.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		TextView textViewTwo = (TextView) row.findViewById(R.id.schdule_screen_label_two);
		// The second label is forced visible on the chosen row, and on every other visible row
		// below.
		textViewTwo.setVisibility(View.VISIBLE);
		textViewTwo.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		// Visible-child index of the clicked row, e.g. position 4 with first visible 2 gives child
		// 2; that child is skipped in the reset loop.
		int diplayPosition = position - parent.getFirstVisiblePosition();

		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {

				View view = parent.getChildAt(i).findViewById(R.id.schdule_screen_id);

				TextView textViewOne1 = (TextView) view.findViewById(R.id.schdule_screen_label_one);
				textViewOne1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textViewOne1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				// For other rows only the first label goes back to normal style; the second label
				// gets its visibility and color set but keeps its typeface.
				TextView textViewTwo1 = (TextView) view.findViewById(R.id.schdule_screen_label_two);
				textViewTwo1.setVisibility(View.VISIBLE);
				textViewTwo1.setTextColor(getResources().getColor(R.color.text_color_listitems));
			}
		}
		currentSeries = resultsVector.get(position);
		// Sets tourId on the series object held in the vector itself and stores that object as the
		// current series in Resources.
		currentSeries.tourId = iTourID;
		Resources.getResources().setTourSeries(currentSeries);
		arrowPosition = position;
		// Tour id and series type are read back from Resources, so they come from the series
		// stored just above.
		NetManager.getTournamentResultMatchesList(this, this, Resources.getResources().getTournamentResult(), Resources
				.getResources().getTourSeries().tourId, Resources.getResources().getTourSeries().seriesType);
	}

	/**
	 * Each call starts a new TournamentResultScreen; there is no check for one that is already
	 * open.
	 */
	public void showTournamentResultScreen() {
		Intent testInningsScreen = new Intent(this, TournamentResultScreen.class);
		startActivity(testInningsScreen);
	}

	/**
	 * Selection only records the position and restyles rows; no request is sent.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		this.arrowPosition = position;
		TextView textViewOne = (TextView) row.findViewById(R.id.schdule_screen_label_one);
		textViewOne.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		TextView textViewTwo = (TextView) row.findViewById(R.id.schdule_screen_label_two);
		textViewTwo.setVisibility(View.VISIBLE);
		textViewTwo.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		int diplayPosition = position - parent.getFirstVisiblePosition();

		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != diplayPosition) {

				View view = parent.getChildAt(i).findViewById(R.id.schdule_screen_id);

				TextView textViewOne1 = (TextView) view.findViewById(R.id.schdule_screen_label_one);
				textViewOne1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textViewOne1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewTwo1 = (TextView) view.findViewById(R.id.schdule_screen_label_two);
				textViewTwo1.setVisibility(View.VISIBLE);
				textViewTwo1.setTextColor(getResources().getColor(R.color.text_color_listitems));
			}
		}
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

	public void showProgressBar(Intent prog) {
		startActivity(prog);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	/**
	 * Repeats the click request for the recorded position, which is 0 (the first series) when
	 * nothing was picked, without restyling any rows.
	 */
	public void arrowRightClick(View view) {
		currentSeries = resultsVector.get(arrowPosition);
		currentSeries.tourId = iTourID;
		Resources.getResources().setTourSeries(currentSeries);
		NetManager.getTournamentResultMatchesList(this, this, Resources.getResources().getTournamentResult(), Resources
				.getResources().getTourSeries().tourId, Resources.getResources().getTourSeries().seriesType);

	}

}

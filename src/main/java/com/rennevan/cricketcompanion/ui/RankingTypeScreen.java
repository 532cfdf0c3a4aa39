/*
 * Lists the ranking types held in the shared Resources and starts a ranking-type request for the
 * chosen one. Tapping a row makes it bold and every other visible row normal, stores the row's
 * name as the ranking title and sends the request through NetManager with the row's id. Keyboard
 * selection only moves the highlight and arrowPosition, and the right arrow then sends the request
 * for that row. When the shared Resources instance is missing, the screen is not built and the app
 * is restarted instead.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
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
 * This screen displays the ranking type list.
 * 
 */

public class RankingTypeScreen extends MainListActivity implements
		OnItemSelectedListener {
	private RankingTypeAdapters adapter = null;
	private TextView headingTitle = null;
	/**
	 * This is the index of the last clicked or selected row. It starts at 0, so the right arrow
	 * uses the first entry until a choice is made.
	 */
	private int arrowPosition = 0;
	/**
	 * Holds the same vector the shared Resources returns, which is also the adapter's data, so
	 * positions index both alike.
	 */
	private Vector<RankingTypeData> vector = null;

	@Override
	protected void onStart() {
		// The analytics session begins here and ends in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		if (Resources.resources != null) {
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("ICC RANKINGS");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			vector = Resources.getResources().getRankingType()
					.getRankingTypeVector();
			adapter = new RankingTypeAdapters(this, vector);
			setListAdapter(adapter);
			// Selection events come from keyboard or trackball focus, while taps go to
			// onListItemClick.
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			super.loadGoogleAds();
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Android Activity lifecycle methods, called when user press any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back branch is empty, so the default back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Android Activity lifecycle methods, called when stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * List select item mehods.
	 */
	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
		TextView txtView = (TextView) row
				.findViewById(R.id.cricketGen_screen_label);

		txtView.setTextColor(getResources()
				.getColor(R.color.text_color_listitems));
		txtView.setTypeface(Resources.getResources().getCustomTextFont(),
				Typeface.BOLD);
		// getChildAt counts only visible rows, so the position is shifted by the first visible
		// one.
		for (int i = 0; i < parent.getChildCount(); i++) {
			// Example: with the first visible row at position 5 and a tap on position 7, child 2
			// is skipped and keeps its bold style.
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
		arrowPosition = position;
		Resources.getResources().setRankingScreensTitle(
				vector.get(position).getRankingTypeName());
		// The id is sent as a decimal string.
		NetManager.sendRankingTypeRequest(this, this, Resources.getResources()
				.getRankingType(), vector.get(position).getId() + "");

	}

	@Override
	/**
	 * When list item selected this method will call.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {
		// Selection moves the highlight and arrowPosition but sends no request.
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
	 * Android Activity lifecycle methods, called when user resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}

	@Override
	/**
	 * Called when the list selection disappears.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * It displays the ranking screen.
	 */
	public void showRankingScreen() {
		// This and showProgressBar are public entry points that open those screens when called
		// from outside the activity.
		Intent intent = new Intent(this, RankingScreen.class);
		startActivity(intent);
	}

	/**
	 * It start the progressbar screen.
	 * 
	 * @param intent
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * It hanldes the back click event of currect screen.
	 * 
	 * @param v
	 */
	public void arrowLeftClick(View v) {
		RankingTypeScreen.super.finish();
		RankingTypeScreen.this.finish();
	}

	/**
	 * It hanldes the next click event of currect screen.
	 * 
	 * @param v
	 */
	public void arrowRightClick(View v) {
		// This sends the same request as a tap, but for arrowPosition rather than a tapped row.
		Resources.getResources().setRankingScreensTitle(
				vector.get(arrowPosition).getRankingTypeName());
		NetManager.sendRankingTypeRequest(this, this, Resources.getResources()
				.getRankingType(), vector.get(arrowPosition).getId() + "");

	}
}

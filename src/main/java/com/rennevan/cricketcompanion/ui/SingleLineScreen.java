/*
 * Lists the items of Resources' single-line menu and bolds the clicked or keyboard-selected row. A
 * click or the right arrow stores that item's title for the next screen and sends the request its
 * view type calls for. Responses come back through the public show methods, which start the
 * matching activity. Analytics sessions wrap onStart and onStop, and without Resources the app is
 * restarted.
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
import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.SingleLineAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * Name: SingleLineScreen
 * Desc: List screen for server menu type 1 (Resources.getSingleLine()). Each row opens a further
 * screen; the chosen row's view type decides which request is sent, as in TwoLargeLinesScreen.
 */
public class SingleLineScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {

	/*-----------< Members >-----------*/
	private Vector<Item> vData = null;
	private SingleLineAdapter adapter = null;
	/**
	 * Last clicked or selected row, opened by arrowRightClick.
	 */
	private int arrowPosition = 0;
	/**
	 * The item last acted on, read again from vData on every click or right-arrow press.
	 */
	private Item manuObj = null;

	@Override
	protected void onStart() {
		// The session starts before super.onStart and ends after super.onStop, so it covers the
		// visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		if (Resources.resources != null) {
			// The adapter shows this same Vector, so list positions index it directly.
			vData = Resources.getResources().getSingleLine().getDrawingVector();
			TextView titleHeading = (TextView) findViewById(R.id.headingText);
			// The title was stored by the click that opened this screen, and it becomes the
			// heading here.
			titleHeading.setText(Resources.getResources().getScreensTitle().toUpperCase());
			titleHeading.setTypeface(Resources.getResources().getCustomFont());
			adapter = new SingleLineAdapter(this, vData);
			setListAdapter(adapter);
			// Selection events from keys or a trackball only highlight a row; opening one needs a
			// click or the right arrow.
			this.getListView().setOnItemSelectedListener(this);
			this.getListView().setScrollbarFadingEnabled(false);
			this.getListView().setScrollContainer(true);
			// Ads load only on the branch where Resources exists.
			super.loadGoogleAds();
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		highlightRow(l, v, position);
		manuObj = vData.get(position);
		// The title is stored before the request so that the next screen can read it as its
		// heading.
		Resources.getResources().setScreensTitle(manuObj.getTitle());
		requestNextScreen(manuObj.getViewType(), manuObj.getItem_ID(), manuObj.getServerType());
	}

	@Override
	public void onItemSelected(AdapterView<?> l, View v, int position, long id) {
		highlightRow(l, v, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Bolds the chosen row and sets the other visible rows to normal; the child index is the
	 * position minus the first visible position.
	 */
	private void highlightRow(AdapterView<?> l, View v, int position) {
		// Recorded so that arrowRightClick later opens the same row.
		arrowPosition = position;
		TextView tv = (TextView) v.findViewById(R.id.single_screen_label);
		tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
		tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		// Converts the adapter position to a child index among the visible views; for example,
		// position 7 with first visible position 5 gives child 2.
		int listSelectedItemId = position - l.getFirstVisiblePosition();
		for (int i = 0; i < l.getChildCount(); i++) {
			if (i != listSelectedItemId) {
				View row = l.getChildAt(i);
				// Each row view must contain singel_line_screen_id wrapping the label for this
				// lookup to find it.
				TextView st_tv = (TextView) row.findViewById(R.id.singel_line_screen_id).findViewById(R.id.single_screen_label);
				st_tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
				st_tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	/**
	 * Same dispatch as TwoLargeLinesScreen.requestNextScreen, with this screen as the caller.
	 */
	private void requestNextScreen(int viewType, int item_ID, int serverType) {
		// A view type not listed below sends nothing, and the screen stays as it is.
		switch (viewType) {
			case TwoLargeLinesScreen.SINGLE_LINE:
			// The full-score type shares the single-line request.
			case TwoLargeLinesScreen.FULLSCORESCREEN:
				Resources.getResources().sendSingleLineScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.TWO_LINE_SMALL:
				Resources.getResources().sendTwoSmallLineScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.TWO_LINE_LARGE:
				Resources.getResources().sendTwoLargeLinesScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.IMAGE_AND_TEXT:
				Resources.getResources().sendImageTextScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.HEADING_DETAIL:
				Resources.getResources().sendHeadingDetailScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.HEADING_DETAIL_MULTIPLE:
				Resources.getResources().sendHeadingDetailMultipleScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.TABLE:
				Resources.getResources().sendTableFormatScreenRequest(this, this, item_ID, serverType);
				break;
			case TwoLargeLinesScreen.RESULTS:
				// Results go straight through NetManager with the tournament tab model, not
				// through a Resources send method.
				NetManager.getWorldCupData(this, this, Resources.getResources().getTournamentTab(), item_ID, serverType, "", 0, 0);
				break;
			case TwoLargeLinesScreen.GRID_SCREEN:
				Resources.getResources().sendGridScreenRequest(this, this, item_ID, serverType);
				break;
		}
	}

	/**
	 * Called by model/TournamentTab once the tournament data is parsed.
	 */
	public void showTournamentScreen() {
		Intent intent = new Intent(this, TournamentTabView.class);
		startActivity(intent);
	}

	/**
	 * Called by model/Result once the series list is parsed.
	 */
	public void showLiveSeriesListScreen() {
		Intent intent = new Intent(this, ResultScreen.class);
		startActivity(intent);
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

	/**
	 * Only starts the given activity; nothing here shows progress.
	 */
	public void showProgressBar(Intent in) {
		startActivity(in);
	}

	public void arrowLeftClick(View view) {
		finish();
	}

	public void arrowRightClick(View view) {
		// arrowPosition is 0 until a row is highlighted, so the arrow opens the first item by
		// default; on an empty list get throws.
		manuObj = vData.get(arrowPosition);
		Resources.getResources().setScreensTitle(manuObj.getTitle());
		requestNextScreen(manuObj.getViewType(), manuObj.getItem_ID(), manuObj.getServerType());
	}
}

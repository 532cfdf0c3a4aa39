/*
 * Shows one page of grid items and turns page requests into server calls. All page state lives in
 * the shared GridItem held by Resources: repaintScreen reads items, page number and total from it,
 * and onClick asks for the neighbouring page with countvar marking the direction. updateView
 * repaints once the reply has changed GridItem. closeScreen resets that shared state so the next
 * grid starts at page 1.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.FileInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.GridItem;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.GridViewAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * Name: GridViewScreen
 * Desc: One page of the server menu type 19 grid (Resources.getGridItem()). A cell opens its URL,
 * dials its number or starts an SMS to it; next/previous ask the server for the next page, and
 * GridItem moves its page number when the page arrives.
 */
public class GridViewScreen extends MainSimpleActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Vector<FileInfo> fileInfos = null;
	private GridView gridView = null;
	private GridViewAdapter adapter = null;
	private TextView pageCount = null;
	private Button nextPageButton = null;
	private Button prevPageButton = null;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.grid_view_screen);
		// Resources is null when the process was killed and this screen recreated, so the app
		// restarts from the splash instead of reading lost shared data.
		if (Resources.resources != null) {
			TextView headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText(Resources.getResources().getScreensTitle().toUpperCase());
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			pageCount = (TextView) findViewById(R.id.downloadgrid_pagecount);
			nextPageButton = (Button) findViewById(R.id.arrow_nextpg_gridviewdownload_id);
			prevPageButton = (Button) findViewById(R.id.arrow_prevpg_gridviewdownload_id);
			gridView = (GridView) findViewById(R.id.myGrid);
			gridView.setOnItemClickListener(this);
			nextPageButton.setOnClickListener(this);
			prevPageButton.setOnClickListener(this);
			repaintScreen();
			super.loadGoogleAds();
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Shows the page GridItem holds now, with "page of pages" and the arrows that lead somewhere.
	 */
	private void repaintScreen() {
		GridItem gridItem = Resources.getResources().getGridItem();
		fileInfos = gridItem.getFileInfoArray();
		// A fresh adapter on every repaint binds the grid to the vector GridItem holds now.
		adapter = new GridViewAdapter(this, fileInfos);
		gridView.setAdapter(adapter);
		// For page 1 of 3 this shows "1 of 3", hides the previous arrow and shows the next one; on
		// page 3 only the previous arrow shows. INVISIBLE keeps the arrow's space in the layout.
		pageCount.setText(gridItem.getPageNumber() + " of " + gridItem.getTotalPages());
		prevPageButton.setVisibility(gridItem.getPageNumber() > 1 ? View.VISIBLE : View.INVISIBLE);
		nextPageButton.setVisibility(gridItem.getPageNumber() < gridItem.getTotalPages() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Refresh after a new page has arrived for this screen (Resources.displayGridViewScreen); it
	 * also closes the progress screen the page request opened.
	 */
	public void updateView() {
		// Posting to the UI thread lets the caller run on any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				repaintScreen();
				// The progress screen is closed only after the new page is shown.
				if (Resources.getResources().getProgresBar() != null)
					Resources.getResources().getProgresBar().finishActivityManual();
			}
		});
	}

	/**
	 * countvar 1 asks for the next page and 0 for the previous one; GridItem changes the page
	 * number only when the reply comes.
	 */
	public void onClick(View view) {
		GridItem gridItem = Resources.getResources().getGridItem();
		// The page sent is one past or before the current one, but GridItem's own page number
		// stays as it is until the reply.
		int page = gridItem.getPageNumber();
		if (view == nextPageButton) {
			GridItem.countvar = 1;
			page++;
		} else if (view == prevPageButton) {
			GridItem.countvar = 0;
			page--;
		} else {
			return;
		}
		// The request carries the grid's id, thumbnail resolution and the item count for its view
		// type, besides the page wanted.
		NetManager.getWorldCupData(this, this, gridItem, gridItem.getItemId(), TwoLargeLinesScreen.GRID_SCREEN,
				gridItem.getThumbnailResolution(), gridItem.getItemsPerPage(gridItem.getViewType()), page);
	}

	/**
	 * Action types as in ProgressBarScreen.onTouch: 0 opens the URL, 1 dials it, 2 starts an SMS to
	 * it with the item's SMS text.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileInfo fileInfo = fileInfos.get(position);
		Intent intent = null;
		// Any other action type leaves the intent null, so the tap does nothing.
		switch (fileInfo.actionType) {
			case GridItem.ACTION_TYPE_URL:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileInfo.url));
				break;
			case GridItem.ACTION_TYPE_CALL:
				// fromParts encodes the number as the scheme-specific part, so characters such as
				// # survive; ACTION_DIAL only fills the dialer and does not place the call.
				intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", fileInfo.url, null));
				break;
			case GridItem.ACTION_TYPE_SMS:
				intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", fileInfo.url, null));
				intent.putExtra("sms_body", fileInfo.smsText);
				break;
		}
		if (intent != null)
			startActivity(intent);
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Leaving the grid resets the page direction and the page number for the next grid.
	 */
	private void closeScreen() {
		// -1 is neither next (1) nor previous (0).
		GridItem.countvar = -1;
		Resources.getResources().getGridItem().setPageNumber(1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count acts on the first back event only, not on the repeats of a
		// held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void arrowLeftClick(View view) {
		closeScreen();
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

/*
 * Shows a list of two-line rows taken from the shared Resources object. When a row is tapped or
 * the right arrow is pressed, it asks Resources, or NetManager for results, to load the screen
 * named by that row's view type. onListItemClick and onItemSelected both record the row in
 * arrowPosition, bold its title and reset the other visible rows. requestNextScreen maps the row's
 * view-type code to one request call. The screen title is written into Resources before each
 * request, and the static object points at the most recently created instance.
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
import com.rennevan.autumn.uiadapters.TwoLargeLineAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class TwoLargeLinesScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {
	// --------------------------------------------------------------
	// ----------- < Constants >-------------------------------------
	// --------------------------------------------------------------
	public static final int MAIN_SCREEN = 0;
	/**
	 * View-type codes read from Item.getViewType() and matched in requestNextScreen; MAIN_SCREEN
	 * (0) is the starting viewType and has no case there, so a row with that code, or any code not
	 * listed, sends no request.
	 */
	public static final int RESULTS = 10;
	public static final int GRID_SCREEN = 19;
	public static final int TABLE = 7;
	/**
	 * Sent the same single-line request as SINGLE_LINE.
	 */
	public static final int FULLSCORESCREEN = 15;
	public static final int SINGLE_LINE = 1;
	public static final int TWO_LINE_SMALL = 2;
	public static final int TWO_LINE_LARGE = 3;
	public static final int IMAGE_AND_TEXT = 4;
	public static final int HEADING_DETAIL = 5;
	public static final int HEADING_DETAIL_MULTIPLE = 6;
	
	/*-----------< Members >-----------*/
	/**
	 * Each instance keeps its own list, so after Back from a nested list the rows open their own
	 * items again.
	 */
	public Vector<Item> vData = null;
	public static int latest_News_Item_Id = -1;
	/**
	 * Holds the last instance whose onCreate found Resources present; each new screen overwrites
	 * it.
	 */
	public static TwoLargeLinesScreen object = null;
	public boolean isPainting = true;
	private TwoLargeLineAdapter adapter;
	/**
	 * Adapter position of the last clicked or selected row; arrowRightClick opens this row, so
	 * before any selection it opens row 0.
	 */
	private int arrowPosition = 0;
	public TwoLargeLinesScreen newListScreen = null;
	/**
	 * Item of the row last opened, with its view type copied into viewType.
	 */
	private Item manuObj = null;
	private int viewType = MAIN_SCREEN;

	@Override
	protected void onStart() {
		// The analytics session opens before super.onStart and is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Shared current-activity reference, set again in onResume so it follows whichever screen
		// is in front.
		CCApplication.currentActicityContext=this;
		setContentView(R.layout.news_list_screen);
         // When Resources.resources is null, nothing is built and
         // Utils.restartAppAfterProcessKilled takes over; otherwise the list is filled from
         // Resources.
         if(Resources.resources!=null){
			Resources res = Resources.getResources();
			vData = res.getTwoLargeLines().getDrawingVector();
			object = this;
			TextView titleHeading = (TextView)findViewById(R.id.headingText);
			newListScreen = this;
			// Title stored in Resources by the screen that opened this one, shown upper-case.
			titleHeading.setText(res.getScreensTitle().toUpperCase());
			titleHeading.setTypeface(Resources.getResources().getCustomFont());
			adapter = new TwoLargeLineAdapter(this, vData);
			setListAdapter(adapter);
			// Keyboard or trackball selection goes to onItemSelected, which highlights rows
			// without opening them.
			this.getListView().setOnItemSelectedListener(this);
			this.getListView().setScrollbarFadingEnabled(false);
			this.getListView().setScrollContainer(true);
			super.loadGoogleAds();
        }else{
        	Utils.restartAppAfterProcessKilled(this);
        }
	}

	@Override public void onListItemClick(ListView l, View v, int position,long id) {
		arrowPosition = position;
		TextView tv = (TextView)v.findViewById(R.id.two_large_title);
		tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
		tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		// Converts the adapter position to an index among visible child views: position 12 with
		// first visible position 9 gives child 3. Only on-screen rows have child views, so only
		// those are reset.
		int listSelectedItemId = position-l.getFirstVisiblePosition();
		for(int i=0;i<l.getChildCount();i++){
			if(i!=listSelectedItemId){
				View row = l.getChildAt(i);
				// Each row's title is found through the two_large_list_id container, so every row
				// view must contain both ids.
				TextView st_tv = (TextView)row.findViewById(R.id.two_large_list_id).findViewById(R.id.two_large_title);
				st_tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
				st_tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
		v.invalidate();
		// position indexes vData directly, so the adapter must show vData in the same order.
		manuObj = vData.get(position);
		viewType = manuObj.getViewType();   
		// The title is stored before the request so the screen it opens can read it from
		// Resources.
		Resources.getResources().setScreensTitle(manuObj.getTitle());
		requestNextScreen(viewType,manuObj.getItem_ID(),manuObj.getServerType());
	}
	
	private void requestNextScreen(int viewType, int item_ID, int serverType) {
		switch(viewType){
			case SINGLE_LINE:
				Resources.getResources().sendSingleLineScreenRequest(this, this, item_ID, serverType);
				break;
			case TWO_LINE_SMALL:
				Resources.getResources().sendTwoSmallLineScreenRequest(this, this, item_ID, serverType);
				break; 
			case TWO_LINE_LARGE:
				Resources.getResources().sendTwoLargeLinesScreenRequest(this, this, item_ID, serverType);
				break; 
			case IMAGE_AND_TEXT:
				Resources.getResources().sendImageTextScreenRequest(this, this, item_ID, serverType);
				break;
			case HEADING_DETAIL:
				Resources.getResources().sendHeadingDetailScreenRequest(this, this, item_ID, serverType);
				break;
			case HEADING_DETAIL_MULTIPLE:
				Resources.getResources().sendHeadingDetailMultipleScreenRequest(this, this, item_ID, serverType);
				break;
			case TABLE:
				Resources.getResources().sendTableFormatScreenRequest(this, this, item_ID, serverType);
				break;
			case FULLSCORESCREEN:
				Resources.getResources().sendSingleLineScreenRequest(this, this, item_ID, serverType);
				break;
			case RESULTS:
				// Results go through NetManager with the tournament tab from Resources, an empty
				// string and two zeros, not through a Resources request method.
				NetManager.getWorldCupData(this, this, Resources.getResources().getTournamentTab(), item_ID, serverType, "", 0,0);
				break;
			case GRID_SCREEN:
				Resources.getResources().sendGridScreenRequest(this, this, item_ID, serverType);
				break;
		}
	}

	/**
	 * Same highlighting as onListItemClick, and it records arrowPosition for the right arrow, but
	 * it opens no screen.
	 */
	@Override public void onItemSelected(AdapterView<?> l, View v, int position,long id) {
		arrowPosition = position;
		TextView tv = (TextView)v.findViewById(R.id.two_large_title);
		tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
		tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		int listSelectedItemId = position-l.getFirstVisiblePosition();
		for(int i=0;i<l.getChildCount();i++){
			if(i!=listSelectedItemId){
				View row = l.getChildAt(i);
				TextView st_tv = (TextView)row.findViewById(R.id.two_large_list_id).findViewById(R.id.two_large_title);
				st_tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
				st_tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	    
	}
	
	@Override public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	@Override protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext=this;
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Only starts the given intent.
	 */
	public void showProgressBar(Intent in)
	{
		startActivity(in);
	}

	/**
	 * Called by model/TournamentTab once the tournament data is parsed.
	 */
	public void showTournamentScreen() {
		startActivity(new Intent(this, TournamentTabView.class));
	}
	
	/**
	 * Closes this screen, going back to the one below it.
	 */
	public void arrowLeftClick(View view) {
		super.finish();
		this.finish();
	}
	
	/**
	 * Opens the row at arrowPosition the same way a click does; vData must hold that index.
	 */
	public void arrowRightClick(View view) {
		manuObj = vData.get(arrowPosition);
		viewType = manuObj.getViewType();   
		Resources.getResources().setScreensTitle(manuObj.getTitle());
		requestNextScreen(viewType,manuObj.getItem_ID(),manuObj.getServerType());
	}	
	
	/**
	 * Public finish hook for code that holds a reference to this screen, such as object or
	 * newListScreen.
	 */
	public void manuallyFinish() {
		finish();
	}
		
}

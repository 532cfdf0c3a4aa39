/*
 * Shows a list built from Resources: normally the two-small-line vector through
 * TwoSmallLineAdapter, otherwise the heading/detail data through HeadingDetailAdapter. Only the
 * normal mode registers onItemSelected, which bolds the selected row's label and resets the other
 * visible rows. Lifecycle methods keep the shared current-activity reference and the analytics
 * session up to date, and the left arrow closes the screen.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.TwoLineItem;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.HeadingDetailAdapter;
import com.rennevan.autumn.uiadapters.TwoSmallLineAdapter;

import java.util.Vector;

/**
 * List screen whose rows are display only: clicks and the right arrow do nothing. Started with
 * HEADING_DETAIL true (Resources.displayHeadingDetailScreen), it shows the heading/detail rows of
 * Resources.getHeadingDetail() instead.
 */
public class TwoSmallLinesScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {
	
	/**
	 * Intent extra key, read with a default of false, so intents without it get the two-small-line
	 * list.
	 */
	public static final String HEADING_DETAIL = "HEADING_DETAIL";
	/*---------- < Members > [Start] ---------------------*/
	private Vector<TwoLineItem> drawingData  = null;
	/**
	 * Built in every onCreate, but attached to the list only in the normal mode.
	 */
	private TwoSmallLineAdapter adapter = null;
	/*---------- < Members > [End] ---------------------*/
	
	
	
	/*---------------------------------------------------------------------------*/
	/*-------------------< Called when the activity is started >	-----------------------*/
	/*---------------------------------------------------------------------------*/
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	/*---------------------------------------------------------------------------*/
	/*---------< Called when the activity is created. This is where we will do intialization stuff >--------*/
	/*---------------------------------------------------------------------------*/
	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		// Needs the shared Resources already loaded, since its data is read at once, before the
		// layout is set.
		drawingData = Resources.getResources().getTwoSmallLines().getDrawingVector();
        setContentView(R.layout.recentmatcheslist_screen);
        
        TextView titleHeading = (TextView)findViewById(R.id.headingText);
        // Title stored in Resources by the screen that opened this one.
        titleHeading.setText(Resources.getResources().getScreensTitle().toUpperCase());
        titleHeading.setTypeface(Resources.getResources().getCustomFont());
        adapter = new TwoSmallLineAdapter(this, drawingData);
		// Heading/detail rows have no result_screen_label, so they get no selection highlight.
		if (getIntent().getBooleanExtra(HEADING_DETAIL, false)) {
			setListAdapter(new HeadingDetailAdapter(this, Resources.getResources().getHeadingDetail().getDrawingData()));
		} else {
        setListAdapter(adapter);
        this.getListView().setOnItemSelectedListener(this);
		}
        // These scrollbar settings apply in both modes.
        this.getListView().setScrollbarFadingEnabled(false);
		this.getListView().setScrollContainer(true);
		super.loadGoogleAds();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so all keys, Back included, get the default activity handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/*---------------------------------------------------------------------------*/
	/*-------------------< Called when the activity is put to operating mode. >	-----------------------*/
	/*---------------------------------------------------------------------------*/
	@Override protected void onResume() {
		super.onResume();
		// Set again on every resume so the shared reference points at this screen after returning
		// to it.
		CCApplication.currentActicityContext = this;
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	

	@Override public void onListItemClick(ListView parent, View v, int position,long id) {
		// Do nothing.
	}

	@Override public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
		TextView tv = (TextView)v.findViewById(R.id.result_screen_label);
		tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
		tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		// Visible-child index of the selected row: position 7 with first visible position 5 gives
		// child 2. Only on-screen rows are reset.
		int listSelectedItemId = position-parent.getFirstVisiblePosition();
		for(int i=0;i<parent.getChildCount();i++){
			if(i!=listSelectedItemId){
				View row = parent.getChildAt(i);
				// Every row view must hold result_screen_id containing result_screen_label.
				TextView st_tv = (TextView)row.findViewById(R.id.result_screen_id).findViewById(R.id.result_screen_label);
				st_tv.setTextColor(getResources().getColor(R.color.text_color_listitems));
				st_tv.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override public void onNothingSelected(AdapterView<?> arg0) {
			
	}
		
	
	/*-----------------------------------------------------------------------------------------------*/
	/*-----------< Starts the activity for the given intent >	---------------------------------*/
	/*-----------------------------------------------------------------------------------------------*/
	public void showProgressBar(Intent in){
		startActivity(in);
	}

	public void arrowLeftClick(View view) {
		// Closes this screen, going back to the one below it.
		super.finish();
		this.finish();
	}
	
	public void arrowRightClick(View view) {}
}

/*
 * Lists scheduled matches taken from the shared Resources schedule list and highlights the row the
 * user touches or moves to with the keypad. onCreate reads a date-wise match vector and a series
 * table from Resources.getResources().getScheduleMatchesList() and binds the vector to a
 * ScheduleListAdapter. The click and selection handlers store the row index in arrowPostion, bold
 * that row and reset the other visible rows. arrowRightClick later uses that index to hand one
 * series' matches to ScheduleMatchesListScreen. Flurry sessions open in onStart and close in
 * onStop.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.ScheduleListAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

public class CountryWiseScheduleMatchesList extends MainListActivity implements AdapterView.OnItemSelectedListener{
	/**
	 * Backs the adapter, so an index into this vector is also a list position; arrowRightClick
	 * reads the tournament name from it.
	 */
	private Vector<Matches> dateWiseMatchVector = null;
	ScheduleListAdapter scheduleListAdapter=null;
	int displayPosition=0;
	private TextView headingTitle=null;
	/**
	 * Series match lists, looked up by a match's tournamentName.
	 */
	Hashtable<String,Vector<Matches>> seriesHashtable = null;
	/**
	 * Starts false; it is passed to the adapter and picks the highlight branch and whether the
	 * right arrow opens anything.
	 */
	boolean seriesWiseView = false;
	/**
	 * Last touched or selected row; 0 by default, so the right arrow before any touch uses the
	 * first row.
	 */
	int arrowPostion=0;
	@Override
	protected void onStart() {
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    super.onStart();
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Registers this screen as the app-wide current activity context.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.country_wise_schedule);
		
		// With no shared Resources there is nothing to list, so the app is handed to the restart
		// helper instead of building the screen.
		if(null != Resources.resources ){
			dateWiseMatchVector = Resources.getResources().getScheduleMatchesList().getDateWiseVector();
			seriesHashtable = Resources.getResources().getScheduleMatchesList().getSeriesVector();
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			// Built from the same vector read above, which keeps list positions aligned with
			// dateWiseMatchVector indices.
			scheduleListAdapter = new ScheduleListAdapter(this,dateWiseMatchVector,seriesWiseView);
			setListAdapter(scheduleListAdapter);
			// Keypad or trackball moves reach onItemSelected, which mirrors the click
			// highlighting.
			getListView().setOnItemSelectedListener(this);
			 getListView().setScrollbarFadingEnabled(false);
		     getListView().setScrollContainer(true);
			     super.loadGoogleAds();
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
	   
	}

	
	/**
	 * Only changes highlighting; it starts no navigation.
	 */
	public void onListItemClick(ListView parent, View row,
			int position, long id) {
		arrowPostion=position;
		TextView result_text = (TextView)row.findViewById(R.id.schdule_screen_label_one);
		result_text.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView result_text2 = (TextView)row.findViewById(R.id.schdule_screen_label_two);
		result_text2.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		View view = null;
		// Child views exist only for visible rows, so the adapter position is turned into a child
		// index: position 12 with first visible row 10 gives child 2.
		int diplayPosition=position-parent.getFirstVisiblePosition();
		// Date-wise rows keep their second label shown in normal type; series-wise rows have it
		// hidden.
		if(!seriesWiseView){
			for (int i = 0; i < parent.getChildCount(); i++) {
				if(i != diplayPosition){
					view = parent.getChildAt(i).findViewById(R.id.schdule_screen_id);
					TextView list_item = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
					list_item.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
					TextView list_item2 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					list_item2.setVisibility(View.VISIBLE);
					list_item2.setTextColor(getResources().getColor(R.color.text_color_listitems));
					list_item2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				
				}
			}
		}else{
			for (int i = 0; i < parent.getChildCount(); i++) {
				if(i != diplayPosition){
					view = parent.getChildAt(i).findViewById(R.id.schdule_screen_id);
					TextView list_item = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
					list_item.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
					TextView list_item2 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					// The touched row is skipped here, so its second label keeps whatever
					// visibility it had.
					list_item2.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Keypad counterpart of onListItemClick with the same offset and branches.
	 */
	public void onItemSelected(AdapterView<?> adapterView, View row, int position, long id) {
		arrowPostion=position;
		TextView result_text = (TextView)row.findViewById(R.id.schdule_screen_label_one);
		result_text.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		TextView result_text2 = (TextView)row.findViewById(R.id.schdule_screen_label_two);
		result_text2.setTextColor(getResources().getColor(R.color.text_color_listitems));
		result_text2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		View view = null;
		int diplayPosition=position-adapterView.getFirstVisiblePosition();
		if(!seriesWiseView){
			for (int i = 0; i < adapterView.getChildCount(); i++) {
				if(i != diplayPosition){
					view = adapterView.getChildAt(i).findViewById(R.id.schdule_screen_id);
					TextView list_item = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
					list_item.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
					TextView list_item2 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					list_item2.setVisibility(View.VISIBLE);
					list_item2.setTextColor(getResources().getColor(R.color.text_color_listitems));
					list_item2.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				
				}
			}
		}else{
			for (int i = 0; i < adapterView.getChildCount(); i++) {
				if(i != diplayPosition){
					view = adapterView.getChildAt(i).findViewById(R.id.schdule_screen_id);
					TextView list_item = (TextView) view
							.findViewById(R.id.schdule_screen_label_one);
					list_item.setTextColor(getResources().getColor(R.color.text_color_listitems));
					TextView list_item2 = (TextView) view
							.findViewById(R.id.schdule_screen_label_two);
					list_item2.setVisibility(View.GONE);
				}
			}
		}
   }

	public void onNothingSelected(AdapterView<?> arg0) {		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
    /**
     * Starts whatever intent it is given, such as a progress screen.
     */
    public void showProgressBar(Intent prgoressIntent ) {
    	startActivity(prgoressIntent);
	}


	public void arrowLeftClick(View v){
		super.finish();
		this.finish();
	}
	public void arrowRightClick(View v){
		Log.i(" info ", "right key is presssed");
		if(seriesWiseView){
			// Only the series-wise view navigates: the match at arrowPostion gives the tournament
			// name, whose match list is read from seriesHashtable.
			Vector<Matches> seriesMatchesVector = (Vector<Matches>)seriesHashtable.get(dateWiseMatchVector.get(arrowPostion).tournamentName);
	        // Resources carries the chosen series' matches to the next screen, so this runs before
	        // startActivity.
	        Resources.getResources().setScheduleMatchesListVector(seriesMatchesVector);
	        Intent fixture = new Intent(CountryWiseScheduleMatchesList.this, ScheduleMatchesListScreen.class);
	        startActivity(fixture);
		}
	}

}

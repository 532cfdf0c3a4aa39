/*
 * Shows the user's quiz points as a total, a rank and a list of point entries, all read from the
 * shared Resources singleton when the activity is created. The layout is built only when the
 * points data reports status 1. If the singleton is null, the app is restarted instead. Clicking
 * or key-selecting a row bolds that row's three labels and sets the other visible rows back to
 * normal.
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
import com.rennevan.autumn.bo.MyPointsObject;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.MyPointsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class MyPointsScreen extends ListActivity implements android.widget.AdapterView.OnItemSelectedListener{

	private String rank = "";
	private Vector<MyPointsObject> pointsDataBuffer = null; 
	private MyPointsAdapter adapter = null;
	private TextView myPoints = null;
	private TextView rankView = null;
	private TextView headingTitle = null;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Set in onCreate so this screen counts as the current activity as soon as it starts.
		CCApplication.currentActicityContext = this;
		
		// A null singleton means no data is loaded, so the app is restarted rather than showing an
		// empty screen.
		if(Resources.resources!=null){
			if(Resources.getResources().getMyPoints().getStatus() == 1){
				setContentView(R.layout.cricketgenius_mypoints_list);
				
				headingTitle = (TextView)findViewById(R.id.headingText);
				headingTitle.setTypeface(Utils.getCustomFont(MyPointsScreen.this));
				
				pointsDataBuffer = Resources.getResources().getMyPoints().getMyPointVector();
				rank = Resources.getResources().getMyPoints().getRank();

				myPoints = (TextView)findViewById(R.id.cricketgenius_mypointsscreen_mypoint);
				myPoints.setText("My Points : "+Resources.getResources().getMyPoints().getPointsData());

				rankView = (TextView)findViewById(R.id.cricketgenius_mypointsscreen_rank);
				// A null or empty rank is shown as "Rank : 0" so the label is never blank.
				if(rank!=null && rank.length()>0){
					rankView.setText("Rank : "+rank);
				} else {
					rankView.setText("Rank : 0");
				}

				// The adapter draws the point entries straight from the vector taken above.
				adapter = new MyPointsAdapter(this, pointsDataBuffer);
				setListAdapter(adapter);
				getListView().setOnItemSelectedListener(this);
				getListView().setScrollbarFadingEnabled(false);
				getListView().setScrollContainer(true);
			}
			else{
				// With any status other than 1, no layout is set and stopService is called with
				// the intent that launched this activity.
				stopService(getIntent());
			}
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
		TextView textViewOne = (TextView)row.findViewById(R.id.cricketgenius_mypoint_datatitle);
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewTwo = (TextView)row.findViewById(R.id.cricketgenius_mypoint_quiztype);
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewThree = (TextView)row.findViewById(R.id.cricketgenius_mypoint_quizresult);
		textViewThree.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		// Converts the adapter position to a child index: position 7 with first visible 5 is child
		// 2, the only child left bold.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		for(int i = 0; i < parent.getChildCount(); i++){
			if(i != diplayPosition){
				// Only attached child views are visited, since getChildCount counts just the rows
				// on screen.
				View view = parent.getChildAt(i).findViewById(R.id.mypoint_screen_id);

				TextView textViewOne1 = (TextView)view.findViewById(R.id.cricketgenius_mypoint_datatitle);
				textViewOne1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewTwo1 = (TextView)view.findViewById(R.id.cricketgenius_mypoint_quiztype);
				textViewTwo1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewThree1 = (TextView)view.findViewById(R.id.cricketgenius_mypoint_quizresult);
				textViewThree1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	public void arrowRightClick(View view) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,long id) {

		// Same highlighting as onListItemClick, so key navigation and taps look alike.
		TextView textViewOne = (TextView)row.findViewById(R.id.cricketgenius_mypoint_datatitle);
		textViewOne.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewTwo = (TextView)row.findViewById(R.id.cricketgenius_mypoint_quiztype);
		textViewTwo.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		TextView textViewThree = (TextView)row.findViewById(R.id.cricketgenius_mypoint_quizresult);
		textViewThree.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);

		int diplayPosition = position - parent.getFirstVisiblePosition();
		for(int i = 0; i < parent.getChildCount(); i++){
			if(i != diplayPosition){
				View view = parent.getChildAt(i).findViewById(R.id.mypoint_screen_id);

				TextView textViewOne1 = (TextView)view.findViewById(R.id.cricketgenius_mypoint_datatitle);
				textViewOne1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewTwo1 = (TextView)view.findViewById(R.id.cricketgenius_mypoint_quiztype);
				textViewTwo1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				TextView textViewThree1 = (TextView)view.findViewById(R.id.cricketgenius_mypoint_quizresult);
				textViewThree1.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	/**
	 * Starts the given intent as a new activity; no progress view is shown here.
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}
}

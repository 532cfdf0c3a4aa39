/*
 * Shows the points table held by Resources through a PointsTableAdapter. If the table is null or
 * empty, no adapter is set and a "no data" text is shown instead. The analytics session runs from
 * onStart to onStop, and a killed-process state restarts the app.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.PointsTableAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class TableFormatScreen extends ListActivity implements AdapterView.OnItemSelectedListener{
	
	private Vector<Inning> groupVector = null;
	private PointsTableAdapter adapter = null;
	private TextView headingTitle = null;
	/**
	 * No-data label; shown only when the points table is null or empty.
	 */
	private TextView dataNotText;

	@Override
	protected void onStart()
	{
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
 		super.onStart();

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.tableformat_screen);
		if(Resources.resources != null) {
			groupVector = Resources.getResources().getPointsWorldCupTableVector();
			dataNotText = (TextView) findViewById(R.id.pointsdata_id);
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("POINTS TABLE LIST");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			// With no rows the list keeps no adapter and the no-data text becomes visible.
			if(groupVector != null && groupVector.size() > 0) {
				Log.i("TABLE FORMAT SIZE TOUR", "<><>"+groupVector.size());
				adapter = new PointsTableAdapter(this,groupVector);
				setListAdapter(adapter);
				dataNotText.setVisibility(View.GONE);
			} else {
				dataNotText.setVisibility(View.VISIBLE);
			}
			// Scroll settings apply whether or not rows were loaded.
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else {
			// Resources is null after the process was killed, so the app restarts instead of
			// drawing an empty table.
			Utils.restartAppAfterProcessKilled(this);
		}
	}
    
    @Override 
    protected void onResume() { 
        super.onResume(); 
        CCApplication.currentActicityContext = this;
    } 
    
    @Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession( this );

	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	/**
	 * Only logs; there is nothing to move to on the right.
	 */
	public void arrowRightClick(View view) {
		Log.i(" info ", "right key is presssed");
	}

	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {}

	public void onNothingSelected(AdapterView<?> arg0) {}
}

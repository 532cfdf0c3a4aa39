/*
 * Lists player rankings held in the shared Resources singleton and, when a row is tapped, asks the
 * network for that player's profile. onCreate binds the ranking vector to a PlayerRankingAdapter,
 * sets the heading and loads ads from the parent class, or restarts the app if Resources is gone.
 * showPlayerProfileScreen opens PlayerProfileScreen with the wagon wheel menu turned off.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Ranking;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.PlayerRankingAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * Screen showing the player rankings
 */
public class PlayersRankingScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {

	private TextView headingTitle = null;
	/**
	 * Same vector the adapter shows, so a list position indexes it directly.
	 */
	private Vector<Ranking> groupVector = null;
	private PlayerRankingAdapter adapter = null;
	
	
	protected void onStart()
	{
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		CCApplication.currentActicityContext=this;
		setContentView(R.layout.playersranking_screen);
		if(Resources.resources!=null)
		{
			// The ranking vector is fetched once here; later changes reach the list only if the
			// same vector object is changed.
			groupVector = Resources.getResources().getPlayerRankingScreen().getDrawingVector();
			headingTitle = (TextView) findViewById(R.id.headingText);	
			headingTitle.setText(Resources.getResources().getRankingScreensTitle().toUpperCase());
			headingTitle.setTypeface(Resources.getResources().getCustomFont());		
			adapter = new PlayerRankingAdapter(this,groupVector	);			
			setListAdapter(adapter);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			// Ads are loaded only after the content view is set.
			super.loadGoogleAds();
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);//restarting app after its process was killed
		}
		
	}
	 protected void onListItemClick(ListView l, View v, int position, long id)
		{
	  	  // Position comes from the list built over groupVector, so it is always a valid index
	  	  // into it.
	  	  Ranking ra = groupVector.get(position);
	  	  // The ranking type is turned into a string by concatenation before it is sent.
	  	  NetManager.getPlayerProfileData(this,this,  Resources.getResources().getPlayerProfile(),ra.getPlayerId(), -1, ra.getTeamName(), ra.getRankingType()+"");
	 		super.onListItemClick(l, v, position, id);
		}
	
		public void onItemSelected(AdapterView<?> parent, View row, int position, long id)
		{
		
		}
		@Override
		protected void onResume() 
		{
			super.onResume();//Resuming the Activity or the Screen		
			CCApplication.currentActicityContext=this;
		}
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			
		}
		
		protected void onStop()
		{
			super.onStop();
			FlurryAgent.onEndSession(this);
		}
		public void arrowRightClick(View view)
		{
			// Only logs; the right arrow has no navigation here.
			Log.i(" info ", "right key is presssed");
		}
		public void arrowLeftClick(View view)
		{
			super.finish();
			
	        finish();
		}
		public void showProgressBar(Intent intent)
		{
			startActivity(intent);
		}
		 /*
		  * Opens the player profile screen for the selected player
		  */
		public void showPlayerProfileScreen()
		{
			/**
			 * setting WagonWheelPanel to false means the player profile opened from here
			 * doesn't offer the wagon wheel menu
			 */
			Resources.getResources().setWagonWheelPanel(false);
		    Intent intent=new Intent(this,PlayerProfileScreen.class);
			startActivity(intent);
		}
}

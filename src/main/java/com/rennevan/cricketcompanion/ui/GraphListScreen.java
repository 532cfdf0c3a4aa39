/*
 * Lists the graphs available for the current match and fetches the chosen one. onCreate builds the
 * row labels from the match type through setTeamNames. A tap (onListItemClick) or the right arrow
 * (arrowRightClick) saves a row index under graph_index_key in the MY_PREFS preferences, reads it
 * back and passes it to getGraphsData. getGraphsData maps the index to a graph code for
 * NetManager.getGraphScreen, or opens SquadListScreen for the wagon wheel. Back and the left arrow
 * ask NetManager to reload either live updates or commentary, depending on parentClass.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.CricketGeniusAdapter;
import com.rennevan.autumn.utils.Utils;

public class GraphListScreen extends MainListActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Graph codes passed to NetManager.getGraphScreen, one per innings, plus 5 for the batting
	 * graph used by the Run Rate row. They are separate from the MENU_ row indexes below.
	 */
	public final static byte GRAPH_TEAM_A_1ST = 1;

	public final static byte GRAPH_TEAM_B_1ST = 2;
	
	private final byte GRAPH_TEAM_A_2ND = 3;

	private final byte GRAPH_TEAM_B_2ND = 4;

	public final static byte GRAPH_BATTING = 5;
	
	  public static String MY_PREFS = "MY_PREFS";

	public HTTPWorker httpWorker=null;
	/**
	 * Row indexes in the six-row list used when the match type is not 0. getGraphsData shifts the
	 * four-row list onto these.
	 */
	private final byte MENU_TEAM_A_1ST_GRAPH = 0;

	private final byte MENU_TEAM_B_1ST_GRAPH = 1;

	private final byte MENU_TEAM_A_2ND_GRAPH = 2;

	private final byte MENU_TEAM_B_2ND_GRAPH = 3;

	private final byte MENU_BATTING_GRAPH = 4;

	private final byte MENU_WAGONWHEEL_GRAPH=5;
	/**
	 * The screen and Context to return to on Back or the left arrow. Both must be assigned before
	 * those handlers run, and contextObject is cast to Context.
	 */
	public static Object parentClass=null;
	public static Object contextObject=null;
	private int iMatchID=0;
	private int iMatchType=0;
	/**
	 * Never reassigned in this class, so it stays 0, which is Context.MODE_PRIVATE, when the
	 * preferences are read.
	 */
	private int mode=0;
	private CricketGeniusAdapter adapter = null;
	private TextView headingTitle =null;
	/**
	 * Index of the last clicked or selected row, which arrowRightClick reuses.
	 */
	private int arrowPosion=0;
	private String[] menuItems = null;
	@Override
	protected void onStart() 
	{
		// Starts an analytics session that FlurryAgent.onEndSession ends in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();

	}	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = GraphListScreen.this;
		setContentView(R.layout.recentmatcheslist_screen);
		if(Resources.resources!=null)
		{
		SharedPreferences mySharedPreferences = 
            getSharedPreferences(MY_PREFS, mode);
		String battingTeamN=mySharedPreferences.getString(getResources().getString(R.string.batting_team_name), "none");
		String ballingTeamN=mySharedPreferences.getString(getResources().getString(R.string.bowling_team_name), "none");
		setTeamNames(Resources.getResources().getMatches().matchId,Resources.getResources().getMatches().matchType, battingTeamN, ballingTeamN);
		
		headingTitle =(TextView)findViewById(R.id.headingText);
		headingTitle.setText("GRAPHS");
		headingTitle.setTypeface(Utils.getCustomFont(this));
		adapter = new CricketGeniusAdapter(GraphListScreen.this,menuItems);

		setListAdapter(adapter);
		getListView().setOnItemSelectedListener(this);
		getListView().setScrollbarFadingEnabled(false);
		getListView().setScrollContainer(true);
		// Ads load only after the list is set up, and only when the shared data exists.
		super.loadGoogleAds();
		}
		else
			Utils.restartAppAfterProcessKilled(this);
		
	}
	/**
	 * Records the match id and type and chooses the row labels. A non-zero type gives four innings
	 * rows plus Run Rate and Wagon Wheel; type 0 gives two innings rows plus the same two.
	 */
	public void setTeamNames(int matchId,int matchType,String teamB,String teamA)
	{
		iMatchType=matchType;
		iMatchID=matchId;
	
		if(matchType!=0)
		{
			String[] tempmenuItems = {"1st Inning","2nd Inning","3rd Inning","4th Inning","Run Rate","Wagon Wheel"};
			
			menuItems=tempmenuItems;
		}
		else
		{
			String[] tempmenuItems = {"1st Inning","2nd Inning","Run Rate","Wagon Wheel"};
			menuItems=tempmenuItems;
			
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		arrowPosion=position;
		TextView label=(TextView)v.findViewById(R.id.cricketGen_screen_label);
		label.setTextColor(getResources()
				.getColor(R.color.text_color_listitems));
		// Style 1 makes the chosen label bold, and the loop below sets style 0, normal, on the
		// other visible labels.
		label.setTypeface(Resources.getResources().getCustomTextFont(),1);
		for (int i = 0; i < parent.getChildCount(); i++) {
			if(i!=position)
			{
			View relLay=parent.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
			label=(TextView)relLay.findViewById(R.id.cricketGen_screen_label);
			label.setTextColor(getResources()
					.getColor(R.color.text_color_listitems));
			label.setTypeface(Resources.getResources().getCustomTextFont(),0);
			}
		}
		// The index is written and committed before it is read back, so getGraphsData receives the
		// saved value. The default -1 is returned only when nothing is stored.
		SharedPreferences activityPreferences = getSharedPreferences(MY_PREFS,MODE_PRIVATE);
		SharedPreferences.Editor editor = activityPreferences.edit();
		arrowPosion = position;
		editor.putInt("graph_index_key",position);
		editor.commit();

		// Match id and type are refreshed from the shared Resources before the request, so they
		// follow the current match rather than the values set in onCreate.
		iMatchType = Resources.getResources().getMatches().matchType;
		iMatchID = Resources.getResources().getMatches().matchId;
		
		SharedPreferences getPrefs = getSharedPreferences(MY_PREFS,mode);
		 int num =getPrefs.getInt("graph_index_key", -1);
		
		getGraphsData(num);

	}

	private void getGraphsData(int position) {
		// match type 0 lists only two innings, so its 3rd and 4th rows are run rate and wagon wheel
		if (iMatchType == 0
				&& (position == MENU_TEAM_A_2ND_GRAPH || position == MENU_TEAM_B_2ND_GRAPH)) {
			// For type 0, row 2 ("Run Rate") becomes 4 and fetches GRAPH_BATTING, and row 3
			// ("Wagon Wheel") becomes 5 and opens the squad list.
			position += 2;
		}
		
		switch (position) {
		case MENU_TEAM_A_1ST_GRAPH:
			// Each graph request passes the shared graphs object, the match id, the graph code and
			// the screen width and height from Resources, with this activity as both context and
			// caller.
			NetManager.getGraphScreen(this, this, Resources.getResources().getGraphs(),iMatchID,
					GraphListScreen.GRAPH_TEAM_A_1ST,
					Resources.getResources().getWidth(),Resources.getResources().getHight());
			break;

		case MENU_TEAM_B_1ST_GRAPH:
			NetManager.getGraphScreen(this, this, Resources.getResources().getGraphs(),iMatchID,
					GraphListScreen.GRAPH_TEAM_B_1ST,
					Resources.getResources().getWidth(),Resources.getResources().getHight());
			break;

		case 2:

			NetManager.getGraphScreen(this, this, Resources.getResources().getGraphs(),iMatchID,
					GRAPH_TEAM_A_2ND,
					Resources.getResources().getWidth(),Resources.getResources().getHight());
			break;

		case 3:

			NetManager.getGraphScreen(this, this, Resources.getResources().getGraphs(),iMatchID,
					GRAPH_TEAM_B_2ND,
					Resources.getResources().getWidth(),Resources.getResources().getHight());
			break;

			
		case 4:

			NetManager.getGraphScreen(this, this, Resources.getResources().getGraphs(),iMatchID,
					GraphListScreen.GRAPH_BATTING,
					Resources.getResources().getWidth(),Resources.getResources().getHight());

			break;
		case MENU_WAGONWHEEL_GRAPH:
			// Flags the next squad screen as a wagon wheel request before opening it.
			Resources.getResources().setWagonWheelRequest(true);
			Intent intent=new Intent(this, SquadListScreen.class);
			startActivity(intent);
		
		default:
			break;
		}
	}

	/**
	 * Opens GraphScreen, which shows the bitmap held in the shared graphs object.
	 */
	public void showGraphsScreen() {
		Intent intent = new Intent(GraphListScreen.this, GraphScreen.class);
		
		
		startActivity(intent);
	}
	/**
	 * Applies the same label styling as onListItemClick for key or trackball selection and stores
	 * the row for arrowRightClick, but fetches no graph.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		arrowPosion=position;
		TextView label=(TextView)v.findViewById(R.id.cricketGen_screen_label);
		label.setTextColor(getResources()
				.getColor(R.color.text_color_listitems));
		label.setTypeface(Resources.getResources().getCustomTextFont(),1);
		for (int i = 0; i < parent.getChildCount(); i++) {
			if(i!=position)
			{
			View relLay=parent.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
			label=(TextView)relLay.findViewById(R.id.cricketGen_screen_label);
			label.setTextColor(getResources()
					.getColor(R.color.text_color_listitems));
			label.setTypeface(Resources.getResources().getCustomTextFont(),0);
			
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	public void showProgressBar(Intent intent){
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// On the first Back press, reloads the parent screen's data, passing 3000, before the
		// default handling. A LiveUpdateScreen parent gets live updates; any other parent gets
		// commentary.
		if (keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			if(parentClass instanceof LiveUpdateScreen)
			NetManager.getLiveUpdates((Context)contextObject,parentClass, Resources.getResources().getStadium(), Resources.getResources().getCurrentMatchId(),null,3000L);
			else
			NetManager.getCommentaryScreen((Context)contextObject,parentClass,Resources.getResources().getCommentary(),0,0,
					Resources.getResources().getCurrentMatchId(),3000);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Finishes this screen, then requests the same reload as Back.
	 */
	public void arrowLeftClick(View v)
	{
		super.finish();
		GraphListScreen.this.finish();
		if(parentClass instanceof LiveUpdateScreen)
			NetManager.getLiveUpdates((Context)contextObject,parentClass, Resources.getResources().getStadium(), Resources.getResources().getCurrentMatchId(),null,3000L);
		else
		NetManager.getCommentaryScreen((Context)contextObject,parentClass,Resources.getResources().getCommentary(),0,0,
				Resources.getResources().getCurrentMatchId(),3000);
	
	}
	/**
	 * Fetches the graph for the row last clicked or selected, using the same save and read-back of
	 * graph_index_key.
	 */
	public void arrowRightClick(View v)
	{
		SharedPreferences activityPreferences = getSharedPreferences(MY_PREFS,MODE_PRIVATE);
		SharedPreferences.Editor editor = activityPreferences.edit();
		editor.putInt("graph_index_key",arrowPosion);
		editor.commit();

		iMatchType = Resources.getResources().getMatches().matchType;
		iMatchID = Resources.getResources().getMatches().matchId;
		
		SharedPreferences getPrefs = getSharedPreferences(MY_PREFS,mode);
		 int num =getPrefs.getInt("graph_index_key", -1);
		
		getGraphsData(num);
	}
}

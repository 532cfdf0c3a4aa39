package com.rennevan.cricketcompanion.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * This is the Activity used to show Full score card with tabs.
 * One tab is shown per inning, up to four.
 *
 */
public class FullScoreCardTabView extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener
{

	/**
	 * Cast to Context in sendReq and arrowLeftClick, so it must be a Context whenever parentScreen
	 * is a LiveUpdateScreen or CommentryScreen.
	 */
	public static Object contextObject = null;
	public static Object parentScreen = null;//screen to refresh when this one is closed
	public static FullScoreCardTabView fullScoreCardTabView = null;//current instance, used by the menu
	private ImageButton fullScoreCardMenuButton;//Used for menu button.
	private boolean isMenuOpen;//handles the flag of menu open or not		
	private TextView headerTitle = null;

	/**
	 * Each element is cast to Inning when its tab is built.
	 */
	private Vector<?> inningsVector = null;
	private Inning inningObj = null;
	private int [] flagArray = null; //Used to show the flag image of each country.
	
	int displayPosition = 0;
	
	/**
	 * Showing Flurry data
	 */
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	/**
	 * To show full score card.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CCApplication.currentActicityContext = FullScoreCardTabView.this;

		setContentView(R.layout.tab_image_view);
		// If resources were lost, restart the application.
		if(Resources.resources != null){
			// Indexed by the code from GetFlageCode when no downloaded flag bitmap exists for a
			// team.
			flagArray = Resources.getResources().setFlagArray(); //creating  the flag array to be used in this screen.
			inningsVector = Resources.getResources().getFullScoreCard().getInningVector();   
			fullScoreCardTabView = this; // used by the menu

			headerTitle = (TextView)findViewById(R.id.headingText);
			headerTitle.setTypeface(Utils.getCustomFont(this));
			TabHost tabHost = getTabHost(); //To add tabs screen wise

			TabHost.TabSpec firstTabSpec = null;

			// Tab screens has been drawn here depends on flag of each country and team..
			tabHost.setMinimumHeight(10); //set tab height..
			// Tabs are added only for innings that exist: none for an empty vector, and at most
			// four. Innings beyond the fourth get no tab. Each tab prefers the downloaded country
			// flag for the batting team and falls back to the bundled flag drawable.
			if(inningsVector.size() > 0)
			{
				// Tab tags "0" to "3" must be numeric and equal the tab's child index, because
				// onTabChanged parses them back to an index.
				firstTabSpec = tabHost.newTabSpec("0");
				inningObj = (Inning)inningsVector.elementAt(0);
				// The first tab's intent carries no flags (0). The other tabs carry their index, 1
				// to 3, through addFlags.
				firstTabSpec.setContent(new Intent(this, FullScoreScreenOne.class));
				
				if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName) != null){
					Bitmap bm				= (Bitmap)Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName);
					Drawable tab1_txt = new BitmapDrawable(getResources(), bm);
					firstTabSpec.setIndicator("", tab1_txt);
				} else{
				int firstFlage = flagArray[Resources.getResources().GetFlageCode(inningObj.inningExtra.battingTeamName)];
				firstTabSpec.setIndicator("", getResources().getDrawable(firstFlage));
				}
				tabHost.addTab(firstTabSpec);
				// The first tab starts out selected, so it gets the selected colour and the others
				// get the unselected one.
				this.getTabWidget().getChildTabViewAt(0).setBackgroundResource(R.color.sel_tab_color);
				
			}

			if(inningsVector.size() > 1) 
			{ 
				TabHost.TabSpec secondTabSpec = tabHost.newTabSpec("1"); // second tab, present when the score card has a second inning
				inningObj = (Inning)inningsVector.elementAt(1);
				secondTabSpec.setContent(new Intent(this, FullScoreScreenOne.class).addFlags(1));
				
				if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName) != null){
					Bitmap bm				= (Bitmap)Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName);
					Drawable tab1_txt = new BitmapDrawable(getResources(), bm);
					secondTabSpec.setIndicator("", tab1_txt);
				} else{
				int secondFlage = Resources.getResources().GetFlageCode(inningObj.inningExtra.battingTeamName);
				secondTabSpec.setIndicator("", getResources().getDrawable(flagArray[secondFlage]));
				}


				tabHost.addTab(secondTabSpec);

				this.getTabWidget().getChildTabViewAt(1).setBackgroundResource(R.color.un_sel_tab_color);


			}

			if(inningsVector.size() > 2) 
			{ 
				TabHost.TabSpec thirdTabSpec = tabHost.newTabSpec("2"); // third tab, present when the score card has a third inning
				inningObj = (Inning)inningsVector.elementAt(2);
				thirdTabSpec.setContent(new Intent(this, FullScoreScreenOne.class).addFlags(2));
				if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName) != null){
					Bitmap bm				= (Bitmap)Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName);
					Drawable tab1_txt = new BitmapDrawable(bm);
					thirdTabSpec.setIndicator("", tab1_txt);
				} else{
				int thirdFlage = Resources.getResources().GetFlageCode(inningObj.inningExtra.battingTeamName);
				thirdTabSpec.setIndicator("", getResources().getDrawable(flagArray[thirdFlage]));
				}

				tabHost.addTab(thirdTabSpec);

				this.getTabWidget().getChildTabViewAt(2).setBackgroundResource(R.color.un_sel_tab_color);


			}
			if(inningsVector.size() > 3) 
			{ 
				TabHost.TabSpec fourthTabSpec = tabHost.newTabSpec("3"); // fourth tab, present when the score card has a fourth inning
				inningObj = (Inning)inningsVector.elementAt(3);
				fourthTabSpec.setContent(new Intent(this, FullScoreScreenOne.class).addFlags(3));
				if(Resources.getResources().getCountryFlags() != null && Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName) != null){
					Bitmap bm				= (Bitmap)Resources.getResources().getCountryFlags().get(inningObj.inningExtra.battingTeamName);
					Drawable tab1_txt = new BitmapDrawable(bm);
					fourthTabSpec.setIndicator("", tab1_txt);
				} else{
				int fourFlage = Resources.getResources().GetFlageCode(inningObj.inningExtra.battingTeamName);
				fourthTabSpec.setIndicator("", getResources().getDrawable(flagArray[fourFlage]));
				}

				tabHost.addTab(fourthTabSpec);
				this.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.color.un_sel_tab_color);

			}



			tabHost.setOnTabChangedListener(this);//Tab change listener has been added here.
			fullScoreCardMenuButton = (ImageButton) findViewById(R.id.fullscorecard_menu); //Menu button
			// setting click listeners
			fullScoreCardMenuButton.setOnClickListener(this);

			// The menu button is hidden when this screen was opened from StadiumScreen.
			if(parentScreen instanceof StadiumScreen){
				fullScoreCardMenuButton.setVisibility(View.GONE);
			} else {
				fullScoreCardMenuButton.setVisibility(View.VISIBLE);
			}
			
		} // End of null check of Resources object.. else means go back to main screen by restarting the application..
		else {
			Utils.restartAppAfterProcessKilled(FullScoreCardTabView.this);
		}


	}

	/**
	 * Sends the same refresh requests as arrowLeftClick. Only a LiveUpdateScreen or
	 * CommentryScreen parent triggers a request; any other parent sends nothing.
	 */
	public static void sendReq(){
		if(parentScreen instanceof LiveUpdateScreen){
			NetManager.getLiveUpdates(
					((Context)contextObject), //Context
					parentScreen,
					Resources.getResources().getStadium(),
					Resources.getResources().getCurrentMatchId(),// String Match id
					null,
					3000);
		}
		if(parentScreen instanceof CommentryScreen){
			NetManager.getCommentaryScreen(
					((Context)contextObject),//Context context
					parentScreen,//Object parentobject
					Resources.getResources().getCommentary(),
					0,
					0,
					Resources.getResources().getCurrentMatchId(), //String matchId
					3000);
		}

	}
	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the current activity again on return, since other screens set it
		// while they are shown.
		CCApplication.currentActicityContext = FullScoreCardTabView.this;
	}

	/**
	 * Captures the menu key to show or hide the menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key menu pressed
		if(keyCode == KeyEvent.KEYCODE_MENU){ 
			// Returning false leaves the menu key event unconsumed after the custom menu is
			// toggled.
			showHideMenu();
			return false;
		} else return super.onKeyDown(keyCode, event);
	}

	public void finishActivityManual(){
		super.finish();
		finish();
	}


	@Override
	public void onTabChanged(String tabId) {
		// Repaints every tab so that only the one whose index equals the parsed tag shows as
		// selected.
		int selectedTab = Integer.parseInt(tabId);
		for (int i = 0; i < getTabWidget().getChildCount(); i++)
			if (selectedTab == i) {
				this.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.color.sel_tab_color);
			} else {
				this.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.color.un_sel_tab_color);
			}
	}

	//end session onStop
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void showProgressBar(Intent intent)
	{
		startActivity(intent);
	}



	Intent matchHighlightIntent = null; //Match highlight object
	Intent commentListScreen = null; //Comment list screen
	/**
	 * To show match heighlight screen.
	 * User wants to see highlights of the match.
	 */
	public void showMatchHeighLightesScreen() { 
		MatchHighlightsScreen.object = FullScoreCardTabView.this;
		// The intent is kept after launch. Later calls repaint the open highlights screen instead
		// of starting another, until removeIntent clears it.
		if (matchHighlightIntent == null){
			matchHighlightIntent = new Intent(this, MatchHighlightsScreen.class);			 
			startActivity(matchHighlightIntent);
		} else {
			MatchHighlightsScreen.matchHighLightScreenObject.repaintScreen();
		}
	}
	
	// to remove intent instance from the memory
	public void removeIntent(){
		matchHighlightIntent = null;
		commentListScreen = null;
	}
	/**
	 * To show match information, user want to see information about the match.
	 */
	public void showMatchInfoScreen() { 
			Intent matchInfoIntent = new Intent(FullScoreCardTabView.this, MatchInfoScreen.class);
			startActivity(matchInfoIntent);
	}
	
	public void onClick(View view) {
		showHideMenu();
	}

	/**
	 * show hide menu
	 */
	private void showHideMenu() {
		// The icon is picked from the state before the toggle, because showCustomMenuItemDiaog
		// flips isMenuOpen afterwards.
		if(!isMenuOpen){
			fullScoreCardMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_left_selected));
		} else {
			fullScoreCardMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
		}

		showCustomMenuItemDiaog();

	}
	/**
	 * Showing custom menu dialog
	 */
	public void showCustomMenuItemDiaog() { //To show menu items dailog
		if(isMenuOpen){
			findViewById(R.id.mainscreen_menu).setVisibility(View.GONE);
			isMenuOpen = false;
		} 
		else {
			isMenuOpen = true;
			// A new adapter is built from the menu string array each time the menu opens.
			MainItemsAdapter adapter = new MainItemsAdapter(
					fullScoreCardTabView, 
					fullScoreCardTabView.getResources().getStringArray(R.array.fullscorecard_tabview_menuitems));
			final ListView lv = (ListView)findViewById(R.id.mainscreen_menu);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(adapter);

			lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View row,
						int position, long id) {
					row.setBackgroundResource(R.drawable.menu_selected);
					TextView textView = (TextView)row.findViewById(R.id.menu_adapter_label);
					textView.setTextColor(fullScoreCardTabView.getResources().getColor(R.color.text_color_white));
					// Reset the other rows
					for (int i = 0; i < parent.getChildCount(); i++) {
						if(i != position){
							View vieww = parent.getChildAt(i);
							vieww = vieww.findViewById(R.id.main_screen_id);

							TextView textView1 = (TextView)vieww.findViewById(R.id.menu_adapter_label);
							vieww.setBackgroundResource(R.drawable.menu_unselected);
							textView1.setTextColor(fullScoreCardTabView.getResources().getColor(R.color.text_color_black));
						} 
					}


				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(AdapterView<?> parent, View row, int position,
						long id) {
					// Hides the list and resets the button icon before the chosen request is sent.
					CCApplication.isMenuOpened= false;
					isMenuOpen = false;
					fullScoreCardMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
					lv.setVisibility(View.GONE);
					// Positions follow the order of fullscorecard_tabview_menuitems: 0 is
					// highlights, 1 is match info and 2 is match pulse. Other positions do
					// nothing.
					switch (position) {
					case 0:
						//Match highlights
						NetManager.getMatchHighLightsScreen(
								fullScoreCardTabView, //Context context
								fullScoreCardTabView, //Object parentobject
								Resources.getResources().getMatchHeighlights(),
								Resources.getResources().getMatches().matchId,//String matchId
								0,
								0); 
						break;
					case 1:
						//Match info
							Resources.getResources().setIsMatchInfo(1);
							NetManager.getRecentMatchesFullScoreScreen(
									fullScoreCardTabView, 
									fullScoreCardTabView, 
									Resources.getResources().getMatchInfo(),
									Resources.getResources().getMatches().matchId
									);
						break;
					case 2: // Pie Chart View
						MatchPulseScreen.liveScreenParent = fullScoreCardTabView;
						// Getting match pulse data from server
						NetManager.getMatchPulseData(
								fullScoreCardTabView, //Context context
								fullScoreCardTabView, // parent object
								Resources.getResources().getMatchPulse(), 
								Resources.getResources().getMatches().matchId); 

						break;
					}

				}
			});
		}

	}
	/**
	 * Comment list screen
	 */
	public void showCommentListScreen(){
		CommentListScreen.object = this;
		// Same caching as the highlights intent: one launch, then repaints until removeCommentList
		// clears it.
		if(commentListScreen == null){
			commentListScreen = new Intent(this, CommentListScreen.class);
			startActivity(commentListScreen);
		} else {
			Log.i("repaint", "repainting comment list  screen");
			CommentListScreen.commentListScreen.repaintScreen();
		}

	}
	/**
	 * Show the match pulse (pie chart) screen.
	 */
	public void showPieChartViewScreen(){
		Intent pieChartView = new Intent(FullScoreCardTabView.this, MatchPulseScreen.class);
		startActivity(pieChartView);
	}
	/**
	 * Clears the comment list intent.
	 */
	public void removeCommentList() {
		commentListScreen = null;

	}
	/**
	 * Close button is clicked..
	 */
	public void arrowLeftClick(View view) {
		// Asks the parent screen for fresh data before this screen closes.
		if(parentScreen instanceof LiveUpdateScreen){
			NetManager.getLiveUpdates(
					((Context)contextObject), //Context
					parentScreen,
					Resources.getResources().getStadium(),
					Resources.getResources().getCurrentMatchId(),// String Match id
					null,
					3000);
		}
		if(parentScreen instanceof CommentryScreen){
			NetManager.getCommentaryScreen(
					((Context)contextObject),//Context context
					parentScreen,//Object parentobject
					Resources.getResources().getCommentary(),
					0,
					0,
					Resources.getResources().getCurrentMatchId(), //String matchId
					3000);
		}

		super.finish(); //close this screen
		finish(); 	     		
	}
	
	/**
	 * right arrow. Unused
	 */
	public void arrowRightClick(View view) {
	}


}

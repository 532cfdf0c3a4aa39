/*
 * Shows one player's profile (team, name, photo, batting and bowling figures) taken from the
 * shared Resources singleton, and offers a one-item menu that asks the network for that player's
 * wagon wheel graph. onCreate fills the views once; if Resources is gone it restarts the app
 * instead. Clicks on the menu button or heading go through onClick to showHideMenu, which swaps
 * the button icon and lets showMenu toggle the list and its backdrop. The static
 * CCApplication.isMenuOpened flag holds the open or closed state between these calls. Picking the
 * menu item reads the selected player and team from SharedPreferences and passes them to
 * NetManager.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Player;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.ScreenMenuItemsAdapter;
import com.rennevan.autumn.utils.Utils;

/**
 * Screen showing a player's profile with batting and bowling statistics
 * and a menu for the wagon wheel graph.
 */
public class PlayerProfileScreen extends Activity implements View.OnClickListener
{	
	public static String MY_PREFS = "MY_PREFS";
	public static Object partent  = null;   
	private ImageView blankImage;
	private Player player=null;
	private TextView headingTitle=null;
	private ImageView playerImage=null;
	private TextView teamName=null;
	private TextView playerName=null;
	private TextView batting=null;
	private TextView bowling=null;
	private TextView inns=null;
	private TextView notOut=null;
	
	private TextView runs=null;
	private TextView hundred=null;
	private TextView fifty=null;
	private TextView  avg=null;
	private TextView ss=null;
	private TextView highestScore=null;
	private TextView best=null;
	private TextView wickets=null;
	private TextView runsAvg=null;
	/**
	 * Passed as the SharedPreferences mode; 0 is the private mode.
	 */
	int mode = 0;
	
	private ImageButton menubtn=null;
	private RelativeLayout menuLayout=null;
    private ListView menuList=null;
    protected void onStart()
   	{
   		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
   		super.onStart();
   	}
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);	
		// Set here and again in onResume so the shared context points at whichever screen is in
		// front.
		CCApplication.currentActicityContext=this;
		setContentView(R.layout.player_profile_screen);
		if(Resources.resources!=null)
		{
			// Every view below is read only inside this branch, so a killed process never reaches
			// findViewById with a null Resources.
			player=Resources.getResources().getPlayerProfile().getPlayerData();
			headingTitle=(TextView) findViewById(R.id.headingText);
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			headingTitle.setOnClickListener(this);
			menubtn=(ImageButton) findViewById(R.id.menu_btn);
			teamName=(TextView) findViewById(R.id.teamName);
			playerImage=(ImageView) findViewById(R.id.player_image);
			playerName=(TextView) findViewById(R.id.plyerName);
			batting=(TextView) findViewById(R.id.batting);
			bowling=(TextView) findViewById(R.id.bowling);
			inns=(TextView) findViewById(R.id.inns);
			notOut=(TextView) findViewById(R.id.notout);
			runs=(TextView) findViewById(R.id.runs);
			hundred=(TextView) findViewById(R.id.hun);
			fifty=(TextView) findViewById(R.id.fifty);
			avg=(TextView) findViewById(R.id.avg);
			ss=(TextView) findViewById(R.id.ss);
			highestScore=(TextView) findViewById(R.id.heighest);
			best=(TextView) findViewById(R.id.best);
			wickets=(TextView) findViewById(R.id.wickets);
			runsAvg=(TextView) findViewById(R.id.runAvg);
			// Without a photo, the image view keeps its layout visibility and the team name keeps
			// its layout padding.
			if(player.playerPhoto!=null)
			{	
				// Screens wider than 320 pixels push the team name down by 100 pixels to clear the
				// photo; narrower ones use 35.
				if(Resources.getResources().getWidth()>320)
				{
					teamName.setPadding(10, 100, 0, 0);
					
				}
				else
				{
					teamName.setPadding(10, 35, 0, 0);
				}
				playerImage.setVisibility(View.VISIBLE);
				playerImage.setImageBitmap(player.playerPhoto);
			}
			// Each field is shown as "Label: value" through string concatenation, so a null field
			// prints as "null".
			teamName.setText(player.TeamName);
			playerName.setText(player.PlayerName);
			batting.setText("Batting Style: "+player.battingStyle);
			inns.setText("Innings: "+player.InningsPlayed);
			notOut.setText("Not Out: "+player.NotOutCount);
			runs.setText("Runs: "+player.TotalRuns);
			hundred.setText("100's: "+player.TotalHundreds);
			fifty.setText("50's: "+player.TotalFifties);
			avg.setText("Avg: "+player.BattingAverage);
			ss.setText("SR: "+player.StrikeRate);
			highestScore.setText("HS: "+player.HighestScore);
			bowling.setText("Bowling Style: "+player.bowlingStyle);
			best.setText("Best: "+player.BestBowling);
			wickets.setText("Wickets: "+player.Wickets);
			runsAvg.setText("Avg: "+player.BowlingAverage);
			teamName.setTypeface(Resources.getResources().getCustomTextFont());
			playerName.setTypeface(Resources.getResources().getCustomTextFont());
			batting.setTypeface(Resources.getResources().getCustomTextFont());
			inns.setTypeface(Resources.getResources().getCustomTextFont());
			notOut.setTypeface(Resources.getResources().getCustomTextFont());
			runs.setTypeface(Resources.getResources().getCustomTextFont());
			hundred.setTypeface(Resources.getResources().getCustomTextFont());
			fifty.setTypeface(Resources.getResources().getCustomTextFont());
			avg.setTypeface(Resources.getResources().getCustomTextFont());
			ss.setTypeface(Resources.getResources().getCustomTextFont());
			highestScore.setTypeface(Resources.getResources().getCustomTextFont());
			bowling.setTypeface(Resources.getResources().getCustomTextFont());
			best.setTypeface(Resources.getResources().getCustomTextFont());
			wickets.setTypeface(Resources.getResources().getCustomTextFont());
			// The heading always listens for clicks, so the menu can be opened from the heading
			// whatever the branch below decides.
			runsAvg.setTypeface(Resources.getResources().getCustomTextFont());
			/** the wagon wheel menu is only offered when the wagon wheel panel is enabled */
			if(!Resources.getResources().isWagonWheelPanel())
			{
				menubtn.setVisibility(View.GONE);
				menubtn.setOnClickListener(null);
			}
			else
			{
				menubtn.setVisibility(View.VISIBLE);
				menubtn.setOnClickListener(this);
			}
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);//restarting app after its process was killed
		}
	}
	public void showWagonWheelGraph()
	{
		Intent intent = new Intent (this,WagonWheelScreen.class);
		startActivity(intent);
	}
	/**
	 * Reads the selected player and team from the preferences and
	 * requests the wagon wheel graph for them from the network
	 */
	private void getWagonWheelGraphFromNetwork()
	{
		// Both keys are read from the same preference file that other screens write the selection
		// into.
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS, mode);
		// The player index is stored as a string and must parse as a decimal integer;
		// Integer.parseInt throws NumberFormatException otherwise, and a missing key gives 0.
		int playerId =Integer.parseInt(mySharedPreferences.getString("player_index_key", "0"));   
		int selectedIndex = mySharedPreferences.getInt("squard_index_key", 0);
		int matchId=RunratePanel.currentMatchId;
		String selTeamName="";
		// Squad index 0 takes the batting team's name and 1 the bowling team's name, both
		// defaulting to "none"; any other index leaves the team name empty.
		if (selectedIndex==0)
		{ 
			String battingTeamN=(mySharedPreferences.getString(getResources().getString(R.string.batting_team_name), "none"));
			
			selTeamName = battingTeamN;
		}
		else if (selectedIndex==1)
		{ 
			String ballingTeamN=(mySharedPreferences.getString(getResources().getString(R.string.bowling_team_name), "none"));
			selTeamName = ballingTeamN;
		}
		// The screen width and height are sent with the request alongside the match, player and
		// team.
		NetManager.getWagonWheelsScreen(this, this, Resources.getResources().getWagonWheelGraph(),matchId, playerId,selTeamName,Resources.getResources().getWidth(),Resources.getResources().getHight());
	}
	/**
	 * Starts whatever activity the caller hands in.
	 */
	public void showProgressBar(Intent intent)
	{
		startActivity(intent);
	}
	public void arrowRightClick(View view)
	{
		
	}
	public void arrowLeftClick(View view)
	{
		
        super.finish();
        // Leaving by the left arrow closes this screen and returns to the one beneath it.
        finish();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();//Resuming the Activity or the Screen	
		CCApplication.currentActicityContext=this;
	}
	@Override
	public void onClick(View v) 
	{
		// Only the menu button and the heading register this listener, so the else branch is
		// reached only if another view is given this activity as its listener.
		if(v==menubtn || v==headingTitle)
		{
			showHideMenu();
		}
		else
		{
			getWagonWheelGraphFromNetwork();
		}
		
	}
	private void showHideMenu()
	{
		// isMenuOpened is static and shared by screens, so a true left by another screen is
		// cleared before this screen's list has been looked up; otherwise showMenu would try to
		// hide a null list.
		if(menuList==null) CCApplication.isMenuOpened=false;
		// The icon is set from the state before toggling: a closed menu shows the selected icon
		// because showMenu is about to open it.
		if(!CCApplication.isMenuOpened)
    	{
    		menubtn.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_left_selected));
    	}	
    	else
    	{
    		menubtn.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
    	}
    	showMenu();
	}
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_MENU:
	            // Returning false leaves the hardware menu key unhandled, so no options menu
	            // appears; other keys get the default handling.
	            return false;
	    }
	    return super.onKeyDown(keyCode, event);
	}
/**
	 * Method shows or hides the menu on the Screen
	 * 
	 * Called from the menu button or the heading. Sets a {@link ScreenMenuItemsAdapter} on the menu ListView
	 * to display the menu items and handles the selected item in onItemClick
	 * @return void
	 */
	public void showMenu()
    {
    	// Closing hides both the list and the backdrop image that catches taps outside it.
    	if(CCApplication.isMenuOpened)
    	{
    		menuList.setVisibility(View.GONE);
    		blankImage.setVisibility(View.GONE);
    		CCApplication.isMenuOpened=false;
    	}
    	else
    	{
    	// The views are looked up and the adapter rebuilt on every open, which also fills menuList
    	// for the null check in showHideMenu.
    	menuList=(ListView) findViewById(R.id.menu_list);
	        blankImage=(ImageView)findViewById(R.id.bg);
	        ScreenMenuItemsAdapter adapter = new ScreenMenuItemsAdapter(this,new String[]{"Wagon Wheels"});
	        menuList.setAdapter(adapter);
	        menuList.setVisibility(View.VISIBLE);
	        blankImage.setVisibility(View.VISIBLE);
	        // A tap on the backdrop closes the menu without touching the button icon.
	        blankImage.setOnClickListener(new View.OnClickListener() {
	
	                   public void onClick(View v)
	                   {
	                	
	                	   menuList.setVisibility(View.GONE);
	                	   blankImage.setVisibility(View.GONE);
	                	   CCApplication.isMenuOpened=false;
	                   }
	               });
	        
	        CCApplication.isMenuOpened=true;
	        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
				public void onItemClick(AdapterView<?> parent, View row,int position, long id) 
				{
					// The flag is cleared before the selection is handled, so a later tap opens
					// the menu again instead of closing it.
					CCApplication.isMenuOpened=false;
					switch(position)
					{
						// Position 0 is the only item, "Wagon Wheels"; other positions just close
						// the menu.
						case 0:getWagonWheelGraphFromNetwork(); break ;
						default: break;
					}
					menubtn.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
					menuList.setVisibility(View.GONE);
					blankImage.setVisibility(View.GONE);
				}
	        });
    	}
    }
}

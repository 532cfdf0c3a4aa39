/*
 * Shows the app's top-level menu as a list built from the main list's drawing vector, held in the
 * shared Resources singleton, and sends each tap either to a NetManager request or straight to
 * another activity. It stores itself in static fields (mainScreenObj and the object or
 * contextObject fields of other screens) so those screens and later responses can call back into
 * methods such as showLiveUpdateScreen, showCurrentMatchesScreen and showNewsListScreen. Repaints
 * are queued through updateViewMainScreen and RefreshHandler, which keeps at most one repaint
 * pending. A custom menu dialog, opened by the menu key or by onClick, dispatches by row position
 * to settings, feedback, registration and other screens. Lifecycle callbacks start and end an
 * analytics session and cancel or restart a shared timer task.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.ManuData;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FeedBack;
import com.rennevan.autumn.model.ForgetPassword;
import com.rennevan.autumn.model.Login;
import com.rennevan.autumn.model.NewsList;
import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.MainScreenAdapter;
import com.rennevan.autumn.utils.LiveScoreAdsHandler;
import com.rennevan.autumn.utils.Utils;
import com.tjeannin.apprate.AppRate;

import java.util.Vector;

public class MainScreen extends MainListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
	public static int SCREEN_WIDTH=0;
	public static int SCREEN_HEIGHT=0;
	public static boolean DISPLAY_ADS = false;
	public static boolean ALERT_ADS = false;
	
	/**
	 * Static handle to the running instance, set in onCreate. loadDatabaseNews and
	 * showNewsListScreen use it as the database context, so they depend on onCreate having run
	 * first.
	 */
	public static MainScreen mainScreenObj = null;	
	private MainScreenAdapter adapter;
	private ListView listView;
	/**
	 * Rows behind the list adapter, re-read from the main list on each repaint. onListItemClick
	 * indexes it by the clicked position, so it must match the rows the adapter shows.
	 */
	private Vector<ManuData> mainListVector = null;
	/**
	 * Counts menu key events while the custom menu dialog is open. onClick starts it at 1, so a
	 * single further menu key event brings it to 2 and closes the dialog. It goes back to 0
	 * whenever the dialog is closed by a key or by an item click.
	 */
	private int dialogCounter = 0;
	private AlertDialog alertDialog;
	/**
	 * Makes repaintScreen load ads only on its first run.
	 */
	private boolean showAdd = false;
	Intent commentListScreen = null;
	Intent liveIntent = null;
	/**
	 * These intents also act as launched markers. While liveIntent or notificationListScreen is
	 * non-null, the matching show method refreshes the open screen instead of starting another
	 * one. removeNotificationList and removeCommentList set their fields back to null.
	 */
	Intent notificationListScreen = null;
	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and the repaints it posts run there.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();

    /**
     * The analytics session started here is closed by the onEndSession call in onStop.
     */
    @Override
    protected void  onStart() 
    {
          //Flurry Session will be started, when app start
          FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
          super.onStart();
    }

	 /**
	  * Shared state is set up before the layout is built: the current context, fonts, cleared ad
	  * data, the fresh-launch flag, and the commentary first-request flag. A hidden application
	  * request is also sent for the main list model. Only after that is the list bound to the main
	  * list's drawing vector.
	  */
	 @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // Makes this activity the context that app-wide code reads; onRestart sets it again.
	        CCApplication.currentActicityContext = this;
	        Resources.getResources().setCustomFont(Utils.getCustomFont(this));
	        Resources.getResources().setCustomTextFont(Utils.getCustomTextFont(this));
				LiveScoreAdsHandler.getAdHandler().clearAdData();
			SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(this,false);
	        // Clears the flag so the next commentary fetch counts as a first request.
	        Resources.getResources().getCommentary().isFirstRequestDone = false;
	        NetManager.sendApplicationHiddenRequest(this, this,Resources.getResources().getMainList());
			loadAllCountryFlags();
		    setContentView(R.layout.main_screen);		    
			listView = (ListView) findViewById(android.R.id.list);
            listView.setOnItemSelectedListener(this);
            mainScreenObj = this;
            // Screens taller than 500 by Resources.getHight get 40 pixels of top padding on the
            // list.
            if(Resources.getResources().getHight() > 500)
            	listView.setPadding(0, 40, 0, 0);
            // The adapter wraps the drawing vector as it is at this moment; repaintScreen later
            // builds a new adapter over a fresh read.
            mainListVector = Resources.getResources().getMainList().getDrawingVector();
            adapter = new MainScreenAdapter(MainScreen.this, mainListVector);
            listView.setAdapter(adapter);
            getListView().setScrollbarFadingEnabled(false);
            getListView().setScrollContainer(true); 
            // A NOTIFICATION extra of true starts the notification path: the match id and type are
            // stored in Resources and live updates are requested for that match.
            boolean isLaunchFromNotification = getIntent().getExtras().getBoolean("NOTIFICATION");
            Log.i("LAUNCH FROM NOTIFY OR DIRECR", "<><><>"+isLaunchFromNotification);
            if(isLaunchFromNotification)
            {	            
	            int currentMatchId = getIntent().getExtras().getInt("CURRENT_MATCH_ID");
	            int currentMatchType = getIntent().getExtras().getInt("CURRENT_MATCH_TYPE");
	            Resources.getResources().setAppLacunchedFromNotification(true);
	      		Resources.getResources().setCurrentMatchType(currentMatchType);
	      		Resources.getResources().setCurrentMatchId(currentMatchId);
	      		// Cached matches are keyed by the id as a decimal string; for example, id 42 is
	      		// looked up under "42". When no entry exists, a bare Matches with only the id and
	      		// type is created and stored, so later lookups for that id find an entry.
	      		Object obj = Resources.getResources().getCurrentMatches().oldMatches.get(Integer.toString(currentMatchId));
	      		Matches matches;
	      		if(obj != null)
	      			matches = (Matches) obj;
	      		else
	      		{
	      			matches = new Matches();
	      			matches.matchId = currentMatchId;
	      			matches.matchType = currentMatchType;
	      			Resources.getResources().getCurrentMatches().oldMatches.put(Integer.toString(currentMatchId), matches);
	      		}
	      		// Points the four match screens' contextObject fields at this activity before the
	      		// live-update request is sent.
	      		LiveUpdateScreen.contextObject = this;
	      		StadiumScreen.contextObject = this;
	      		CommentryScreen.contextObject = this;
	      		MatchInfoScreen.contextObject = this;
				Resources.getResources().setCommentryProgressBar(true);
	      		Resources.getResources().isMatchInfo= 0;
	      		// Live updates for the match are requested into the stadium model, with the
	      		// commentary progress bar flag set and isMatchInfo reset to 0 just before.
	      		NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(),currentMatchId,null, 0L);
            }
            super.loadGoogleAds();
            // Zero minimum days, a one-launch minimum, and no prompt after a crash let the rating
            // prompt appear from the first launch on.
            new AppRate(this)
            .setMinDaysUntilPrompt(0L)
            .setMinLaunchesUntilPrompt(1L)
            .setShowIfAppHasCrashed(false)
            .init();
	    }
	 
		public void showCommentListScreen()
	 	{
	 		
	 	}
		
	 	/**
	 	 * The first call starts LiveUpdateScreen and keeps its intent as a marker. Later calls
	 	 * only redraw the existing screen, and only when Resources holds one. Both screens' object
	 	 * fields are pointed at this activity first.
	 	 */
	 	public void showLiveUpdateScreen()
	 	{
	 		LiveUpdateScreen.object = MainScreen.this;
			StadiumScreen.object = MainScreen.this;
			if(liveIntent == null)
			{
				liveIntent = new Intent(this,LiveUpdateScreen.class);
			startActivity(liveIntent);
			}
			else if(Resources.getResources().liveUpdateScreen != null)
			{
				Log.i("repaint", "repainting live screen");
				Resources.getResources().liveUpdateScreen.updateView();
			}
	 	}
	 	
	 	/**
	 	 * Starts StadiumScreen only while its static instance is null, so a second copy is not
	 	 * stacked.
	 	 */
	 	public void showLiveUpdateFragmentScreen()
	 	{
		 if(StadiumScreen.stadiumScreen == null)
		 startActivity(new Intent(this,StadiumScreen.class));
	 	}
		
		public void removeCommentList()
		{
			commentListScreen = null;
		}
		
		/**
		 * The first call opens NotificationsScreen. Later calls, until removeNotificationList
		 * clears the marker, redraw the existing screen through its static instance.
		 */
		public void showNotificationListScreen()
		{
			if(notificationListScreen == null)
			{
				notificationListScreen = new Intent(this,NotificationsScreen.class);
				startActivity(notificationListScreen);
			}
			else
			{
				NotificationsScreen.notificationListScreen.updateView();
			}
		}
		
		public void removeNotificationList()
		{
			notificationListScreen = null;
		}
		
		/**
		 * Posts a repaint with zero delay. Because sleep first removes any pending message,
		 * several calls made close together end up as one repaintScreen run.
		 */
		public void updateViewMainScreen()
		{ 
			Log.i("REPAINTING>>> ", " MAIN SCREEN");
			mRedrawHandler.sleep(0L);
		}
		
		/**
		 * A new adapter is built over a fresh read of the drawing vector rather than changing the
		 * old adapter, so the list reflects the current rows.
		 */
		public void repaintScreen()
		{
			mainListVector = Resources.getResources().getMainList().getDrawingVector();
			adapter = new MainScreenAdapter(MainScreen.this, mainListVector);
            listView.setAdapter(adapter); 
			adapter.notifyDataSetChanged();
            if(!showAdd)
            {
            	showAdd = true;
            	// Show Google ADD on main Screen
            	super.loadGoogleAds();
            }
		}
	   
		 /**
		  * Cancels the shared timer task whenever the screen stops; onRestart starts it again only
		  * for valid users.
		  */
		 @Override
		    protected void onStop() 
		    {
		    	super.onStop();
		    	FlurryAgent.onEndSession(this);
		    	Resources.getResources().cancelTimerTask();
		    }
		    
		    /**
		     * On return to this screen, the main screen is repainted through Resources and ads are
		     * reloaded. The notification timer restarts only when isValidUser equals "Y" in any
		     * case.
		     */
		    @Override
		    protected void onRestart() {
		    	super.onRestart();
		    	CCApplication.currentActicityContext = this;
		    	Resources.getResources().repainMainScreen();
		    	if(Resources.isValidUser.equalsIgnoreCase("Y"))
		    	Resources.getResources().setNotificationTimerTask();
		    	 super.loadGoogleAds();
		    }
		    
		    @Override
		    protected void onDestroy() 
		    {
		    	super.onDestroy();       
		    	Resources.getResources().cancelTimerTask();
		    }


		    /**
		     * A back key with repeat count 0 finishes the activity and consumes the event. The
		     * menu key opens the custom menu and the home key is ignored; both return false. Any
		     * other key goes to the superclass. For example, a held back key repeats with a count
		     * of 1 or more, so it falls through to super.onKeyDown.
		     */
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		    	boolean alreadyHandled = false;
		    	if ((keyCode == KeyEvent.KEYCODE_BACK ) && event.getRepeatCount() == 0) 
		    	{
		    		finish();
		    		alreadyHandled = true;
		    	}
		    	else
		    	{
		    		if(keyCode == KeyEvent.KEYCODE_MENU)
		    		{
		    			showCustomMenuItemDiaog();
		    		}
		    		else if(keyCode == KeyEvent.KEYCODE_HOME)
		    		{
		    			
		    		}
		    		else
		    		{
		    			alreadyHandled = super.onKeyDown(keyCode, event);
		    		}
		    	}
		    	return alreadyHandled;    
		    }
		    
			public void finishActivityManual() 
			{
				super.finish();
				finish();
			}

		    	/**
		    	 * Opens the database, calls getAllCountryFlags, and closes it again; nothing from
		    	 * the call is kept here.
		    	 */
		    	private void loadAllCountryFlags()
		        {
			        	DatabaseHandler db = new DatabaseHandler(this);
			        	db.open();
			        	db.getAllCountryFlags();
			        	db.close();
		        }
		    	
		    	
		    	/**
		    	 * Reads every stored news row into a News object and publishes the list to
		    	 * NewsListScreen.vData, along with the highest item id to
		    	 * NewsList.latest_News_Item_Id. When the cursor is empty, neither static value is
		    	 * touched.
		    	 */
		    	public static void loadDatabaseNews(){
		    		DatabaseHandler db = new DatabaseHandler(mainScreenObj);
		        	db.open();
		        	Cursor cursor=db.getDatabaseNews();
		        	Vector<News> vData=new Vector<News>();
		        	int latest_News_Item_Id = 0;
		        	int count=0;
		        	
		        	if(cursor.moveToFirst()){
		        	
		        		String[] item=new String[cursor.getCount()];
		        		do {
		        			News news=new News();
		        			news.news_Item_ID=cursor.getInt(cursor.getColumnIndex("news_itme_id"));
		        			news.news_Item_Title=cursor.getString(cursor.getColumnIndex("news_title"));
		        			news.news_Item_Status=cursor.getInt(cursor.getColumnIndex("news_status"));
		        			news.news_Item_Date=cursor.getString(cursor.getColumnIndex("news_date"));
		        			
		        			byte[] imageBytes=cursor.getBlob(cursor.getColumnIndex("news_image"));
		        			// A null image blob leaves the news image unset instead of decoding
		        			// it.
		        			if(imageBytes != null)
		        				news.news_Item_Image=BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		        			
		        			// Keeps a running maximum; for example, rows with ids 3, 7 and 5 leave
		        			// 7.
		        			if(latest_News_Item_Id < news.news_Item_ID)
		        				latest_News_Item_Id = news.news_Item_ID;
		        	
		        			item[count++]=news.news_Item_Title;
		        			
		        			vData.addElement(news);
		        			
		        			
							
						} while (cursor.moveToNext());
		        		// The database is closed only after the cursor has been fully read, and
		        		// the results are published afterwards.
		        		db.close();
		        		NewsList.latest_News_Item_Id = latest_News_Item_Id;
		        		NewsListScreen.vData=vData;
		        		
		        		
		        		
		        	}
		    		
		    		
		    	}
		    	
		    	
		    	public void showNetworkNews() {
					
					Intent  tempViewIntent=new Intent (this,NewsListScreen.class);
					startActivity(tempViewIntent);
									
				
		    	}
		    	
		    	/**
		    	 * When the database holds any news, dbNews is set to true and the stored rows are
		    	 * loaded and shown at once. When it holds none, dbNews is set to false and the
		    	 * news list is requested from the network with arguments 12 and -1, leaving it to
		    	 * that request's handling to show the screen.
		    	 */
		    	public void showNewsListScreen() 
				{
					DatabaseHandler db = new DatabaseHandler(mainScreenObj);
					db.open();
					int totalSize = db.getTotalNewsSize();
					db.close();
					
					Intent newsIntent ;
					
					if(totalSize>0){

						NewsListScreen.dbNews=true;
						loadDatabaseNews();
						newsIntent = new Intent( this,NewsListScreen.class);
						
						startActivity(newsIntent);
					}else{
						NewsListScreen.dbNews=false;
						NetManager.getNewsItemList(this, this, Resources.getResources().getNewsList(), 12, -1);
					}
					
					
				}
		    	
				 /**
				  * Requests the live matches list into the current matches model with a 25000L
				  * argument.
				  */
				 public void recallCurrentMatches() 
				 {
						NetManager.getLiveMatchesList(this,this,Resources.getResources().getCurrentMatches(),25000L);
				 }
		    	
				 /**
				  * Highlights the selected row and resets the others. The loop compares visible
				  * child indexes with the adapter position.
				  */
				 public void onItemSelected (AdapterView<?> adapterview, View view, int position, long id)
				 {  
					 view.setBackgroundResource(R.drawable.main_screen_selected);
						   
						  for(int i=0 ; i<adapterview.getChildCount() ;i++)
						  {
                               if(i != position)
							   {
								   View v = adapterview.getChildAt(i).findViewById(R.id.main_screen_id);
								   v.setBackgroundResource(R.drawable.main_screen_unselected);
							   }
						  }
				 }

				 public void onNothingSelected(AdapterView<?> arg0) {
					
				}

				 
				/**
				 * Clears the launched-from-notification flag, highlights the row, and then routes
				 * by the clicked menu item. Rows titled SERIES, or rows with a positive location,
				 * send a world cup data request. Other rows are matched by title.
				 */
				public void onListItemClick(ListView parent, View view, int position, long id) 
				{
					Resources.getResources().setAppLacunchedFromNotification(false);
					view.setBackgroundResource(R.drawable.main_screen_selected);
					  for(int i=0 ; i<parent.getChildCount() ;i++)
					  {
                           if(i != position)
						   {
							   View v = parent.getChildAt(i).findViewById(R.id.main_screen_id);
							   v.setBackgroundResource(R.drawable.main_screen_unselected);
						   }
					  }
					  if(mainListVector != null )
					  {
						  ManuData manu = mainListVector.get(position);
						  // Every row entering this branch reaches the finish call below,
						  // whichever request, if any, was sent.
						  if(manu.getManuTitle().equalsIgnoreCase("SERIES") || manu.getManuLocation() > 0)
						  { 
							  	// A location of 0 here means the SERIES title matched. It uses
							  	// menu id -1 and the single-line model with type 1.
							  	if(manu.getManuLocation() == 0)
							  	{
						    		Resources.getResources().setScreensTitle(manu.getManuTitle());
						    		Resources.getResources().mainMenuId = -1;
						    		NetManager.getWorldCupData(this, this,Resources.getResources().getSingleLine(),  -1, 1, "31_27",0 ,0);
							  	}
							  	else
							  {
								// Position 1 always uses the single-line model with type 1, but
								// passes the row's own menu id.
								if(position == 1)
								{
						    		Resources.getResources().setScreensTitle(manu.getManuTitle());
						    		Resources.getResources().mainMenuId = manu.getManuId();
						    		NetManager.getWorldCupData(this, this,Resources.getResources().getSingleLine(),  -1, 1, "31_27",0 ,0);
								}
								else if((manu.getManuLocation() -1 ) == position || manu.getManuLocation() == position)
								{
						    		Resources.getResources().setScreensTitle(manu.getManuTitle());
						    		Resources.getResources().mainMenuId = manu.getManuId();
						    		if(manu.getNextScreenType() == 1 )
						    		{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getSingleLine()
							    				,  -1, 1, "31_27",0 ,0);							
						    		}
									else if(manu.getNextScreenType() == 2 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getTwoSmallLines()
							    				,  -1, 2, "31_27",0 ,0);							
									}
									else if(manu.getNextScreenType() == 3 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getTwoLargeLines()
							    				,  -1, 3, "31_27",0 ,0);							
						    		}
									else if(manu.getNextScreenType() == 4 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getImageText()
							    				,  -1, 4, "31_27",0 ,0);							
						    		}
									else if(manu.getNextScreenType() == 5 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getHeadingDetail()
							    				,  -1, 5, "31_27",0 ,0);							
						    		}
									else if(manu.getNextScreenType() == 6 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getHeadingMultiple()
							    				,  -1, 6, "31_27",0 ,0);							
						    		}
									else if(manu.getNextScreenType() == 7 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getTableFormat()
							    				,  -1, 7, "31_27",0 ,0);							
						    		}
																			
									else if(manu.getNextScreenType() == 19 )
									{
							    		Resources.getResources().setScreensTitle(manu.getManuTitle());
							    		Resources.getResources().mainMenuId = manu.getManuId();
							    		Resources.getResources().getGridItem().setItemId(-1);
							    		NetManager.getWorldCupData(this, this,Resources.getResources().getGridItem()
							    				,  -1, 19, Resources.getResources().getGridItem().getThumbnailResolution(),
							    				Resources.getResources().getGridItem().getItemsPerPage(2),1);							
						    		}																			
							    }
						  }
							  	finish();
						  }
						  else
						  {
								// These rows are matched by title, ignoring case. A matched row
								// finishes the activity after its request; a title matching none
								// of them does nothing and leaves the screen open.
								if(manu.getManuTitle().equalsIgnoreCase("Current Matches"))
								{
									finish();
								}
								else if(manu.getManuTitle().equalsIgnoreCase("Recent Matches"))
								{
									// Both first-request flags are cleared before the recent
									// matches request, so those models treat their next request as
									// a first one.
									Resources.getResources().getStadium().isFirstRequestDone = false;
									Resources.getResources().getCurrentMatches().isFirstRequestDone = false;
									NetManager.getRecentMatchesList(this, this, Resources.getResources().getRecentMatches());
									finish();
								}
								else if(manu.getManuTitle().equalsIgnoreCase("Notifications"))
								{
									// Notifications need either a registered user or a stored
									// social access token. Otherwise, popup 24 offers
									// registration, with this activity set as the dialog's parent.
									if(!Resources.getResources().isUserRegistered(MainScreen.this) && Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(MainScreen.this)))
					    			{
										CustomDialogClass.parentObject = MainScreen.this;
										Resources.getResources().getPopUpScreen().showAlert(MainScreen.this,24,"Registration","Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",true);
					    			}
									else
									{
										Resources.getResources().getStadium().isFirstRequestDone = false;
										Resources.getResources().getCurrentMatches().isFirstRequestDone = false;
										NotificationsScreen.object = MainScreen.this;
										NetManager.getUserNotifications(this, this, Resources.getResources().getNotifications(),1);
									}
									finish();
								}
								else if(manu.getManuTitle().equalsIgnoreCase("Schedule"))
								{
									// When both the date-wise and series vectors are already
									// loaded, the schedule opens without a request. Otherwise the
									// fixture is fetched with the device time zone, or with none
									// when the GMT setting is on.
									if(Resources.getResources().getSchedule().getDateWiseVector() != null &&
										Resources.getResources().getSchedule().getSeriesVector() != null)
									{
										startActivity(new Intent(this,ScheduleScreen.class));
									}
									else
									{
										boolean gmtTime = SettingsPreferencesUtills.getSettingsPreferences().isGMT(MainScreen.this);
										if(!gmtTime)
										NetManager.getFixture(this,this,Resources.getResources().getSchedule(),Resources.getResources().getTimeZone(),null,"Schedule");
										else
									    NetManager.getFixture(this,this,Resources.getResources().getSchedule(),null,null,"Schedule");
									}
									finish();
								}
								else if(manu.getManuTitle().equalsIgnoreCase("Results"))
								{
									NetManager.getRecentSeriesList(this, this, Resources.getResources().getResult());
									finish();
								}
								else if(manu.getManuTitle().equalsIgnoreCase("News"))
								{
									showNewsListScreen();									
									finish();
								}
							}
						  
					  }	  
					 
				}
				public void showFeedBackScreen() 
				{
					Intent intent = new Intent(this,FeedBackScreen.class);
					startActivity(intent);
				}
				
				/**
				 * Launched marker for CurrentMatchesScreen; it is reset by
				 * removeCurrentMatchesIntent.
				 */
				Intent currentMatchesIntent = null;
				/**
				 * The first call starts CurrentMatchesScreen. Later calls redraw it through its
				 * static instance until the marker is cleared.
				 */
				public void showCurrentMatchesScreen()
				{ 
					CurrentMatchesScreen.object = MainScreen.this;
					if(currentMatchesIntent == null)
					{
					currentMatchesIntent = new Intent(this,CurrentMatchesScreen.class);
					startActivity(currentMatchesIntent);
					}
					else
						CurrentMatchesScreen.currentMatchesScreen.updateView();
				}
				
				public void removeCurrentMatchesIntent()
				{
					currentMatchesIntent = null;
				}
				
				public void showRecentMatchesScreen() 
				{
					Intent intent = new Intent(this,RecentMatchesScreen.class);
					// If RecentMatchesScreen is already in the task, CLEAR_TOP removes the
					// activities above it instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				}
				public void showFixtureScreen() 
				{
					Intent intent = new Intent(this,ScheduleScreen.class);
					startActivity(intent);
					
				}
				public void showLiveSeriesListScreen() 
				{
					Intent intent = new Intent(this,ResultScreen.class);
					startActivity(intent);
				}
				public void showSingleLineScreen() 
				{
					Intent intent = new Intent(this,SingleLineScreen.class);
					startActivity(intent);				
				}
				public void showDownloadSectionScreen() 
				{
					Intent intent = new Intent(this,DownloadSectionScreen.class);
					startActivity(intent);
				}
				public void showRankingTypeScreen() 
				{		
					Intent intent = new Intent(this,RankingTypeScreen.class);
					startActivity(intent);		
				}

	/**
	 * Shows a popup through the shared popup screen, always passing true as the last argument.
	 */
	public void showAlert(int alert,String header,String msg)
	{
			Resources.getResources().getPopUpScreen().showAlert(this,alert,header,msg,true);	
	}
	
	/**
	 * Starts whatever intent the caller built; this method adds nothing to it.
	 */
	public void showProgressBar(Intent intent)
	{
			startActivity(intent);
	}
	  /**
	   * Every message, whatever its code, runs repaintScreen.
	   */
	  class RefreshHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	        	repaintScreen();
	        }
	         
	        /**
	         * Drops any pending message with code 0 before posting a new one, so only the latest
	         * repaint request stays queued.
	         */
	        public void sleep(long delayMillis) {
	            this.removeMessages(0);
	            sendMessageDelayed(obtainMessage(0), delayMillis);
	        }

	   }
	  
	  /**
	   * Starting the counter at 1 lets a single menu key event close the dialog that opens next.
	   */
	  public void onClick(View v) 
	  {
		dialogCounter = 1;
		showCustomMenuItemDiaog();
	 }

	/**
	 * Marks the menu as open and fills the dialog's list from the mainscreen_menuitems string
	 * array. It wires selection and click highlighting, then builds and shows the dialog. The
	 * click handler reads the alertDialog field when a click happens, which is after the builder
	 * has assigned it below.
	 */
	private void showCustomMenuItemDiaog() 
	{
		Resources.getResources().setAppLacunchedFromNotification(false);
	    CCApplication.isMenuOpened = true;
	    MainItemsAdapter adapter = new MainItemsAdapter(this, getResources().getStringArray(R.array.mainscreen_menuitems));
	    				
	    View view = LayoutInflater.from(this).inflate(R.layout.menuitem_dialog_view, null);
	      
        ListView lv = (ListView)view.findViewById(android.R.id.list);
        lv.setAdapter(adapter);
	
       // Colours the selected row white on the selected background, and every other visible row
       // black on the unselected background.
       lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		
			public void onItemSelected (AdapterView<?> adapterview, View view, int position, long id)
				 {  
					view.setBackgroundResource(R.drawable.menu_selected);
					 TextView textView = (TextView)view.findViewById(R.id.menu_adapter_label);
					 textView.setTextColor(getResources().getColor(R.color.text_color_white));

					 for(int i=0 ; i<adapterview.getChildCount() ;i++)
						  {
								 if(i != position)
								 {
									 View v = adapterview.getChildAt(i).findViewById(R.id.main_screen_id);
									 TextView t = (TextView)v.findViewById(R.id.menu_adapter_label);
									 v.setBackgroundResource(R.drawable.menu_unselected);
									 t.setTextColor(getResources().getColor(R.color.text_color_black));
								 }							
						  }
				}
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
				});
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					view.setBackgroundResource(R.drawable.menu_selected);
					 TextView textView = (TextView)view.findViewById(R.id.menu_adapter_label);
					 textView.setTextColor(getResources().getColor(R.color.text_color_white));

					 for(int i=0 ; i<parent.getChildCount() ;i++)
						  {
						       if(i != position)
						       {
								   View v = parent.getChildAt(i).findViewById(R.id.main_screen_id);
								   TextView t = (TextView)v.findViewById(R.id.menu_adapter_label);
								   v.setBackgroundResource(R.drawable.menu_unselected);
								   t.setTextColor(getResources().getColor(R.color.text_color_black));
							   }							
						  }

					    // The open flag and counter are reset before dispatch, so the menu counts
					    // as closed even when the chosen screen takes over.
					    CCApplication.isMenuOpened = false;
				        dialogCounter = 0;
						// Cases follow the row order of mainscreen_menuitems, so reordering that
						// array changes which action each row runs.
						switch (position) {
						case 0:
							// The first time, the setting is switched off and a message screen of
							// type 3 is shown. After that, the same row opens the genius menu
							// directly.
							boolean firstTimeSetting = SettingsPreferencesUtills.getSettingsPreferences().getCricketGenMSGSettings(MainScreen.this);
							if (firstTimeSetting) 
							{
								SettingsPreferencesUtills.getSettingsPreferences().setCricketGenMSGSettings(MainScreen.this, false);	
								Resources.getResources().setMassageTyep(3);
								startActivity(new Intent(MainScreen.this,MassageScreen.class));
							} else 
							{
								startActivity(new Intent(MainScreen.this,CricketGeniusMenuScreen.class));									
							}
							break;
						case 1:
									startActivity(new Intent(MainScreen.this, SettingsMenuScreen.class));
									break;

						case 2:
							FeedBack.parentobject = MainScreen.this;
							Intent feedBackIntent = new Intent(MainScreen.this,FeedBackScreen.class);
							startActivity(feedBackIntent);
							break;

						case 3:
								// Phone verification opens for a registered user when social usage
								// is "Y" and a token is stored, or when usage is "N". Any other
								// case, for example registered with usage "Y" but no token, sets
								// the four parent objects and opens registration.
								if (Resources.getResources().isUserRegistered(MainScreen.this) && 
										!(Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(MainScreen.this)))
										&& Resources.getResources().getFaceBookUsage().equalsIgnoreCase("Y"))
								{
									Intent resister = new Intent(MainScreen.this, PhoneVerificationActivity.class);
									startActivity(resister);
								}
								else if (Resources.getResources().isUserRegistered(MainScreen.this) && Resources.getResources().getFaceBookUsage().equalsIgnoreCase("N"))
								{
									Intent resister = new Intent(MainScreen.this, PhoneVerificationActivity.class);
									startActivity(resister);
								}
								else
								{
									RegistrationTypeScreen.parentObject = MainScreen.this;
									Registration.Parentobject = MainScreen.this;
									Login.Parentobject = MainScreen.this;
									ForgetPassword.Parentobject = MainScreen.this;	
									startActivity(new Intent(MainScreen.this,RegistrationTypeScreen.class));
								}
								break;

						case 4:										
								// Sends a ranking type request into the ranking type model rather
								// than opening a screen here.
								NetManager.sendRankingTypeRequest(MainScreen.this,MainScreen.this, 
										Resources.getResources().getRankingType(), null);
								break;
						case 5:
							LoadContactsScreen.parentClass = MainScreen.this;  
							Intent intentTellFriend = new Intent(MainScreen.this,TellAFriendScreen.class);
							intentTellFriend.putExtra("FROM_SCREEN", true);
							startActivity(intentTellFriend);
							break;
						case 6:
							NetManager.getCategoriesData(MainScreen.this,MainScreen.this, Resources.getResources().getDownloadSection());
							break;
						
						case 7:
							startActivity(new Intent(MainScreen.this, AboutScreen.class));
							break;
						case 8:
							// Opens a fixed help page through an ACTION_VIEW intent.
							Intent helpIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://wap.app-help.example/help.php"));
							startActivity(helpIntent);
							break;
						}

						// Closes the menu after every click, including on positions with no
						// matching case.
						alertDialog.dismiss();
					}
				});

       // The key listener counts menu key events and dismisses the dialog once the count reaches
       // 2, or on any back key event, resetting the open flag and the counter. It always returns
       // false, so the dialog's own key handling still runs afterwards.
       alertDialog = new AlertDialog.Builder(this)
       .setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) 
			{
				 if(keyCode == KeyEvent.KEYCODE_MENU)
			    		dialogCounter = dialogCounter + 1;

			    if((alertDialog != null && dialogCounter >= 2) || keyCode == KeyEvent.KEYCODE_BACK)
			    {
			    	CCApplication.isMenuOpened = false; 
			    	dialogCounter = 0;
			    	dialogInterface.dismiss();
			    }
				return false;
			}
		}).setView(view).show();

	}
	
	
}

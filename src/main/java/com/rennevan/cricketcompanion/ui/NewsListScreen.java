/*
 * Shows the news list, built from the static vData vector. Unless dbNews is set, onCreate first
 * reloads vData from the news list held by Resources. Tapping a row highlights it and stores its
 * index and News in Resources. It then opens NewsDetailScreen at once when the detail is already
 * in Resources' hash map, and otherwise asks NetManager for it. The refresh button and the first
 * pop-up menu item both ask NetManager for the item list, and updateNewsView queues a repaint
 * through RefreshHandler that rebuilds the adapter. The static vData, dbNews and object fields are
 * shared by every instance of this screen and read by other screens.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.NewsDetail;
import com.rennevan.autumn.model.NewsList;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.NewsListAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class NewsListScreen extends  MainListActivity  implements AdapterView.OnItemSelectedListener ,View.OnClickListener {

	/**
	 * Static, so it outlives each instance; onCreate replaces it only while dbNews is false.
	 */
	public static Vector<News> vData 				= null;		//This is the Vector which holds news for repainting list view with updated news items 
	public static int 			  latest_News_Item_Id = -1;
	/**
	 * Once true, onCreate keeps whatever vData already holds; nothing here sets it back to false.
	 */
	public static boolean dbNews = false;
	private NewsListAdapter adapter 				= null;
	/**
	 * Latest instance whose onCreate found Resources present.
	 */
	public static NewsListScreen object				= null;
	ImageButton menu_top_right; 
	/**
	 * Starts false and is flipped only by showCustomMenuItemDiaog and by a menu item click.
	 */
	private boolean isMenuOpen ;
	/**
	 * Index of the last row clicked or selected; repaintScreen resets it to 0.
	 */
	private int arrowPosition 					    = 0; 
	public  NewsListScreen newListScreen 			= null;
	private TextView       headingTitle 			= null;
	private RelativeLayout menuLayout 				= null;
	/**
	 * Built with the screen, so its messages run on the Looper of the thread that created the
	 * activity.
	 */
	private RefreshHandler mRedrawHandler 			= new RefreshHandler();
	
	 @Override
	 protected void onStart() {
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	  super.onStart();
	 }
	 
	 /**
	   * Begin the program by setting up a view and other resources that we need.
	   */
	  @Override
	  public void onCreate(Bundle icicle) {
	    
	    super.onCreate(icicle);
	    CCApplication.currentActicityContext = this;
	    // When the shared Resources singleton is absent, no view is built and
	    // Utils.restartAppAfterProcessKilled runs instead.
	    if(Resources.resources != null) {
	    	if(!dbNews) {
	    		vData = Resources.getResources().getNewsList().getVData();
	    	}
			object = this;
			setContentView(R.layout.news_list_screen);
			
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setText("NEWS");
			//Setting font for heading title.
			headingTitle.setTypeface(Utils.getCustomFont(this));
			headingTitle.setOnClickListener(this);
	 	
			newListScreen = this;
			// The adapter wraps vData itself, so row positions index straight into vData.
			adapter = new NewsListAdapter(this,vData);
			setListAdapter(adapter);
			/** add google ad view */
			super.loadGoogleAds();
			
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollContainer(true);
			ImageButton refreshBtn =  (ImageButton)findViewById(R.id.refreshBtn);
			refreshBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes this screen for both of the first two arguments, and the static id
					// kept on NewsList rather than this class's latest_News_Item_Id.
					NetManager.getNewsItemList(newListScreen, newListScreen, Resources.getResources().getNewsList(),12,NewsList.latest_News_Item_Id);
				}
			});
	    } else {
	    	Utils.restartAppAfterProcessKilled(this);
	    }
	  }
	 
	 /** Switches the menu icon and shows or hides the menu list. */
	private void showHideMenu() {
			if(!isMenuOpen) {
				menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_left_selected));
			} else {
				menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
			}
			
			showCustomMenuItemDiaog();
	 }

	  @Override 
	  public void onListItemClick(ListView parent, View row, int position, long id) {
		  row.setBackgroundResource(R.drawable.orang_over);
 		  TextView textView = (TextView)row.findViewById(R.id.news_screen_title);
 		  textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
 		  // Turns the adapter position into a child index among the rows on screen, e.g. position
 		  // 7 with first visible row 5 gives child 2.
 		  int diplayPosition = position - parent.getFirstVisiblePosition();
 		  // Only visible rows exist as children, so only they are reset to the grey background.
 		  for(int i=0; i<parent.getChildCount(); i++) {
 			  if(i!=diplayPosition) {
	 			  View view = parent.getChildAt(i).findViewById(R.id.news_list_id);
	 			  TextView textViewsub = (TextView)view.findViewById(R.id.news_screen_title);
	 	   		  view.setBackgroundResource(R.drawable.grey_normal);
	 			  textViewsub.setTextColor(getResources().getColor(R.color.text_color_listitems));
 			  }
 		  }
 		 arrowPosition = position;
 		 Resources.getResources().setNewsListScreenPostion(arrowPosition);
 		 // Both setters must run before the lookup below, which reads the News back from
 		 // Resources.
 		 Resources.getResources().setNews(vData.get(position));
 		 //Check whether details news present in hashmap or not
 		 NewsDetail newsDetail = Resources.getResources().getNewsHashMapValue(Resources.getResources().getNews().news_Item_ID);
 		// A cached detail skips the network request and goes straight to the detail screen.
 		if(newsDetail != null) {
       		     //Go to details view screen
       		     showNewsDetailScreen();
       	} else {
 			NetManager.getDetailedNews(this, this, Resources.getResources().getNewsDetail(),
 					Resources.getResources().getNews().news_Item_ID,-1);
       	}
	  }
	  
	  // Show the details news screen
	  public void showNewsDetailScreen() {
		  //Update the database with status 1 for selected news item.
		  DatabaseHandler database = new DatabaseHandler(this);
		  // Marks the item with status 1 before the detail screen starts.
		  database.open();
		  database.updateNewsItem(Resources.getResources().getNews().news_Item_ID, 1);
		  database.close();

	       Intent newsDetailScreen = new Intent(this,NewsDetailScreen.class);
		   startActivity(newsDetailScreen);
	  }
	  
	  protected void onResume() {
		    super.onResume();
		    CCApplication.currentActicityContext = this;
	  }
	  
	   
		/**
		 * Handles keyboard or trackball selection. It only moves the highlight and arrowPosition
		 * and opens nothing; the row index is offset the same way as in onListItemClick.
		 */
		public void onItemSelected(AdapterView<?> parent, View row, int position,
				long id) {
			arrowPosition = position;
			row.setBackgroundResource(R.drawable.orang_over);
	 		TextView textView = (TextView)row.findViewById(R.id.news_screen_title);
	 		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
	 		 int diplayPosition = position - parent.getFirstVisiblePosition();
	 		 for(int i=0; i<parent.getChildCount(); i++) {
	 			 if(i!=diplayPosition) {
	 				  View view = parent.getChildAt(i).findViewById(R.id.news_list_id);
	 				  TextView textViewsub = (TextView)view.findViewById(R.id.news_screen_title);
	 		   		  view.setBackgroundResource(R.drawable.grey_normal);
	 				  textViewsub.setTextColor(getResources().getColor(R.color.text_color_listitems));
	 			  }
	 		 }
	 	  }  

	 
	 	@Override
	 	public void onNothingSelected(AdapterView<?> arg0) {
		  
	 	}
	 	
	 	  
		//Updated View of screen with refresh of News Data  
	 	public void repaintScreen() {
			// Runs before the adapter is rebuilt, so the new adapter gets whatever vData holds
			// after this call. The database opens with this screen, whichever screen opened the news.
			dbNews = true;
			// contextObject must be set before loadDatabaseNews runs.
			StadiumScreen.contextObject = this;
			StadiumScreen.loadDatabaseNews();
			arrowPosition = 0;
			adapter = new NewsListAdapter(this,vData);
			setListAdapter(adapter);
		}
		@Override
		public void onClick(View arg0) {
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}
		
		public void showProgressBar(Intent progressScreen) {
			startActivity(progressScreen);
		}
		public void arrowLeftClick(View v) {
			super.finish();
			finish();
		}
		public void arrowRightClick(View v) {
			// Opens the row last clicked or selected, or row 0 after a repaint; vData.get throws
			// if the list has fewer rows than that. The detail screen opens on the same row.
			Resources.getResources().setNewsListScreenPostion(arrowPosition);
			Resources.getResources().setNews(vData.get(arrowPosition));
			NetManager.getDetailedNews(this, this, Resources.getResources().getNewsDetail(),Resources.getResources().getNews().news_Item_ID,37);
		}
		
		public void manuallyFinish() {
			finish();
		}
		
		public void showNetworkNews() {
			// The refreshed list is the stored news, the items held before and the new ones.
			dbNews = true;
			StadiumScreen.contextObject = this;
			StadiumScreen.loadDatabaseNews();
			// Starts a fresh NewsListScreen whose onCreate keeps the reloaded vData because dbNews
			// is now true.
			startActivity(new Intent(newListScreen,NewsListScreen.class));
		}
		
		public void updateNewsView() {
			// sleep(0) drops any repaint still queued and queues one more, so several calls before
			// the handler runs repaint only once.
			mRedrawHandler.sleep(0);
		}
		
		 /**
		  * Toggles the pop-up menu list: a second call hides it, and the next call rebuilds its
		  * adapter from the update_news_menuitems array.
		  */
		 public void showCustomMenuItemDiaog() {
			if(isMenuOpen) {
				ListView lv = (ListView)findViewById(R.id.mainscreen_menu);
				lv.setVisibility(View.GONE);
				isMenuOpen = false;
			} else {
				isMenuOpen = true;
				 MainItemsAdapter adapter = new MainItemsAdapter
				 		(this, getResources().getStringArray(R.array.update_news_menuitems));
				 final ListView lv = (ListView)findViewById(R.id.mainscreen_menu);
				 lv.setVisibility(View.VISIBLE);
				 lv.setAdapter(adapter);
				 
				 // Listener for menu items when user scrolls through menu items in view.
		    	 lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View row, int position,
											   long id) {
						// Highlights the selected menu row and darkens the text of the other menu
						// rows.
						row.setBackgroundResource(R.drawable.tab_top);
				 		TextView textView = (TextView)row.findViewById(R.id.menu_adapter_label);
				 		textView.setTextColor(getResources().getColor(R.color.text_color_white));
				 		
				 		for(int i=0; i<parent.getChildCount(); i++) {
				 			if(i!=position) {
				  		 		  View view = parent.getChildAt(i).findViewById(R.id.main_screen_id);
				 				  TextView textViewsub = (TextView)view.findViewById(R.id.menu_adapter_label);
				 				  textViewsub.setTextColor(getResources().getColor(R.color.text_color_black));
				  		 		  
				 			  }
				 		 }
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
		    	 });
		    	 
		    	 // On click of menu item after scrolling selected menu item click listener
		    	 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Any item click closes the menu and restores the unselected icon before
						// acting.
						menu_top_right.setImageDrawable
						(getResources().getDrawable(R.drawable.menu_top_right_unselected));
						lv.setVisibility(View.GONE);
						isMenuOpen = false;
						// Only item 0 does anything: it requests the news list exactly as the
						// refresh button does.
						switch(pos) {
							case 0:
									NetManager.getNewsItemList(newListScreen, 
											   newListScreen, Resources.getResources().getNewsList(),12,NewsList.latest_News_Item_Id);
									break;
							default:
									break;
						 }
					}
			 
		    	 });
		    }
		}
		 
		 /**
		  * Handler whose messages all lead to repaintScreen on the handler's thread.
		  */
		 class RefreshHandler extends Handler {

		    @Override 
		    public void handleMessage(Message msg) {
		    	repaintScreen();
		    }

		    public void sleep(long delayMillis) {
		    	// Clears any pending message with code 0 first, so at most one repaint is ever
		    	// queued.
		    	this.removeMessages(0);
		        sendMessageDelayed(obtainMessage(0), delayMillis);
		    }
		};
}

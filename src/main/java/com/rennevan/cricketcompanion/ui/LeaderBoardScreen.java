/*
 * Shows one page of a leaderboard held in the LeaderBoard model of the Resources singleton. The
 * next and previous buttons ask NetManager for page plus or minus one with the same page size,
 * season and optional country. updateView queues a message to RefreshHandler, whose repaintScreen
 * re-reads the model, rebuilds the adapter and page label, and closes the progress bar. The page
 * buttons appear on create or on a touch-down, according to the page position, and are hidden two
 * seconds later. Leaving the screen through back or the left arrow drops the model and tells the
 * opening screen, held in object, to release its stored intent.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.LeaderBoardObject;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.LeaderBoard;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.LeaderBoardAdapter;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.ScreenMenuItemsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class LeaderBoardScreen extends MainListActivity implements View.OnClickListener, View.OnTouchListener{
    
    /**
     * Set in onCreate only when Resources exists, and passed to NetManager as the screen for page
     * requests.
     */
    static LeaderBoardScreen leaderBoardScreen = null;
    /**
     * Opening screen; removeIntent checks its runtime type to tell that screen to drop its stored
     * intent.
     */
    static Object object = null;
	private Vector<LeaderBoardObject> leaderDataBuffer = null;	
	private LeaderBoardAdapter adapter = null;
	private TextView pageCountTextView = null;
	String items[] = null;
	private int seasonId = 0;
	private TextView headingTitle = null;
    private Button nextPageButton = null;
    private Button prevPageButton = null;
    private boolean isCountryWise;
    private String selectedCountryName;
    
    /** Menu */
	private ImageButton leaderBoardMenuButton = null;
	
    /**
     * Set to 1 by showHideMenu; the dialog's key listener adds one for each menu key press and
     * dismisses at 2.
     */
    private int dialogCounter = 0;	
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	Intent commentListScreen = null;
	private boolean isMenuOpen;
	private ListView menuList;
	private ImageView blankImage;
	
	/**
	 * Created as a field initializer, so it is bound to the main thread's looper and repaintScreen
	 * runs there.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			repaintScreen();
		}

		public void sleep(long delayMillis) {
			// Removing any pending message first merges several updateView calls made before the
			// handler runs into a single repaint.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	
	/**
	 * onStart activity life cycle event
	 */
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);				
		CCApplication.currentActicityContext = LeaderBoardScreen.this; 
		// A null static Resources instance leaves no data to show, so the app is restarted instead
		// of the view being built.
		if(Resources.resources != null)	{
			leaderBoardScreen = LeaderBoardScreen.this;
			// The launching intent may carry no extras. A missing CWISE key reads as false, and a
			// missing CNAME key reads as null.
			isCountryWise = getIntent().getBooleanExtra("CWISE", false);
			selectedCountryName = getIntent().getStringExtra("CNAME");
			leaderDataBuffer = Resources.getResources().getLeaderBoard().getLeaderDataVector();
			setContentView(R.layout.cricketgenius_leaderboardscreen_list);			
			nextPageButton = (Button) findViewById(R.id.arrow_nextpg_leaderboard_id);
			prevPageButton = (Button) findViewById(R.id.arrow_prevpg_leaderboard_id);
			leaderBoardMenuButton = (ImageButton) findViewById(R.id.menu_btn);
			headingTitle = (TextView) findViewById(R.id.headingText);
	    	headingTitle.setTypeface(Utils.getCustomFont(this));
	    	headingTitle.setOnClickListener(this);
			if (Resources.getResources().isSeasonLeaderBoard()) {
				headingTitle.setText(Resources.getResources().getSeasonName().toUpperCase());
			} else {
				headingTitle.setText("LEADER BOARD");
			}
			adapter = new LeaderBoardAdapter(this, leaderDataBuffer);
	 		setListAdapter(adapter);
	 		seasonId = Resources.getResources().getLeaderBoard().getSeasonId();
	 		pageCountTextView = (TextView) findViewById(R.id.cricketgenius_leaderboardscreen_pagecount);
	 		// For example, "Page 2 of 5", built from the model's page number and total page count.
	 		pageCountTextView.setText("Page " + Resources.getResources().getLeaderBoard().getPageNumber() + " of " 
	 				+ Resources.getResources().getLeaderBoard().getTotalPages());
	 		getListView().setScrollContainer(true);
	 		getListView().setOnTouchListener(this);
	 		
	 		/** next previous button initialization */
	 		nextPageButton.setOnClickListener(this);
			prevPageButton.setOnClickListener(this);
				// A country-wise leaderboard hides the menu button, though its listener is still
				// set.
				if(isCountryWise) {
					leaderBoardMenuButton.setVisibility(View.GONE);
				}
				leaderBoardMenuButton.setOnClickListener(this);
	 		super.loadGoogleAds();
	 		showHideNextPrevButton();
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}
	
	/**
	 * repaint and remove on going dialogs of screen
	 */
	private void repaintScreen(){		
		// A page request replaces the model's data and season, so both are read again before the
		// adapter is rebuilt; the progress bar is closed only after the new page is on screen.
		seasonId = Resources.getResources().getLeaderBoard().getSeasonId();
		leaderDataBuffer = Resources.getResources().getLeaderBoard().getLeaderDataVector();
		adapter = new LeaderBoardAdapter(LeaderBoardScreen.this, leaderDataBuffer);
 		setListAdapter(adapter);
 		pageCountTextView = (TextView) findViewById(R.id.cricketgenius_leaderboardscreen_pagecount);
 		pageCountTextView.setText("Page " + Resources.getResources().getLeaderBoard().getPageNumber() + " of " + 
 				Resources.getResources().getLeaderBoard().getTotalPages());
 		pageCountTextView.invalidate();
		Resources.getResources().getProgresBar().finishActivityManual();
	}
	
	/**
	 * handler to repaint screen
	 */
	public void updateView(){		
		// A delay of 0 still goes through the handler, so the repaint runs on the main thread even
		// when updateView is called from another thread.
		mRedrawHandler.sleep(0);	
	}
	
	/**
	 * onResume activity life cycle event
	 */
	@Override
	protected void onResume() {		
		super.onResume();
		CCApplication.currentActicityContext = LeaderBoardScreen.this; 
	}
	
	/**
	 * onStop activity life cycle event
	 */
	@Override
	protected void onStop() {		
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * onKeyDown activity life cycle event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the screen, so the request code and count flag are reset, the opener drops
		// its intent, the model is discarded, and a repaint is flagged for the next leaderboard.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{						
			Resources.getResources().setIRequestCode(0);
			LeaderBoard.countvar = -1;
			removeIntent();
			Resources.getResources().leaderBoard = null;
			Resources.getResources().setRepaintingLeaderBoard(true);
		}
		boolean result = false;
		// The menu key toggles the menu and returns false without reaching super; back and all
		// other keys go to super.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			showHideMenu();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void removeIntent() {
		// A null opener, or one of any other type, fails every instanceof test, and nothing
		// happens.
		if(object instanceof CricketGeniusMenuScreen){
			((CricketGeniusMenuScreen)object).leaderBoardIntent = null;
		} else if (object instanceof SeasonsListScreen) {			
			((SeasonsListScreen)object).removeLeaderBoardIntent();
		} else if(object instanceof CountryWiseScheduleScreen) {
			((CountryWiseScheduleScreen)object).removeIntent();
		}
	}
	
	public void showProgressBar(Intent intent){
		startActivity(intent);  		
	}	
	
	/**
	 * when user click on back button
	 */
	public void arrowLeftClick(View view){		
		// The same cleanup as the back key, except that the request code is not reset;
		// removeIntent is called twice.
		LeaderBoard.countvar = -1;
		removeIntent();
		Resources.getResources().setRepaintingLeaderBoard(true);
		Resources.getResources().leaderBoard = null;
		removeIntent();
		super.finish();		
		finish();		
	}
	
	/**
	* when user click on next button
	*/
	public void arrowRightClick(View view){		
	}
	
	public void showLeaderBoardScreen(){
		startActivity(new Intent(this, LeaderBoardScreen.class));
	}
	
	public void showCommentListScreen(){		
		// The stored intent marks a CommentListScreen as already started, so later calls repaint
		// it instead of starting a second one; removeCommentList clears the marker.
		if(commentListScreen == null){
			commentListScreen = new Intent(this, CommentListScreen.class);
			startActivity(commentListScreen);
		}else{
			CommentListScreen.commentListScreen.repaintScreen();
		}
	}
	
	public void removeCommentList(){
		commentListScreen = null;
	}
		
	/**
	 * controls next and previous buttons
	 */
	private void navigationControler(){
			// With 5 pages, page 1 shows only next, pages 2 to 4 show both, and page 5 shows only
			// previous; with one page both are hidden. A page number above the total matches no
			// branch and leaves visibility unchanged.
			if (Resources.getResources().getLeaderBoard().getTotalPages() > 1) {
				// sets visibility next button
				if (Resources.getResources().getLeaderBoard().getPageNumber() > 1 
						&& Resources.getResources().getLeaderBoard().getPageNumber() !=
							Resources.getResources().getLeaderBoard().getTotalPages()) {
					nextPageButton.setVisibility(View.VISIBLE);
					prevPageButton.setVisibility(View.VISIBLE);
				} else if (Resources.getResources().getLeaderBoard().getPageNumber() ==
						Resources.getResources().getLeaderBoard().getTotalPages() && 
						Resources.getResources().getLeaderBoard().getTotalPages() > 1) {
					nextPageButton.setVisibility(View.GONE);
					prevPageButton.setVisibility(View.VISIBLE);
				} else if (Resources.getResources().getLeaderBoard().getTotalPages() >
				Resources.getResources().getLeaderBoard().getPageNumber()) {
					nextPageButton.setVisibility(View.VISIBLE);
					prevPageButton.setVisibility(View.GONE);
				} 
			} else {
				nextPageButton.setVisibility(View.GONE);
				prevPageButton.setVisibility(View.GONE);
			}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the list still scroll and handle clicks after the buttons are
		// shown.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			showHideNextPrevButton();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v == nextPageButton) {
			// Outside the country-wise view, the country name is cleared so that the request is
			// not filtered by country.
			if(!isCountryWise) {
				selectedCountryName = null;
			}
			LeaderBoard.countvar = 1;
			// Only the next request clears the season flag, so a later recreate shows the plain
			// "LEADER BOARD" title.
			Resources.getResources().setSeasonLeaderBoard(false);
			// From page 2, this asks for page 3 with the same page size and season.
			NetManager.getLeaderBoardScreen(
					leaderBoardScreen, object, Resources.getResources().getLeaderBoard(), 
					Resources.getResources().getLeaderBoard().getPageNumber() + 1, 
					Resources.getResources().getLeaderBoard().getPageSize(), seasonId, 
					selectedCountryName, "LeaderBoard");
		} else if (v == prevPageButton) {
			if(!isCountryWise) {
				selectedCountryName = null;
			}
			LeaderBoard.countvar = 0;
			NetManager.getLeaderBoardScreen(
					leaderBoardScreen, object, Resources.getResources().getLeaderBoard(), 
					Resources.getResources().getLeaderBoard().getPageNumber() - 1, 
					Resources.getResources().getLeaderBoard().getPageSize(), seasonId,
					selectedCountryName, "LeaderBoard");//prev
		} else if (v == leaderBoardMenuButton || v == headingTitle) {
			showHideMenu();
		}
	}

	/**
	 * manages visibility of next buttons
	 */
	private Handler nextPrevHandler = new Handler();
	private void showHideNextPrevButton() {
		navigationControler();
		// Earlier hide callbacks are not removed, so touches at 0 s and 1.5 s hide the buttons at
		// 2 s and again at 3.5 s.
		nextPrevHandler.postDelayed(showToast, 2000);
	}
	
	/**
	 * Hides both page buttons; it shows no toast.
	 */
	private Runnable showToast = new Runnable() {
		@Override
		public void run() {		
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	};
	
	private void showHideMenu() {
		// The icon is chosen from the state before the toggle: a closed menu gets the selected
		// icon.
		if (!isMenuOpen) {
			leaderBoardMenuButton.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_top_left_selected));
		} else {
			leaderBoardMenuButton.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_top_right_unselected));
		}
		dialogCounter = 1;
		showMatchCenterMenu();
	}
	
	private AlertDialog alertDialog;
	/**
	 * Builds a dialog version of the same menu, kept in alertDialog so that the item click can
	 * dismiss it.
	 */
	private void showCustomMenuItemDiaog() {
		MainItemsAdapter adapter = new MainItemsAdapter(this, getResources().getStringArray(R.array.leaderboard_menuitems));
		LayoutInflater inflater = LayoutInflater.from(this);
		View convertView = inflater.inflate(R.layout.menuitem_dialog_view, null);
		ListView lv = (ListView) convertView.findViewById(android.R.id.list);
		
		lv.setAdapter(adapter);
		
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			    
			   
				v.setBackgroundResource(R.drawable.menu_selected);
				TextView selected = (TextView) v.findViewById(R.id.menu_adapter_label);
				selected.setTextColor(getResources().
				        		getColor(R.color.text_color_white));
			    
				View listRow = null;
				TextView textnormal = null;
		        for (int i = 0; i < parent.getChildCount(); i++) {
		            // Compares the child index directly with the position, with no offset for the
		            // first visible row.
		            if(i == position){
		                
		            } else {
		            	listRow = parent.getChildAt(i).
		               			findViewById(R.id.main_screen_id);
		               	 
		               	 textnormal = (TextView) listRow.
		               			findViewById(R.id.menu_adapter_label);
		               	
		               	 listRow.setBackgroundResource(R.drawable.menu_unselected);
		               	 textnormal.setTextColor(getResources().
		                		getColor(R.color.text_color_black));
		            }
		        }
		    }
		    public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				v.setBackgroundResource(R.drawable.menu_selected);
	        	TextView selected = (TextView) v.findViewById(R.id.menu_adapter_label);
	        	selected.setTextColor(getResources().
				        		getColor(R.color.text_color_white));
	        	View listRow = null;
	        	TextView textnormal = null;
	        	for (int i = 0; i < adapter.getChildCount(); i++) {
		        	if(i == position) {
	                
	            	} else {
	            		listRow = adapter.getChildAt(i).
	            				findViewById(R.id.main_screen_id);
	            	 
	            		textnormal = (TextView) listRow.
	            				findViewById(R.id.menu_adapter_label);
	            		listRow.setBackgroundResource(R.drawable.menu_unselected);
	            		textnormal.setTextColor(getResources().
		                		getColor(R.color.text_color_black));
	            	}
	            }
	        	dialogCounter = 0;
	        	// Only position 1 sends a request; any other entry just closes the dialog.
	        	switch (position) {
				case 1:
					NetManager.getCountryWiseScheduleList(LeaderBoardScreen.this, LeaderBoardScreen.this, Resources.getResources().getCountryWiseSchedule(), "31_27", "led");
					break;
				}
	        	
	        	alertDialog.dismiss();
	        }
		});

		alertDialog = new AlertDialog.Builder(this)
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						dialogCounter = dialogCounter + 1;
					}
					
					// && binds tighter than ||, so back always dismisses, while the menu key
					// dismisses once the counter reaches 2.
					if (alertDialog != null && dialogCounter >= 2 || keyCode == KeyEvent.KEYCODE_BACK) {
						dialogCounter = 0;
						dialog.dismiss();
					}
					
					// Returning false lets the dialog's own key handling still run.
					return false;
				}
			})
			.setView(convertView).show();
	}
	
	private void showMatchCenterMenu() {
		if (isMenuOpen) {
			menuList.setVisibility(View.GONE);
			blankImage.setVisibility(View.GONE);
			isMenuOpen = false;
		} else {
			// The views are looked up and the adapter rebuilt each time the menu opens.
			menuList = (ListView) findViewById(R.id.menu_list);
			ScreenMenuItemsAdapter menuAdapter = new ScreenMenuItemsAdapter(this, getResources().getStringArray(R.array.leaderboard_menuitems));
			blankImage = (ImageView) findViewById(R.id.bg);
			blankImage.setVisibility(View.VISIBLE);
			// Tapping the overlay behind the list closes the menu.
			blankImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					menuList.setVisibility(View.GONE);
					blankImage.setVisibility(View.GONE);
					isMenuOpen = false;
				}
			});

			menuList.setAdapter(menuAdapter);
			menuList.setVisibility(View.VISIBLE);
			
			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					isMenuOpen = false;
					// Position 0 requests the country-wise schedule; any other entry only closes
					// the list.
					switch (position) {
					case 0:
						NetManager.getCountryWiseScheduleList(LeaderBoardScreen.this, LeaderBoardScreen.this, Resources.getResources().getCountryWiseSchedule(), "31_27", "led");
						break;
					}
					leaderBoardMenuButton.setImageDrawable(getResources().getDrawable(
							R.drawable.menu_top_right_unselected));
					menuList.setVisibility(View.GONE);
				}
			});
			isMenuOpen = true;
		}
	}
	
	/**
	 * Starts the country-wise schedule screen.
	 */
	public void showCountryWiseSchedule() {
		startActivity(new Intent(this, CountryWiseScheduleScreen.class));
	}
}

/*
 * Shows the downloads menu as a list of categories from the shared Resources download section and,
 * when one is chosen, requests that category's items through NetManager. A row is chosen by
 * tapping it or by the right arrow; both record the category's view type and id in the MY_PREFS
 * preferences and on the shared download item before the request. Selection highlighting runs from
 * both the select and click handlers. ShowDownloadItemScreen opens the item screen once and
 * refreshes it on later calls until removeIntent clears the stored intent.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Category;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.DownloadSectionAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class DownloadSectionScreen extends MainListActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	
	/**
	 * Preferences file name that the category click and right arrow write "view_key" and
	 * "cat_id_key" into.
	 */
	public static String MY_PREFS = "MY_PREFS";
	/**
	 * Header passed to the item screen; only positions 0 to 3 set it, so any other position keeps
	 * the earlier title, or null if none was set.
	 */
	private String nextScreenTitle; 
	private Vector<Category> screenItems = null;
	private DownloadSectionAdapter adapter = null;
	private TextView headingTitle = null;
	
	/**
	 * Non-null while an item screen started from here is open; ShowDownloadItemScreen uses it to
	 * choose between starting and refreshing.
	 */
	Intent downloadItemIntent = null;
	
	/**
	 * Row used by arrowRightClick; it stays 0 until a row is selected or clicked, so the arrow
	 * then picks the first category.
	 */
	int arrowPosition = 0;
	
	int displayPosition = 0;
	int viewType = -1;
	int catagoryId = -1;
	
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		
		setContentView(R.layout.recentmatcheslist_screen);
		// Resources.resources is null when the app's shared state is gone, so the app is restarted
		// instead of building the list from it.
		if(Resources.resources!=null){
			screenItems = Resources.getResources().getDownloadSection().getScreenItem();
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setText("DOWNLOADS");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			adapter = new DownloadSectionAdapter(this, screenItems);
			
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			
			loadGoogleAds();
		}else{
			Utils.restartAppAfterProcessKilled(this);	
		}
	}
	
	
	/**
	 * Registers this screen on DownloadItemsScreen before anything else; the first call starts the
	 * item screen with the header, and later calls only repaint the open one.
	 */
	public void ShowDownloadItemScreen() {
		
		DownloadItemsScreen.object = this;
        if (downloadItemIntent == null) {
        	downloadItemIntent = new Intent(this, DownloadItemsScreen.class);
        	downloadItemIntent.putExtra("HEADER", nextScreenTitle);
        	startActivity(downloadItemIntent);
        
        }else{
        	Log.i("repaint", "repainting match High light screen");
        	DownloadItemsScreen.downloadItemScreen.updateView();
     
        }
	}
	/**
	 * Clearing the intent makes the next ShowDownloadItemScreen call start a fresh item screen
	 * instead of refreshing.
	 */
	public void removeIntent(){
		downloadItemIntent = null;
	}
	

	public void onListItemClick(ListView parent, View row, int position,
			long id) {
		TextView ll = (TextView) row.findViewById(R.id.result_screen_label);
		ll.setTextColor(getResources().getColor(R.color.text_color_listitems));
		ll.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		
		// Resets every other visible row to normal weight, leaving the tapped row as the only bold
		// label.
		for(int i = 0; i<parent.getChildCount() ;i++) {
			if(i != position){
			View child = parent.getChildAt(i);
			View child1 = child.findViewById(R.id.result_screen_id);
			TextView l = (TextView) child1.findViewById(R.id.result_screen_label);
			l.setTextColor(getResources().getColor(R.color.text_color_listitems));
			l.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
		
		
		// Maps the row to the next screen's title, for example position 2 gives "ANIMATIONS".
		arrowPosition = position;
		if(arrowPosition == 0){
			nextScreenTitle = "RINGTONES";
		}else if(arrowPosition == 1){
			nextScreenTitle = "VIDEOS";
		}else if(arrowPosition == 2){
			nextScreenTitle = "ANIMATIONS";
		}else if(arrowPosition == 3){
			nextScreenTitle = "WALLPAPERS";
		}
		Log.i("OnItem Click Listener", "Position"+position);
		Category cat = screenItems.get(position);

		SharedPreferences preferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// The view type is set on the shared download item and saved before the request, because
		// getItemsPerPage below takes the same view type.
		Resources.getResources().getDownloadItem().setViewType(cat.getViewType());
		editor.putInt("view_key", cat.getViewType());
		editor.putInt("cat_id_key", cat.getCategory_ID());
		// commit writes the preferences synchronously, before the network request is issued.
		editor.commit();

		
		// Requests the category's items using the download item's current page number and
		// thumbnail resolution, plus the screen width and height from Resources.
		NetManager.getDownloadableItemsList(this, this,
				Resources.getResources().getDownloadItem(),
				cat.getCategory_ID(),
				Resources.getResources().getDownloadItem().getPageNumber(),
				Resources.getResources().getDownloadItem().getThumbnailResolution(),
				Resources.getResources().getDownloadItem().getItemsPerPage(cat.getViewType()),
				Resources.getResources().getWidth(),
				Resources.getResources().getHight()
				);
	
	}

	/**
	 * Keyboard or trackball selection only moves the highlight and arrowPosition; nothing is
	 * loaded until a click or the right arrow.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {

		 arrowPosition = position;
		
		  TextView ll = (TextView) row.findViewById(R.id.result_screen_label);
		  ll.setTextColor(getResources().getColor(R.color.text_color_listitems));
		  ll.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		  
		  for(int i = 0; i<parent.getChildCount() ;i++) {
			   if(i != position){
				   View child = parent.getChildAt(i);
				   View child1 = child.findViewById(R.id.result_screen_id);
				   TextView l = (TextView) child1.findViewById(R.id.result_screen_label);
				   l.setTextColor(getResources().getColor(R.color.text_color_listitems));
				   l.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			   }
		  }
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Starts whatever intent the caller builds for the progress display.
	 */
	public void showProgressBar(Intent i) {
		startActivity(i);
		
	}
	
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
	}

	
	@Override
	protected void onStop() {
	
		// The analytics session is ended after the activity stops, pairing with the start in
		// onStart.
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	public void arrowLeftClick(View view){
		super.finish();
		this.finish();
	}
	
	/**
	 * Works like a click on the row at arrowPosition: it sets the title, saves the category and
	 * requests its items, without changing the highlight.
	 */
	public void arrowRightClick(View view){
		
		
		if(arrowPosition == 0){
			nextScreenTitle = "RINGTONES";
		}else if(arrowPosition == 1){
			nextScreenTitle = "VIDEOS";
		}else if(arrowPosition == 2){
			nextScreenTitle = "ANIMATIONS";
		}else if(arrowPosition == 3){
			nextScreenTitle = "WALLPAPERS";
		}
		
		Category cat = screenItems.get(arrowPosition);

		SharedPreferences preferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		Resources.getResources().getDownloadItem().setViewType(cat.getViewType());
		editor.putInt("view_key", cat.getViewType());
		editor.putInt("cat_id_key", cat.getCategory_ID());
		editor.commit();

		
		NetManager.getDownloadableItemsList(this, this,
				Resources.getResources().getDownloadItem(),
				cat.getCategory_ID(),
				Resources.getResources().getDownloadItem().getPageNumber(),
				Resources.getResources().getDownloadItem().getThumbnailResolution(),
				Resources.getResources().getDownloadItem().getItemsPerPage(cat.getViewType()),
				Resources.getResources().getWidth(),
				Resources.getResources().getHight()
				);
	
	}
	

}

/*
 * Shows pavilion users in one of three tabs (invites, friends and requests) through a single
 * MyFriendListAdapter. Each tab refills the adapter with setVector and a type constant and then
 * calls notifyDataSetChanged. Invites and friends are read from the local database through a new
 * DatabaseHandler that is opened and closed around each query. Requests are fetched through
 * NetManager into the shared friend request list, which updateFriendRequestList later reads.
 * onCreate starts on the invites tab, and onDestroy stops the shared popup request and dismisses
 * its dialog.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MyFriendListAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class MyFriendListScreen extends MainListActivity{
	
	private MyFriendListAdapter adapter;
	public HTTPWorker httpWorker = null;
	
	private Button inviteBtn = null; 
	private Button friendBtn = null;
	private Button requestBtn = null; 
	
	/**
	 * Set during construction, so it is available before onCreate.
	 */
	public Context context = this;
	
	DatabaseHandler db = null;
	/**
	 * Holds the list most recently given to the adapter; each tab and update method replaces it.
	 */
	Vector<PavilionUser> userList = null;
	
	@Override
	protected void onStart() {
		
		//set flurry key	
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		super.onStart();
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	  
	    CCApplication.currentActicityContext=this;
	    setContentView(R.layout.my_friend_screen);
	    // When Resources is missing, no views or adapter are set up and the restart helper runs
	    // instead.
	    if(Resources.resources != null)
	    {	
	    	inviteBtn = (Button) findViewById(R.id.inviteBtn);
	    	friendBtn = (Button) findViewById(R.id.friendBtn);
	    	requestBtn = (Button) findViewById(R.id.requestBtn);
	    	
	    	//get pavillion users from database
	    	db = new DatabaseHandler(this);
	    	db.open();
	    	
	    	userList = db.getPavilionUsersInvites();
	    	
	    	db.close(); // close the database
	    	
	    	// Starts on the invites tab, using the same query as invites().
	    	adapter = new MyFriendListAdapter(this, userList, Constants.FRIEND_TYPE_INVITE);
	    	//Set the adapter
	        setListAdapter(adapter);
	        
	        // Keeps the scrollbar visible instead of letting it fade.
	        this.getListView().setScrollbarFadingEnabled(false);
	        this.getListView().setScrollContainer(true);
	        
	        super.loadGoogleAds();
	    	
	    }
	    else
	    {
	    	Utils.restartAppAfterProcessKilled(this);
	    }
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key, back included, is passed on to the superclass handler, so back keeps its
		// default behaviour.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Restored on resume because any screen created in the meantime replaced it in its own
		// onCreate.
		CCApplication.currentActicityContext=this;
	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the shared popup request and dismisses its dialog when this screen is destroyed.
		Resources.getResources().getPopup().stopRequest();
		Resources.getResources().getPopUpScreen().manuallDissmissDailoge();
		
	}
	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
	}
	
	public  void showProgressBar(Intent intent)
	{
		// Only starts the given intent as a new activity.
		this.startActivity(intent);
	}
	
	private void repaintScreen(){
		// Must follow setVector so the list redraws with the new data.
		this.adapter.notifyDataSetChanged();
		
	}
	
	public void invites(View view){
		// The selected tab gets active_button and the other two get static_button; each tab method
		// sets all three.
		inviteBtn.setBackgroundResource(R.drawable.active_button);
		friendBtn.setBackgroundResource(R.drawable.static_button);
		requestBtn.setBackgroundResource(R.drawable.static_button);
		
		//get pavillion users from database
    	db = new DatabaseHandler(this);
    	db.open();
    	
    	userList = db.getPavilionUsersInvites();
    	
    	db.close(); // close the database
		
		adapter.setVector(userList, Constants.FRIEND_TYPE_INVITE);
		repaintScreen();
		
	}
	
	public void friends(View view){
		inviteBtn.setBackgroundResource(R.drawable.static_button);
		friendBtn.setBackgroundResource(R.drawable.active_button);
		requestBtn.setBackgroundResource(R.drawable.static_button);
		
		db = new DatabaseHandler(this);
		db.open();
		// The query takes the pavilion id and the user key parsed as an int; a non-numeric key
		// makes parseInt throw NumberFormatException.
		userList = db.getAllGroupFriendsWithOutAppUser(UserPreferences
				.getPreferences().getPavillionId(this), Integer
				.parseInt(SettingsPreferencesUtills.getSettingsPreferences()
						.getUserKey(this)));
		db.close(); // close the database
    	
		adapter.setVector(userList, Constants.FRIEND_TYPE);
		
		repaintScreen();
	}
	
	public void requests(View view){
		inviteBtn.setBackgroundResource(R.drawable.static_button);
		friendBtn.setBackgroundResource(R.drawable.static_button);
		// Unlike the other tabs, no list is changed here, so the adapter keeps showing the
		// previous tab's rows until updateFriendRequestList is called.
		requestBtn.setBackgroundResource(R.drawable.active_button);
		
		//parameters : activity obj., screen obj., friend request list obj., user Key
		NetManager.getFriendRequestsList(this,this,Resources.getResources().getFriendRequestList(),SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
		
	}
	
	/**
	 * Reloads the friends list with the same query as friends(), without changing the tab buttons.
	 */
	public void updateBlockUnBlockList ()
	{
		db = new DatabaseHandler(this);
		db.open();
		userList = db.getAllGroupFriendsWithOutAppUser(UserPreferences
				.getPreferences().getPavillionId(this), Integer
				.parseInt(SettingsPreferencesUtills.getSettingsPreferences()
						.getUserKey(this)));
		db.close(); // close the database
    	
		adapter.setVector(userList, Constants.FRIEND_TYPE);
		
		repaintScreen();
	}
	
	
	public void updateFriendRequestList(){
		// Reads the shared list that requests() passed to NetManager.
		userList = Resources.getResources().getFriendRequestList().getFriendRequestListVector();
    	
		adapter.setVector(userList, Constants.FRIEND_TYPE_REQUEST);
		
		repaintScreen();
		
		
	}
}

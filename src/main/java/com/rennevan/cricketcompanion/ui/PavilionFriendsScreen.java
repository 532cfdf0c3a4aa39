/*
 * Shows the pavilion group's users as a sorted list with a separator row before each label group,
 * in a mode chosen by the "view type" extra. setAdopter loads the users from the database, drops
 * the signed-in user, groups the rest by label through ListItemContainer and passes the map to
 * makeAdapter, which adds one separator row and then that label's users. In mode 0 tapping a user
 * returns that user's id and name to the caller. Otherwise taps toggle check boxes, and the
 * top-right menu either returns the checked ids as one string or resyncs phone contacts. The
 * search box filters the same adapter as its text changes.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.PavilionFriendsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PavilionFriendsScreen extends ListActivity{

	/**
	 * Read from the "view type" extra in onCreate: 0 is single-pick mode and 1 is multi-select;
	 * any other value shows the menu, but list taps then do nothing.
	 */
	private int viewType;
	private PavilionFriendsAdapter adapter=null;
	/**
	 * setAdopter replaces this with a fresh container on every call, so repeated refreshes do not
	 * pile up duplicate users.
	 */
	ListItemContainer<PavilionUser> data = new ListItemContainer<PavilionUser>();
	/**
	 * Static, so the last contacts string read by refreshContactRequest is shared by every
	 * instance and outlives the screen.
	 */
	public static String contactsList=null;
	private TextView totalFriends;
	private AutoCompleteTextView searchBox;
	ImageButton menu_top_right;
	private ImageButton refreshContacts;
	/**
	 * True while the drop-down menu list is visible; showCustomMenuItemDiaog flips it, and a click
	 * on a menu item sets it back to false.
	 */
	private boolean isMenuOpen;

	public PavilionFriendsAdapter getAdapter() {
		return adapter;
	}



	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pavilionfriends_screen);
		totalFriends=(TextView)findViewById(R.id.total_friends);
		searchBox=(AutoCompleteTextView)findViewById(R.id.search_friends);
		menu_top_right= (ImageButton)findViewById(R.id.menu_top_right_btn);
		menu_top_right.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				showHideMenu();
			}
		});
		refreshContacts=(ImageButton)findViewById(R.id.refreshContacts);	
		// getExtras() returns null when the intent carries no extras, so every caller must supply
		// "view type".
		viewType=getIntent().getExtras().getInt("view type");
		// Mode 0 shows only the refresh button; the other modes show only the menu button, whose
		// second item also refreshes contacts.
		if(viewType==0){
			menu_top_right.setVisibility(View.GONE);
			refreshContacts.setVisibility(View.VISIBLE);
		}else{
			menu_top_right.setVisibility(View.VISIBLE);
			refreshContacts.setVisibility(View.GONE);
		}	
		
		refreshContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshContactRequest();
			}
		});
		
		searchBox.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("on text changed");
				// adapter is assigned only by setAdopter at the end of onCreate, so filtering
				// depends on that call having run before any text arrives.
				adapter.getFilter().filter(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("before text changed");

			}

			public void afterTextChanged(Editable s) {
				
			}
		});
		setAdopter();
	}
	
	/**
	 * Rebuilds the whole list from the database on each call and installs a new adapter, so every
	 * check-box state is lost.
	 */
	public void setAdopter() {
		PavilionDBHandler db = new DatabaseHandler(this);
		db.open();
		List<PavilionUser> friends = db.getGroupFriends(db.getPavilionGroupId());
		db.close();
		// The stored user key is parsed as an int, and a non-numeric key throws
		// NumberFormatException here.
		int userId = Integer.parseInt(SettingsPreferencesUtills
				.getSettingsPreferences().getUserKey(this));
		data=new ListItemContainer<PavilionUser>();
		
		for (PavilionUser pavilionUser : friends) {
			// Skips the signed-in user; every other user goes through addData, which re-sorts the
			// container each time.
			if (userId != pavilionUser.id) {
				data.addData(pavilionUser);
			}
		}		
		// Counts every loaded row minus one for the skipped user: 6 rows that include the user
		// give "5 contacts".
		totalFriends.setText((friends.size()-1)+" contacts");

		Map<String, ArrayList<PavilionUser>> sortedContacts=data.getSortedData();
		adapter=makeAdapter(sortedContacts);
		setListAdapter(adapter);

	}

	public void upodateAdopter(){
		setAdopter();
	}

	private void runGetContactsThread(){
		new Thread(new Runnable(){
			public void run() {
				PavilionFriendsScreen.contactsList=Utils.getContacts(PavilionFriendsScreen.this);
			}
		}).start();
	}	

	/**
	 * The icon is chosen from the state before showCustomMenuItemDiaog flips isMenuOpen, so a
	 * closed menu gets the selected icon just as it opens.
	 */
	private void showHideMenu(){
		if (isMenuOpen== false) {
			menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_left_selected));
		}else {
			menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
		}
		showCustomMenuItemDiaog();

	}	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {		

		if(viewType==0)	{		
			// Only rows the adapter reports as type 0 return a result; a tap on any other row is
			// ignored.
			if(adapter.getItemViewType(position)==0){
				PavilionUser selectedUser=(PavilionUser) adapter.getItem(position);
				Intent returnIntent = new Intent();
				// The id goes in as an int here, while the menu's chat path puts a String under
				// the same key, so callers must read it according to the mode.
				returnIntent.putExtra("selected_user_id", selectedUser.id);
				returnIntent.putExtra("selected_user_name", selectedUser.name);
				setResult(RESULT_OK,returnIntent);
				finish();
			}	

		}else if(viewType==1){

			// Separator rows are skipped. checkArr is indexed by list position, separators
			// included, and the check box is updated to match it, because the menu reads the array
			// and not the views.
			if(adapter.getSeparatorsSet().contains(position)==false){


				CheckBox checkBox =(CheckBox)v.findViewById(R.id.btn_check);

				if(adapter.getCheckArr()[position]==true){
					adapter.getCheckArr()[position]=false;
					if(checkBox.isChecked()){
						checkBox.setChecked(false);
						checkBox.setSelected(false);
					}
				}else{
					adapter.getCheckArr()[position]=true;
					if(checkBox.isChecked()==false){
						checkBox.setChecked(true);
						checkBox.setSelected(true);
					}

				}
			}
		}
	}

	public static class ViewHolder {
		public ImageView iv1;
		public ImageView iv2;
		public TextView textView;
		public CheckBox checkBox;
	}

	/**
	 * Keeps its items sorted by their own compareTo and splits them into label groups for the
	 * adapter.
	 */
	class ListItemContainer<T extends ListItemInterface> {
		ArrayList<T> objects = new ArrayList<T>();

		public ListItemContainer() {
		}

		@SuppressWarnings("unchecked")
		public void addData(T c) {
			objects.add(c);
			// Sorting after every add keeps objects ordered at each step, and getSortedData needs
			// that order so equal labels sit side by side; n adds cost n full sorts.
			Collections.sort(objects);

		}

		public void removeData() {
			if (objects == null || objects.isEmpty()) {
				objects.clear();

			}
		}

		/**
		 * Walks the sorted items once and opens a new list whenever the label changes, ignoring
		 * case. Labels "A", "a", "B" give the key "A" holding two items, then "B" holding one, and
		 * the LinkedHashMap keeps that order.
		 */
		public Map<String, ArrayList<T>> getSortedData() {
			Map<String, ArrayList<T>> results = new LinkedHashMap<String, ArrayList<T>>();

			ArrayList<T> contacts = null;
			String currletter = null;

			for (T c : objects) {

				// currletter starts null, and equalsIgnoreCase(null) is false, so the first item
				// always opens a group.
				if (!c.getLabel().equalsIgnoreCase(currletter)) {
					contacts = new ArrayList<T>();
					currletter = c.getLabel();
					results.put(currletter, contacts);
				}
				contacts.add(c);
			}
			return results;
		}

		public ArrayList<T> getData() {
			return objects;
		}

		public int size() {

			if (objects != null && !objects.isEmpty()) {
				return objects.size();
			}
			return 0;
		}
	}



	/**
	 * Items supply a label for grouping and a comparison for sort order.
	 */
	public interface ListItemInterface extends Comparable<Object> {
		String getLabel();
	}


	/**
	 * Refills the adapter already in use, so setAdopter must have run first. remove() clears it,
	 * then each key becomes a separator row followed by its users, in the map's iteration order.
	 */
	public PavilionFriendsAdapter updateAdapter(Map<String, ArrayList<PavilionUser>> sortedObjects) {
		PavilionFriendsAdapter adapter = getAdapter();		   
		adapter.remove();
		
        Set<String> itSet = sortedObjects.keySet();
		Iterator<String> itset = itSet.iterator();
		while (itset.hasNext()) {
			String header = (String) itset.next();
			adapter.addSeparatorItem(header);
	        
			ArrayList<PavilionUser> items = sortedObjects.get(header);
      	  
			for (Object item : items) {
					adapter.addItem(item);
			}
		}
		return adapter;
	}	

	/**
	 * Produces the same layout as updateAdapter in a new adapter built for the current viewType.
	 */
	public PavilionFriendsAdapter makeAdapter(Map<String, ArrayList<PavilionUser>> sortedObjects) {
		PavilionFriendsAdapter adapter = new PavilionFriendsAdapter(this,viewType);
		adapter.remove();		
        Set<String> itSet = sortedObjects.keySet();
		Iterator<String> itset = itSet.iterator();
		while (itset.hasNext()) {
			String header = (String) itset.next();
			adapter.addSeparatorItem(header);
	        
			ArrayList<PavilionUser> items = sortedObjects.get(header);
      	  
			for (Object item : items) {
					adapter.addItem(item);
			}
		}		
		return adapter;
	}

	/**
	 * Toggles the menu list. Each opening builds a new adapter from R.array.friends_menu and
	 * attaches new listeners.
	 */
	public void showCustomMenuItemDiaog(){
		if (isMenuOpen== true) {
			ListView lv=(ListView)findViewById(R.id.mainscreen_menu);
			lv.setVisibility(View.GONE);
			isMenuOpen= false;
		}else
		{ 
			isMenuOpen=true;
			final MainItemsAdapter adapter=new MainItemsAdapter(this,getResources().getStringArray(R.array.friends_menu));	
			
			final ListView lv=(ListView)findViewById(R.id.mainscreen_menu);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(adapter);
			
			lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View row, int position,
						long id) {				
						
						// The selected row gets the highlight background and white text, and the
						// label of every other visible child is set to black.
						row.setBackgroundResource(R.drawable.tab_top);
						TextView textView=(TextView)row.findViewById(R.id.menu_adapter_label);
						textView.setTextColor(getResources().getColor(R.color.text_color_white));

						for (int i = 0; i < parent.getChildCount(); i++) {	
							if(i!=position){
								View view=parent.getChildAt(i).findViewById(R.id.main_screen_id);	
								TextView textView1=(TextView)view.findViewById(R.id.menu_adapter_label);
								textView1.setTextColor(getResources().getColor(R.color.text_color_black));
							}
						}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
					
					// Any menu click first closes the menu and resets the icon and the flag, then
					// acts on its position.
					menu_top_right.setImageDrawable(getResources().getDrawable(R.drawable.menu_top_right_unselected));
					lv.setVisibility(View.GONE);
					isMenuOpen= false;
					
				int userId=Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(PavilionFriendsScreen.this));					
					
					switch (position) {
					case 0:
						{
							// totalSeparators counts the separator rows passed so far, and
							// separatorIndex holds the position of the next separator to look for.
							int totalSeparators=0;
							int separatorIndex=0;
							PavilionDBHandler db = new DatabaseHandler(PavilionFriendsScreen.this);
							db.open();
							List<PavilionUser> friendsList = db.getGroupFriendsWithOutAppUser(db.getPavilionGroupId(),userId);
							db.close();
							List<PavilionUser> selectedUsers=new ArrayList<PavilionUser>();
							StringBuffer userids=new StringBuffer();
							if(getAdapter()!=null && getAdapter().getCheckArr().length>0){
	
								// ids are the separator rows in ascending order. The checked users are
								// read from the adapter's own rows (friendsList is in database order).
								Integer[] ids = getAdapter().getSeparatorsSet().toArray(new Integer[getAdapter().getSeparatorsSet().size()]);
								
								// Checked positions include separator rows; shift them back to friend indices.
								for (int i = 0; i < getAdapter().getCheckArr().length; i++) {
									// With separators at 0 and 3 in six rows: i=0 matches, so the
									// total is 1 and the index is -1, skipped. i=1 and 2 give 0
									// and 1. i=3 matches, so the total is 2. i=4 and 5 give 2 and
									// 3. Once every separator is counted, separatorIndex stays at
									// the last one, which i has already passed.
									if(totalSeparators<ids.length){
										separatorIndex=ids[totalSeparators];
									}	
									if(i==separatorIndex){									
										totalSeparators++;
									}
									
									int index=i-totalSeparators;											
									if(index>-1){
										if(getAdapter().getCheckArr()[i]==true){
											selectedUsers.add((PavilionUser) getAdapter().getItem(i));
											// Each checked id is followed by "==".
											userids.append(((PavilionUser) getAdapter().getItem(i)).id);
											userids.append("=");
											userids.append("=");
										}
									}								
								}
							}
							// With fewer than two users checked, an alert is shown and the screen
							// stays open.
							if (selectedUsers.size() < 2) {
								Resources
										.getResources()
										.getPopUpScreen()
										.showAlert(
												PavilionFriendsScreen.this,
												5,
												"Info",
												"You must select atleast 3 users to start chat.",
												true);	
							} else {								
							int userid = Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(PavilionFriendsScreen.this));
							// The signed-in user's id goes last: checked users 12 and 40 with user
							// 7 give "12==40==7==".
							userids.append(userid);
							userids.append("=");
							userids.append("=");
							
							Intent returnIntent = new Intent();
							returnIntent.putExtra("selected_user_id", userids.toString());
							// set result and close activity.
							setResult(RESULT_OK,returnIntent);
							finish();
							}							
						}
						break;
					case 1:
						// Same action as the refresh button shown in mode 0.
						refreshContactRequest();
						break;

					default:
						break;
					}
				}
			});
		}		
	}

	/**
	 * Reads the phone contacts on the calling thread and stores them in the static contactsList,
	 * then hands that string to NetManager.syncContacts, passing this screen for both of its first
	 * two arguments.
	 */
	private void refreshContactRequest(){
		PavilionFriendsScreen.contactsList=Utils.getContacts(PavilionFriendsScreen.this);
		int userId=Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(PavilionFriendsScreen.this));
		NetManager.syncContacts(PavilionFriendsScreen.this,PavilionFriendsScreen.this,Resources.getResources().getSyncContact(),contactsList);
	}
	
	/**
	 * Starts the intent it is given.
	 */
	public void showProgressBar(final Intent intent){
	startActivity(intent);
	}



}

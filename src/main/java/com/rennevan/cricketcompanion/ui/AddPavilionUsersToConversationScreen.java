/*
 * Builds a checkable list of pavilion users from the shared Resources singleton and lets the user
 * add the chosen ones to the conversation named by the "selectedGroupId" intent extra. onCreate
 * first fills hashMap (name to user) and then adapterItems from the map's key order, so list
 * position i means adapterItems[i] and the adapter's chk_arr[i]. The menu key opens a dialog whose
 * items check all rows, uncheck all rows, or send the checked users' ids through
 * NetManager.addNewUserToConversation. The item select and click handlers change only label
 * styling.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.AddPavilionUsersToConversationAdapter;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class AddPavilionUsersToConversationScreen extends ListActivity
		implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Stays null when there are no pavilion users; the menu click handler checks for this and only
	 * dismisses the dialog.
	 */
	AddPavilionUsersToConversationAdapter adapter = null;

	/**
	 * Names in hashMap's key iteration order; row positions index into this array and into the
	 * adapter's chk_arr in parallel.
	 */
	private String[] adapterItems = null;

	Contact contact = null;

	/**
	 * Keyed by user name, so two users with the same name collapse into one entry and the later
	 * one in the source list wins.
	 */
	private HashMap<String, PavilionUser> hashMap = null;

	private TextView headingTitle = null;

	// hashTable which contains the id of the contacts as key and the
	// corresponding number as value
	private Hashtable<Integer, String> hashTable = new Hashtable<Integer, String>();

	// hashTable which contains the phone number as key and the name of the
	// contact as value
	private Hashtable<String, String> number_name = new Hashtable<String, String>();

	private AlertDialog alertDialog;

	private int selectedGroupId;

	public static Object parentClass = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.loadcantacts_screen);

		// Must run before adapterItems.length is read below, because adapterItems is still null
		// until populatePavilionItem fills it.
		getPavilionUsers();
		
		// The launching intent must carry extras; this id goes both to the adapter and to the
		// add-to-conversation request.
		selectedGroupId = getIntent().getExtras().getInt("selectedGroupId");
		headingTitle = (TextView) findViewById(R.id.headingText);

		TextView noContactTitle = (TextView) findViewById(R.id.noContacts);
		headingTitle.setText("PAVILION USERS");
		headingTitle.setTypeface(Resources.getResources().getCustomFont());

		// With no users, only the empty-state view and a popup are shown and no list adapter is
		// set, which leaves adapter null.
		if (adapterItems.length == 0) {
			noContactTitle.setVisibility(View.VISIBLE);

			Resources.getResources().getPopUpScreen()
					.showAlert(
							this,
							5,
							"info",
							"No Pavilion users Availble ,Please add mobile contact and try again.",
							true);
		} else {
			noContactTitle.setVisibility(View.GONE);

			adapter = new AddPavilionUsersToConversationAdapter(this,
					adapterItems, hashMap, selectedGroupId);
			setListAdapter(adapter);

			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View row, int position,
			long id) {
		// Bolds the clicked row's label, then sets the label of every other visible child to
		// normal weight.
		TextView textView = (TextView) row
				.findViewById(R.id.cricketGen_screen_label);
		textView.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(),
				Typeface.BOLD);

		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i != position) {
				View view = parent.getChildAt(i).findViewById(
						R.id.cricketGen_screen_id);

				TextView textView1 = (TextView) view
						.findViewById(R.id.cricketGen_screen_label);
				textView1.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources()
						.getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {
		CheckBox chkBox = (CheckBox) row
				.findViewById(R.id.contactsChecked);
		chkBox.setTextColor(getResources().getColor(
				R.color.text_color_listitems));
		chkBox.setTypeface(Resources.getResources().getCustomTextFont(),
				Typeface.BOLD);

		for (int i = 0; i < parent.getChildCount(); i++) {
			// Child index plus the first visible position gives the child's adapter position; e.g.
			// with first visible 10, child 2 is position 12 and is skipped when 12 was selected.
			if (i + parent.getFirstVisiblePosition() != position) {
				View view = parent.getChildAt(i).findViewById(
						R.id.result_screen_id);

				CheckBox chkBox1 = (CheckBox) view
						.findViewById(R.id.contactsChecked);
				chkBox1.setTextColor(getResources().getColor(
						R.color.text_color_listitems));
				chkBox1.setTypeface(Resources.getResources()
						.getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void arrowRightClick(View view) {
	}

	private void manuallyFinish() {
		this.finish();
	}

	/**
	 * get List of pavilion members.
	 */
	private void getPavilionUsers() {
		// Replaced on each call, so the list reflects the current pavilion contents rather than
		// adding to earlier results.
		hashMap = new HashMap<String, PavilionUser>();

		List<PavilionUser> pavilionUsers = Resources.getResources()
				.getMyPavilion().getPavilionUsers();

		for (PavilionUser user : pavilionUsers) {
			hashMap.put(user.name, user);
		}

		populatePavilionItem();
	}

	private void populatePavilionItem() {
		// Sized to the map, not the source list, so duplicate names yield fewer rows; e.g. three
		// users, two sharing a name, give length 2.
		adapterItems = new String[hashMap.size()];

		int count = 0;

		Set<String> mapKeys = hashMap.keySet();

		for (String name : mapKeys) {
			adapterItems[count] = name;
			count++;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the custom menu but still passes the event on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showCustomMenuItemDiaog();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds the menu dialog from R.array.loadcontacts_menuitems; the click handler below acts on
	 * the item's position in that array.
	 */
	private void showCustomMenuItemDiaog() {
		MainItemsAdapter adapter = new MainItemsAdapter(this, getResources()
				.getStringArray(R.array.loadcontacts_menuitems));

		View view = LayoutInflater.from(this).inflate(
				R.layout.menuitem_dialog_view, null);

		ListView lv = (ListView) view.findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View row,
					int position, long id) {

				row.setBackgroundResource(R.drawable.menu_selected);

				TextView textView = (TextView) row
						.findViewById(R.id.menu_adapter_label);
				textView.setTextColor(getResources().getColor(
						R.color.text_color_white));

				for (int i = 0; i < parent.getChildCount(); i++) {
					if (i != position) {
						View view = parent.getChildAt(i).findViewById(
								R.id.main_screen_id);

						TextView textView1 = (TextView) view
								.findViewById(R.id.menu_adapter_label);
						view.setBackgroundResource(R.drawable.menu_unselected);
						textView1.setTextColor(getResources().getColor(
								R.color.text_color_black));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row,
					int position, long id) {

				row.setBackgroundResource(R.drawable.menu_selected);

				TextView textView = (TextView) row
						.findViewById(R.id.menu_adapter_label);
				textView.setTextColor(getResources().getColor(
						R.color.text_color_white));

				for (int i = 0; i < parent.getChildCount(); i++) {
					if (i != position) {
						View view = parent.getChildAt(i).findViewById(
								R.id.main_screen_id);

						TextView textView1 = (TextView) view
								.findViewById(R.id.menu_adapter_label);
						view.setBackgroundResource(R.drawable.menu_unselected);
						textView1.setTextColor(getResources().getColor(
								R.color.text_color_black));
					}
				}

				// With no adapter there are no rows to act on, so any menu choice just closes the
				// dialog.
				if (AddPavilionUsersToConversationScreen.this.adapter == null) {
					alertDialog.dismiss();
					return;
				}

				// Position 0 checks every row, 1 unchecks every row, and 2 sends the checked
				// users; the list adapter is set again and notified so the checkboxes redraw.
				switch (position) {
				case 0:
					AddPavilionUsersToConversationScreen.this.adapter.checkAll();
					setListAdapter(AddPavilionUsersToConversationScreen.this.adapter);
					AddPavilionUsersToConversationScreen.this.adapter.notifyDataSetChanged();

					break;
				case 1:
					AddPavilionUsersToConversationScreen.this.adapter.unCheckAll();
					setListAdapter(AddPavilionUsersToConversationScreen.this.adapter);
					AddPavilionUsersToConversationScreen.this.adapter.notifyDataSetChanged();
					break;

				case 2:
					// Lookups below use the adapter's own map, so ids come from the same data the
					// rows were built from.
					hashMap = AddPavilionUsersToConversationScreen.this.adapter.hashMap;
					
					List<String> userIds = new ArrayList<String>();

					// chk_arr[i] pairs with adapterItems[i]; e.g. flags {true,false,true} for
					// names {A,B,C} send the ids of A and C, each as a string.
					for (int i = 0; i < AddPavilionUsersToConversationScreen.this.adapter.chk_arr.length; i++) {
						if (AddPavilionUsersToConversationScreen.this.adapter.chk_arr[i]) {
							userIds
									.add((((PavilionUser) hashMap
											.get(adapterItems[i])).id + ""));
						}
					}
					
					// Nothing is sent when no row is checked; the dialog still closes below.
					if (userIds.size() > 0) {
						NetManager.addNewUserToConversation(
								AddPavilionUsersToConversationScreen.this,
								AddPavilionUsersToConversationScreen.this,
								Resources.getResources()
										.getAddPavilionUserToConversation(),
								selectedGroupId, userIds);
					}
					break;
				}

				alertDialog.dismiss();
			}
		});

		// Assigns the field the click listener dismisses; it is set as the dialog is shown, before
		// any item can be clicked.
		alertDialog = new AlertDialog.Builder(this).setView(view).show();
	}

	/**
	 * Keeps two tables: id to number and number to name, so a number can later be removed by id
	 * alone.
	 */
	public void putNumbersInHash(int id, String name, String number) {
		hashTable.put(id, number);
		number_name.put(number, name);
	}

	/**
	 * Unknown ids are ignored; for a known id both the id entry and the name entry for its number
	 * are removed, even if another id shares that number.
	 */
	public void removeNumberFromHash(int id) {
		if (hashTable.containsKey(id)) {
			String number = hashTable.get(id);

			hashTable.remove(id);
			number_name.remove(number);
		}
	}

	/**
	 * Shows a progress dialog and finishes the screen when done.
	 */
	private class SendSMSTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created in onPreExecute and dismissed and cleared in either onPostExecute or
		 * onCancelled.
		 */
		private ProgressDialog pdialog;

		@Override
		protected Boolean doInBackground(String... params) {

			// The result is not read by onPostExecute, which dismisses the dialog and finishes the
			// screen whatever is returned.
			return false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			pdialog.dismiss();
			pdialog = null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			pdialog = null;

			manuallyFinish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(AddPavilionUsersToConversationScreen.this);
			pdialog.setMessage("Sending SMS...");
			pdialog.show();
		}
	}
}

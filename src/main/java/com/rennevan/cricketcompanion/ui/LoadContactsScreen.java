/*
 * Reads the phone's contacts, lists those with phone numbers as checkable rows, and texts the
 * shared SMS message to the checked people from a background task. onCreate calls getContacts,
 * which fills hashMap (display name to Contact) and adapterItems for LoadContactAdapter, whose
 * checkAll, unCheckAll, hashMap and chk_arr hold the check state. Both menus (the MENU-key dialog
 * and the on-screen list) run the same check all, uncheck all and send actions. On send, a single
 * checked contact with several stored numbers gets a chooser that fills hashTable, and SendSMSTask
 * then texts either those numbers or every flagged contact. When sending ends the task finishes
 * this screen and tellFriendScreenObject and refreshes parentClass, so both static fields must be
 * set before a send completes.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.LoadContactAdapter;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.ScreenMenuItemsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

public class LoadContactsScreen extends ListActivity implements OnItemSelectedListener, View.OnClickListener {
	
	/**
	 * Built only when adapterItems is non-null; the menu actions check it for null before touching
	 * it.
	 */
	LoadContactAdapter adapter = null;
	/**
	 * Contact display names in HashMap key order; null only when no contact reports a phone
	 * number.
	 */
	private String[] adapterItems = null;
	Contact contact = null;
	/**
	 * Keyed by display name, so contacts that share a name keep only the last mobile number
	 * stored; on send it is replaced by the adapter's map.
	 */
	private HashMap<String, Contact> hashMap = null;
	LoadContactsScreen loadContactsScreen = null;
	/**
	 * Set true by any sendSMS call that returns without throwing; onPostExecute reads it to choose
	 * the toast.
	 */
	private boolean sendSmsSuccess = false;
	/**
	 * Routes SendSMSTask to the numbers in hashTable instead of every flagged contact; only the
	 * chooser's OK button sets it.
	 */
	private boolean isSingleContact = false;
	private Button menuButton = null;
	private TextView headingTitle = null;
	/**
	 * Numbers ticked in the chooser, keyed by their position in multipleNumberList, so ticking,
	 * unticking and ticking the same row again leaves one entry.
	 */
	private Hashtable<Integer, String> hashTable = new Hashtable<Integer, String>();
	private AlertDialog alertDialog;
	/**
	 * Cast to TellAFriendScreen in onPostExecute, so it must hold one before any send finishes.
	 */
	static Object tellFriendScreenObject = null;
	/**
	 * The screen to refresh after sending; only a LiveUpdateScreen or a CommentryScreen triggers a
	 * request.
	 */
	public static Object parentClass = null;
	/**
	 * Backs the chooser dialog; its click callback reads it by index, so it must not be replaced
	 * while the dialog is open.
	 */
	private String[] multipleNumberList ; 
	/** Called when the activity is first created. */
	

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.loadcantacts_screen);
		
		// When the shared Resources singleton is null nothing is loaded and the app is handed to
		// Utils.restartAppAfterProcessKilled instead.
		if(Resources.resources != null) {
			getContacts();
			headingTitle = (TextView) findViewById(R.id.headingText);
			TextView noContactTitle = (TextView) findViewById(R.id.noContacts);
			headingTitle.setText("CONTACT LIST");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			loadContactsScreen = this;
			
			// adapterItems stays null only if no contact row had HAS_PHONE_NUMBER set, since
			// populateContactsItem runs only inside that branch.
			if(adapterItems == null) {
				noContactTitle.setVisibility(View.VISIBLE);
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "info", "No Mobile Contacts Availble ,Please add mobile contact and try again.", true);
			} else {
				noContactTitle.setVisibility(View.GONE);
				adapter = new LoadContactAdapter(this, adapterItems, hashMap);
				setListAdapter(adapter);
				getListView().setOnItemSelectedListener(this);
				getListView().setScrollbarFadingEnabled(false);
				getListView().setScrollContainer(true);
			}

		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
		
		
	}

	/**
	 * Bolds the clicked row's label and resets every other visible child to normal weight; child
	 * indices cover only the rows currently laid out.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		TextView txtView = (TextView) v.findViewById(R.id.cricketGen_screen_label);
		txtView.setTextColor(this.getResources().getColor(R.color.text_color_listitems));
		txtView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		for (int nIndex = 0; nIndex < parent.getChildCount(); nIndex++) {
			if (nIndex != position) {
				View child = parent.getChildAt(nIndex);
				View layout = child.findViewById(R.id.cricketGen_screen_id);
				TextView label = (TextView) layout.findViewById(R.id.cricketGen_screen_label);
				label.setTextColor(this.getResources().getColor(R.color.text_color_listitems));
				label.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
		
	}

	
	
	/**
	 * Picks the request by the runtime type of parentClass and passes parentClass along as well;
	 * any other type, or null, sends nothing.
	 */
	public void sendRequestForLiveANDCommentry() {

		if (parentClass instanceof LiveUpdateScreen) {
			NetManager.getLiveUpdates((LiveUpdateScreen) parentClass, LoadContactsScreen.parentClass, Resources.getResources().getStadium(), Resources.getResources().getCurrentMatchId(), null, 3000);
		} else if (parentClass instanceof CommentryScreen) {
			NetManager.getCommentaryScreen((CommentryScreen) parentClass, LoadContactsScreen.parentClass, Resources.getResources().getCommentary(), 0, 0, Resources.getResources().getCurrentMatchId(), 3000);
		}
	}

	/**
	 * Same highlighting as onListItemClick but for the checkbox text of rows selected by focus,
	 * such as keypad navigation.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
		CheckBox chkbox = (CheckBox)v.findViewById(R.id.contactsChecked);
		chkbox.setTextColor(this.getResources().getColor(R.color.text_color_listitems));
		chkbox.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		for (int nIndex = 0; nIndex < parent.getChildCount(); nIndex++) {
			if (nIndex != position) {
				View child = parent.getChildAt(nIndex);
				View layout = child.findViewById(R.id.result_screen_id);
				CheckBox chkButton = (CheckBox) layout.findViewById(R.id.contactsChecked);
				chkButton.setTextColor(this.getResources().getColor(R.color.text_color_listitems));
				chkButton.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}


	/**
	 * Both calls close the screen; finish on an already finishing activity has no further effect.
	 */
	public void arrowLeftClick(View v) {
		super.finish();
		finish();
	}
	public void arrowRightClick(View v) {

	}

	private void manuallyFinish() {
		finish();
	}

	private ListView lv = null;
	/**
	 * Runs one phone query per contact that reports a number, so its cost grows with the address
	 * book, and it runs on the UI thread inside onCreate.
	 */
	private void getContacts() {

		String phoneNumber = null;

		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
		// Loop for every contact in the phone
		hashMap = new HashMap<String, Contact>();
		// Each row gives the contact id, the HAS_PHONE_NUMBER flag as a string and the display
		// name.
		while (cursor.moveToNext()) {
			String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
			String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER));
			String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));

			// The flag is compared as the string "1", so a null column value would throw here.
			if (hasPhoneNumber.equals("1")) {

				/********* Get Phone Numbers **********/
				Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = " + contact_id, null, null);
				// Loop for every phone number of the contact
				
				while (phoneCursor.moveToNext()) {
					
					
					// TYPE is stored as text and parsed to compare with TYPE_MOBILE; home, work
					// and other types are skipped.
					if(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == Integer.parseInt(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))) {
						phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
						
						Contact contact = new Contact();
						contact.setContactId(contact_id);
						contact.setContactName(name);
						// Only hyphens are removed: "555-123-4567" becomes "5551234567", while
						// spaces and brackets stay.
						contact.setContactNumber(phoneNumber.replaceAll("-", ""));
						contact.setSendSms(false);
						// A second mobile number for the same contact, or any contact with the
						// same name, overwrites the earlier entry.
						hashMap.put(name, contact);
					}
					
				}
				// Rebuilds adapterItems after each contact, so the array from the last call holds
				// every name gathered.
				populateContactsItem();
				phoneCursor.close();
				
			}
		}
	
		
	}

	/**
	 * Copies the map's keys into a new array sized to the map, in HashMap iteration order, which
	 * is why the list is not sorted.
	 */
	private void populateContactsItem() {
		adapterItems = new String[hashMap.size()];
		int count = 0;
		Set<String> hasmapkeys = hashMap.keySet();
		for (String key : hasmapkeys) {
			adapterItems[count] = key;
			count++;
		}
	}

	/**
	 * The MENU key opens the custom dialog and still passes the event on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			showCustomMenuItemDiaog();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
	}
	
	/**
	 * Counts phone rows of every type, so a contact with one mobile and one home number also gets
	 * the chooser.
	 */
	private boolean hasMultipleNumbers(String contactId) {
		boolean isMultipleNumber = false;
		
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
		cursor.moveToFirst();
		if(cursor.getCount() > 1) {
			isMultipleNumber =true;
		}
		return isMultipleNumber;
	}
	
	/**
	 * Lists all of the contact's numbers of any type, hyphens removed, and takes the title name
	 * from the last row read.
	 */
	private void showMultipleNumbers(String contactId) {
		int counter = 0;
		String contactName = "";
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
		multipleNumberList = new String[cursor.getCount()];
		while (cursor.moveToNext()) {
			String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			multipleNumberList[counter] = phoneNumber.replace("-", "");
			counter++;
		}
		
		new AlertDialog.Builder(this)
		.setTitle(contactName + "'s"+" Numbers")
		.setMultiChoiceItems(multipleNumberList, null, new DialogInterface.OnMultiChoiceClickListener() {
							// Ticking adds the number under its row index and unticking removes
							// it, so hashTable mirrors the ticked rows.
							public void onClick(DialogInterface dialog, int which,boolean isChecked) {
								if(isChecked) {
									putNumbersInHash(which, multipleNumberList[which]);
								} else {
									removeNumberFromHash(which);
								}
							}
						})
		.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK sends to whatever is in hashTable; with nothing ticked the task still runs,
				// sends nothing and reports by sendSmsSuccess.
				isSingleContact = true;
				new SendSMSTask().execute("");
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        	 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel drops the ticked numbers so a later chooser starts empty.
				hashTable.clear();
			}
		}).show();
	}
	/**
	 * Shows the menu entries from loadcontacts_menuitems in a dialog; position 0 checks all, 1
	 * unchecks all and 2 sends.
	 */
	private void showCustomMenuItemDiaog() {
		MainItemsAdapter adapter = new MainItemsAdapter(this, getResources().getStringArray(R.array.loadcontacts_menuitems));
		LayoutInflater inflater = LayoutInflater.from(this);
	    View view = inflater.inflate(R.layout.menuitem_dialog_view, null);
	    ListView lv = (ListView)view.findViewById(android.R.id.list);
	    lv.setAdapter(adapter);
	    
	    lv.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
				v.setBackgroundResource(R.drawable.menu_selected);
				TextView txtView = (TextView)v.findViewById(R.id.menu_adapter_label);
				txtView.setTextColor(getResources().getColor(R.color.text_color_white));
				for(int nIndex=0;nIndex<parent.getChildCount();nIndex++){
				    if(nIndex!=position){
						View child = parent.getChildAt(nIndex);
						View linearLayout = child.findViewById(R.id.main_screen_id);
						TextView txtViewBK = (TextView)linearLayout.findViewById(R.id.menu_adapter_label);
						linearLayout.setBackgroundResource(R.drawable.menu_unselected);
						txtViewBK.setTextColor(getResources().getColor(R.color.text_color_black));
				    }
				}
			}

			public void onNothingSelected(AdapterView<?> parent) { }
	    	
	    });
	    
	    lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
				
				v.setBackgroundResource(R.drawable.menu_selected);
				TextView txtView = (TextView)v.findViewById(R.id.menu_adapter_label);
				txtView.setTextColor(getResources().getColor(R.color.text_color_white));
				for(int nIndex=0;nIndex<parent.getChildCount();nIndex++){
				    if(nIndex!=position){
						View child = parent.getChildAt(nIndex);
						View linearLayout = child.findViewById(R.id.main_screen_id);
						TextView txtViewBK = (TextView)linearLayout.findViewById(R.id.menu_adapter_label);
						linearLayout.setBackgroundResource(R.drawable.menu_unselected);
						txtViewBK.setTextColor(getResources().getColor(R.color.text_color_black));
				    }
				}
				// With no adapter (no contacts) every entry skips straight to dismissing the
				// dialog.
				if (LoadContactsScreen.this.adapter != null)
				switch(position) {
					case 0: // CHECK ALL
						LoadContactsScreen.this.adapter.checkAll();
						setListAdapter(LoadContactsScreen.this.adapter);
						LoadContactsScreen.this.adapter.notifyDataSetChanged();
						break;
						
					case 1: //UNCHECK ALL
						LoadContactsScreen.this.adapter.unCheckAll();
						setListAdapter(LoadContactsScreen.this.adapter);
						LoadContactsScreen.this.adapter.notifyDataSetChanged();
						break;
						
					case 2: // SEND
						// Takes the adapter's map so the isSendSms flags reflect the boxes the
						// user checked.
						hashMap = LoadContactsScreen.this.adapter.hashMap;
						boolean[] chk_arr = LoadContactsScreen.this.adapter.chk_arr;
						int count = 0;
						// Counts checked boxes; 0 shows a prompt, 1 may open the number chooser, 2
						// or more send to every flagged contact.
						for (int i = 0; i < chk_arr.length; i++) {
							if (chk_arr[i] == true) {
								count++;
							}

						}
						Log.i("CONTACT SELECTION", "<<<<<<>>>>>> " + count);
						if (count >= 1) {
							if(Utils.isSimStateReady(LoadContactsScreen.this)) {
								// Send SMS
								if(count == 1) {
									// Looks for the one flagged contact; if it has several phone
									// rows the chooser opens and the loop stops, else the task
									// sends to its stored mobile number.
									Set<String> hasmapkeys = hashMap.keySet();
									for(String key : hasmapkeys) {
										Contact contact = hashMap.get(key);
										if(contact.isSendSms()) {
											if(hasMultipleNumbers(contact.getContactId())) {
												showMultipleNumbers(contact.getContactId());
												break;
											}
											else {
												new SendSMSTask().execute("");
											}
										}
									}
									
								} else {
									new SendSMSTask().execute("");
								}
								
							} else {
								Resources.getResources().getPopUpScreen().showAlert(loadContactsScreen, 5, "info", "SIM Card is not available, please inset SIM card first.", true);
							}
								

						} else {
							// No contact checked
							Resources.getResources().getPopUpScreen().showAlert(loadContactsScreen, 5, "info", "Please checked atleast one contact", true);
						}
						break;
						
				}
				
				// alertDialog is set when the dialog is shown, before any item can be clicked, so
				// it is non-null here.
				alertDialog.dismiss();
			}
	    	
	    });
	    alertDialog = new AlertDialog.Builder(this).setView(view).show();
	    
	 }
	
	/**
	 * Called from the chooser; a later put for the same index replaces the number.
	 */
	public void putNumbersInHash(int id, String number) {
		hashTable.put(id, number);
	}
	
	public void removeNumberFromHash(int id) {
		if(hashTable.containsKey(id)) {
			hashTable.remove(id);
		}
	}
	
	/**
	 * Sends to each chooser number in Hashtable enumeration order, which is unspecified; runs on
	 * the task's worker thread.
	 */
	public void sendMessageToSingleUsers() {
		String smsMsg = Resources.getResources().getSmsMsg();
			Enumeration<String> numbers = hashTable.elements();
			while(numbers.hasMoreElements()) {
				String number = numbers.nextElement().toString();
				sendSMS(number, smsMsg);
			}
	}
	
	/**
	 * Sends to every contact whose isSendSms flag is set, using the single mobile number stored
	 * for it.
	 */
	private void sendMessageToMultipleUsers() {
		String smsMsg = Resources.getResources().getSmsMsg();
		Set<String> hasmapkeys = hashMap.keySet();
		for(String key : hasmapkeys) {
			Contact contact = hashMap.get(key);
			if(contact.isSendSms()) {
				sendSMS(contact.getContactNumber(), smsMsg);
			}
		}
	}
	
	
	
	/**
	 * Splits the message into SMS-sized parts and sends them as one multipart message; any
	 * exception is printed and swallowed, so the loop in the caller carries on to the next number.
	 */
	private void sendSMS(String phoneNumber, String message) {
		SmsManager sms = SmsManager.getDefault();
		try {
			
			ArrayList<String> mSMSMessage = sms.divideMessage(message);
			ArrayList<PendingIntent> mSentPendingIntents = new ArrayList<PendingIntent>();
			PendingIntent sentPI = null;
			// One sent-intent per part, as sendMultipartTextMessage expects the list to match the
			// parts.
			for(int i = 0; i < mSMSMessage.size(); i++){
				Intent intent = new Intent();
				// Every part uses request code 0 and an empty Intent with FLAG_CANCEL_CURRENT, so
				// each new PendingIntent cancels the one made before it.
				sentPI = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				mSentPendingIntents.add(sentPI);
			}
			sms.sendMultipartTextMessage(phoneNumber, null, mSMSMessage, mSentPendingIntents, null);
			// Set only after the send call returns, and never reset, so one successful number
			// makes the whole run count as a success.
			sendSmsSuccess = true;
			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	


	private boolean isMenuOpen;
	/**
	 * Toggles the on-screen menu list; isMenuOpen flips on every call, whichever branch ran.
	 */
	public void showMatchCenterMenu(View v) {
		if(isMenuOpen) {
			lv.setVisibility(View.GONE);
		}
		else {
			lv = (ListView)findViewById(R.id.mainscreen_menu);
			ScreenMenuItemsAdapter adapter = new ScreenMenuItemsAdapter(this, getResources().getStringArray(R.array.loadcontacts_menuitems));
			lv.setAdapter(adapter);
			lv.setVisibility(View.VISIBLE);
			// Offers the same three actions as the dialog menu, then hides the list.
			lv.setOnItemClickListener(new OnItemClickListener() {
	
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					CCApplication.isMenuOpened = false;
					if (LoadContactsScreen.this.adapter != null)
					switch(position) {
					case 0: // CHECK ALL
						LoadContactsScreen.this.adapter.checkAll();
						setListAdapter(LoadContactsScreen.this.adapter);
						LoadContactsScreen.this.adapter.notifyDataSetChanged();
						break;
						
					case 1: //UNCHECK ALL
						LoadContactsScreen.this.adapter.unCheckAll();
						setListAdapter(LoadContactsScreen.this.adapter);
						LoadContactsScreen.this.adapter.notifyDataSetChanged();
						break;
						
					case 2: // SEND
						hashMap = LoadContactsScreen.this.adapter.hashMap;
						boolean[] chk_arr = LoadContactsScreen.this.adapter.chk_arr;
						int count = 0;
						for (int i = 0; i < chk_arr.length; i++) {
							if (chk_arr[i] == true) {
								count++;
							}
	
						}
						Log.i("CONTACT SELECTION", "<<<<<<>>>>>> " + count);
						if (count >= 1) {
							if(Utils.isSimStateReady(LoadContactsScreen.this)) {
								// Send SMS
								if(count == 1) {
									// Same single-contact logic as the dialog menu: the chooser
									// for several numbers, otherwise a direct send.
									Set<String> hasmapkeys = hashMap.keySet();
									for(String key : hasmapkeys) {
										Contact contact = hashMap.get(key);
										if(contact.isSendSms()) {
											if(hasMultipleNumbers(contact.getContactId())) {
												showMultipleNumbers(contact.getContactId());
												break;
											}
											else {
												new SendSMSTask().execute("");
											}
										}
									}
									
								} else {
									new SendSMSTask().execute("");
								}
								
							} else {
								Resources.getResources().getPopUpScreen().showAlert(loadContactsScreen, 5, "info", "SIM Card is not available, please inset SIM card first.", true);
							}
								
	
						} else {
							// No contact checked
							Resources.getResources().getPopUpScreen().showAlert(loadContactsScreen, 5, "info", "Please checked atleast one contact", true);
						}
						break;
						
				}
					// Hides the list after any entry without flipping isMenuOpen, so the next
					// button press runs the hide branch.
					lv.setVisibility(View.GONE);
					
				}
		    	
		    });
		}
		
		isMenuOpen = !isMenuOpen;
		
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground on a worker
	 * thread, so the progress dialog spans the whole send.
	 */
	private class SendSMSTask extends AsyncTask<String, Void, Boolean> {
		
		private ProgressDialog pdialog;
		@Override
		protected Boolean doInBackground(String... params) {
			// Reads isSingleContact when the task runs, not when it was created.
			if(isSingleContact) {
				sendMessageToSingleUsers();
			} else {
				sendMessageToMultipleUsers();
			}
			
			// The result is always false and onPostExecute ignores it; success is taken from
			// sendSmsSuccess instead.
			return false;
		}
		
		@Override
		protected void onCancelled() {
			
			super.onCancelled();
			
			// Cancellation closes the progress dialog without finishing either screen.
			pdialog.dismiss();
			pdialog = null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			pdialog.dismiss();
			pdialog = null;
			// Finishes this screen and then the tell-a-friend screen through the static reference,
			// so that screen must have stored itself before the task ends.
			manuallyFinish();
			((TellAFriendScreen)tellFriendScreenObject).menuallyFinish();
			// Asks the screen held in parentClass to reload its live or commentary data now that
			// sending is done.
			sendRequestForLiveANDCommentry();
			// The toast is shown with this activity's context even though it has just been
			// finished.
			if(sendSmsSuccess)
				Resources.getResources().getPopUpScreen().showToastMessage(LoadContactsScreen.this,"SMS Sent Successfully");
			else
				Resources.getResources().getPopUpScreen().showToastMessage(LoadContactsScreen.this,"SMS can not been sent due to some problum");
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(LoadContactsScreen.this);
			pdialog.setMessage("Sending SMS...");
			pdialog.show();
			
		}
		
	}
	
}

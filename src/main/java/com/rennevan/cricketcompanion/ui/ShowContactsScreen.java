/*
 * Shows a checkable list of names, either the pavilion contacts held by Resources or the device's
 * contacts that have phone numbers, and invites the ones the user checks. onCreate picks the
 * source, fills adapterItems (and, for device contacts, hashMap from name to Contact) and binds a
 * ShowContactsAdapter whose chk_arr holds one check flag per row. Typing in the autocomplete box
 * rebuilds that adapter over the names that start with the typed text. Two menus run the same
 * three actions, check all, uncheck all and send: a dialog opened by the menu key, and an
 * in-layout list toggled by tapping the heading. Sending either hands number_name straight to
 * NetManager.sendPavilionInvitation, or fills number_name and runs SendSMSTask, which texts each
 * number off the UI thread, then posts the invitation or shows a toast and finishes the screen.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.fragments.PavilionHomeFragment;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MainItemsAdapter;
import com.rennevan.autumn.uiadapters.ScreenMenuItemsAdapter;
import com.rennevan.autumn.uiadapters.ShowContactsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Lists contacts and sends invitations, and acts as the selection and click listener for the
 * activity's own ListView.
 */
public class ShowContactsScreen extends ListActivity
  implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
  /**
   * This is cast to Context for sendPavilionInvitation; onCreate sets it to this screen.
   */
  public static Object parentClass = null;

  /**
   * Replaced on every filter change, so the chk_arr and hashMap read from it belong to the adapter
   * currently set on the list.
   */
  ShowContactsAdapter adapter = null;
  /**
   * Names shown in the list, in the order that chk_arr indexes follow. It stays null when the
   * device-contact query finds no contact with a phone number, which makes onCreate show the empty
   * message.
   */
  private String[] adapterItems = null;
  Contact contact = null;
  /**
   * Device contacts keyed by display name, so two contacts with the same name keep only the later
   * one, and a contact with several mobile numbers keeps only the last number read. The send path
   * for types other than 10 replaces it with the adapter's own map.
   */
  private HashMap<String, Contact> hashMap = null;
  /**
   * Read by onPostExecute to choose between posting the invitation and showing the failure toast.
   * sendSMS writes it on each attempt, so it reflects the last number tried.
   */
  private boolean sendSmsSuccess = false;
  /**
   * Set only by the OK button of the multiple-numbers dialog. It makes SendSMSTask text the
   * numbers in hashTable instead of walking hashMap.
   */
  private boolean isSingleContact = false;
  /**
   * Every phone number of one contact, with dashes removed, in cursor order. The dialog's item
   * positions index into it.
   */
  private String[] multipleNumberList;
  private Button menuButton = null;
  private AlertDialog alertDialog;
  private ImageView blankImage;
  /**
   * Open state of the heading menu, flipped at the end of each showMatchCenterMenu call. The dim
   * image, the item click and onTouchEvent hide the menu through CCApplication.isMenuOpened
   * without changing this field.
   */
  private boolean isMenuOpen;
  private TextView headingTitle = null;
  /**
   * Read from the CONTACT_TYPE extra and stays 0 when it cannot be read. The value 10 is compared
   * against throughout to choose the contact source, the adapter form and the send path.
   */
  private int selectedContactsType;
  /**
   * Maps a position in the multiple-numbers dialog to the number checked there. putNumbersInHash
   * adds to it, removeNumberFromHash removes from it, and Cancel clears it.
   */
  private Hashtable<Integer, String> hashTable = new Hashtable();
  /**
   * Maps a phone number to a contact name for everyone to be invited, and is the map passed to
   * sendPavilionInvitation. Because it is keyed by number, a number added twice is stored once.
   */
  private Hashtable<String, String> number_name = new Hashtable();
  private String contactName = "";
  /**
   * The heading menu list, looked up when the menu first opens. onTouchEvent hides it while
   * CCApplication.isMenuOpened is set.
   */
  private ListView mainscreenMenu = null;

  /**
   * Chooses the name source, then either shows the empty message with an info alert, or wires up
   * the autocomplete filter and the list. parentClass is set first so that later sends can use
   * this screen as their Context.
   */
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.loadcantacts_screen);
    parentClass = this;

    this.headingTitle = ((TextView)findViewById(R.id.headingText));
    TextView noContactTitle = (TextView)findViewById(R.id.noContacts);
    this.headingTitle.setText("CONTACT LIST");
    this.headingTitle.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ShowContactsScreen.this.showMatchCenterMenu(v);
      }
    });
    this.headingTitle.setTypeface(Resources.getResources().getCustomFont(), 1);
    try
    {
      // getExtras() returns null when the starting intent carries no extras. The exception is then
      // caught and printed, and the type stays 0.
      this.selectedContactsType = getIntent().getExtras().getInt("CONTACT_TYPE");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Pavilion contacts are used unless StadiumScreen.IS_CONTACTS_SELECTED is set or the type is
    // 10; either of those reads the device contacts instead.
    if ((!StadiumScreen.IS_CONTACTS_SELECTED) && (this.selectedContactsType != 10))
    {
      // Filled in the order of the pavilion contact list, which the pavilion send branch walks
      // again to match chk_arr indexes.
      this.adapterItems = new String[Resources.getResources().getPavilionContacts().contacts.size()];
      int count = 0;
      for (Contact contact : Resources.getResources().getPavilionContacts().contacts) {
        this.adapterItems[count] = contact.getContactName();
        count++;
      }
    }
    else {
      getContacts();
    }
    // Only the device-contact path can leave this null, when no contact reports a phone number.
    // The pavilion path creates an array even when the list is empty.
    if (this.adapterItems == null)
    {
      noContactTitle.setVisibility(View.VISIBLE);
      findViewById(R.id.matchcenter_menu).setVisibility(View.GONE);
      Resources.getResources().getPopUpScreen().showAlert(this, 5, "info", 
        "No Mobile Contacts Availble ,Please add mobile contact and try again.", true);
    }
    else
    {
      final AutoCompleteTextView autoComplete = (AutoCompleteTextView)findViewById(R.id.autocomplete);
      autoComplete.setVisibility(View.VISIBLE);
      // The dropdown offers the full name list; the list below it is filtered separately in
      // afterTextChanged.
      ArrayAdapter autoAdapter = new ArrayAdapter(this, 
        android.R.layout.simple_dropdown_item_1line, this.adapterItems);
      autoComplete.setAdapter(autoAdapter);
      // A single typed character is enough to open the suggestions.
      autoComplete.setThreshold(1);
      autoComplete.addTextChangedListener(new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          System.out.println("on text changed");
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          System.out.println("before text changed");
        }

        // Rebuilds the list adapter from the names that start with the whole typed text,
        // case-sensitively. With names Amit, Bala and Anu, typing A leaves Amit and Anu; typing Z
        // matches nothing, and the full list comes back instead of an empty one.
        public void afterTextChanged(Editable s)
        {
          autoComplete.showDropDown();

          List autoList = new ArrayList();
          autoList.clear();
          for (int i = 0; i < ShowContactsScreen.this.adapterItems.length; i++) {
            if (ShowContactsScreen.this.adapterItems[i].toString().startsWith(s.toString())) {
              autoList.add(ShowContactsScreen.this.adapterItems[i]);
            }
          }
          // An empty match falls back to every name, so filtering does not blank a non-empty list.
          if (autoList.isEmpty())
          {
            String[] selectedItems = ShowContactsScreen.this.adapterItems;
            // The adapter form follows the same rule as in onCreate: the two-argument form for
            // type 10 or when PavilionHomeFragment.IS_CONTACTS_SELECTED is clear, and otherwise
            // the form that also takes hashMap.
            if (ShowContactsScreen.this.selectedContactsType == 10)
              ShowContactsScreen.this.adapter = new ShowContactsAdapter(ShowContactsScreen.this, selectedItems);
            else if (PavilionHomeFragment.IS_CONTACTS_SELECTED)
              ShowContactsScreen.this.adapter = new ShowContactsAdapter(ShowContactsScreen.this, selectedItems, ShowContactsScreen.this.hashMap);
            else {
              ShowContactsScreen.this.adapter = new ShowContactsAdapter(ShowContactsScreen.this, selectedItems);
            }
            // A fresh adapter replaces the old one, so the send actions read the check state of
            // this new adapter, not the previous one.
            ShowContactsScreen.this.setListAdapter(ShowContactsScreen.this.adapter);
            ShowContactsScreen.this.adapter.notifyDataSetChanged();
          }
          else
          {
            String[] selectedItems = (String[])autoList.toArray(new String[autoList.size()]);
            if (ShowContactsScreen.this.selectedContactsType == 10)
              ShowContactsScreen.this.adapter = new ShowContactsAdapter(ShowContactsScreen.this, selectedItems);
            else if (PavilionHomeFragment.IS_CONTACTS_SELECTED)
              ShowContactsScreen.this.adapter = new ShowContactsAdapter(ShowContactsScreen.this, selectedItems, ShowContactsScreen.this.hashMap);
            else {
              ShowContactsScreen.this.adapter = new ShowContactsAdapter(ShowContactsScreen.this, selectedItems);
            }
            ShowContactsScreen.this.setListAdapter(ShowContactsScreen.this.adapter);
            ShowContactsScreen.this.adapter.notifyDataSetChanged();
          }
        } } );
      findViewById(R.id.matchcenter_menu).setVisibility(View.VISIBLE);
      noContactTitle.setVisibility(View.GONE);
      // Initial adapter over the full name list. The map-taking form is used only when the type is
      // not 10 and PavilionHomeFragment.IS_CONTACTS_SELECTED is set, a different flag from the one
      // tested earlier.
      if (this.selectedContactsType == 10)
        this.adapter = new ShowContactsAdapter(this, this.adapterItems);
      else if (PavilionHomeFragment.IS_CONTACTS_SELECTED)
        this.adapter = new ShowContactsAdapter(this, this.adapterItems, this.hashMap);
      else {
        this.adapter = new ShowContactsAdapter(this, this.adapterItems);
      }
      setListAdapter(this.adapter);
      autoComplete.setThreshold(1);
      getListView().setOnItemSelectedListener(this);
      getListView().setScrollbarFadingEnabled(false);
      getListView().setScrollContainer(true);
    }
  }

  /**
   * Makes the tapped row's checkbox label bold and resets every other visible row to normal style.
   * getChildAt counts only on-screen rows, so i plus the first visible position gives the list
   * position: with position 5 first on screen, child 2 is position 7.
   */
  public void onListItemClick(ListView parent, View row, int position, long id) {
    CheckBox chkBox = (CheckBox)row.findViewById(R.id.contactsChecked);
    chkBox.setTextColor(getResources().getColor(R.color.text_color_listitems));
    chkBox.setTypeface(Resources.getResources().getCustomTextFont(), 1);
    for (int i = 0; i < parent.getChildCount(); i++)
      if (i + parent.getFirstVisiblePosition() != position) {
        View view = parent.getChildAt(i).findViewById(R.id.result_screen_id);
        CheckBox chkBox1 = (CheckBox)view.findViewById(R.id.contactsChecked);
        chkBox1.setTextColor(getResources().getColor(R.color.text_color_listitems));
        chkBox1.setTypeface(Resources.getResources().getCustomTextFont(), 0);
      }
  }

  /**
   * Same highlighting as onListItemClick, applied when a row is selected rather than tapped.
   */
  public void onItemSelected(AdapterView<?> parent, View row, int position, long id)
  {
    CheckBox chkBox = (CheckBox)row.findViewById(R.id.contactsChecked);
    chkBox.setTextColor(getResources().getColor(R.color.text_color_listitems));
    chkBox.setTypeface(Resources.getResources().getCustomTextFont(), 1);

    for (int i = 0; i < parent.getChildCount(); i++)
      if (i + parent.getFirstVisiblePosition() != position) {
        View view = parent.getChildAt(i).findViewById(R.id.result_screen_id);
        CheckBox chkBox1 = (CheckBox)view.findViewById(R.id.contactsChecked);
        chkBox1.setTextColor(getResources().getColor(R.color.text_color_listitems));
        chkBox1.setTypeface(Resources.getResources().getCustomTextFont(), 0);
      }
  }

  public void onNothingSelected(AdapterView<?> adapterview)
  {
  }

  /**
   * Only starts the given activity; this method shows no progress UI.
   */
  public void showProgressBar(Intent intent)
  {
    startActivity(intent);
  }

  /**
   * Closes the screen and returns to whatever started it.
   */
  public void arrowLeftClick(View view)
  {
    super.finish();
    finish();
  }

  public void arrowRightClick(View view)
  {
  }

  /**
   * Lets SendSMSTask close the screen once sending is done.
   */
  private void manuallyFinish()
  {
    finish();
  }

  /**
   * Reads every device contact. For each one whose has_phone_number is 1, it reads that contact's
   * phone rows and stores a Contact for each mobile number in hashMap, with dashes stripped and
   * sendSms cleared.
   */
  private void getContacts() {
    Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, 
      null, null, null, null);

    // A new map on each call, so Contact objects from an earlier read are dropped.
    this.hashMap = new HashMap();
    while (cur.moveToNext()) {
      String id = cur.getString(
        cur.getColumnIndex("_id"));
      String name = cur.getString(cur.getColumnIndex("has_phone_number"));
      String displayed_name = cur.getString(cur.getColumnIndex("display_name"));

      // has_phone_number is read as text, so it is compared against the string 1.
      if (name.equals("1")) {
        Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { id }, null);

        while (pCur.moveToNext()) {
          // Only mobile numbers (phone type 2) are collected
          if (2 == Integer.parseInt(pCur
            .getString(pCur
              .getColumnIndex("data2")))) {
            String phoneNo = pCur
              .getString(pCur
              .getColumnIndex("data1"));
            Contact contact = new Contact();
            contact.setContactId(id);
            contact.setContactName(displayed_name);

            // Only dashes are removed, so 555-0100 is stored as 5550100, while spaces and other
            // characters stay.
            contact.setContactNumber(phoneNo.replaceAll("-", ""));
            contact.setSendSms(false);
            // A later number, or a contact with the same name, replaces the earlier entry under
            // this key.
            this.hashMap.put(displayed_name, contact);
          }
        }
        // Called once for each contact that has a phone, even when none of its numbers were
        // mobile. adapterItems is therefore rebuilt each time and ends up holding every name in
        // hashMap.
        populateContactsItem();
        pCur.close();
      }
    }
  }

  /**
   * Copies hashMap's keys into adapterItems in key-set iteration order. The send loops walk the
   * same key set, and while the map is unchanged they meet the names in this order, which keeps
   * chk_arr indexes aligned.
   */
  private void populateContactsItem() {
    this.adapterItems = new String[this.hashMap.size()];
    int count = 0;
    Set<String> mapKeys = this.hashMap.keySet();
    for (String name : mapKeys) {
      this.adapterItems[count] = name;
      count++;
    }
  }

  /**
   * The menu key opens the custom menu dialog; the event is passed to the superclass in either
   * case.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 82 is the hardware menu key
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      showCustomMenuItemDiaog();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onClick(View v)
  {
  }

  /**
   * True when the contact has more than one phone row of any type, not only mobile; a single row
   * gives false. The cursor is counted but its rows are not read.
   */
  private boolean hasMultipleNumbers(String id) {
    boolean hasMultipleNumbers = false;
    Cursor curPhones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { id }, null);

    curPhones.moveToFirst();
    int phonesCount = curPhones.getCount();
    if (phonesCount > 1) {
      hasMultipleNumbers = true;
    }
    return hasMultipleNumbers;
  }

  /**
   * Lists every phone number of one contact in a multi-choice dialog titled with the display name.
   * Checked items are copied into hashTable and number_name, and Cancel clears both tables.
   * contactName ends as the display name from the last row read.
   */
  private void showMultipleNumbers(String id) {
    int counter = 0;
    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { id }, null);

    // Sized from the cursor count, so every row has a slot before moveToNext starts.
    this.multipleNumberList = new String[cursor.getCount()];
    while (cursor.moveToNext()) {
      String number = cursor.getString(cursor.getColumnIndex("data1"));
      this.contactName = cursor.getString(cursor.getColumnIndex("display_name"));
      this.multipleNumberList[counter] = number.replace("-", "");
      counter++;
    }
    new AlertDialog.Builder(this).setTitle(this.contactName + "'s" + " Numbers").setMultiChoiceItems(this.multipleNumberList, null, new DialogInterface.OnMultiChoiceClickListener()
    {
      // position indexes multipleNumberList, so unchecking removes exactly the number that was
      // added for that position.
      public void onClick(DialogInterface arg0, int position, boolean isChecked)
      {
        if (isChecked)
          ShowContactsScreen.this.putNumbersInHash(position, ShowContactsScreen.this.contactName, ShowContactsScreen.this.multipleNumberList[position]);
        else
          ShowContactsScreen.this.removeNumberFromHash(position);
      }
    }).setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface arg0, int arg1)
      {
        // The flag makes doInBackground take sendMessageToSingleUsers, which texts the numbers
        // left in hashTable.
        ShowContactsScreen.this.isSingleContact = true;
        new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
      }
    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface arg0, int arg1)
      {
        ShowContactsScreen.this.hashTable.clear();
        ShowContactsScreen.this.number_name.clear();
      }
    }).show();
  }

  /**
   * Builds the menu-key dialog from the loadcontacts_menuitems array. Item 0 checks every row,
   * item 1 unchecks every row, and item 2 sends. The dialog is dismissed after the action, except
   * when the type 10 branch finds nothing checked and returns early.
   */
  private void showCustomMenuItemDiaog() {
    MainItemsAdapter adapter = new MainItemsAdapter(this, getResources().getStringArray(R.array.loadcontacts_menuitems));
    View menuItemsView = LayoutInflater.from(this).inflate(R.layout.menuitem_dialog_view, null);
    ListView lv = (ListView)menuItemsView.findViewById(android.R.id.list);
    lv.setAdapter(adapter);
    // Selection highlight: the chosen row gets the selected background and white text, and every
    // other row gets the unselected look. Children are compared with the position directly, with
    // no scroll offset.
    lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View row, int position, long id)
      {
        row.setBackgroundResource(R.drawable.menu_selected);
        TextView t1 = (TextView)row.findViewById(R.id.menu_adapter_label);
        t1.setTextColor(ShowContactsScreen.this.getResources().getColor(R.color.text_color_white));

        for (int i = 0; i < parent.getChildCount(); i++)
          if (i != position) {
            View view = parent.getChildAt(i).findViewById(R.id.main_screen_id);
            TextView t = (TextView)view.findViewById(R.id.menu_adapter_label);
            view.setBackgroundResource(R.drawable.menu_unselected);
            t.setTextColor(ShowContactsScreen.this.getResources().getColor(R.color.text_color_black));
          }
      }

      public void onNothingSelected(AdapterView<?> adapterview)
      {
      }
    });
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View row, int position, long id)
      {
        row.setBackgroundResource(R.drawable.menu_selected);
        TextView t1 = (TextView)row.findViewById(R.id.menu_adapter_label);
        t1.setTextColor(ShowContactsScreen.this.getResources().getColor(R.color.text_color_white));

        for (int i = 0; i < parent.getChildCount(); i++)
          if (i != position) {
            View view = parent.getChildAt(i).findViewById(R.id.main_screen_id);
            TextView t = (TextView)view.findViewById(R.id.menu_adapter_label);
            view.setBackgroundResource(R.drawable.menu_unselected);
            t.setTextColor(ShowContactsScreen.this.getResources().getColor(R.color.text_color_black));
          }
        // With no adapter no action runs, but the dialog is still dismissed.
        if (ShowContactsScreen.this.adapter != null)
        switch (position) {
        case 0:
          ShowContactsScreen.this.adapter.checkAll();
          ShowContactsScreen.this.setListAdapter(ShowContactsScreen.this.adapter);
          ShowContactsScreen.this.adapter.notifyDataSetChanged();
          break;
        case 1:
          ShowContactsScreen.this.adapter.unCheckAll();
          ShowContactsScreen.this.setListAdapter(ShowContactsScreen.this.adapter);
          ShowContactsScreen.this.adapter.notifyDataSetChanged();

          break;
        case 2:
          // Without StadiumScreen.IS_CONTACTS_SELECTED the list holds pavilion contacts, so the
          // checked ones go to sendPavilionInvitation with the selected type and no SMS is sent.
          if (!StadiumScreen.IS_CONTACTS_SELECTED) {
            List<Contact> contacts = Resources.getResources().getPavilionContacts().contacts;
            if (ShowContactsScreen.this.number_name == null) {
              ShowContactsScreen.this.number_name = new Hashtable();
            }
            // count advances only for contacts that pass the filter test, so it follows the row
            // positions of the filtered list.
            int count = 0;
            for (Contact contact : contacts) {
              // Pavilion mode: chk_arr index i is the i-th pavilion contact shown in the list, in
              // the same order used to fill adapterItems in onCreate. Checked contacts go straight
              // to sendPavilionInvitation with no SMS.
              if ((ShowContactsScreen.this.adapter.chk_arr.length != contacts.size()) && 
                (!contact.getContactName().startsWith(((AutoCompleteTextView)ShowContactsScreen.this.findViewById(R.id.autocomplete)).getText().toString()))) {
                continue;
              }
              if (ShowContactsScreen.this.adapter.chk_arr[(count++)]) {
                ShowContactsScreen.this.number_name.put(contact.getContactNumber(), contact.getContactName());
              }
            }

            NetManager.sendPavilionInvitation((Context)ShowContactsScreen.parentClass, ShowContactsScreen.parentClass, Resources.getResources().getPavilionContactsInvitation(), ShowContactsScreen.this.selectedContactsType, ShowContactsScreen.this.number_name);
          }
          else if (ShowContactsScreen.this.selectedContactsType == 10) {
            // Type 10: counts the checked rows. With at least one checked, it fills number_name
            // for them and starts SendSMSTask in multiple-contact mode, which texts them. With
            // none checked, it shows an alert.
            int count = 0;
            for (int i = 0; i < ShowContactsScreen.this.adapter.chk_arr.length; i++) {
              if (ShowContactsScreen.this.adapter.chk_arr[i]) {
                count++;
              }
            }
            Log.i("CONTACT SELECTION", "<<<<<<>>>>>> " + count);
            if (count >= 1)
            {
              // The key set is walked in the order adapterItems was filled, and i advances only
              // for names the filter keeps, so chk_arr[i] refers to the row showing this name.
              Set<String> mapKeys = ShowContactsScreen.this.hashMap.keySet();
              int i = 0;
              for (String name : mapKeys) {
                Contact contact = ShowContactsScreen.this.hashMap.get(name);
                if ((ShowContactsScreen.this.adapter.chk_arr.length != mapKeys.size()) && 
                  (!contact.getContactName().startsWith(((AutoCompleteTextView)ShowContactsScreen.this.findViewById(R.id.autocomplete)).getText().toString()))) {
                  continue;
                }
                if ((ShowContactsScreen.this.selectedContactsType == 10) && 
                  (ShowContactsScreen.this.adapter.chk_arr[i])) {
                  ShowContactsScreen.this.number_name.put(contact.getContactNumber(), contact.getContactName());
                  StringBuffer stringBuffer = new StringBuffer();
                  stringBuffer.append("Hi ").append(contact.getContactName()).append("! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.app-download.example");
                }
                i++;
              }
              new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
              break;
            } else {
              Resources.getResources().getPopUpScreen().showAlert(ShowContactsScreen.this, 5, "Info", "Please check atleast one contact", true);
              return;
            }
          }
          else
          {
            // Other types: the adapter's own map replaces hashMap. Each Contact's sendSms flag,
            // rather than chk_arr, then decides who is texted in sendMessageToMultipleUsers.
            ShowContactsScreen.this.hashMap = ShowContactsScreen.this.adapter.hashMap;
            int count = 0;
            for (int i = 0; i < ShowContactsScreen.this.adapter.chk_arr.length; i++) {
              if (ShowContactsScreen.this.adapter.chk_arr[i]) {
                count++;
              }
            }
            Log.i("CONTACT SELECTION", "<<<<<<>>>>>> " + count);
            if (count >= 1) {
              // Sending needs a ready SIM; otherwise an alert is shown and nothing is sent.
              if (Utils.isSimStateReady(ShowContactsScreen.this)) {
                // With exactly one row checked, each contact whose sendSms is set is examined. If
                // it has several phone rows, the user picks numbers in a dialog; otherwise the
                // task texts it directly.
                if (count == 1) {
                  Set<String> mapKeys = ShowContactsScreen.this.hashMap.keySet();
                  for (String name : mapKeys) {
                    Contact contact = ShowContactsScreen.this.hashMap.get(name);

                    if (contact.isSendSms()) {
                      if (ShowContactsScreen.this.hasMultipleNumbers(contact.getContactId())) {
                        ShowContactsScreen.this.showMultipleNumbers(contact.getContactId());
                        break;
                      }
                      else {
                        new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
                      }
                    }
                  }
                }
                else {
                  // Two or more checked rows go straight to the task, one number per contact from
                  // hashMap.
                  new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
                }
              } else Resources.getResources().getPopUpScreen().showAlert(ShowContactsScreen.this, 5, "info", "SIM Card is not available, please inset SIM card first.", true);
            }
            else {
              Resources.getResources().getPopUpScreen().showAlert(ShowContactsScreen.this, 5, "info", "Please checked atleast one contact", true);
            }break;
          }
        }

        // Reached after cases 0, 1 and the send paths. The type 10 alert return above skips
        // it.
        ShowContactsScreen.this.alertDialog.dismiss();
      }
    });
    // Kept in a field so that the item click handler can dismiss it.
    this.alertDialog = new AlertDialog.Builder(this).setView(menuItemsView).show();
  }

  /**
   * Records a checked dialog item: position to number for sending, and number to name for the
   * invitation.
   */
  public void putNumbersInHash(int id, String name, String number)
  {
    this.hashTable.put(Integer.valueOf(id), number);
    this.number_name.put(number, name);
  }

  /**
   * Does nothing for a position that was never checked, so number_name is left as it was.
   */
  public void removeNumberFromHash(int id) {
    if (this.hashTable.containsKey(Integer.valueOf(id))) {
      String number = (String)this.hashTable.get(Integer.valueOf(id));
      this.hashTable.remove(Integer.valueOf(id));
      this.number_name.remove(number);
    }
  }

  /**
   * Texts every number in hashTable with the same generic greeting, one sendSMS call each, on the
   * task's background thread.
   */
  public void sendMessageToSingleUsers() {
    Enumeration e = this.hashTable.elements();
    while (e.hasMoreElements()) {
      StringBuffer smsText = new StringBuffer();
      smsText.append("Hi there! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.app-download.example");

      sendSMS((String)e.nextElement(), smsText.toString());
    }
  }

  /**
   * Walks hashMap in key-set order. For type 10 it texts each checked row, using the same filter
   * skip as the menu so that i matches chk_arr. For other types it texts each contact of contact
   * type 0 whose sendSms is set. Every contact texted is added to number_name and gets a greeting
   * with its name.
   */
  private void sendMessageToMultipleUsers() {
    Set<String> mapKeys = this.hashMap.keySet();
    int i = 0;
    for (String name : mapKeys) {
      Contact contact = this.hashMap.get(name);
      // The continue below also skips i++, so names hidden by the filter do not use a chk_arr
      // slot.
      if (this.selectedContactsType == 10) {
        if ((this.adapter.chk_arr.length != mapKeys.size()) && 
          (!contact.getContactName().startsWith(((AutoCompleteTextView)findViewById(R.id.autocomplete)).getText().toString()))) {
          continue;
        }
        if (this.adapter.chk_arr[i]) {
          this.number_name.put(contact.getContactNumber(), contact.getContactName());
          StringBuffer smsText = new StringBuffer();
          smsText.append("Hi ").append(contact.getContactName()).append("! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.app-download.example");

          sendSMS(contact.getContactNumber(), smsText.toString());
        }
      }
      else if (((contact.getContactType() == 0) && (contact.isSendSms())) || 
        ((this.selectedContactsType == 10) && (this.adapter.chk_arr[i]))) {
        this.number_name.put(contact.getContactNumber(), contact.getContactName());
        StringBuffer smsText = new StringBuffer();
        smsText.append("Hi ").append(contact.getContactName()).append("! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.app-download.example");

        sendSMS(contact.getContactNumber(), smsText.toString());
      }

      // The index advances for every key listed, sent or not, to stay aligned with chk_arr.
      i++;
    }
  }

  /**
   * Splits the message into SMS-sized parts and sends them as one multipart message. Exceptions
   * are caught and printed, so a failure shows only through sendSmsSuccess.
   */
  private void sendSMS(String phoneNumber, String message)
  {
    // The flag is set before the send is tried and cleared if the send throws. It is what
    // onPostExecute checks.
    this.sendSmsSuccess = true;
    SmsManager sms = SmsManager.getDefault();
    try {
      ArrayList parts = sms.divideMessage(message);
      // One PendingIntent per part, passed in the sent-intents position of
      // sendMultipartTextMessage; no delivery intents are given.
      ArrayList deliveryIntents = new ArrayList();
      for (int i = 0; i < parts.size(); i++) {
        Intent sentIntent = new Intent();
        // 268435456 is PendingIntent.FLAG_UPDATE_CURRENT
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, sentIntent, 268435456);
        deliveryIntents.add(pi);
      }
      sms.sendMultipartTextMessage(phoneNumber, null, parts, deliveryIntents, null); } catch (Exception e) {
      e.printStackTrace();
      this.sendSmsSuccess = false;
    }
  }

  /**
   * Shows a progress dialog and sends the texts off the UI thread. Back on the UI thread, it posts
   * the invitation or a failure toast and finishes the screen.
   */
  private class SendSMSTask extends AsyncTask<String, Void, Boolean> {
    private ProgressDialog pdialog;

    private SendSMSTask() {
    }

    /**
     * Runs off the UI thread, so it must not change views. The Boolean it returns is always false,
     * and onPostExecute relies on sendSmsSuccess instead.
     */
    protected Boolean doInBackground(String[] params) {
      if (ShowContactsScreen.this.isSingleContact)
        ShowContactsScreen.this.sendMessageToSingleUsers();
      else {
        ShowContactsScreen.this.sendMessageToMultipleUsers();
      }
      return Boolean.valueOf(false);
    }

    /**
     * Dismisses the progress dialog when the task is cancelled.
     */
    protected void onCancelled()
    {
      super.onCancelled();
      this.pdialog.dismiss();
      this.pdialog = null;
    }

    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);
      this.pdialog.dismiss();
      this.pdialog = null;
      // The invitation is sent with contact type 0 here, whatever selectedContactsType is. It goes
      // only when the last sendSMS call did not throw.
      if (ShowContactsScreen.this.sendSmsSuccess)
        NetManager.sendPavilionInvitation((Context)ShowContactsScreen.parentClass, ShowContactsScreen.parentClass, Resources.getResources().getPavilionContactsInvitation(), 0, ShowContactsScreen.this.number_name);
      else {
        Resources.getResources().getPopUpScreen().showToastMessage(ShowContactsScreen.this, "SMS could not be sent due to some problem!");
      }
      ShowContactsScreen.this.manuallyFinish();
    }

    protected void onPreExecute() {
      super.onPreExecute();
      // Created on the UI thread before doInBackground starts; onPostExecute or onCancelled
      // dismisses it.
      this.pdialog = new ProgressDialog(ShowContactsScreen.this);
      this.pdialog.setMessage("Sending SMS...");
      this.pdialog.show();
    }
  }

  /**
   * Toggles the in-layout menu opened by tapping the heading. Opening fills mainscreenMenu with
   * the same items as the key dialog, shows the dim image that closes the menu when tapped, and
   * sets CCApplication.isMenuOpened. Closing hides both views and clears that flag.
   */
  public void showMatchCenterMenu(View btn)
  {
    if (this.isMenuOpen) {
      this.mainscreenMenu.setVisibility(View.GONE);
      this.blankImage.setVisibility(View.GONE);
      CCApplication.isMenuOpened = false;
    }
    else {
      this.mainscreenMenu = ((ListView)findViewById(R.id.mainscreen_menu));
      ScreenMenuItemsAdapter adapter = new ScreenMenuItemsAdapter(this, getResources().getStringArray(R.array.loadcontacts_menuitems));
      this.mainscreenMenu.setAdapter(adapter);
      this.mainscreenMenu.setVisibility(View.VISIBLE);
      this.blankImage = ((ImageView)findViewById(R.id.bg));
      this.blankImage.setVisibility(View.VISIBLE);
      this.blankImage.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          ShowContactsScreen.this.mainscreenMenu.setVisibility(View.GONE);
          ShowContactsScreen.this.blankImage.setVisibility(View.GONE);
          CCApplication.isMenuOpened = false;
        }
      });
      CCApplication.isMenuOpened = true;
      // Item actions match showCustomMenuItemDiaog: 0 checks all, 1 unchecks all, and 2 sends
      // through the same three branches. The menu is hidden afterwards, except when the type 10
      // branch finds nothing checked and returns early.
      this.mainscreenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View row, int position, long id)
        {
          CCApplication.isMenuOpened = false;
          if (ShowContactsScreen.this.adapter != null)
          switch (position) {
          case 0:
            ShowContactsScreen.this.adapter.checkAll();
            ShowContactsScreen.this.setListAdapter(ShowContactsScreen.this.adapter);
            ShowContactsScreen.this.adapter.notifyDataSetChanged();
            break;
          case 1:
            ShowContactsScreen.this.adapter.unCheckAll();
            ShowContactsScreen.this.setListAdapter(ShowContactsScreen.this.adapter);
            ShowContactsScreen.this.adapter.notifyDataSetChanged();

            break;
          case 2:
            if (!StadiumScreen.IS_CONTACTS_SELECTED) {
              List<Contact> contacts = Resources.getResources().getPavilionContacts().contacts;
              if (ShowContactsScreen.this.number_name == null) {
                ShowContactsScreen.this.number_name = new Hashtable();
              }
              int count = 0;
              for (Contact contact : contacts) {
                if ((ShowContactsScreen.this.adapter.chk_arr.length != contacts.size()) && 
                  (!contact.getContactName().startsWith(((AutoCompleteTextView)ShowContactsScreen.this.findViewById(R.id.autocomplete)).getText().toString()))) {
                  continue;
                }
                if (ShowContactsScreen.this.adapter.chk_arr[(count++)]) {
                  ShowContactsScreen.this.number_name.put(contact.getContactNumber(), contact.getContactName());
                }
              }

              NetManager.sendPavilionInvitation((Context)ShowContactsScreen.parentClass, ShowContactsScreen.parentClass, Resources.getResources().getPavilionContactsInvitation(), ShowContactsScreen.this.selectedContactsType, ShowContactsScreen.this.number_name);
            }
            else if (ShowContactsScreen.this.selectedContactsType == 10) {
              int count = 0;
              for (int i = 0; i < ShowContactsScreen.this.adapter.chk_arr.length; i++) {
                if (ShowContactsScreen.this.adapter.chk_arr[i]) {
                  count++;
                }
              }
              Log.i("CONTACT SELECTION", "<<<<<<>>>>>> " + count);
              if (count >= 1)
              {
                Set<String> mapKeys = ShowContactsScreen.this.hashMap.keySet();
                int i = 0;
                for (String name : mapKeys) {
                  Contact contact = ShowContactsScreen.this.hashMap.get(name);
                  if ((ShowContactsScreen.this.adapter.chk_arr.length != mapKeys.size()) && 
                    (!contact.getContactName().startsWith(((AutoCompleteTextView)ShowContactsScreen.this.findViewById(R.id.autocomplete)).getText().toString()))) {
                    continue;
                  }
                  if ((ShowContactsScreen.this.selectedContactsType == 10) && 
                    (ShowContactsScreen.this.adapter.chk_arr[i])) {
                    ShowContactsScreen.this.number_name.put(contact.getContactNumber(), contact.getContactName());
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("Hi ").append(contact.getContactName()).append("! I found this excellent app for getting cricket scores and wanted to share with you. Check it out \u2013 it\u2019s amazing. To download visit http://m.app-download.example");
                  }
                  i++;
                }
                new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
                break;
              } else {
                Resources.getResources().getPopUpScreen().showAlert(ShowContactsScreen.this, 5, "Info", "Please checked atleast one contact", true);
                return;
              }
            }
            else
            {
              ShowContactsScreen.this.hashMap = ShowContactsScreen.this.adapter.hashMap;
              int count = 0;
              for (int i = 0; i < ShowContactsScreen.this.adapter.chk_arr.length; i++) {
                if (ShowContactsScreen.this.adapter.chk_arr[i]) {
                  count++;
                }
              }
              Log.i("CONTACT SELECTION", "<<<<<<>>>>>> " + count);
              if (count >= 1) {
                // As in the key dialog, a SIM must be ready before any text is sent.
                if (Utils.isSimStateReady(ShowContactsScreen.this)) {
                  if (count == 1) {
                    Set<String> mapKeys = ShowContactsScreen.this.hashMap.keySet();
                    for (String name : mapKeys) {
                      Contact contact = ShowContactsScreen.this.hashMap.get(name);

                      if (contact.isSendSms()) {
                        if (ShowContactsScreen.this.hasMultipleNumbers(contact.getContactId())) {
                          ShowContactsScreen.this.showMultipleNumbers(contact.getContactId());
                          break;
                        }
                        else {
                          new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
                        }
                      }
                    }
                  }
                  else {
                    new ShowContactsScreen.SendSMSTask().execute(new String[] { "" });
                  }
                } else Resources.getResources().getPopUpScreen().showAlert(ShowContactsScreen.this, 5, "info", "SIM Card is not available, please inset SIM card first.", true);
              }
              else {
                Resources.getResources().getPopUpScreen().showAlert(ShowContactsScreen.this, 5, "info", "Please checked atleast one contact", true);
              }break;
            }
          }

          ShowContactsScreen.this.mainscreenMenu.setVisibility(View.GONE);
          ShowContactsScreen.this.blankImage.setVisibility(View.GONE);
        }
      });
    }

    // Flipped after either branch, so the next heading tap does the opposite.
    this.isMenuOpen = (!this.isMenuOpen);
  }

  /**
   * A touch that reaches the activity while the menu is open closes the menu and clears the shared
   * flag. In both cases the event is then passed to the superclass and its result is returned.
   */
  public boolean onTouchEvent(MotionEvent me)
  {
    boolean b = true;

    if (CCApplication.isMenuOpened) {
      CCApplication.isMenuOpened = false;
      this.mainscreenMenu.setVisibility(View.GONE);
      this.blankImage.setVisibility(View.GONE);
      b = super.onTouchEvent(me);
    }
    else
    {
      b = super.onTouchEvent(me);
    }
    return b;
  }
}

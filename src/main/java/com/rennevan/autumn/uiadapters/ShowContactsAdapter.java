/*
 * Shows contact names as checkbox rows and records which are picked in chk_arr. With a
 * name-to-Contact map, each row is compared with the contacts Resources already holds. Those are
 * drawn checked and locked, while the rest set their Contact's sendSms flag through
 * onCheckedChanged. Without a map, a click listener just copies the checkbox state into chk_arr.
 * checkAll and unCheckAll change the arrays and flags directly, and show on screen at the next
 * redraw.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.HashMap;

public class ShowContactsAdapter extends ArrayAdapter<String> implements CompoundButton.OnCheckedChangeListener {
	private String[] menuNames;
	private LayoutInflater mInflater;
	/**
	 * Held for callers through the getter and setter; nothing in this class reads it.
	 */
	private int contactSelectOption = 0; 
	public HashMap<String, Contact> hashMap;
	/**
	 * Selection per row, in the same order as menuNames.
	 */
	public boolean[] chk_arr;
	/**
	 * Set once a row has been drawn as an already-known contact; rows never drawn stay false.
	 */
	public boolean[] chkFrmServer_arr;

	public ShowContactsAdapter(Context context, String[] menuNames) {
		super(context, R.layout.load_contact_row);
		mInflater = LayoutInflater.from(context);
		this.menuNames = menuNames; 
		chk_arr = new boolean[menuNames.length];
		chkFrmServer_arr = new boolean[menuNames.length]; 
	}
	
	public ShowContactsAdapter(Context context, String[] menuNames, HashMap<String, Contact> hashMap ) {
		super(context, R.layout.load_contact_row);
		mInflater = LayoutInflater.from(context);
		this.menuNames = menuNames; 
		this.hashMap = hashMap;
		chk_arr = new boolean[menuNames.length];
		chkFrmServer_arr = new boolean[menuNames.length];
	}
	
	@Override
	public int getCount() {
		// The count comes from menuNames alone, since the superclass was given no list.
		return menuNames.length;
	}

	@Override
	public String getItem(int position) {
		return menuNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.load_contact_row, null);
			holder = new ViewHolder();
			holder.loadContactCkt = (CheckBox) convertView.findViewById(R.id.contactsChecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		
		if(hashMap != null){
			// Rows are matched to known contacts by contact number, not by the displayed name.
			String displayName = hashMap.get(menuNames[position]).getContactNumber();
			boolean record = false;
			// contacts already known to the server are shown checked and locked
			for ( Contact  contact : Resources.getResources().getPavilionContacts().contacts) {
				if( contact.getContactNumber().equals(displayName)){
					record = true;
					break;
				}
			}
			if(record){
				// The listener is removed before setChecked, so locking a recycled row does not
				// fire onCheckedChanged and change chk_arr or a contact's sendSms flag.
				holder.loadContactCkt.setOnCheckedChangeListener(null);
				holder.loadContactCkt.setChecked(true);
				holder.loadContactCkt.setEnabled(false);
				chkFrmServer_arr[position] = true;
			} else {
				holder.loadContactCkt.setEnabled(true);
				// The label is set before the listener is attached and before setChecked, because
				// onCheckedChanged finds the row by the button's text. A recycled row's old label
				// would otherwise update the wrong entry.
				holder.loadContactCkt.setText(menuNames[position]);
				holder.loadContactCkt.setTypeface(Resources.getResources().getCustomTextFont());
				holder.loadContactCkt.setOnCheckedChangeListener(this);
				if (chk_arr[position]) {
					holder.loadContactCkt.setChecked(true);
				} else {
					holder.loadContactCkt.setChecked(false);
					// An unchecked row forces its contact's sendSms back to false.
					unSelectAll(menuNames[position]);
				}
			}
		} else {
			// Here v is the checkbox itself, so findViewById returns it and chk_arr takes its
			// state after the click.
			holder.loadContactCkt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v.findViewById(R.id.contactsChecked);
					chk_arr[position] = cb.isChecked();
				}
			});
			holder.loadContactCkt.setChecked(chk_arr[position]);
		}
		
		holder.loadContactCkt.setTypeface(Resources.getResources().getCustomTextFont());
		holder.loadContactCkt.setText(menuNames[position]);
		
		return convertView;
	}

	static class ViewHolder {
		CheckBox loadContactCkt;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The row is found by its label; with duplicate names only the first matching index in
		// chk_arr is updated.
		String displayName = buttonView.getText().toString();
		if(hashMap != null){
			for(int i = 0; i < menuNames.length; i++) {
				if (displayName.equals(menuNames[i])) {
					chk_arr[i] = isChecked;
					break;
				}
			} 			
			Contact con = hashMap.get(displayName);
			// A name missing from the map leaves only chk_arr changed.
			if(con != null) {
				if (isChecked) {
					con.setSendSms(true);
					hashMap.put(displayName, con);
				} else {
					con.setSendSms(false);
					hashMap.put(displayName, con);
				}
			}
		}
	}
	
	private void unSelectAll(String displayName) {
		Contact con = hashMap.get(displayName);
		con.setSendSms(false);
		hashMap.put(displayName, con);
	}

	private boolean isFromServer(int position) {
		String displayName = hashMap.get(menuNames[position]).getContactNumber();
		// Same lookup as in getView, so checkAll can skip known contacts in rows that have never
		// been drawn.
		for ( Contact  contact : Resources.getResources().getPavilionContacts().contacts) {
			if( contact.getContactNumber().equals(displayName)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the arrays and Contact flags change here; the checkboxes show it after the list
	 * redraws.
	 */
	public void checkAll() {
		for(int i = 0; i < chk_arr.length; i++) {
			// Without a map every row is checked. With a map, contacts known to the server are left
			// as they are, and the others get their SMS flag set too.
			if(hashMap == null) {
				chk_arr[i] = true;
			} else if(!chkFrmServer_arr[i] && !isFromServer(i)) {
				chk_arr[i] = true;
				hashMap.get(menuNames[i]).setSendSms(true);
			}
		}
	}
	
	public void unCheckAll() {
		// Clears every row, including known contacts, whose sendSms flags are set false too. Those
		// rows still draw checked, because getView ignores chk_arr for them.
		for(int i = 0; i < chk_arr.length; i++) {
			chk_arr[i] = false;
			if(hashMap != null) {
				hashMap.get(menuNames[i]).setSendSms(false);
			}
		}
	}
	
	public int getContactSelectOption() {
		return contactSelectOption;
	}

	public void setContactSelectOption(int contactSelectOption) {
		this.contactSelectOption = contactSelectOption;
	}	
}

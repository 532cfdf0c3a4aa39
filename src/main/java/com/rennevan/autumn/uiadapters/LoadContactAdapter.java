/*
 * Lists contact names as checkboxes and mirrors each box into two places: the chk_arr flag at the
 * name's index and the sendSms flag of the Contact that hashMap holds under that name. The adapter
 * is the change listener of every checkbox, so binding in getView and user taps both go through
 * onCheckedChanged. checkAll and unCheckAll change the same flags directly. Every name in
 * menuNames must be a key in hashMap, because each looked-up Contact is used without a null check.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennevan.autumn.bo.Contact;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.HashMap;

public class LoadContactAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	private LayoutInflater mInflater;
	private String[] menuNames;
	/**
	 * Parallel to menuNames: chk_arr[i] is the checked state of menuNames[i], and all entries
	 * start false.
	 */
	public boolean[] chk_arr;
	public HashMap<String,Contact> hashMap;
	/**
	 * Only stored and returned through its accessors; nothing in this class reads it.
	 */
	private int contactSelectOption=0;

	public LoadContactAdapter(Context context,String[] menuNames,HashMap<String,Contact> hashMap) {
		mInflater = LayoutInflater.from(context);
		this.menuNames = menuNames;
		this.hashMap=hashMap;
		chk_arr = new boolean[menuNames.length];		
	}
	public int getCount() {
		return menuNames.length;
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.load_contact_row, null);
			holder = new ViewHolder();
			holder.loadContactCkt = (CheckBox) convertView.findViewById(R.id.contactsChecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set before setChecked because setChecked fires onCheckedChanged, which finds
		// the row by the button's text. If the label still named an earlier row, a recycled box
		// would update the previous contact.
		holder.loadContactCkt.setText(menuNames[position]);
		holder.loadContactCkt.setOnCheckedChangeListener(this);
		holder.loadContactCkt.setTypeface(Resources.getResources().getCustomTextFont());

		if (chk_arr[position])
			holder.loadContactCkt.setChecked(true);
		else{
			// Binding an unchecked row also clears sendSms for its contact.
			holder.loadContactCkt.setChecked(false);
			unSelectAll(menuNames[position]);
		}
		
		

		return convertView;
	}
	
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String displayName =buttonView.getText().toString();
		// Only the first index whose name matches is updated, so when names repeat, later entries
		// keep their flag.
		for(int i=0;i<menuNames.length;i++ ){
			if(displayName.equals(menuNames[i])){				
				chk_arr[i]=isChecked;
				break;
			}
		}
		// The Contact is changed in place and then put back under the same key.
		Contact con=hashMap.get(displayName);
		if(isChecked){
			con.setSendSms(true);
			hashMap.put(displayName, con);
		}else{
			con.setSendSms(false);
			hashMap.put(displayName, con);
		}		
	}
	
	private void unSelectAll(String displayName){
		Contact con=hashMap.get(displayName);
		con.setSendSms(false);
		hashMap.put(displayName, con);
	}
	
	/**
	 * The flags and sendSms change here. Checkboxes follow when rows are bound again.
	 */
	public void checkAll(){
		for(int i=0;i<chk_arr.length;i++){
			chk_arr[i]=true;
			Contact con=hashMap.get(menuNames[i]);
			con.setSendSms(true);
		}
	}
	/**
	 * Works like checkAll but sets every flag and sendSms to false.
	 */
	public void unCheckAll(){
		for(int i=0;i<chk_arr.length;i++){
			chk_arr[i]=false;
			Contact con=hashMap.get(menuNames[i]);
			con.setSendSms(false);
		}		
	}

	class ViewHolder {
		CheckBox loadContactCkt;
	}
	public int getContactSelectOption() {
		return contactSelectOption;
	}
	public void setContactSelectOption(int contactSelectOption) {
		this.contactSelectOption = contactSelectOption;
	}
}

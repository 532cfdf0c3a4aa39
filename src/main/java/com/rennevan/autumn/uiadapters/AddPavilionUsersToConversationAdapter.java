/*
 * Backs a checkbox list for adding people to the group selectedGroupId, one row per display name
 * in menuNames. getView looks up each name's PavilionUser in hashMap and compares its name with
 * the members of that group, taken from Resources. Existing members are drawn checked and disabled
 * and are flagged in chkFrmServer_arr. Other rows show and update chk_arr through
 * onCheckedChanged, which matches a row by its checkbox text. checkAll and unCheckAll change only
 * chk_arr, and the checkboxes reflect that only when getView redraws them.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.HashMap;

public class AddPavilionUsersToConversationAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	private LayoutInflater mInflater;

	private String[] menuNames;

	public HashMap<String, PavilionUser> hashMap;

	/**
	 * Parallel to menuNames: the user's own picks, which the caller reads back after selection.
	 */
	public boolean[] chk_arr;

	/**
	 * Set as member rows are drawn and never cleared, so it covers only rows getView has reached
	 * so far.
	 */
	public boolean[] chkFrmServer_arr;

	private int contactSelectOption = 0;
	public int selectedGroupId;

	// ************ CONSTRUCTOR ****************
	public AddPavilionUsersToConversationAdapter(Context contxt,String[] desc, HashMap<String, PavilionUser> hashMap, int groupId) {
		mInflater = LayoutInflater.from(contxt);
		this.menuNames = desc;
		this.hashMap = hashMap;
		this.chk_arr = new boolean[desc.length];
		this.chkFrmServer_arr = new boolean[desc.length];
		this.selectedGroupId = groupId;
	}

	@Override
	public int getCount() {
		return menuNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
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
		
		// getView requires every display name to be in hashMap and selectedGroupId to match a
		// group; if no group matches, selectedGroup stays null and the member loop throws.
		String userId = hashMap.get(menuNames[position]).name;
		boolean isAlreadyMember = false;
		PavilionGroup selectedGroup = null;
		for (PavilionGroup tempGroup : Resources.getResources().getMyPavilion().getPavilionGroups()) {
			if(tempGroup.id == selectedGroupId){
				selectedGroup = tempGroup;
				break;
			}
		}
		for (PavilionUser user : selectedGroup.members) {
			if(user.name.equals(userId)){
				isAlreadyMember = true;
				break;
			}
		}
		if (isAlreadyMember) {
			holder.loadContactCkt.setText(menuNames[position]);
			holder.loadContactCkt.setTypeface(Resources.getResources().getCustomTextFont());
			// The listener is detached before setChecked(true); otherwise that call would fire
			// onCheckedChanged and mark an existing member as a new pick in chk_arr.
			holder.loadContactCkt.setOnCheckedChangeListener(null);
			holder.loadContactCkt.setChecked(true);
			holder.loadContactCkt.setEnabled(false);
			chkFrmServer_arr[position] = true;
		} else {
			holder.loadContactCkt.setText(menuNames[position]);
			// The listener is attached before setChecked, but the call writes back the value
			// chk_arr already holds, so redrawing leaves the picks unchanged.
			holder.loadContactCkt.setOnCheckedChangeListener(this);
			holder.loadContactCkt.setEnabled(true);
			holder.loadContactCkt.setTypeface(Resources.getResources().getCustomTextFont());
			if (chk_arr[position]) {
				holder.loadContactCkt.setChecked(true);
			} else {
				holder.loadContactCkt.setChecked(false);
				unSelectAll(menuNames[position]);
			}
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rows are matched by text, so when display names repeat, only the first matching index is
		// updated.
		String displayName =buttonView.getText().toString();
		for (int i = 0; i < menuNames.length; i++) {
			if (displayName.equals(menuNames[i])) {
				chk_arr[i] = isChecked;
				break;
			}
		}
	}

	class ViewHolder {
		CheckBox loadContactCkt;
	}

	private void unSelectAll(String displayName) {
	}

	/**
	 * Same membership test as getView, but returns false instead of failing when no group has
	 * selectedGroupId.
	 */
	private boolean isAlreadyMember(int position) {
		String userId = hashMap.get(menuNames[position]).name;
		for (PavilionGroup tempGroup : Resources.getResources().getMyPavilion().getPavilionGroups()) {
			if (tempGroup.id == selectedGroupId) {
				for (PavilionUser user : tempGroup.members) {
					if (user.name.equals(userId)) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public void checkAll() {
		for (int i = 0; i < chk_arr.length; i++) {
			// Membership is rechecked directly because chkFrmServer_arr is still false for rows
			// not yet drawn, and without this check those members would be ticked as picks.
			if (!chkFrmServer_arr[i] && !isAlreadyMember(i)) {
				chk_arr[i] = true;
			}
		}
	}

	public void unCheckAll() {
		for (int i = 0; i < chk_arr.length; i++) {
			chk_arr[i] = false;
		}

	}

	public int getContactSelectOption() {
		return contactSelectOption;
	}

	public void setContactSelectOption(int contactSelectOption) {
		this.contactSelectOption = contactSelectOption;
	}
}

/*
 * Shows each PavilionGroup of the list as a pavilion_friends_listadapter row whose friend_name
 * label holds the group's name in the shared custom text font.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.List;

/**
 * Lists the friend groups (or the friends' pavilions) by name. The caller marks the chosen row
 * through its friend_list_item view.
 */
public class PavilionFriendsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PavilionGroup> groups;

	public PavilionFriendsListAdapter(Context context, List<PavilionGroup> groups) {
		mInflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public int getCount() {
		// The size is read from the caller's list each time, so changes show after the list is
		// notified.
		return groups.size();
	}

	public Object getItem(int position) {
		// Returns the PavilionGroup, so a click handler can take it from the adapter directly.
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only new rows are inflated; recycled ones bring their label through the ViewHolder
			// tag.
			convertView = mInflater.inflate(R.layout.pavilion_friends_listadapter, null);
			holder = new ViewHolder();
			holder.friendName = (TextView) convertView.findViewById(R.id.friend_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.friendName.setText(groups.get(position).name);
		holder.friendName.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView friendName;
	}
}

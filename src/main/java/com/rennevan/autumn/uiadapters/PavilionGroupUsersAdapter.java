/*
 * Shows each member name of the list as a group_users_adapter row, putting the name into the
 * group_name label in the shared custom text font.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.List;

/**
 * Lists a group's member names. The list is kept by reference, so names the caller removes drop
 * out on the next notify.
 */
public class PavilionGroupUsersAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> users;

	public PavilionGroupUsersAdapter(Context context, List<String> users) {
		mInflater = LayoutInflater.from(context);
		this.users = users;
	}

	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		// Returns the position as an Integer, not the member name.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The group_name lookup runs once per inflated row; recycled rows reuse it from the
		// ViewHolder tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_users_adapter, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.group_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry in the list shows as an empty label.
		holder.userName.setText(users.get(position));
		holder.userName.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView userName;
	}
}

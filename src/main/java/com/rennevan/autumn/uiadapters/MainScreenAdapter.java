/*
 * Binds main menu entries to rows with a single label and adds the notification count to the
 * Notifications entry. getView reuses rows through the ViewHolder in the tag and reads the counter
 * from Resources again on every bind, so the count shown follows the counter each time a row is
 * rebound.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.ManuData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class MainScreenAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<ManuData> vector;	
	public MainScreenAdapter(Context context, Vector<ManuData> vector) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	public int getCount() {
		return vector.size();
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
			convertView = mInflater.inflate(R.layout.mainlist_adapter, null);
			holder = new ViewHolder();			
			holder.mainListTextView = (TextView) convertView.findViewById(R.id.main_screen_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ManuData data=vector.get(position);
		// The title is matched without regard to case. The label becomes the title, two spaces and
		// then the counter, so a counter of 3 shows "Notifications  3".
		if(data.getManuTitle().equalsIgnoreCase("Notifications")){
			holder.mainListTextView.setText(new StringBuilder().append(data.getManuTitle()).append("  ").append(Resources.getResources().getMainMenuNotificationCounter()).toString());
		}else{
			holder.mainListTextView.setText(data.getManuTitle());
		}
		// Menu rows use getCustomFont instead of the getCustomTextFont used by the other lists.
		holder.mainListTextView.setTypeface(Resources.getResources().getCustomFont());

		return convertView;
	}

	class ViewHolder {
		TextView mainListTextView;
	}
}

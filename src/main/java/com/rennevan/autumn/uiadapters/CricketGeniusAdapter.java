/*
 * Turns each string of menuItems into one cricket_genius_menu row whose label shows that name in
 * the shared custom text font, in array order.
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

/**
 * CricketGeniusAdapter will take the menu names to corresponding UI
 */
public class CricketGeniusAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] menuItems;

	public CricketGeniusAdapter(Context context, String[] menuItems) {
		mInflater = LayoutInflater.from(context);
		this.menuItems = menuItems;
	}

	public int getCount() {
		return menuItems.length;
	}

	public Object getItem(int position) {
		// Returns the position as an Integer, not the menu name.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row carries its ViewHolder in its tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cricket_genius_menu, null);
			holder = new ViewHolder();
			holder.menuText = (TextView) convertView
					.findViewById(R.id.cricketGen_screen_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.menuText.setText(menuItems[position]);
		// Set on every bind, so a recycled row always picks up the current shared font.
		holder.menuText.setTypeface(Resources.getResources()
				.getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView menuText;
	}
}

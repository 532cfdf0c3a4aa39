/*
 * Shows each Season of the vector as a seasonlist_adapter row whose season_screen_label holds the
 * season's name, in the shared custom text font.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Season;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists the Cricket Genius seasons by name.
 */
public class SeasonListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<Season> vector;

	public SeasonListAdapter(Context context, Vector<Season> vector) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	public int getCount() {
		// The row count tracks the vector's size at call time.
		return vector.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the Season.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only for new rows; recycled ones reuse the label through the ViewHolder
			// tag.
			convertView = mInflater.inflate(R.layout.seasonlist_adapter, null);
			holder = new ViewHolder();
			holder.labelTextView = (TextView) convertView.findViewById(R.id.season_screen_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Season data = vector.get(position);
		// A null name shows as an empty label.
		holder.labelTextView.setText(data.name);
		// The font is applied on every bind, not only at inflation.
		holder.labelTextView.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView labelTextView;
	}
}

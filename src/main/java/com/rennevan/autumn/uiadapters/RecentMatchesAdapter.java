/*
 * Shows each Matches record as a three-line row: line1Data, then line3Data, then seriesName, all
 * in the app's custom font. Rows are recycled: the three TextViews are looked up once when a row
 * is inflated and kept in a ViewHolder tag. They are then refilled for whichever record the
 * position names.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * RecentMatchesAdapter will take the data to corresponding UI
 */
public class RecentMatchesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Vector<Matches> vector;

	/**
	 * RecentMatchesAdapter constructor
	 */
	public RecentMatchesAdapter(Context context, Vector<Matches> vector) {

		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * override method of the vector size
	 */
	public int getCount() {
		// The vector is read directly, so it must be a list (possibly empty) rather than null.
		return vector.size();
	}

	/**
	 * override method of the get item
	 */
	public Object getItem(int position) {
		// Returns the position index rather than the Matches record; getView reads records
		// straight from the vector.
		return position;
	}

	/**
	 * override method of the get Item Id
	 * 
	 * @param int
	 *            position
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * override method of the getView
	 */

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row needs its three views looked up; a recycled row brings its
		// holder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recentmatch_adapter, null);
			holder = new ViewHolder();
			holder.recentMatchesTextViewOne = (TextView) convertView
					.findViewById(R.id.label);
			holder.recentMatchesTextViewtwo = (TextView) convertView
					.findViewById(R.id.label_2);
			holder.recentMatchesTextViewThree = (TextView) convertView
					.findViewById(R.id.label_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The record is fetched on every bind, so a recycled row always shows the data for its new
		// position.
		Matches data = vector.get(position);
        holder.recentMatchesTextViewOne.setText(data.line1Data);
		holder.recentMatchesTextViewtwo.setText(data.line3Data);
		holder.recentMatchesTextViewThree.setText(data.seriesName);
		
		holder.recentMatchesTextViewOne.setTypeface(Resources.getResources()
				.getCustomTextFont());
		holder.recentMatchesTextViewtwo.setTypeface(Resources.getResources()
				.getCustomTextFont());
		holder.recentMatchesTextViewThree.setTypeface(Resources.getResources()
				.getCustomTextFont());
		
		return convertView;
	}

	/** 
	 * ViewHolder Class
	 *
	 */
	class ViewHolder {
		TextView recentMatchesTextViewOne;
		TextView recentMatchesTextViewtwo;
		TextView recentMatchesTextViewThree;

	}
}

package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.RankingTypeData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * RankingTypeAdapters will take the data to corresponding UI
 */
public class RankingTypeAdapters extends BaseAdapter {

	private LayoutInflater mInflater;
	private Vector<RankingTypeData> vector;

	/**
	 * RankingTypeAdapters constructor
	 */
	public RankingTypeAdapters(Context context, Vector<RankingTypeData> vector) {

		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * override method of the vector size
	 */
	public int getCount() {
		// The vector must not be null. Unlike the points-table adapter, there is no null check
		// here.
		return vector.size();
	}

	/**
	 * override method of the get item
	 */
	public Object getItem(int position) {
		// Returns the position as an Integer, not the RankingTypeData. Callers must read the
		// vector themselves.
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
	 * @param int position
	 * @param View  convertView
	 * @param ViewGroup parent
	 */

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RankingTypeData type = vector.get(position);
		// Inflates only when there is no recycled row. A recycled row brings its holder in the
		// view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cricket_genius_menu, null);
			holder = new ViewHolder();
			holder.topTenText = (TextView) convertView
					.findViewById(R.id.cricketGen_screen_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Text and font are set on every call, so a recycled row never keeps a previous label.
		holder.topTenText.setText(type.getRankingTypeName());
		holder.topTenText.setTypeface(Resources.getResources()
				.getCustomTextFont());
		return convertView;
	}

	/**
	 * ViewHolder Class
	 *
	 */
	class ViewHolder {
		TextView topTenText;
	}
}

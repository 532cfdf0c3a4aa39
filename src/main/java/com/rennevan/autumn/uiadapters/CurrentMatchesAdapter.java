/*
 * Feeds a list of current matches to an Android list view, turning each Matches entry in the
 * Vector into one row of three text labels. getCount sizes the list from the Vector, and getView
 * binds the entry at a position into a row, reusing a recycled row through the ViewHolder kept in
 * its tag when the list passes one in.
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

public class CurrentMatchesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<Matches> vector;
	public CurrentMatchesAdapter(Context context, Vector<Matches> vector) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * A null Vector gives an empty list here instead of throwing.
	 */
	public int getCount() {
		return vector != null ? vector.size() : 0;
	}

	/**
	 * Returns the position itself, not the Matches entry, so callers get an Integer.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On a row's first use, inflate it and cache the three label lookups in the tag so that
		// later binds skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.current_matches_row, null);
			holder = new ViewHolder();
			holder.recentMatchesTextViewOne = (TextView) convertView.findViewById(R.id.label);
			holder.recentMatchesTextViewtwo = (TextView) convertView.findViewById(R.id.label_2);
			holder.recentMatchesTextViewThree = (TextView) convertView.findViewById(R.id.label_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Matches data=vector.get(position);
		// The rows show line1Data, line3Data and venue, and the typeface is set again on every
		// bind.
		holder.recentMatchesTextViewOne.setText(data.line1Data);
		holder.recentMatchesTextViewtwo.setText(data.line3Data);
		holder.recentMatchesTextViewThree.setText(data.venue);
		holder.recentMatchesTextViewOne.setTypeface(Resources.getResources().getCustomTextFont());
		holder.recentMatchesTextViewtwo.setTypeface(Resources.getResources().getCustomTextFont());
		holder.recentMatchesTextViewThree.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView recentMatchesTextViewOne;
		TextView recentMatchesTextViewtwo;
		TextView recentMatchesTextViewThree;
	}
}

/*
 * Binds each Matches of the vector to a resultlist_adapter row, setting result_screen_label to
 * whatever label returns, in the shared custom text font. Subclasses change only the row text, by
 * overriding label.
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
 * Lists the result series by name.
 */
public class ResultsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<Matches> vector;

	public ResultsAdapter(Context context, Vector<Matches> vector) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	public int getCount() {
		// The row count tracks the vector's current size.
		return vector.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the Matches.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows skip inflation and reuse the ViewHolder tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.resultlist_adapter, null);
			holder = new ViewHolder();
			holder.labelTextView = (TextView) convertView.findViewById(R.id.result_screen_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Matches data = vector.get(position);
		// Going through label lets TournamentScreenAdapter show line1Data instead of seriesName in
		// the same row.
		holder.labelTextView.setText(label(data));
		holder.labelTextView.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView labelTextView;
	}

	/** The row's text: the series name. */
	protected String label(Matches data) {
		return data.seriesName;
	}
}

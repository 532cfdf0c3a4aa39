package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Highlight;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists match highlights. Each row has an optional innings label, a heading and a detail line.
 */
public class MatchHighLightAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Vector<Highlight> vector;

	public void setVector(Vector<Highlight> vector) {
		this.vector = vector;
	}

	public Vector<Highlight> getVector() {
		return vector;
	}

	public MatchHighLightAdapter(Context context, Vector<Highlight> vector) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	public int getCount() {
		return vector.size();
	}

	/**
	 * Returns the row index, not the Highlight. Callers index the vector themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.matchhighlights_adapter, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.inningsTextView = (TextView) convertView
					.findViewById(R.id.match_hightlights_screen_inning);
			holder.headingTextView = (TextView) convertView
					.findViewById(R.id.match_hightlights_screen_heading);
			holder.detailTextView = (TextView) convertView
					.findViewById(R.id.match_hightlights_detail);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		Highlight data = vector.get(position);
		// An empty innings string hides the innings label. getInning must not return null, or
		// equals throws. Both branches set the visibility, so a recycled row never keeps the state
		// of the highlight it showed before.
		if (!data.getInning().equals("")) {
			holder.inningsTextView.setText(data.getInning());
			holder.headingTextView.setText(data.getHeading());
			holder.inningsTextView.setVisibility(View.VISIBLE);
			holder.detailTextView.setText(data.getDetail());
		} else {
			holder.inningsTextView.setVisibility(View.GONE);
			holder.headingTextView.setText(data.getHeading());
			holder.detailTextView.setText(data.getDetail());
		}

		// All three fonts are reapplied on every bind, whichever branch ran above.
		holder.inningsTextView.setTypeface(Resources.getResources()
				.getCustomTextFont());
		holder.headingTextView.setTypeface(Resources.getResources()
				.getCustomTextFont());
		holder.detailTextView.setTypeface(Resources.getResources()
				.getCustomTextFont());

		return convertView;
	}

	class ViewHolder {
		TextView inningsTextView;
		TextView headingTextView;
		TextView detailTextView;
	}

}

package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.CommentaryBO;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists commentary entries as single text rows, in the order they appear in the vector.
 */
public class MatchCommentryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Vector<CommentaryBO> matchCommentryVector;

	public Vector<CommentaryBO> getMatchCommentryVector() {
		return matchCommentryVector;
	}

	/**
	 * Replaces the backing vector. The list only redraws from the new data after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setMatchCommentryVector(
			Vector<CommentaryBO> matchCommentryVector) {
		this.matchCommentryVector = matchCommentryVector;
	}

	public MatchCommentryAdapter(Context context,
			Vector<CommentaryBO> matchCommentryVector) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.matchCommentryVector = matchCommentryVector;
	}

	/**
	 * The number of items in the list is the number of entries in the
	 * commentary vector.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		// The vector must be non-null by the time the list asks for its size. An empty vector
		// gives an empty list.
		return matchCommentryVector.size();
	}

	/**
	 * Returns the position itself as the item.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		// Returns the row index boxed as an Integer, not the CommentaryBO. Callers must look the
		// entry up in the vector themselves.
		return position;
	}

	/**
	 * Use the position as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.commentary_list_text_view, null);

			// Creates a ViewHolder and store a reference to the child view
			// we want to bind data to.
			holder = new ViewHolder();
			holder.CommentryTextView = (TextView) convertView
					.findViewById(R.id.commentry_screen_description);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		holder.CommentryTextView.setText(matchCommentryVector.get(position)
				.getDescription());
		// The font is reapplied on every bind, so recycled rows always carry it.
		holder.CommentryTextView.setTypeface(Resources.getResources()
				.getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView CommentryTextView;
	}

}

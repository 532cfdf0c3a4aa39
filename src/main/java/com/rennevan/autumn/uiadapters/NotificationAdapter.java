package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Messages;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists messages in the recent-match row layout. Sender, posting time and subject go into label,
 * label_2 and label_3 in that order.
 */
public class NotificationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Vector<Messages> vector;

	/**
	 * The context is kept only to look up the text color resource on each bind.
	 */
	private Context context;

	public NotificationAdapter(Context context, Vector<Messages> vector) {
		this.context = context;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * The number of items in the list is the number of messages in the
	 * vector.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return vector.size();
	}

	/**
	 * Returns the position itself as the item.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		// Returns the row index, not the Messages item. Callers index the vector themselves.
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
			convertView = mInflater.inflate(R.layout.recentmatch_adapter, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.textViewOne = (TextView) convertView.findViewById(R.id.label);
			holder.textViewtwo = (TextView) convertView
					.findViewById(R.id.label_2);
			holder.textViewThree = (TextView) convertView
					.findViewById(R.id.label_3);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		Messages data = vector.get(position);
		holder.textViewOne.setText(data.fromAddress);
		holder.textViewtwo.setText(data.postedOn);
		holder.textViewThree.setText(data.messageSubject);

		// White is applied in code on every bind and overrides any color set in the layout, which
		// this class shares with NotificationScreenAdapter.
		holder.textViewOne.setTextColor(context.getResources().getColor(
				R.color.text_color_white));
		holder.textViewtwo.setTextColor(context.getResources().getColor(
				R.color.text_color_white));
		holder.textViewThree.setTextColor(context.getResources().getColor(
				R.color.text_color_white));

		return convertView;
	}

	class ViewHolder {
		TextView textViewOne;
		TextView textViewThree;
		TextView textViewtwo;

	}

}

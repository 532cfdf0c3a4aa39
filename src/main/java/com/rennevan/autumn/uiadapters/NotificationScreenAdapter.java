package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists suggestions in the recent-match row layout. Unread suggestions are shown in bold and read
 * ones in the custom font.
 */
public class NotificationScreenAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Vector<Suggestion> vector;

	public NotificationScreenAdapter(Context context, Vector<Suggestion> vector) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * The number of items in the list is the number of suggestions in the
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
		// Returns the row index, not the Suggestion. Callers index the vector themselves.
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
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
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

			holder.senderName = (TextView) convertView
					.findViewById(R.id.label);
			holder.senderDateTime = (TextView) convertView
					.findViewById(R.id.label_2);
			holder.commentDescription = (TextView) convertView
					.findViewById(R.id.label_3);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		Suggestion data = vector.get(position);

		// Unread rows go through Html.fromHtml, so the user name, date and description are parsed
		// as HTML together with the bold tags. Read rows are set as plain text.
		if (!data.isReadNotification()) {

			holder.senderName
					.setText(Html.fromHtml("<b>" + data.getUserName() + "<b>"));
			holder.senderDateTime
					.setText(Html.fromHtml("<b>" + data.getPostedOn() + "<b>"));
			holder.commentDescription.setText(Html.fromHtml("<b>"
					+ data.getSuggestionDesc() + "<b>"));

		} else {
			holder.senderName.setText(data.getUserName());
			holder.senderDateTime.setText(data.getPostedOn());
			holder.commentDescription.setText(data.getSuggestionDesc());

			// The custom font is set only for read rows. Unread rows keep whatever typeface the
			// view already had.
			holder.senderName.setTypeface(Resources.getResources()
					.getCustomTextFont());
			holder.senderDateTime.setTypeface(Resources.getResources()
					.getCustomTextFont());
			holder.commentDescription.setTypeface(Resources.getResources()
					.getCustomTextFont());
		}
		return convertView;
	}

	class ViewHolder {
		TextView senderName;
		TextView senderDateTime;
		TextView commentDescription;
	}

}

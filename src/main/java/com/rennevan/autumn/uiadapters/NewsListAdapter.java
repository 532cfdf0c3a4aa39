package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists news items, each row showing the title, the date and a bitmap image.
 */
public class NewsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Vector<News> vector;

	public NewsListAdapter(Context context, Vector<News> vector) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * The number of items in the list is the number of news items in the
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
		// Returns the row index, not the News item. Callers index the vector themselves.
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
			convertView = mInflater.inflate(R.layout.newslist_adapter, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.newsListTextView = (TextView) convertView
					.findViewById(R.id.news_screen_title);
			holder.newsListTime = (TextView) convertView
					.findViewById(R.id.news_screen_time);
			holder.newsListImages = (ImageView) convertView
					.findViewById(R.id.news_screen_image);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the views.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		News data = vector.get(position);
		holder.newsListTextView.setText(data.news_Item_Title);
		holder.newsListTime.setText(data.news_Item_Date);
		// Only a status of 1 applies the custom font, at normal style. Other status values leave
		// the typeface of both text views as it is.
		if (data.news_Item_Status == 1) {
			holder.newsListTextView.setTypeface(
					Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			holder.newsListTime.setTypeface(Resources.getResources()
					.getCustomTextFont(), Typeface.NORMAL);
		}
		// The bitmap is set as held by the item. A null bitmap clears the image view.
		holder.newsListImages.setImageBitmap(data.news_Item_Image);
		return convertView;
	}

	class ViewHolder {
		TextView newsListTextView;
		TextView newsListTime;
		ImageView newsListImages;
	}

}

package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.MyPointsObject;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Lists quiz point records with three text lines per row: date and title, quiz type, and result.
 */
public class MyPointsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Vector<MyPointsObject> vector;

	public MyPointsAdapter(Context context, Vector<MyPointsObject> vector) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}

	/**
	 * The number of items in the list is the number of entries in the vector.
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
		// Returns the row index, not the MyPointsObject. Callers index the vector themselves.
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
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cricketgenius_mypoint_screen, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.dateTitleTextView = (TextView) convertView.findViewById(R.id.cricketgenius_mypoint_datatitle);
			holder.quizTypeTextView = (TextView) convertView.findViewById(R.id.cricketgenius_mypoint_quiztype);
			holder.quizResultTextView = (TextView) convertView.findViewById(R.id.cricketgenius_mypoint_quizresult);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		MyPointsObject data = vector.get(position);
		// Date and title share one line, joined by three spaces. Through string concatenation, a
		// null field shows as the text "null".
		holder.dateTitleTextView.setText(data.date + "   " + data.title);
		// A type of "Daily", for example, shows as "Quiz Type: Daily". The result line below
		// follows the same pattern.
		holder.quizTypeTextView.setText("Quiz Type: " + data.type);
		holder.quizResultTextView.setText("Quiz Result: " + data.result);

		// Fonts are reapplied on every bind, so recycled rows always carry them.
		holder.dateTitleTextView.setTypeface(Resources.getResources().getCustomTextFont());
		holder.quizTypeTextView.setTypeface(Resources.getResources().getCustomTextFont());
		holder.quizResultTextView.setTypeface(Resources.getResources().getCustomTextFont());

		return convertView;
	}

	class ViewHolder {
		TextView dateTitleTextView;
		TextView quizTypeTextView;
		TextView quizResultTextView;
	}

}

package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.List;

/**
 * Shows Pavilion members as single text rows, with the row image always hidden.
 */
public class MyPavilionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PavilionUser> vector;

	private String[] drawingData = null;

	public MyPavilionAdapter(Context context, List<PavilionUser> vector) {

		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
		// Names are copied into drawingData once, in list order. For three users the array holds
		// three names at indexes 0 to 2. The list must keep that size, because getCount reads the
		// list while getView indexes the array.
		int count = 0;
		drawingData = new String[vector.size()];
		for (PavilionUser member : vector) {
			drawingData[count++] = member.name;
		}

	}

	/**
	 * Returns the internal array itself, so writes by callers change the names shown.
	 */
	public String[] getDrawingData() {
		return drawingData;
	}

	/**
	 * The number of items in the list is the number of users in the list.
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
		// Returns the row index, not the PavilionUser.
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
			convertView = mInflater.inflate(R.layout.singleline_adapter, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.singleLineTextView = (TextView) convertView.findViewById(R.id.single_screen_label);
			holder.singleLineImages = (ImageView) convertView.findViewById(R.id.single_screen_image);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the views.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		holder.singleLineTextView.setText(drawingData[position]);
		
		holder.singleLineTextView.setTypeface(Resources.getResources().getCustomTextFont());
		holder.singleLineImages.setVisibility(View.GONE);
		

		return convertView;
	}

	class ViewHolder {
		TextView singleLineTextView;
		ImageView singleLineImages;
	}

}

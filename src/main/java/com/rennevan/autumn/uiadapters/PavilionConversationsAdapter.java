/*
 * Lists conversation groups as single-line rows, each showing a group's name in the app's custom
 * font with the row's image hidden. The constructor keeps the given list itself, so getCount and
 * getView read its current size and entries, and getView reuses recycled rows through a ViewHolder
 * stored in the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.List;

public class PavilionConversationsAdapter extends BaseAdapter {
	private String[] drawingData = null;
	private List<PavilionGroup>pavilionGroups;
	private LayoutInflater mInflater;


	public PavilionConversationsAdapter(Context context,List<PavilionGroup>vector) {
		mInflater = LayoutInflater.from(context);
		this.pavilionGroups=vector;
		// Takes a copy of the names as they are at construction, so later changes to the list do
		// not reach this array.
		drawingData = new String[pavilionGroups.size()];
		int count = 0;
		for(PavilionGroup entry : pavilionGroups) {
			drawingData[count++] = entry.name;
		}
	}

	public int getCount() {
		return pavilionGroups.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so one is inflated and its two
		// views are looked up once and kept in the tag; later binds read them back from there.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.singleline_adapter, null);
			holder = new ViewHolder();
			holder.singleLineTextView=(TextView)convertView.findViewById(R.id.single_screen_label);
			holder.singleLineImages=(ImageView)convertView.findViewById(R.id.single_screen_image);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.singleLineTextView.setText(pavilionGroups.get(position).name);
		holder.singleLineTextView.setTypeface(Resources.getResources().getCustomTextFont());
		// The image is hidden on every bind, so a recycled row never shows one.
		holder.singleLineImages.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView singleLineTextView;
		ImageView singleLineImages;
	}
}

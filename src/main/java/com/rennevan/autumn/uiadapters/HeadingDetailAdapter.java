/*
 * Shows a list of label and value rows built from Item titles. getView splits each title into a
 * heading and a value, puts them into the first two labels of a recycled or new row, and clears
 * the third label.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class HeadingDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<Item> vector;
	public HeadingDetailAdapter(Context context, Vector<Item> vector) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}
	/**
	 * Reads the size directly, so a null vector throws here.
	 */
	public int getCount() {
		return vector.size();
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.heading_detail_row, null);
			holder = new ViewHolder();
			holder.lableTextViewOne = (TextView) convertView.findViewById(R.id.label);
			holder.label2TextViewtwo = (TextView) convertView.findViewById(R.id.label_2);
			holder.label3TextViewThree = (TextView) convertView.findViewById(R.id.label_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Item data=vector.get(position);
		// Each row title is stored as "key=value"
		String rowString = data.getTitle();
		// The title is split at the first '=': "Venue=Home ground" gives "Venue" and "Home
		// ground", and "a=b=c" gives "a" and "b=c". A title with no '=' makes indexOf return -1,
		// and substring(0, -1) then throws StringIndexOutOfBoundsException.
		String title = rowString.substring(0, rowString.indexOf("="));
		String value = rowString.substring(rowString.indexOf("=")+1);
		holder.lableTextViewOne.setText(title);
		holder.label2TextViewtwo.setText(value);
		// The third label is cleared on every bind so that a recycled row does not keep old text.
		holder.label3TextViewThree.setText("");
		holder.lableTextViewOne.setTypeface(Resources.getResources().getCustomTextFont());
		holder.label2TextViewtwo.setTypeface(Resources.getResources().getCustomTextFont());
		holder.label3TextViewThree.setTypeface(Resources.getResources().getCustomTextFont());
		
		return convertView;
	}
	class ViewHolder {
		TextView lableTextViewOne;
		TextView label2TextViewtwo;
		TextView label3TextViewThree;
	}
}

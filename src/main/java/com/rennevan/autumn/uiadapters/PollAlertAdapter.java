/*
 * Lists string labels as single-choice rows whose radio image follows a parallel boolean array.
 * Callers mark rows with setChecked, setUnChecked or unCheckAll, which only change chk_arr.
 * getView reads the array on each draw, so the list must be redrawn before a change shows. Rows
 * are recycled through a ViewHolder stored as the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rennevan.cricketcompanion.ui.R;

import java.util.HashMap;

public class PollAlertAdapter extends ArrayAdapter<String>  {

	private String[] menuNames;

	private LayoutInflater mInflater;
	private HashMap<String, String> hashMap;
	/**
	 * One flag per label, with the same length and order as menuNames; public so callers can read
	 * which rows are selected.
	 */
	public boolean[] chk_arr;
	
	Context context;
	
	public PollAlertAdapter(Context context, String[] menuNames, HashMap<String, String> hashMap, int textViewResourceId ) {
		super(context, textViewResourceId, menuNames);
		this.context = context;
	    mInflater = LayoutInflater.from(this.context);
		this.hashMap = hashMap;
		this.menuNames = menuNames; 
		chk_arr = new boolean[menuNames.length];
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row needs its views looked up; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.poll_alert_row, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.txt);
			holder.image = (CompoundButton) convertView.findViewById(R.id.btn);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		String data = menuNames[position];
		
		holder.text.setText(data);
		
		// The drawable is set in both branches because a recycled row may still show the previous
		// row's image.
		if (chk_arr[position]) {
			holder.image.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_check));
		} else {
			holder.image.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_uncheck));
			unSelectAll(menuNames[position]);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView text;
		CompoundButton image;
	}
		
	private void unSelectAll(String displayName) {		
		hashMap.put(displayName, hashMap.get(displayName));
	}
	
	public void setChecked(int index) {
		chk_arr[index] = true;
	}
	
	public void setUnChecked(int index) {
		chk_arr[index] = false;
	}
	
	public void unCheckAll() {
		for(int i = 0; i < chk_arr.length; i++) {
			chk_arr[i] = false;
		}
	}	
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
}

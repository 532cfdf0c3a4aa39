/*
 * Binds an array of menu names to rows of one chosen layout, with each row's menu_adapter_label
 * showing a name in the shared custom font. The public constructor uses mainitemts_list_row;
 * subclasses pass their own layout through the protected one.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

/**
 * The options menu list, with one label per menu name.
 */
public class MainItemsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] menuNames;
	/**
	 * Must contain menu_adapter_label, since getView looks the label up there.
	 */
	private int rowLayout;

	public MainItemsAdapter(Context context, String[] menuNames) {
		this(context, menuNames, R.layout.mainitemts_list_row);
	}

	/** The same list in another menu's row layout, which holds menu_adapter_label too. */
	protected MainItemsAdapter(Context context, String[] menuNames, int rowLayout) {
		mInflater = LayoutInflater.from(context);
		this.menuNames = menuNames;
		this.rowLayout = rowLayout;
	}

	public int getCount() {
		return menuNames.length;
	}

	public Object getItem(int position) {
		// Returns the position, not the menu name.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the tag, so only new rows are inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(rowLayout, null);
			holder = new ViewHolder();
			holder.menuTextView = (TextView) convertView.findViewById(R.id.menu_adapter_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.menuTextView.setText(menuNames[position]);
		// Uses getCustomFont rather than the getCustomTextFont that the other lists here use.
		holder.menuTextView.setTypeface(Resources.getResources().getCustomFont());
		return convertView;
	}

	class ViewHolder {
		TextView menuTextView;
	}
}

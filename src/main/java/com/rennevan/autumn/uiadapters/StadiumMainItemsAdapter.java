/*
 * Shows menu names through MainItemsAdapter in the stadium_menuitemts_list_row layout, whose label
 * must be menu_adapter_label.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;

import com.rennevan.cricketcompanion.ui.R;

/**
 * The stadium sliding menu list, with one label per menu name.
 */
public class StadiumMainItemsAdapter extends MainItemsAdapter {

	public StadiumMainItemsAdapter(Context context, String[] menuNames) {
		super(context, menuNames, R.layout.stadium_menuitemts_list_row);
	}
}

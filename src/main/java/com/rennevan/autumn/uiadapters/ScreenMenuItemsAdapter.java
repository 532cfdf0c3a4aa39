/*
 * Shows menu names through MainItemsAdapter in the screen_menuitems_list_row layout, which must
 * hold menu_adapter_label.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;

import com.rennevan.cricketcompanion.ui.R;

/**
 * The drop-down menu list shown inside a screen, with one label per menu name.
 */
public class ScreenMenuItemsAdapter extends MainItemsAdapter {

	public ScreenMenuItemsAdapter(Context context, String[] menuNames) {
		super(context, menuNames, R.layout.screen_menuitems_list_row);
	}
}

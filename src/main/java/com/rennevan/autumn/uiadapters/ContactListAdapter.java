/*
 * Shows contacts as a single-choice list of radio buttons, one per row. selectedPosition holds the
 * chosen row and starts at the last one. getView checks the radio for selectedPosition and
 * remembers it in mCurrentlyCheckedRB. Each click listener updates selectedPosition and swaps the
 * checked state by hand, because radio buttons in separate rows do not form a group.
 * getSelectdDisplayName returns the contact at selectedPosition.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

public class ContactListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private String[] contacts;

	/**
	 * The button last known to show the check; since row views are recycled, getView resets every
	 * row's state from selectedPosition rather than relying on this view.
	 */
	private RadioButton mCurrentlyCheckedRB;

	private boolean userSelected = false;
	private int selectedPosition  ;

	public ContactListAdapter(Context contxt, String[] contacts) {
		mInflater = LayoutInflater.from(contxt);

		this.contacts = contacts;
		selectedPosition = contacts.length - 1;

	}

	/**
	 * selectedPosition starts at the last row, which is checked by default. With an empty contacts array this
	 * throws.
	 */
	public String getSelectdDisplayName() {
		return contacts[selectedPosition];
	}

	@Override
	public int getCount() {
		return contacts.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_list_view_item, null);
			holder = new ViewHolder();
			holder.topTenListTextView = (TextView) convertView.findViewById(R.id.topTenItemTextLabel);
			holder.topTenCheckBox = (RadioButton) convertView.findViewById(R.id.topTenItemCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.topTenListTextView.setText(contacts[position]);

		holder.topTenListTextView.setTypeface(Resources.getResources().getCustomTextFont());
		
		/*If you know the default selected RadioButton position set mCurrentlyCheckedRB
		to corresponding RadioButton. i am selecting last item so i have put the same here*/
		if (position == selectedPosition) {
			// Recorded as the current button so a later click knows which radio to uncheck.
			holder.topTenCheckBox.setChecked(true);
			mCurrentlyCheckedRB = holder.topTenCheckBox;
		} else {
			holder.topTenCheckBox.setChecked(false);
		}

		// A new listener is made on each bind so that it captures this row's final position, even
		// when the view is recycled.
		holder.topTenCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// change the selected List item position
				selectedPosition = position;
				// When row 3 is checked and the radio in row 1 is clicked, selectedPosition
				// becomes 1, row 3 is set checked again, then unchecked below because it differs
				// from the clicked button, and row 1 becomes the current button.
				if (mCurrentlyCheckedRB != null) {
					mCurrentlyCheckedRB.setChecked(true);
				} else if (mCurrentlyCheckedRB == null){
					mCurrentlyCheckedRB = (RadioButton) v;
				}
				if (mCurrentlyCheckedRB != v) {
					mCurrentlyCheckedRB.setChecked(false);
					((RadioButton) v).setChecked(true);
					mCurrentlyCheckedRB = (RadioButton) v;
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView topTenListTextView;
		RadioButton topTenCheckBox;
	}
}

/*
 * Builds a sectioned friend list in which String entries are header rows and PavilionUser entries
 * are friend rows, with check boxes when built for multiple selection. Callers fill it with
 * addItem and addSeparatorItem, which records header positions so getItemViewType can choose the
 * header or friend layout, and remove empties it. A Filter narrows mData to the rows whose text
 * contains the typed text, while allData keeps every row and the checked map carries check states
 * across filtering. checkArr holds the check state by shown position and is reached through
 * getCheckArr.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.PavilionFriendsScreen;
import com.rennevan.cricketcompanion.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PavilionFriendsAdapter extends BaseAdapter implements Filterable {

	/**
	 * Rows currently shown; this is the same list as allData until a filter publishes a narrower
	 * one.
	 */
	private ArrayList<Object> mData = new ArrayList<Object>();
	/** Every row, while a filter shows only some of them in mData. */
	private ArrayList<Object> allData = mData;
	/** The check state of each row shown so far, kept while a filter hides it. */
	private Map<Object, Boolean> checked = new HashMap<Object, Boolean>();
	/**
	 * Positions in mData of header rows; rebuilt from the String entries whenever a filter
	 * publishes.
	 */
	private Set<Integer> mSeparatorsSet = new TreeSet<Integer>();
	public static final int VIEW_TYPE_SELECT_SINGLE = 0;
	public static final int VIEW_TYPE_SELECT_MULTIPLE = 1;
	/**
	 * Check state by position in mData, read by getView and null until the first bind. The adapter
	 * only reads and carries these values; entries are set through the array returned by
	 * getCheckArr.
	 */
	private boolean[] checkArr=null;
	/**
	 * Either VIEW_TYPE_SELECT_SINGLE or VIEW_TYPE_SELECT_MULTIPLE; only the multiple mode shows
	 * the check box.
	 */
	private int viewType=0;
	private Context context=null;

	private LayoutInflater mInflater;

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SEPARATOR = 1;
	/**
	 * getViewTypeCount returns 2, so the list keeps separate recycle pools for headers and friends
	 * and getView never gets a header view back for a friend row.
	 */
	public static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	public PavilionFriendsAdapter(Context context ,int viewType) {
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.viewType=viewType;
	}

	public void addItem(final Object item) {
		mData.add(item);
	}

	/**
	 * Points mData back at allData before clearing, so a filtered view is dropped and the full
	 * list is emptied as well.
	 */
	public void remove() {
		mData = allData;
		mData.clear();
		mSeparatorsSet.clear();
	}

	/**
	 * Example: after two friends are added, a header added here lands at index 2, so 2 goes into
	 * mSeparatorsSet.
	 */
	public void addSeparatorItem(final String item) {
		mData.add(item);
		// save separator position
		mSeparatorsSet.add(mData.size() - 1);
	}

	public Set<Integer> getSeparatorsSet() {
		return mSeparatorsSet;
	}
	
	public boolean[] getCheckArr() {
		return checkArr;
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Created on the first bind and grown when the item count exceeds its size.
		if(checkArr==null || checkArr.length < mData.size()){
			// Arrays.copyOf keeps the existing values and pads with false, so a 3-entry array
			// grows to 5 with the last two unchecked.
			checkArr = checkArr==null ? new boolean[mData.size()] : Arrays.copyOf(checkArr, mData.size());
		}
		PavilionFriendsScreen.ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new PavilionFriendsScreen.ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = mInflater.inflate(R.layout.pavilionfriend_row, null);
				holder.textView = (TextView) convertView
				.findViewById(R.id.friend_name);
				holder.iv1=(ImageView)convertView.findViewById(R.id.user_image);
				// Only friend rows in multi-select mode look up the check box, so holder.checkBox
				// stays null otherwise; the check state below is applied under the same condition.
				if(viewType==VIEW_TYPE_SELECT_MULTIPLE){
					holder.checkBox=(CheckBox)convertView.findViewById(R.id.btn_check);
					holder.checkBox.setVisibility(View.VISIBLE);
				}
				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(R.layout.pavilionfriend_header, null);
				holder.textView = (TextView) convertView
				.findViewById(R.id.heading);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (PavilionFriendsScreen.ViewHolder) convertView.getTag();
		}
		
		if(type==TYPE_ITEM && viewType==VIEW_TYPE_SELECT_MULTIPLE){
			if(checkArr[position]){
				holder.checkBox.setChecked(true);
				holder.checkBox.setSelected(true);
			}else{
				holder.checkBox.setChecked(false);
				holder.checkBox.setSelected(false);
			}
		}
		// Header text is upper-cased. Friend rows show the name and either the stored image bytes
		// as a bitmap or the default crowd picture, set on every bind so a recycled row never
		// keeps another friend's image.
		if (getItem(position) instanceof String){
			holder.textView.setText(getItem(position).toString().toUpperCase());
		}
		else if(getItem(position) instanceof PavilionUser){
			holder.textView.setText(((PavilionUser)getItem(position)).name);
			if(((PavilionUser)getItem(position)).friendImage!=null){
				holder.iv1.setImageBitmap(Utils.convertByteArrayToBitmap(
					((PavilionUser)getItem(position)).friendImage));
			}else{
				holder.iv1.setImageDrawable(context.getResources().getDrawable(
						R.drawable.crowd_default));
			}
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int arg0) {
		return true;
	}

	public Filter getFilter() {
		return new filter_here();
	}
	
	/**
	 * A fresh instance comes from each getFilter call; it reads allData and replaces mData,
	 * checkArr and mSeparatorsSet of the enclosing adapter.
	 */
	public class filter_here extends Filter{

		/**
		 * Runs on a worker thread over every row. Matching ignores case and checks for a substring:
		 * "ra" matches both "Rahul" and "Ravi". The matching rows themselves are kept, headers
		 * and users alike.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			
			FilterResults Result = new Filter.FilterResults();
			if(constraint.length() != 0){
				ArrayList<Object> Filtered_Names = new ArrayList<Object>();
				String filterString = constraint.toString().toLowerCase();
				for (int i = 0; i < allData.size(); i++) {
					String filterableString  ;
					// A header matches on its own text, while any other entry is cast to
					// PavilionUser and matched on its name.
					if((allData.get(i)) instanceof String)
						filterableString =  (String) allData.get(i) ;
					else
						filterableString =  ((PavilionUser)allData.get(i)).name;
				    if (filterableString.toLowerCase().contains(filterString)) {
					Filtered_Names.add(allData.get(i));
				}
			}
			Result.values = Filtered_Names;
			Result.count = Filtered_Names.size();
			return Result;
		}else{
			// An empty constraint shows every row again.
			Result.values = allData;
			Result.count = allData.size();
			return Result;
		}
		
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence arg0, FilterResults Result) {
			// Runs on the UI thread, so swapping the list and notifying here keeps getCount and
			// getView consistent. Header indexes and check states follow the rows to their new
			// positions.
			for (int i = 0; checkArr != null && i < checkArr.length && i < mData.size(); i++)
				checked.put(mData.get(i), checkArr[i]);
			// Before the swap, the loop above saves each shown row's state with the row object as
			// the map key. For example, if "Ravi" was checked at position 4 and the filter leaves
			// him at position 1, checkArr[1] becomes true; equal header strings share one key.
			mData =((ArrayList<Object>)Result.values);
			mSeparatorsSet.clear();
			checkArr = new boolean[mData.size()];
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i) instanceof String)
					mSeparatorsSet.add(i);
				// Rows never seen before map to null, which Boolean.TRUE.equals turns into
				// unchecked.
				checkArr[i] = Boolean.TRUE.equals(checked.get(mData.get(i)));
			}
			PavilionFriendsAdapter.this.notifyDataSetChanged();
		}
		
	}
	
 }

/*
 * Lists teams from the caller's vector, showing each team's name and its image when it has one, in
 * the app's custom font. The vector is held by reference, and row views are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Team;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class CountryWiseScheduleAdaptor extends BaseAdapter{
	private LayoutInflater mInflater;
	private Vector<Team> vector;
	
	
	public CountryWiseScheduleAdaptor(Context contxt, Vector<Team> vec){
		mInflater = LayoutInflater.from(contxt);
		
		this.vector = vec;
	}
	@Override
	public int getCount(){
		return vector.size();
	}
	
	@Override
	public Object getItem(int position){
		// Returns the position rather than the Team; callers needing the item read the vector
		// themselves.
		return position;
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.country_wise_list_row, null);
			
			holder=new ViewHolder();
			holder.countryListTextView = (TextView)convertView.findViewById(R.id.result_screen_label);
			holder.countryListImage = (ImageView)convertView.findViewById(R.id.flageImage);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Team data = vector.get(position);
		
		holder.countryListTextView.setText(data.getName());
		// Visibility is set on both branches because a recycled row may have been hidden for an
		// earlier team.
		if(data.getTeamImage() != null ){
			holder.countryListImage.setVisibility(View.VISIBLE);
			holder.countryListImage.setImageBitmap(data.getTeamImage());
		}else{
			// INVISIBLE rather than GONE keeps the image's space, so rows without an image keep
			// the same layout as rows with one.
			holder.countryListImage.setVisibility(View.INVISIBLE);
		}
		holder.countryListTextView.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
		
	}
	
	class ViewHolder{
		TextView countryListTextView;
		ImageView countryListImage;
	}
	
	

}

/*
 * Shows one row per pavilion group on the home list: the group's name, its last activity time
 * reformatted to hours and minutes, its unread message count and an icon chosen by group type.
 * setVector swaps in a new list by reference, and the caller still has to call
 * notifyDataSetChanged for the list to redraw.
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
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PavilionHomeAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<PavilionGroup> vector;
	private Context context=null;

	public PavilionHomeAdapter(Context context, List<PavilionGroup> listOfGroups) {
		mInflater = LayoutInflater.from(context);
		this.context=context;
		vector=listOfGroups;
	}
	
	public void setVector(List<PavilionGroup>groupsFromDatabase){
		this.vector=groupsFromDatabase;
	}

	@Override
	public int getCount() {
		return vector.size();
	}

	@Override
	public Object getItem(int position) {
		return vector.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pavilion_home_row, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.totalUnreadMessages=(TextView)convertView.findViewById(R.id.unreadMsgsCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PavilionGroup data =(PavilionGroup) getItem(position);
		holder.groupName.setText(data.name);
		holder.groupName.setSelected(true);
		String date=data.lastActivityTime;
		SimpleDateFormat f=new SimpleDateFormat("yyyy-dd-mm hh:mm:ss");
		// If parsing fails, the stack trace is printed and the original lastActivityTime string is
		// shown unchanged; a null string also ends up in the catch.
		try{
			Date testDate = f.parse(date);
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
			date = formatter.format(testDate);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		holder.time.setText(date);
		// Negative counts are shown as 0, so -1 displays "0" while 3 displays "3".
		if(data.unReadMessages<0)
			holder.totalUnreadMessages.setText("0");
		else
			holder.totalUnreadMessages.setText(""+data.unReadMessages);
		// Only these three types set the icon; for any other type the ImageView keeps whatever it
		// last showed.
		if(data.type==Constants.GROUP_TYPE_PAVILLION)
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.mypav_icon));
		else if(data.type==Constants.GROUP_TYPE_ONE_2ONE)
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.mypav_user_pic));
		else if(data.type==Constants.GROUP_TYPE_ONE_2MANY)
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_pav));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView groupName;
		TextView time;
		TextView totalUnreadMessages;
	}
}

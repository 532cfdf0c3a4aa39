/*
 * Renders leaderboard entries as rows holding a user label, a points value and an optional flag
 * image. getView reuses rows through the ViewHolder in the tag and switches the flag's visibility
 * for each entry, so a row recycled from a flagged entry does not keep that entry's image.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.LeaderBoardObject;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class LeaderBoardAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<LeaderBoardObject> vector;
	public LeaderBoardAdapter(Context context, Vector<LeaderBoardObject> vector) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
	}
	/**
	 * There is no null check, so the vector must be set before the list asks for a count.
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
			convertView = mInflater.inflate(R.layout.cricketgenius_leaderboard_screen, null);
			holder = new ViewHolder();
			holder.userTextView = (TextView) convertView.findViewById(R.id.cricketgenius_leaderboardscreen_user);
			holder.pointsTextView = (TextView) convertView.findViewById(R.id.cricketgenius_leaderboardscreen_points);
			holder.newsListImages = (ImageView) convertView.findViewById(R.id.flageImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaderBoardObject data=vector.get(position);				
		// GONE takes the image out of the row's layout when an entry has no flag, and the VISIBLE
		// branch is needed to undo that on a recycled row.
		if(data.flagImage==null){
			holder.newsListImages.setVisibility(View.GONE);
		}else{
			holder.newsListImages.setVisibility(View.VISIBLE);
			holder.newsListImages.setImageBitmap(data.flagImage);
		}
		// The label and the points are turned into text through StringBuilder before they reach
		// setText.
		holder.userTextView.setText(new StringBuilder().append(data.lable).toString());
		holder.pointsTextView.setText(new StringBuilder().append(data.points).toString());
		holder.userTextView.setTypeface(Resources.getResources().getCustomTextFont());
		holder.pointsTextView.setTypeface(Resources.getResources().getCustomTextFont());
		
		
		return convertView;
	}
	class ViewHolder {
		ImageView newsListImages;
		TextView userTextView;
		TextView pointsTextView;

	}
}

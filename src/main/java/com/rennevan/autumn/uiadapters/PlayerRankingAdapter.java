/*
 * Lists player rankings, one row per Ranking with the player's name, points and country flag, and
 * all text in the app's custom font. The flag image comes from an int array of resource ids taken
 * once from Resources in the constructor, indexed by the code GetFlageCode returns for the team
 * short name.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Ranking;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class PlayerRankingAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Vector<Ranking> vector;
	private int[] flagArray=null;
	
	public PlayerRankingAdapter(Context context,Vector<Ranking>vector) {
		mInflater = LayoutInflater.from(context);
		this.vector=vector;
		// Taken once, so every row indexes the same array; a code outside its bounds would throw
		// ArrayIndexOutOfBoundsException in getView.
		flagArray=Resources.getResources().setFlagArray();
	}
	
	@Override
	public int getCount() {
		return vector.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playersranking_adapter, null);
			holder = new ViewHolder();
			holder.playerNameTextView=(TextView)convertView.findViewById(R.id.playerName);
			holder.countryFlag=(ImageView)convertView.findViewById(R.id.countryflag);
			holder.playerPointsTextView=(TextView)convertView.findViewById(R.id.playerPoints);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ranking data =vector.get(position);
		// Appending "" turns each value into text, so a null name shows as "null".
		holder.playerNameTextView.setText(data.getPlayerName()+"");
		holder.countryFlag.setImageResource(flagArray[Resources.getResources().
		                                GetFlageCode(data.getTeamShortName())]);
		holder.playerPointsTextView.setText(data.getPoints()+"");
		
		holder.playerNameTextView.setTypeface(Resources.getResources().getCustomTextFont());
		holder.playerPointsTextView.setTypeface(Resources.getResources().getCustomTextFont());
		
		return convertView;
	}
	class ViewHolder {
		TextView playerNameTextView;
		ImageView countryFlag;
		TextView playerPointsTextView;
	}

}

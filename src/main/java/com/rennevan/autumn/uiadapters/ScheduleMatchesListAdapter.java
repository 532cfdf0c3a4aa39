package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/*
 * ScheduleMatchesListAdapter will take the data to corresponding UI
 */

public class ScheduleMatchesListAdapter  extends BaseAdapter{

	private Vector<Matches> vector ;	
	private LayoutInflater mInflater;
	
	/**
	 * ScheduleMatchesListAdapter constructor
	 * @param context
	 * @param vector
	 */
	public ScheduleMatchesListAdapter(Context context, Vector<Matches> vector ) {
	
		mInflater = LayoutInflater.from(context);
		this.vector = vector ;
	}
	
	/**
	 * override method of the vector size
	 */
    public int getCount() {
    	// Requires a non-null vector.
    	return  vector.size();
    }

    /**
	 * override method of the get  item
	 * @param int position
	 */
    public Object getItem(int position) {
        // Returns the position, not the Matches object.
        return position;
    }

    /**
	 * override method of the get Item Id
	 * @param int position
	 */
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * override method of the getView
	 */

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Matches matcheObj;
        if ( convertView == null) {
            // Uses the same two-line row as ScheduleListAdapter: the match line over the venue.
            convertView = mInflater.inflate(R.layout.schedulelist_adapter, null);
            holder = new ViewHolder();
            holder.lineOneTextView = (TextView) convertView.findViewById(R.id.schdule_screen_label_one);
            holder.lineTwoTextView = (TextView) convertView.findViewById(R.id.schdule_screen_label_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        } 
        
        
        matcheObj = vector.get(position);
        holder.lineOneTextView.setText(matcheObj.line1Data);
        holder.lineTwoTextView.setText(matcheObj.venue);
        // Forced visible on every call, whatever the layout's default for the second label.
        holder.lineTwoTextView.setVisibility(View.VISIBLE);
        
        holder.lineOneTextView.setTypeface(Resources.getResources().getCustomTextFont());
		holder.lineTwoTextView.setTypeface(Resources.getResources().getCustomTextFont());
        return convertView;
    }
    
    /**
     * ViewHolder Class
     *
     */
    class ViewHolder {
      TextView lineOneTextView;
      TextView lineTwoTextView;
     }
}

/*
 * Lists Matches records in one of two forms chosen at construction. Series-wise rows show only the
 * tournament name, while match-wise rows show line1Data above a "tournament- venue" line. Rows are
 * recycled through a ViewHolder tag, so each bind sets the second line's visibility along with the
 * text.
 */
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

/**
 * ScheduleListAdapter will take the data to corresponding UI
 */

public class ScheduleListAdapter  extends BaseAdapter{

	private Vector<Matches> vector ;	
	private LayoutInflater mInflater;
	/**
	 * Fixed for the adapter's life, so every row is drawn in the same mode.
	 */
	private Boolean seriesWise = true;
	
	/**
	 * ScheduleListAdapter constructor
	 */
	public ScheduleListAdapter(Context context, Vector<Matches> vector ,boolean seriesWise) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
		this.seriesWise = seriesWise;
	}
	
	/**
	 * override method of the vector size
	 */
    public int getCount() {
    	return  vector.size();
    }
      
	/**
	 * override method of the get item
	 */
    public Object getItem(int position) {
        // Returns the position index, not the Matches record.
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
        // Only a newly inflated row needs its views looked up; a recycled row brings its holder in
        // the tag.
        if ( convertView == null) {
            convertView = mInflater.inflate(R.layout.schedulelist_adapter, null);
            holder = new ViewHolder();
            holder.lineOneTextView = (TextView) convertView.findViewById(R.id.schdule_screen_label_one);
            holder.lineTwoTextView = (TextView) convertView.findViewById(R.id.schdule_screen_label_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        } 
                              
        matcheObj = vector.get(position);
    	        
        if(seriesWise){
        	holder.lineOneTextView.setText(matcheObj.tournamentName);
    		// GONE rather than INVISIBLE, so the empty second line takes no space in the row.
    		holder.lineTwoTextView.setVisibility(View.GONE);
        }else{
        	holder.lineOneTextView.setText(matcheObj.line1Data);
        	// Tournament "Cup" at venue "Park" gives "Cup- Park"; a null field is printed as
        	// "null" by string concatenation.
        	holder.lineTwoTextView.setText(matcheObj.tournamentName + "- " + 	matcheObj.venue);
       		// Made visible on each bind so the row does not depend on the layout's default
       		// visibility.
       		holder.lineTwoTextView.setVisibility(View.VISIBLE);
        }
        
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

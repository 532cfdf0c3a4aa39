/*
 * Shows each TourSeries as a two-line row, title above result, using the schedule list layout.
 * Rows are recycled through a ViewHolder tag, so both TextViews are refilled and the second line
 * made visible on every bind.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.TourSeries;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * SeriesWiseResultAdapter will take the data to corresponding UI
 */

public class SeriesWiseResultAdapter  extends BaseAdapter {
	private Vector<TourSeries> vector ;
	private LayoutInflater mInflater;
    
	/**
	 * SeriesWiseResultAdapter constructor
	 * @param context
	 * @param vector
	 */
  public SeriesWiseResultAdapter(Context context, Vector<TourSeries> vector ) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
  }

  /**
	 * override method  of the  vector size
	 */
    public int getCount() {
    	// A null vector yields an empty list instead of failing.
    	return vector != null ?  vector.size() : 0;
    }

    /**
	 * override method of  the get item
	 */
    public Object getItem(int position) {
        // Returns the position index, not the TourSeries.
        return position;
    }

    /**
	 * override method of the getItem Id
	 * @param  int position
	 */
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * override method of the getView
	 */

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ( convertView == null) {
            // Uses the same layout and view ids as the schedule adapters, so the two holder fields
            // map to its two labels.
            convertView = mInflater.inflate(R.layout.schedulelist_adapter, null);
            holder = new ViewHolder();
            holder.seriesListTextViewOne = (TextView) convertView.findViewById(R.id.schdule_screen_label_one);
            holder.seriesListTextViewTwo = (TextView) convertView.findViewById(R.id.schdule_screen_label_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }          
        // Only positions below getCount are drawn, so a null vector never reaches this line.
        TourSeries data = (TourSeries)vector.get(position);        
        holder.seriesListTextViewOne.setText(data.title);
        holder.seriesListTextViewOne.setTypeface(Resources.getResources().getCustomTextFont());
        holder.seriesListTextViewTwo.setText(data.result);
        // Set on every bind so the result line shows whatever visibility the layout declares.
        holder.seriesListTextViewTwo.setVisibility(View.VISIBLE);
        holder.seriesListTextViewTwo.setTypeface(Resources.getResources().getCustomTextFont());
        
        return convertView;
    }
    
    /**
     * ViewHolder class
     *
     */
   class ViewHolder {

      TextView seriesListTextViewOne;
      TextView seriesListTextViewTwo;
     }
}

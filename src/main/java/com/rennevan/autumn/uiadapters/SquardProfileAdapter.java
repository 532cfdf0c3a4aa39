/*
 * Lists squad members by name, one row per Batter in the Vector given to the constructor. It uses
 * the cricket_genius_menu row layout and the custom font. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class SquardProfileAdapter extends BaseAdapter
{
    private LayoutInflater   mInflater;
    private Vector<Batter> squardNames;

    public SquardProfileAdapter(Context context, Vector<Batter> squardNames)
    {
        mInflater = LayoutInflater.from(context);
        this.squardNames = squardNames;
    }

    @Override
    public int getCount()
    {
        return squardNames.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the Batter.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // The row is inflated and its label looked up only when no recycled row is offered.
            // Later binds read the label from the tag.
            convertView = mInflater.inflate(R.layout.cricket_genius_menu, null);
            holder = new ViewHolder();
            holder.squardProfileListTextView = (TextView) convertView
                    .findViewById(R.id.cricketGen_screen_label);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Batter data = squardNames.get(position);
        // Reads the public name field directly. Text and font are reset on every bind, so a
        // recycled row shows the current Batter.
        holder.squardProfileListTextView.setText(data.name);
        holder.squardProfileListTextView.setTypeface(Resources.getResources().getCustomTextFont());

        return convertView;
    }

    class ViewHolder
    {
        TextView squardProfileListTextView;
    }
}

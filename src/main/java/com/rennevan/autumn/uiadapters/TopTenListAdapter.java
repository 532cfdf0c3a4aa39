/*
 * Shows an array of strings as a checklist and keeps each row's checked state in a boolean array
 * indexed by position, because recycled CheckBox views cannot hold it. getCount sizes that array.
 * getView copies the stored state into the box and installs a listener that writes the box's new
 * state back.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

public class TopTenListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private String[]       contacts;
    private boolean[]      itemChecked;

    public boolean[] getItemChecked()
    {
        return itemChecked;
    }

    /**
     * If the array set here has a different length than contacts, it is replaced by a fresh
     * all-false array on the next getCount.
     */
    public void setItemChecked(boolean[] itemChecked)
    {
        this.itemChecked = itemChecked;
    }

    public TopTenListAdapter(Context context, String[] contacts)
    {
        mInflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount()
    {
        // Keep existing check states; only allocate when missing or the size changed
        if (itemChecked == null || itemChecked.length != contacts.length)
        {
            // getView indexes itemChecked without its own check, so it relies on getCount running
            // first. For example, 10 contacts give a 10-entry array.
            itemChecked = new boolean[contacts.length];
        }
        return contacts.length;
    }

    @Override
    public Object getItem(int position)
    {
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
            convertView = mInflater.inflate(R.layout.top_ten_list_view_item, null);
            holder = new ViewHolder();
            holder.topTenListTextView = (TextView) convertView
                    .findViewById(R.id.topTenItemTextLabel);
            holder.topTenCheckBox = (CheckBox) convertView.findViewById(R.id.topTenItemCheckBox);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.topTenListTextView.setText(contacts[position]);
        holder.topTenListTextView.setTypeface(Resources.getResources().getCustomTextFont());

        if (itemChecked[position]) holder.topTenCheckBox.setChecked(true);
        else holder.topTenCheckBox.setChecked(false);
        // holder is assigned in two branches, so the anonymous listener cannot capture it; it can
        // capture this final copy.
        final ViewHolder holder1 = holder;
        // A new listener replaces the old one on every bind, so a recycled box writes to its
        // current position and not the one it showed before.
        holder.topTenCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When onClick runs, the CheckBox has already toggled, so isChecked gives the new
                // state.
                if (holder1.topTenCheckBox.isChecked()) itemChecked[position] = true;
                else itemChecked[position] = false;
            }

        });

        return convertView;
    }

    class ViewHolder
    {
        TextView topTenListTextView;
        CheckBox topTenCheckBox;
    }
}

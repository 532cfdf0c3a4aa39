/*
 * Shows a list of Item objects in a larger two-line row layout. Each row shows the title in the
 * custom font and an image only when the Item has one. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class TwoLargeLineAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Vector<Item> vector;

    public TwoLargeLineAdapter(Context context, Vector<Item> vector)
    {
        mInflater = LayoutInflater.from(context);
        this.vector = vector;
    }

    @Override
    public int getCount()
    {
        return vector.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the Item.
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
            convertView = mInflater.inflate(R.layout.two_largeline_adapter, null);
            holder = new ViewHolder();
            // The holder fields keep the single-line names but point at this layout's
            // two_large_title and two_large_image views.
            holder.singleLineTextView = (TextView) convertView.findViewById(R.id.two_large_title);
            holder.singleLineImages = (ImageView) convertView.findViewById(R.id.two_large_image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Item data = vector.get(position);
        holder.singleLineTextView.setText(data.getTitle());
        // Both branches set visibility because a recycled row may still carry an earlier item's
        // image. GONE also removes the image's space.
        if (data.getSelectedImage() != null)
        {
            holder.singleLineImages.setImageBitmap(data.getSelectedImage());
            holder.singleLineImages.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.singleLineImages.setVisibility(View.GONE);
        }
        // The font is applied on every bind, so newly inflated and recycled rows end up with the
        // same typeface.
        holder.singleLineTextView.setTypeface(Resources.getResources().getCustomTextFont());
        return convertView;
    }

    class ViewHolder
    {
        TextView singleLineTextView;
        ImageView singleLineImages;
    }
}

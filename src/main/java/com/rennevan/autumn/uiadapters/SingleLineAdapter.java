/*
 * Shows a list of Item objects, one row per item, with the item's title in the app's custom font
 * and an optional image. The adapter reads the Vector passed to its constructor directly, so the
 * row count and row content follow that Vector. getView recycles rows through a ViewHolder stored
 * in each row's tag.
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

public class SingleLineAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Vector<Item> vector;

    public SingleLineAdapter(Context context, Vector<Item> vector)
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
        // Returns the position itself, not the Item, so callers that need the data must look it up
        // in the Vector.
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
            // Inflated without a parent. The two child views are looked up once and cached in the
            // tag, so recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.singleline_adapter, null);
            holder = new ViewHolder();
            holder.singleLineTextView = (TextView) convertView
                    .findViewById(R.id.single_screen_label);
            holder.singleLineImages = (ImageView) convertView.findViewById(R.id.single_screen_image);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Item data = vector.get(position);
        holder.singleLineTextView.setText(data.getTitle());
        holder.singleLineTextView.setTypeface(Resources.getResources().getCustomTextFont());

        // Visibility is set in both branches because a recycled row may still show an earlier
        // item's image. GONE also removes the image's space from the row.
        if (data.getSelectedImage() != null)
        {
            holder.singleLineImages.setImageBitmap(data.getSelectedImage());
            holder.singleLineImages.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.singleLineImages.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder
    {
        TextView singleLineTextView;
        ImageView singleLineImages;
    }
}

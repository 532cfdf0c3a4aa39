/*
 * Shows a feed of Facebook and Twitter messages, one row per SocialData. Each row gets sender,
 * time and message, plus a reply count read from a per-network comment map held by the Resources
 * singleton. It also gets a network icon and an avatar from a per-network bitmap map, and Twitter
 * avatars are requested on a miss. Rows are recycled through a ViewHolder in the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.R;

import java.util.List;
import java.util.Vector;

public class SocialMessagesListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context        context;

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<SocialData> getVector()
    {
        return vector;
    }

    public SocialMessagesListAdapter(Context context, List<SocialData> vector)
    {
        mInflater = LayoutInflater.from(context);
        this.vector = vector;
        this.context = context;
    }

    private List<SocialData> vector;

    @Override
    public int getCount()
    {
        return vector.size();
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
            convertView = mInflater.inflate(R.layout.social_listview, null);
            holder = new ViewHolder();
            holder.senderName = (TextView) convertView.findViewById(R.id.sender_name);
            holder.sentTime = (TextView) convertView.findViewById(R.id.time);
            holder.message = (TextView) convertView.findViewById(R.id.msg);
            holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
            holder.fbImage = (ImageView) convertView.findViewById(R.id.fb_icon);
            holder.messageCount = (TextView)convertView.findViewById(R.id.count_icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        SocialData data = vector.get(position);
        holder.senderName.setText(data.getUserName());
        holder.sentTime.setText(data.getPostingDate());
        holder.message.setText(data.getMessage());
        // Any flag other than Constants.FACEBOOK_MSG goes down the Twitter branch. A null flag
        // throws NullPointerException on equals.
        if (data.getIsFacebookTwitterMsg().equals(Constants.FACEBOOK_MSG))
        {
            // Facebook counts are keyed by the second underscore-separated part of the comment id,
            // so "123_456" looks up "456". An id with no underscore has no index 1 and throws
            // ArrayIndexOutOfBoundsException.
            if (Resources.getResources().getFacebookCommentHasMap().get(
                    data.getCommentId().split("_")[1]) != null)
            {
                // The stored value is cast to a raw Vector and only its size is shown. The ""
                // prefix turns the int into text, because setText given a bare int would read it
                // as a resource id.
                holder.messageCount
                        .setText(""
                                + ((Vector) Resources
                                        .getResources()
                                        .getFacebookCommentHasMap()
                                        .get(data.getCommentId().split("_")[1]))
                                        .size());
            }
            else
            {
                // The count is reset to "0" on a miss, so a recycled row never keeps the previous
                // message's count.
                holder.messageCount.setText( "0");
            }
            holder.fbImage.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.fb_small_active));
        }
        else
        {
            // Twitter counts use the whole comment id as the key, without splitting.
            if (Resources.getResources().getTwitterCommentHasMap().get(data.getCommentId()) != null)
            {
                holder.messageCount.setText("" + ((Vector) Resources.getResources().getTwitterCommentHasMap().get(data.getCommentId())).size());
            }
            else
            {
                holder.messageCount.setText( "0");
            }
            // The fbImage view is set for both networks, with either the Facebook or the Twitter
            // drawable.
            holder.fbImage.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.twitter_active_image));
        }
        holder.senderName.setTypeface(Resources.getResources().getCustomTextFont());
        holder.sentTime.setTypeface(Resources.getResources().getCustomTextFont());
        holder.message.setTypeface(Resources.getResources().getCustomTextFont());

        // Facebook avatars are looked up by user id and fall back to a default drawable on a miss.
        // Twitter avatars are looked up by image URL.
        if (data.getIsFacebookTwitterMsg().equals(Constants.FACEBOOK_MSG))
        {
            if (Resources.getResources().getFacebookImagesHashMap().get(data.getUserId()) != null)
            {
                holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
                        .getFacebookImagesHashMap().get(data.getUserId()));
            }
            else
            {
                holder.userImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.user_contact_default));
            }
        }
        else
        {
            if (Resources.getResources().getTwitterImagesHashMap().get(data.getImageUrl()) != null)
            {
                holder.userImage.setImageBitmap((Bitmap) Resources.getResources().getTwitterImagesHashMap()
                        .get(data.getImageUrl()));
            }
            else
            {
                // After Resources is asked for the Twitter picture, the map is read again
                // immediately. If no bitmap has been stored yet, null is set and the avatar stays
                // empty until the row is rebound.
                Resources.getResources()
                        .getTwitterProfilePicture(data.getImageUrl(), data.getImageUrl());
                holder.userImage.setImageBitmap((Bitmap) Resources.getResources().getTwitterImagesHashMap()
                        .get(data.getImageUrl()));
            }
        }
        return convertView;
    }

    class ViewHolder
    {
        TextView  senderName;
        TextView  sentTime;
        TextView  message;
        ImageView userImage;
        ImageView fbImage;
        TextView messageCount;
    }
}

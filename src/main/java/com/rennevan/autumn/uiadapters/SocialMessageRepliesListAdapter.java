/*
 * Lists a comment thread: row 0 shows the parent comment and the rows after it show the replies,
 * indented. Each row gets name, time and message, and an avatar taken from one of two shared
 * bitmap maps held by the Resources singleton, chosen by whether the item is a Facebook message.
 * Each row then gets the custom font. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;

import java.util.List;

public class SocialMessageRepliesListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private SocialData parentComment;
    private Context       context;

    /**
     * Returns the comment passed to the constructor, which is the one shown in row 0.
     */
    public SocialData getParentComment()
    {
        return parentComment;
    }

    public SocialMessageRepliesListAdapter(Context context, List<SocialData> vector, SocialData parentComment)
    {
        mInflater = LayoutInflater.from(context);
        this.vector = vector;
        this.context = context;
        this.parentComment = parentComment;
    }

    /**
     * Holds the replies only. It is declared here but assigned in the constructor above.
     */
    private List<SocialData> vector;

    // One extra row: the parent comment is shown first, followed by its replies
    @Override
    public int getCount()
    {
        // With 3 replies this returns 4, and getView maps positions 1 to 3 onto vector indices 0
        // to 2.
        return vector.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the SocialData.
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
            convertView = mInflater.inflate(R.layout.social_replies_listview, null);
            holder = new ViewHolder();
            holder.senderName = (TextView) convertView.findViewById(R.id.sender_name);
            holder.sentTime = (TextView) convertView.findViewById(R.id.time);
            holder.message = (TextView) convertView.findViewById(R.id.msg);
            holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.comment_panel);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Padding is set in both branches because a recycled row may come from either kind of
        // position. Row 0 sits flush, and reply rows are indented by the pixel value that
        // Utils.getDensityPixel(20, context) returns.
        if (position == 0)
        {
            holder.mainLayout.setPadding(0, 0, 0, 0);
        }
        else
        {
            holder.mainLayout.setPadding(Utils.getDensityPixel(20, context), 0, 0, 0);
        }

        if (position == 0)
        {
            holder.senderName.setText(parentComment.getUserName());
            holder.sentTime.setText(parentComment.getPostingDate());
            holder.message.setText(parentComment.getMessage());
            // getIsFacebookTwitterMsg must not be null, since equals is called on it. Any value
            // other than Constants.FACEBOOK_MSG is handled as Twitter. Facebook avatars are keyed
            // by user id and Twitter avatars by image URL.
            if (parentComment.getIsFacebookTwitterMsg().equals(Constants.FACEBOOK_MSG))
            {
                if (Resources.getResources().getFacebookImagesHashMap().get(
                        parentComment.getUserId()) != null)
                {
                    holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
                            .getFacebookImagesHashMap().get(parentComment.getUserId()));
                }
                else
                {
                    // When no Facebook bitmap is cached, the default contact drawable is shown.
                    // Unlike the Twitter branch, no fetch is started here.
                    holder.userImage.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.user_contact_default));
                }
            }
            else
            {
                if (Resources.getResources().getTwitterImagesHashMap().get(
                        parentComment.getImageUrl()) != null)
                {
                    holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
                            .getTwitterImagesHashMap().get(parentComment.getImageUrl()));
                }
                else
                {
                    // The URL is passed as both arguments, then the map is read again at once. The
                    // avatar appears only if that call has already stored a bitmap under the URL;
                    // otherwise setImageBitmap gets null and the row has no avatar until it is
                    // bound again.
                    Resources.getResources().getTwitterProfilePicture(parentComment.getImageUrl(),
                            parentComment.getImageUrl());
                    holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
                            .getTwitterImagesHashMap().get(parentComment.getImageUrl()));
                }
            }
        }
        else
        {
            // Shifted by one because row 0 is the parent comment, so position 1 reads vector index
            // 0.
            SocialData data = vector.get(position - 1);
            holder.senderName.setText(data.getUserName());
            holder.sentTime.setText(data.getPostingDate());
            holder.message.setText(data.getMessage());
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
                    holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
                            .getTwitterImagesHashMap().get(data.getImageUrl()));
                }
                else
                {
                    Resources.getResources()
                            .getTwitterProfilePicture(data.getImageUrl(), data.getImageUrl());
                    holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
                            .getTwitterImagesHashMap().get(data.getImageUrl()));
                }
            }

        }

        // The typefaces are applied on every bind, to newly inflated and recycled rows alike.
        holder.senderName.setTypeface(Resources.getResources().getCustomTextFont());
        holder.sentTime.setTypeface(Resources.getResources().getCustomTextFont());
        holder.message.setTypeface(Resources.getResources().getCustomTextFont());
        return convertView;
    }

    class ViewHolder
    {
        TextView  senderName;
        TextView  sentTime;
        TextView  message;
        ImageView userImage;
        LinearLayout mainLayout;
    }
}

/*
 * Shows a team ranking table, one row per Ranking, with team name, matches, points and rating each
 * in its own TextView and the custom font. The Vector from the constructor is read on each
 * getCount and getView call. Rows are recycled through a ViewHolder in the view tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Ranking;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class TeamRankingAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Vector<Ranking> vector;

    public TeamRankingAdapter(Context context, Vector<Ranking> vector)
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
        // Returns the position, not the Ranking.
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
            // The four TextViews are found once per inflated row and cached. The tag lookup in the
            // else branch depends on the setTag below.
            convertView = mInflater.inflate(R.layout.teamranking_adapter, null);
            holder = new ViewHolder();
            holder.teamNameTextView = (TextView) convertView.findViewById(R.id.teamName);
            holder.teamMatchesTextView = (TextView) convertView.findViewById(R.id.teamMatches);
            holder.teamPointsTextView = (TextView) convertView.findViewById(R.id.teamsPoints);
            holder.teamRatingTextView = (TextView) convertView.findViewById(R.id.teamRatings);


            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Ranking data = vector.get(position);
        // Concatenating with "" turns each value into a String whatever the getter's type, so
        // setText never receives a bare int that it would treat as a resource id. A null value is
        // shown as the text "null".
        holder.teamNameTextView.setText(""+data.getTeamName());
        holder.teamMatchesTextView.setText(""+data.getMatches());
        holder.teamPointsTextView.setText(""+data.getPoints());
        holder.teamRatingTextView.setText(""+data.getRatting());

        holder.teamNameTextView.setTypeface(Resources.getResources().getCustomTextFont());
        holder.teamMatchesTextView.setTypeface(Resources.getResources().getCustomTextFont());
        holder.teamPointsTextView.setTypeface(Resources.getResources().getCustomTextFont());
        holder.teamRatingTextView.setTypeface(Resources.getResources().getCustomTextFont());

        return convertView;
    }

    class ViewHolder
    {
        TextView teamNameTextView;
        TextView teamMatchesTextView;
        TextView teamPointsTextView;
        TextView teamRatingTextView;
    }
}

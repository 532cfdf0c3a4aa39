/*
 * Shows each Suggestion in the caller's vector as a row with three texts (user name, posted date
 * and comment text), all in the app's custom font. The vector is held by reference, so changes the
 * caller makes appear when the list next redraws. Row views are inflated once and then reused
 * through a ViewHolder stored as the view's tag.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class CommentViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<Suggestion> vector;

	public CommentViewAdapter(Context contxt, Vector<Suggestion> conversationList) {
		mInflater = LayoutInflater.from(contxt);

		this.vector = conversationList;
	}

	@Override
	public int getCount() {
		return vector.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the Suggestion, so callers needing the
		// item must index the vector themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.commentsview_listadapter, null);

			holder = new ViewHolder();
			holder.senderName = (TextView) convertView.findViewById(R.id.commentview_sendername);
			holder.senderDateTime = (TextView) convertView.findViewById(R.id.commentview_senderdateandtime);
			holder.senderCommentText = (TextView) convertView.findViewById(R.id.commentview_sendercommenttext);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts and fonts are set on every bind so a recycled row shows nothing from its
		// earlier item.
		Suggestion data = vector.get(position);

		holder.senderName.setText(data.getUserName());
		holder.senderDateTime.setText(data.getPostedOn());
		holder.senderCommentText.setText(data.getSuggestionDesc());

		holder.senderName.setTypeface(Resources.getResources().getCustomTextFont());
		holder.senderDateTime.setTypeface(Resources.getResources().getCustomTextFont());
		holder.senderCommentText.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView senderName, senderDateTime, senderCommentText;
	}

}

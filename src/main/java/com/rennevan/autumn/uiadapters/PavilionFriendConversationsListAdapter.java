/*
 * Binds each PavilionMessage of the vector to a pavilion_friends_conversations_listadapter row,
 * filling friend_name with from, time with date and message with text. Only the message text gets
 * the shared custom text font.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * Shows the messages of the chosen friend group: sender, time and text.
 */
public class PavilionFriendConversationsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<PavilionMessage> messages;

	public PavilionFriendConversationsListAdapter(Context context, Vector<PavilionMessage> messages) {
		mInflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	public int getCount() {
		// Counts the vector at call time; messages the caller appends show after the list is
		// notified.
		return messages.size();
	}

	public Object getItem(int position) {
		// Hands back the PavilionMessage itself rather than the position, unlike most lists in
		// this package.
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The three labels are looked up once per inflated row and reused from the ViewHolder
			// tag after that.
			convertView = mInflater.inflate(R.layout.pavilion_friends_conversations_listadapter, null);
			holder = new ViewHolder();
			holder.senderName = (TextView) convertView.findViewById(R.id.friend_name);
			holder.sentTime = (TextView) convertView.findViewById(R.id.time);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PavilionMessage data = messages.get(position);
		holder.senderName.setText(data.from);
		// The date is shown as the message carries it, with no formatting here.
		holder.sentTime.setText(data.date);
		holder.message.setText(data.text);
		holder.message.setTypeface(Resources.getResources().getCustomTextFont());
		return convertView;
	}

	class ViewHolder {
		TextView senderName;
		TextView sentTime;
		TextView message;
	}
}

/*
 * Shows a list of Suggestion items using two row layouts: ordinary comments, and alerts whose
 * comment type is 8. Each vector given to the constructor or setVector goes through
 * removeDublicates, which swaps the field for a new deduplicated Vector in reverse comparator
 * order. getVector therefore returns that processed copy, not the caller's vector. getView
 * inflates the layout for the row's view type once, caches its views in a ViewHolder and fills
 * them on every bind. Alert rows take their image code, title and body from one "%"-separated
 * description.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Vector;

public class CommentListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<Suggestion> vector;
	private Context context;
	/**
	 * Must match the number of distinct values getItemViewType returns, which is two: 0 and 1.
	 */
	private static final int TYPE_MAX_COUNT = 2;

	public void setVector(Vector<Suggestion> vector) {
		this.vector = vector;
		removeDublicates();
	}

	public Vector<Suggestion> getVector() {
		return vector;
	}

	private void removeDublicates() {
		// The LinkedHashSet drops items that Suggestion's equals and hashCode treat as equal,
		// keeping first-occurrence order. The sort then reverses the order defined by Suggestion
		// used as a Comparator.
		vector = new Vector<Suggestion>(new LinkedHashSet(vector));
		Collections.sort(vector, Collections.reverseOrder(new Suggestion()));
	}

	public CommentListAdapter(Context contxt, Vector<Suggestion> conversationList) {
		mInflater = LayoutInflater.from(contxt);

		this.vector = conversationList;
		this.context = contxt;
		removeDublicates();
	}

	@Override
	public int getItemViewType(int position) {
		// Comment type 8 maps to the alert layout (1); every other type maps to the comment layout
		// (0).
		return vector.get(position).getCommentType() == 8 ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		Log.e("", "size ************* " + vector.size());
		return vector.size();
	}

	@Override
	public Object getItem(int position) {
		return vector.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Because getViewTypeCount reports two types, the list recycles a view only into a row
			// of the same type, so the cached holder fields always match the inflated layout.
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.commentslist_screen_adapter, null);
				holder.senderName = (TextView) convertView.findViewById(R.id.sender_name);
				holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
				holder.latestDateTime = (TextView) convertView.findViewById(R.id.sender_latesttime);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.commentslist_screen_alert_adapter, null);
				holder.senderName = (TextView) convertView.findViewById(R.id.alert_title);
				holder.latestDateTime = (TextView) convertView.findViewById(R.id.alert_body);
				holder.alertImage = (ImageView) convertView.findViewById(R.id.alert_image);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Suggestion data = (Suggestion) getItem(position);
		Log.e("adopter value ", "  " + data.getSuggestionDesc());
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			holder.senderName.setText(Html.fromHtml("<b>" + data.getUserName() + ":</b>" + "  <font color='#000000'>" + data.getSuggestionDesc() + "</font>"));
			holder.latestDateTime.setText("Posted Date: " + data.getPostedOn());
			holder.latestDateTime.setTypeface(null, Typeface.BOLD);
			holder.senderName.setTypeface(Resources.getResources().getCustomTextFont());
			if (data.getUserImage() != null) {
				holder.userImage.setImageBitmap(data.getUserImage());
			} else {
				holder.userImage.setImageDrawable(context.getResources().getDrawable(R.drawable.crowd_default));
			}
			break;
		case 1:
			// Alert text format: "<alert type>%<title>%<body>"
			String alertParams[] = data.getSuggestionDesc().split("%");
			// Displays Alert Observer Alert Image
			holder.alertImage.setVisibility(View.VISIBLE);
			// The first field must parse as an integer and the description must have at least
			// three "%" parts, or parsing or indexing throws. For example, "2%Title%Body" shows
			// four_crowd, title "Title" and body "Body".
			if (Integer.parseInt(alertParams[0]) == 1)
				holder.alertImage.setImageResource(R.drawable.out_crowd);
			else if (Integer.parseInt(alertParams[0]) == 2)
				holder.alertImage.setImageResource(R.drawable.four_crowd);
			else if (Integer.parseInt(alertParams[0]) == 3)
				holder.alertImage.setImageResource(R.drawable.six_crowd);
			else if (Integer.parseInt(alertParams[0]) == 4
					|| Integer.parseInt(alertParams[0]) == 41
					|| Integer.parseInt(alertParams[0]) == 43
					|| Integer.parseInt(alertParams[0]) == 44
					|| Integer.parseInt(alertParams[0]) == 45
					|| Integer.parseInt(alertParams[0]) == 46
					|| Integer.parseInt(alertParams[0]) == 47
					|| Integer.parseInt(alertParams[0]) == 48)
				holder.alertImage.setImageResource(R.drawable.congrats_crowd);
			else if (Integer.parseInt(alertParams[0]) == 40
					|| Integer.parseInt(alertParams[0]) == 5)
				holder.alertImage.setImageResource(R.drawable.match_summary_crowd);
			else {
				// The image is cleared and hidden for unlisted codes, and made VISIBLE again above
				// for listed ones, because a recycled alert row may still hold the previous
				// alert's image or visibility.
				holder.alertImage.setImageDrawable(null);
				holder.alertImage.setVisibility(View.GONE);
			}

			holder.senderName.setText(alertParams[1]);
			holder.latestDateTime.setText(alertParams[2]);

			break;

		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		TextView senderName, latestDateTime;
		ImageView userImage, alertImage;
	}

}

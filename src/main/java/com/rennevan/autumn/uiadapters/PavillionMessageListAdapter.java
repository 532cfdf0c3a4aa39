/*
 * Renders chat messages as bubbles. Text messages show their text, file messages show a thumbnail
 * from the in-memory bitmap cache in Resources or one fetched through Utils, and contact files
 * show a contact icon. Messages whose sender equals the user's display name from UserPreferences
 * are labelled "Me" and use a different background, margins and padding from other senders.
 * Tapping a thumbnail looks up the file by the name stored in the image's tag under the root
 * directory, then opens it as a vCard or in the gallery according to the message's file type.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class PavillionMessageListAdapter extends BaseAdapter {

	private List<PavilionMessage> messageVector;

	private Context context = null;
	private LayoutInflater mInflater;

	/**
	 * Replaces the message list by reference; callers must notify the adapter themselves for the
	 * list to redraw.
	 */
	public void setVector(List<PavilionMessage> list) {
		messageVector = new Vector<PavilionMessage>();
		messageVector = list;
	}

	public PavillionMessageListAdapter(Context context,
			Vector<PavilionMessage> vector) {
		mInflater = LayoutInflater.from(context);
		messageVector = new Vector<PavilionMessage>();
		messageVector = vector;
		this.context = context;
		Log.e("", "Constructor is called ****************");
	}

	public int getCount() {
		return messageVector.size();
	}

	public Object getItem(int position) {
		return messageVector.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.pavilion_message_row, null);
			holder = new ViewHolder();
			holder.senderName = (TextView) convertView
					.findViewById(R.id.sender_name);

			holder.sentTime = (TextView) convertView.findViewById(R.id.time);

			holder.message = (TextView) convertView.findViewById(R.id.text);

			holder.userImage = (ImageView) convertView
					.findViewById(R.id.msgThumNail);

			holder.mainLayout = (RelativeLayout) convertView
					.findViewById(R.id.main_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PavilionMessage data = (PavilionMessage) getItem(position);
		if (data.messageType == Constants.MESSAGE_TYPE_TEXT) {
			holder.message.setText(data.text);
			holder.message.setVisibility(View.VISIBLE);
			holder.userImage.setVisibility(View.GONE);
		} else if (data.messageType == Constants.MESSAGE_TYPE_FILE) {
			Log.e("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE", position + ""
					+ data.fileName);
			// A file message with no file name gets the gallery placeholder instead of a
			// thumbnail.
			if (data.fileName != null) {
				if (Resources.getResources().getInMemoryBitmap().containsKey(
						data.fileName))// Check if the Bitmap is present in the
										// inMemoryHashMAp so that Downloading
										// is not done again.
					holder.userImage.setImageBitmap((Bitmap) Resources.getResources()
							.getInMemoryBitmap().get(data.fileName));
				// If Bitmap is not present in the inMemoryHashMAp then
				// Download it
				else
					Utils.fetchDrawableOnThread(context, data.fileName,
							holder.userImage);
				// The file name goes into the view's tag so the click handler below can find the
				// file on storage.
				holder.userImage.setTag(data.fileName);
			} else
				holder.userImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.image_gallery_pav));
		} else if (data.fileName != null) {
			// For messages that are neither text nor file type, only contact files get an icon and
			// a tag; other file types keep whatever the recycled view showed.
			if (data.fileType == Constants.FILE_TYPE_CONTACT) {
				holder.userImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.contact_pav));
				holder.userImage.setTag(data.fileName);
			}
		}
		// This check uses the file name rather than the message type, so any message carrying a
		// file name shows its image and hides its text, whichever branch ran above.
		if (data.fileName != null) {
			holder.userImage.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.GONE);
			// A new listener is set on each bind. It reads the tag at click time rather than the
			// file name captured now, and fetches the message again by position to choose between
			// the contact and image handlers.
			holder.userImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView image = (ImageView) v;
					File root = new File(Utils.getRootDirectoryPath());
					String fname = (String) image.getTag();
					if (fname != null) {
						File sdImageMainDirectory = new File(root, fname);
						// Only existing regular files are opened; if the file is not yet on
						// storage, the tap does nothing.
						if (sdImageMainDirectory.isFile()) {
							Uri uri = Uri.fromFile(sdImageMainDirectory);
							PavilionMessage data = (PavilionMessage) getItem(position);
							if (data.fileType == Constants.FILE_TYPE_CONTACT)// If
																				// the
																				// file
																				// is
																				// Contact
																				// Call
																				// openContact
							{
								openVCFFile(uri);
							} else
								openInGallery(uri);
						}
					}
				}
			});
		}
		// data.from must not be null, since equals is called on it.
		if (data.from.equals(UserPreferences.getPreferences().getDisplayNAME(
				context))) {
			holder.senderName.setText("Me");
			 holder.mainLayout.setBackgroundResource(R.drawable.me_chat_message);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Own messages get a 35dp left and 5dp top margin, while other senders' messages get a
			// 5dp top and 30dp right margin, all converted through Utils.getDensityPixel.
			layoutParams.setMargins(Utils.getDensityPixel(35, context),
					Utils.getDensityPixel(5, context), 0, 0);
			holder.mainLayout.setLayoutParams(layoutParams);
			holder.mainLayout.setPadding(Utils.getDensityPixel(10, context),
					Utils.getDensityPixel(5, context),
					Utils.getDensityPixel(10, context),
					Utils.getDensityPixel(20, context));
		} else {
			holder.mainLayout.setBackgroundResource(R.drawable.user_chat_message);
			holder.senderName.setText(data.from);
			holder.mainLayout.setPadding(Utils.getDensityPixel(20, context),
					Utils.getDensityPixel(5, context), 0,
					Utils.getDensityPixel(20, context));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, Utils.getDensityPixel(5, context),
					Utils.getDensityPixel(30, context), 0);
			holder.mainLayout.setLayoutParams(layoutParams);
			holder.mainLayout.setLayoutParams(layoutParams);
		}
		// A null date leaves the time text as it was, which on a recycled row is the previous
		// message's time.
		if (data.date != null)
			holder.sentTime.setText(Utils.getFriendlyTime(data.date));
		return convertView;
	}

	/**
	 * If no app on the device handles the vCard type, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void openVCFFile(Uri uri) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(uri, "text/x-vcard");
		context.startActivity(i);
	}

	/**
	 * Open an Image in the gallery
	 * 
	 * @param uri
	 *            The Imgauri of the image such that it can be found in galery
	 */
	public void openInGallery(Uri uri) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		context.startActivity(intent);
	}

	class ViewHolder {
		TextView senderName;
		TextView sentTime;
		TextView message;
		ImageView userImage;
		RelativeLayout mainLayout;
	}
}

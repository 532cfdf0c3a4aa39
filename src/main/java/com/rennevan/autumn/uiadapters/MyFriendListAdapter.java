/*
 * Backs a list of PavilionUser rows whose controls depend on the friendType given to the
 * constructor or to setVector: invite rows show a cross icon for removal, friend rows show a block
 * or unblock icon chosen from each user's friendBlockStatus, and request rows show accept and
 * ignore buttons. getView inflates or reuses a row, binds the name and picture, and attaches click
 * listeners that capture the row position. Accept, ignore, block and unblock clicks send a request
 * through NetManager and record the affected user or status in the shared Resources object.
 * Removing an invite instead deletes it from the local database, reloads the invite list, swaps it
 * in and redraws.
 */
package com.rennevan.autumn.uiadapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class MyFriendListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * The rows on screen; getCount and getItem read it, and removing an invite replaces it.
	 */
	private Vector<PavilionUser> vector;

	/**
	 * Kept to build dialogs, load drawables, open the DatabaseHandler and pass to NetManager.
	 */
	private Context context;
	
	/**
	 * Compared with FRIEND_TYPE_INVITE, FRIEND_TYPE and FRIEND_TYPE_REQUEST in getView and in the
	 * status-image click; a value matching none of them leaves the status image and the
	 * accept/ignore layout as the inflated or reused row had them.
	 */
	private int friendType;

	/**
	 * Sets the list and its type together so each row's controls are chosen for the new data;
	 * callers follow with notifyDataSetChanged, as the invite-removal click does.
	 */
	public void setVector(Vector<PavilionUser> vector, int friendType) {
		this.friendType = friendType;
		this.vector = vector;
	}

	public Vector<PavilionUser> getVector() {
		return vector;
	}

	public MyFriendListAdapter(Context context, Vector<PavilionUser> vector, int friendType) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.vector = vector;
		this.context = context;
		this.friendType = friendType;
	}

	/**
	 * The number of items in the list is the number of users in the vector.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return vector.size();
	}

	/**
	 * Returns the user shown in the given row.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		// Returns the PavilionUser itself, which getView casts back.
		return vector.get(position);
	}

	/**
	 * Use the position as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are positions, so they shift when removing an invite reloads the list.
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read once per call for binding; the click listeners below read the vector again when
		// tapped, so they see the list as it is at click time.
		final PavilionUser userData = (PavilionUser) getItem(position);
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.myfriend_screen_adapter,
					null);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		holder.senderName = (TextView) convertView
				.findViewById(R.id.sender_name);
		// Tapping the name opens a confirmation dialog that the back key cannot dismiss; "No"
		// cancels it.
		holder.senderName.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						"Are you sure you want to add this user to My Pavilion?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				builder.show();

			}
		});
		holder.userImage = (ImageView) convertView
				.findViewById(R.id.user_image);
		holder.status_image = (ImageView) convertView
				.findViewById(R.id.status_image);

		holder.acceptIgnoreLayout = (LinearLayout) convertView.findViewById(R.id.acceptIgnoreBtns);
		holder.status_accept = (ImageView) convertView.findViewById(R.id.accept_image);
		holder.status_ignore = (ImageView) convertView.findViewById(R.id.ignore_image);
		
		
		//setting the buttons based on the type of the friends
		
		if(friendType == Constants.FRIEND_TYPE_INVITE){
			
			holder.status_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.cross));
			holder.acceptIgnoreLayout.setVisibility(View.GONE);
			holder.status_image.setVisibility(View.VISIBLE);
			
		}else if(friendType == Constants.FRIEND_TYPE){
			
			// Shows the opposite action: a blocked user gets the unblock icon and an unblocked
			// user the block icon; any other status keeps whatever drawable the reused row held.
			if(userData.friendBlockStatus == Constants.BLOCK_USER_DATABASE){
				holder.status_image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.unblock));
			}else if(userData.friendBlockStatus == Constants.UNBLOCK_USER_DATABASE){
				holder.status_image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.block));
			}
			holder.acceptIgnoreLayout.setVisibility(View.GONE);
			holder.status_image.setVisibility(View.VISIBLE);
			
		}else if(friendType == Constants.FRIEND_TYPE_REQUEST){
			
			holder.acceptIgnoreLayout.setVisibility(View.VISIBLE);
			holder.status_image.setVisibility(View.GONE);
			
		}
		
		// Attached on every row, though the accept/ignore layout is visible only for request rows.
		holder.status_accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				final PavilionUser userData = (PavilionUser) getItem(position);
				// Sends the accept with the stored user key and this user's id, then records the
				// user in Resources as the current friend request.
				NetManager.sendIgnoreAcceptFriendRequest(context, context, Resources
						.getResources().getAcceptIgnoreFriendRequest(),
						SettingsPreferencesUtills.getSettingsPreferences()
								.getUserKey(context), userData.id,
								Constants.ACCEPT_USER_REQUEST);
				Resources.getResources().setCurrentFriendRequestObject(userData);
				
			}
		});

		holder.status_ignore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final PavilionUser userData = (PavilionUser) vector.get(position);
				NetManager.sendIgnoreAcceptFriendRequest(context, context, Resources
						.getResources().getAcceptIgnoreFriendRequest(),
						SettingsPreferencesUtills.getSettingsPreferences()
								.getUserKey(context), userData.id,
								Constants.IGNORE_USER_REQUEST);
				Resources.getResources().setCurrentFriendRequestObject(userData);
			}
		});
		
		holder.status_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh DatabaseHandler per click, opened before the delete and closed after the
				// reload.
				DatabaseHandler db = new DatabaseHandler(context);
				if(friendType == Constants.FRIEND_TYPE_INVITE){
					
					final PavilionUser userData = (PavilionUser) vector
							.get(position);
					db.open();
					db.deleteFriend(userData.id, Constants.FRIEND_TYPE_INVITE);
					Vector<PavilionUser> userList = db.getPavilionUsersInvites();
					db.close();
					// For example, with three invites, removing the one at position 1 deletes it,
					// reloads two from the database, swaps them in and redraws two rows.
					setVector(userList, Constants.FRIEND_TYPE_INVITE);
					notifyDataSetChanged();
					
				}else if(friendType == Constants.FRIEND_TYPE){
					
					final PavilionUser userData = (PavilionUser) vector
							.get(position);
					// An unblocked user is sent BLOCK_USER and BLOCK_USER_DATABASE is recorded as
					// the current status with the user id; a blocked user gets the reverse. The
					// row's icon and friendBlockStatus are not changed here.
					if (userData.friendBlockStatus == Constants.UNBLOCK_USER_DATABASE) {
						
						NetManager.sendBlackUnBloackRequest(context, context, Resources
								.getResources().getBlockUnBlcokRequest(),
								SettingsPreferencesUtills.getSettingsPreferences()
										.getUserKey(context), userData.id,
										Constants.BLOCK_USER);
						Resources.getResources().setCurrentBlockStatus(Constants.BLOCK_USER_DATABASE);
						Resources.getResources().setCurrentUserId(userData.id);
						
					} else if (userData.friendBlockStatus == Constants.BLOCK_USER_DATABASE) {
					
						NetManager.sendBlackUnBloackRequest(context, context, Resources
								.getResources().getBlockUnBlcokRequest(),
								SettingsPreferencesUtills.getSettingsPreferences()
										.getUserKey(context), userData.id,
										Constants.UNBLOCK_USER);
						Resources.getResources().setCurrentBlockStatus(Constants.UNBLOCK_USER_DATABASE);
						Resources.getResources().setCurrentUserId(userData.id);
						
					}
					
				}

			}
		});

		holder.senderName.setText(userData.name);
		// A null image falls back to the crowd_default drawable; otherwise the stored bytes are
		// decoded into a bitmap by Utils.
		if (userData.friendImage != null)
			holder.userImage.setImageBitmap(Utils
					.convertByteArrayToBitmap(userData.friendImage));
		else
			holder.userImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.crowd_default));

		return convertView;
	}

	class ViewHolder {
		TextView senderName;
		ImageView userImage;
		ImageView status_image;
		LinearLayout acceptIgnoreLayout;
		ImageView status_accept;
		ImageView status_ignore;

	}

}

/*
 * Shows the user's chat groups in one list and the conversations of the selected group in a second
 * list, with a text box for sending messages. onCreateView loads the friend groups from the
 * database into the shared Resources singleton, and updateArticleView then binds both lists to
 * that shared state. Clicking a group stores its position in selectedGroup, rebinds the
 * conversation list and highlights the clicked row. Typed messages go through sendMsg, while
 * startTimer schedules an empty message every 30 seconds until onPause cancels the timer.
 */
package com.rennevan.autumn.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.uiadapters.PavilionFriendConversationsListAdapter;
import com.rennevan.autumn.uiadapters.PavilionFriendsListAdapter;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CustomDialogClass;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class manages the Fragments screen in Pavilion
 */
public class FriendsFragment extends Fragment {

	/**
	 * Repeating timer created by startTimer; null means nothing is scheduled, which is how
	 * startTimer avoids starting a second one.
	 */
	private Timer timer = null;

	private ListView friendsList;
	private ListView msgsList;
	private EditText msgBox;
	private ImageButton sendMsgBtn;

	private PavilionFriendsListAdapter adapter = null;
	private PavilionFriendConversationsListAdapter messagesAdapter;
	/**
	 * Position of the chosen group in the current groups list; it is reset to 0 when a new list is
	 * too short for it, so groups.get(selectedGroup) stays in range.
	 */
	private int selectedGroup;
	/**
	 * List the adapter was built on, compared by reference in updateArticleView to decide whether
	 * the adapter must be rebuilt.
	 */
	private List<PavilionGroup> adapterGroups = null;

	private Context context;

	/**
	 * Chooses which shared list backs the screen: FRIENDS_TAB (1) uses friend groups and
	 * OTHERS_TAB (2) uses friend pavilions; nothing in this class changes it from 1.
	 */
	private int type = 1;

	public static final int FRIENDS_TAB = 1;
	public static final int OTHERS_TAB = 2;

	/**
	 * Inflated layout, kept across onCreateView calls so the same view tree is returned each time.
	 */
	View root = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused on later calls.
		if (root == null) {
			root = inflater.inflate(R.layout.friends_fragment_screen, null);
		}
		context = getActivity();
		// The database stays open only for the friend-group read, so updateArticleView works from
		// the in-memory copy held by Resources.
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		if (type == FRIENDS_TAB) {
			Resources.getResources().getMyFriends().setFriendsGroups(db.getFriendGroups());
		}
		db.close();
		updateArticleView(root);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Pausing also runs onDestroyView, which chains into onDestroy and onDetach, so one pause
		// walks through the whole teardown sequence.
		onDestroyView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		onDestroy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onDetach();
	}

	/**
	 * Loads the data in the retrieved view
	 * 
	 * @param root
	 */
	public void updateArticleView(View root) {

		friendsList = (ListView) root.findViewById(R.id.friends_list);
		TextView noFriendsData = (TextView) root.findViewById(R.id.no_friends_data);
		View separator = root.findViewById(R.id.list_separator);
		// The separator starts hidden and is shown only once a non-empty groups list is found.
		separator.setVisibility(View.GONE);
		separator.setPadding(separator.getPaddingLeft(), 10, separator.getPaddingRight(), separator.getPaddingBottom());

		friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				selectedGroup = position;
				List<PavilionGroup> groups = null;
				if (type == FRIENDS_TAB) {
					groups = Resources.getResources().getMyFriends().getFriendsGroups();
					StringBuffer groupIdsAndMessageCount = new StringBuffer();

					// Starts at index 1, so the first group is left out; for groups with ids 5, 7
					// and 2, 3 conversations, the string becomes "7=3==".
					for (int i = 1; i < groups.size(); i++) {
						groupIdsAndMessageCount.append(groups.get(i).id).append("=").append(groups.get(i).getConversations().size()).append("==");
					}

					// The stored user key must parse as an int; a non-numeric key throws
					// NumberFormatException here.
					int userId = Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
					// The clicked group is used for receiving messages.
					PavilionGroup currentGroup = groups.get(position);
					if (currentGroup.members.size() == 2 && currentGroup.members.get(0).id == userId) {
						int whisperMemberId = currentGroup.members.get(1).id;
					}
					// Passes the clicked group's id to the shared receive-messages object.
					Resources.getResources().getReceiveGroupMessages().setData(currentGroup.id);

				} else if (type == OTHERS_TAB) {
					groups = Resources.getResources().getMyFriends().getFriendsPavilions();
				}
				if (groups != null && !groups.isEmpty()) {

					messagesAdapter = new PavilionFriendConversationsListAdapter(context, groups.get(selectedGroup).getConversations());
					msgsList.setAdapter(messagesAdapter);
				}
				// Only visible rows are children, so the clicked row's child index is its position
				// minus the first visible position: position 7 with first visible 5 is child 2.
				// Every other visible row loses its highlight.
				int displayPosition = position - parent.getFirstVisiblePosition();
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (i != displayPosition)
						parent.getChildAt(i).findViewById(R.id.friend_list_item).setBackgroundResource(0);
					else {
						parent.getChildAt(i).findViewById(R.id.friend_list_item).setBackgroundResource(R.drawable.pavilion_friends_background);
					}
				}
			}
		});
		msgsList = (ListView) root.findViewById(R.id.msgs_list);
		sendMsgBtn = (ImageButton) root.findViewById(R.id.msg_send_btn);
		// Unregistered users get a registration prompt, and the message box, send listener and
		// alert handling below are never set up.
		if (!Resources.getResources().isUserRegistered(context)) {
			CustomDialogClass.parentObject = context;
			Resources.getResources().getPopUpScreen()
					.showAlert(context, 24, "Registration", "Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?", true);

		} else {

			msgBox = (EditText) root.findViewById(R.id.msg_box);
			List<PavilionGroup> groups = null;
			if (type == FRIENDS_TAB) {
				groups = Resources.getResources().getMyFriends().getFriendsGroups();
			} else if (type == OTHERS_TAB) {
				groups = Resources.getResources().getMyFriends().getFriendsPavilions();
			}

			if (groups != null && !groups.isEmpty()) {
				noFriendsData.setVisibility(View.GONE);
				separator.setVisibility(View.VISIBLE);
				// The adapter is created again when the groups list is replaced. Otherwise later
				// calls only notify it.
				if (adapter == null || adapterGroups != groups) {
					adapterGroups = groups;
					if (selectedGroup >= groups.size())
						selectedGroup = 0;
					adapter = new PavilionFriendsListAdapter(context, groups);
					friendsList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// getChildAt takes a visible-child index, so this matches the selected position
				// only while the list is scrolled to the top; it is null before rows are laid out.
				if (friendsList.getChildAt(selectedGroup) != null)
					friendsList.getChildAt(selectedGroup).setBackgroundResource(R.drawable.pavilion_friends_background);
				messagesAdapter = new PavilionFriendConversationsListAdapter(context, groups.get(selectedGroup).getConversations());
				msgsList.setAdapter(messagesAdapter);
				sendMsgBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sendMsg();
					}
				});
			} else {
				noFriendsData.setVisibility(View.VISIBLE);
			}

			// The pending alert comes from the commentary object when the stadium's response code
			// is 3, otherwise from the stadium. After showing, alertType goes back to -1 and the
			// texts are cleared, so each alert appears once.
			if (Resources.getResources().getStadium().responseCode == 3) {

				if (Resources.getResources().getCommentary().alertType != -1) {
					int alertType = Resources.getResources().getCommentary().alertType;
					String alertTitle = Resources.getResources().getCommentary().alertTitle;
					String alertBody = Resources.getResources().getCommentary().alertBody;
					Resources.getResources().getPopUpScreen().showAlert(context, alertType, alertTitle, alertBody, true);
					Resources.getResources().getCommentary().alertType = -1;
					Resources.getResources().getCommentary().alertTitle = "";
					Resources.getResources().getCommentary().alertBody = "";
				}

			} else {
				if (Resources.getResources().getStadium().alertType != -1) {
					int alertType = Resources.getResources().getStadium().alertType;
					String alertTitle = Resources.getResources().getStadium().alertTitle;
					String alertBody = Resources.getResources().getStadium().alertBody;
					Resources.getResources().getPopUpScreen().showAlert(context, alertType, alertTitle, alertBody, true);
					Resources.getResources().getStadium().alertType = -1;
					Resources.getResources().getStadium().alertTitle = "";
					Resources.getResources().getStadium().alertBody = "";
				}
			}

		}
	}

	public void sendMsg() {
		// Whitespace-only input is ignored; the untrimmed text is passed on and the box is cleared
		// only after that.
		if (msgBox.getText().toString().trim().length() > 0) {
			sendPavilionMessage(msgBox.getText().toString());
			msgBox.setText("");
		}
	}

	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
			// The first run comes after 30 seconds, then every 30 seconds, on the Timer's own
			// background thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					sendPavilionMessage("");
				}
			}, 30000, 30000);
		}
	}

	/**
	 * Picks the group list for the current tab and reads the user id, then clears the activity's
	 * progress-bar flag; context must be a StadiumScreen or the cast throws ClassCastException.
	 */
	private void sendPavilionMessage(String message) {

		StringBuffer groupIds = new StringBuffer();
		List<PavilionGroup> groups = null;
		if (type == FRIENDS_TAB) {
			groups = Resources.getResources().getMyFriends().getFriendsGroups();
		} else if (type == OTHERS_TAB) {
			groups = Resources.getResources().getMyFriends().getFriendsPavilions();
		}
		int userId = Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
		Utils.getRandomCode();

		((StadiumScreen) context).isProgressBarShown = false;
	}

	/**
	 * This function returns the selected group
	 * 
	 * @return integer value of the selected group
	 */
	public int getSelectedGroup() {
		return selectedGroup;
	}

	/**
	 * This function returns the selected group member messages adapter
	 * 
	 * @return adapter of messages
	 */

	public PavilionFriendConversationsListAdapter getMessagesAdapter() {
		return messagesAdapter;
	}
}

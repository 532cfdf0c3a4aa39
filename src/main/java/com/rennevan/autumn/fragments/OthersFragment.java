/*
 * Shows the current user's pavilion groups in one list and the conversations of the selected group
 * in a second list, and sends messages to that group. The field type, which starts as FRIENDS_TAB,
 * picks whether groups come from getFriendsGroups or getFriendsPavilions; the row listener, the
 * refresh and the send each repeat that choice. onCreateView inflates the layout once and calls
 * updateArticleView, which binds both lists, wires the send button, asks NetManager for groups
 * when none are loaded and shows any pending alert. selectedGroup is shared by the row listener,
 * the refresh and sendPavilionMessage, and startTimer adds a 30-second repeat send that onPause
 * stops.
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
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.PavilionFriendConversationsListAdapter;
import com.rennevan.autumn.uiadapters.PavilionFriendsListAdapter;
import com.rennevan.cricketcompanion.ui.CustomDialogClass;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OthersFragment extends Fragment {

	public static final int OTHERS_TAB = 2;
	public static final int FRIENDS_TAB = 1;
	private ListView friendsList;
	private ListView msgsList;
	private ImageButton sendMsgBtn;
	private EditText msgBox;
	/**
	 * Index into the group list for the current type; set by a row tap, reset to 0 on refresh when
	 * out of range, and used to pick the group messages go to.
	 */
	private int selectedGroup;
	/**
	 * Null while no repeat send is scheduled; startTimer creates it only when null, and onPause
	 * cancels and clears it so a later startTimer can schedule again.
	 */
	private Timer timer = null;
	private Context context;
	private int type = FRIENDS_TAB;
	/**
	 * Kept across onCreateView calls so the layout is inflated once and the same view tree is
	 * rebound.
	 */
	View root = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		if (root == null) {
			root = inflater.inflate(R.layout.friends_fragment_screen, null);
		}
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

		// Pausing also runs onDestroyView, which runs onDestroy, which runs onDetach.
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
	 * Updating article screen with selected data
	 * 
	 * @param research
	 */
	public void updateArticleView(View research) {

		friendsList = (ListView) research.findViewById(R.id.friends_list);
		TextView noFriendsData = (TextView) research.findViewById(R.id.no_friends_data);
		View separater = research.findViewById(R.id.list_separator);

		separater.setVisibility(View.GONE);
		// Only the top padding changes, to 10 pixels; the other three sides keep their values.
		separater.setPadding(separater.getPaddingLeft(), 10, separater.getPaddingRight(), separater.getPaddingBottom());

		friendsList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				selectedGroup = position;

				List<PavilionGroup> pavilionGroup = null;

				// If type matches neither tab the list stays null and the guard below skips
				// loading conversations.
				if (type == FRIENDS_TAB)
					pavilionGroup = Resources.getResources().getMyFriends().getFriendsGroups();
				else if (type == OTHERS_TAB)
					pavilionGroup = Resources.getResources().getMyFriends().getFriendsPavilions();

				if (pavilionGroup != null && !pavilionGroup.isEmpty()) {
					PavilionFriendConversationsListAdapter cricketsRowAdapter = new PavilionFriendConversationsListAdapter(context,
							pavilionGroup.get(selectedGroup).getConversations());

					// msgsList is assigned further down in updateArticleView, but a tap can only
					// arrive after that method has returned.
					msgsList.setAdapter(cricketsRowAdapter);
				}

				// Turns the adapter position into a child index, since only visible rows exist as
				// children: with the first visible row at 5, a tap on position 7 highlights child
				// 2 and clears every other child's background.
				position = position - parent.getFirstVisiblePosition();
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (i != position) {
						parent.getChildAt(i).findViewById(R.id.friend_list_item).setBackgroundResource(0);
					} else
						parent.getChildAt(i).findViewById(R.id.friend_list_item).setBackgroundResource(R.drawable.pavilion_friends_background);
				}
			}
		});

		msgsList = (ListView) research.findViewById(R.id.msgs_list);
		sendMsgBtn = (ImageButton) research.findViewById(R.id.msg_send_btn);

		// An unregistered user gets the registration alert (type 24) and nothing further is bound:
		// no conversations, no send button and no alert parsing.
		if (!Resources.getResources().isUserRegistered(context)) {

			CustomDialogClass.parentObject = context;
			Resources.getResources().getPopUpScreen().showAlert(context, 24, "Registration",
					"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?", true);
		}
		else {

			msgBox = (EditText) research.findViewById(R.id.msg_box);

			List<PavilionGroup> pavilionGroup = null;

			if (type == FRIENDS_TAB)
				pavilionGroup = Resources.getResources().getMyFriends().getFriendsGroups();
			else if (type == OTHERS_TAB)
				pavilionGroup = Resources.getResources().getMyFriends().getFriendsPavilions();

			if (pavilionGroup != null && !pavilionGroup.isEmpty()) {
				noFriendsData.setVisibility(View.GONE);
				separater.setVisibility(View.VISIBLE);
				PavilionFriendsListAdapter friendsRowAdapter = new PavilionFriendsListAdapter(context, pavilionGroup);

				friendsList.setAdapter(friendsRowAdapter);
				// getChildAt returns null when no child exists at that index, as before the list
				// is laid out, so the highlight is then skipped.
				if (friendsList.getChildAt(selectedGroup) != null)
					friendsList.getChildAt(selectedGroup).setBackgroundResource(R.drawable.pavilion_friends_background);

				// selectedGroup keeps its value from the last selection. If it is no longer below
				// the list size, the first group is selected instead.
				if (selectedGroup >= pavilionGroup.size())
					selectedGroup = 0;
				PavilionFriendConversationsListAdapter cricketsRowAdapter = new PavilionFriendConversationsListAdapter(context,
						pavilionGroup.get(selectedGroup).getConversations());

				msgsList.setAdapter(cricketsRowAdapter);

				sendMsgBtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						sendMsg();
					}
				});
			} else {
				// With no groups the empty label stays visible and the current tab's list is
				// requested, kind 1 for friends and 2 for others.
				noFriendsData.setVisibility(View.VISIBLE);
				if (type == FRIENDS_TAB)
					NetManager.getMyFriends(context, context, Resources.getResources().getMyFriends(),
							1, 3000);
				else if (type == OTHERS_TAB)
					NetManager.getMyFriends(context, context, Resources.getResources().getMyFriends(),
							2, 3000);
			}

			/**
			 * Alert Parsing
			 */
			if (Resources.getResources().getStadium().responseCode == 3) {
				// With stadium response code 3 the pending alert is read from the commentary
				// object, otherwise from the stadium object; alertType -1 means nothing is
				// pending.
				if (!(Resources.getResources().getCommentary().alertType == -1)) {
					int _alertType = Resources.getResources().getCommentary().alertType;

					String _alertTitle = Resources.getResources().getCommentary().alertTitle;

					String _alertmessage = Resources.getResources().getCommentary().alertBody;

					Resources.getResources().getPopUpScreen().showAlert(context, _alertType, _alertTitle, _alertmessage, true);

					// After calling alertScreen reset to default values
					Resources.getResources().getCommentary().alertType = -1;
					Resources.getResources().getCommentary().alertTitle = "";
					Resources.getResources().getCommentary().alertBody = "";
				}
			}
			// Condition for response code
			else {
				if (!(Resources.getResources().getStadium().alertType == -1)) {
					int _alertType = Resources.getResources().getStadium().alertType;

					String _alertTitle = Resources.getResources().getStadium().alertTitle;

					String _alertmessage = Resources.getResources().getStadium().alertBody;

					Resources.getResources().getPopUpScreen().showAlert(context, _alertType, _alertTitle, _alertmessage, true);

					// After calling alertScreen reset to default values
					Resources.getResources().getStadium().alertType = -1;
					Resources.getResources().getStadium().alertTitle = "";
					Resources.getResources().getStadium().alertBody = "";
				}
			}

		}
	}

	/**
	 * Blank or whitespace-only input is ignored; otherwise the untrimmed text is sent, so "  hi "
	 * goes out as is, and the box is cleared.
	 */
	public void sendMsg() {

		if (msgBox.getText().toString().trim().length() > 0) {
			sendPavilionMessage(msgBox.getText().toString());
			msgBox.setText("");
		}
	}

	public void startTimer() {

		if (timer == null) {
			// The task runs on the Timer's own thread, not the UI thread: the first empty send
			// fires 30 seconds after scheduling, then every 30 seconds until onPause cancels it;
			// the null check keeps repeated calls from stacking timers.
			timer = new Timer();

			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					sendPavilionMessage("");
				}
			};

			timer.schedule(task, 30000, 30000);
		}
	}

	private void sendPavilionMessage(String msg) {

		// Member ids are joined with == after each one, so members 4 and 9 give 4==9==.
		StringBuffer sb = new StringBuffer();

		List<PavilionGroup> pavilionGroup = null;

		// Requires the list for the current type to be non-null and selectedGroup to be a valid
		// index into it, or the lookups below throw.
		if (type == FRIENDS_TAB)
			pavilionGroup = Resources.getResources().getMyFriends().getFriendsGroups();
		else if (type == OTHERS_TAB)
			pavilionGroup = Resources.getResources().getMyFriends().getFriendsPavilions();

		for (PavilionUser user : pavilionGroup.get(selectedGroup).members) {
			sb.append(user.id + "").append("==");
		}

		((StadiumScreen) context).isProgressBarShown = false;

		NetManager.startGroupConversation(context, context, Resources.getResources().getMyFriends(), pavilionGroup.get(selectedGroup).id,
				sb.toString(), msg, type);
	}
}

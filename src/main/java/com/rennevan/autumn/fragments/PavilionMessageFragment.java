/*
 * Renders the conversation of one pavilion group as a column of inflated rows, choosing the group
 * from the host StadiumScreen by the selectedGroupId argument. Messages whose sender equals the
 * stored display name are labelled Me and set in from the left; others show the sender and are set
 * in from the right. The send button's handler reads the stored user key as an integer, clears the
 * host's progress flag and empties the input box.
 */
package com.rennevan.autumn.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

public class PavilionMessageFragment extends Fragment implements View.OnClickListener {
	private EditText msgBox;
	private LinearLayout msgsList;
	private ImageButton sendMsgBtn;
	private Context context;
	View root = null;

	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (root == null) {
			root = inflater.inflate(R.layout.pavilion_message_screen, null);
		}
		// context must be set before updateArticleView, which casts it to StadiumScreen.
		context = getActivity();
		updateArticleView(root);
		return root;
	}

	public void updateArticleView(View research) {
		Bundle bundle = this.getArguments();
		// Requires arguments carrying selectedGroupId; getArguments returns null when none were
		// set, and getInt then throws.
		int selectedGroupId = bundle.getInt("selectedGroupId");
		PavilionGroup pavilionGroup = ((StadiumScreen) context).getAllGroupsDetails().get(selectedGroupId);
		msgsList = (LinearLayout) research.findViewById(R.id.msgs_list);
		sendMsgBtn = (ImageButton) research.findViewById(R.id.msg_send_btn);
		msgBox = (EditText) research.findViewById(R.id.msg_box);
		sendMsgBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				System.out.println("msg button clicked!");
				Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
				((StadiumScreen) context).isProgressBarShown = false;
				msgBox.setText("");
			}
		});
		// root is reused across onCreateView calls, so old rows are removed first to avoid listing
		// each message twice.
		msgsList.removeAllViews();
		View pavilionMessageRowView = null;
		for (PavilionMessage pavilionMessage : pavilionGroup.getConversations()) {
			// each message needs its own row view, a view can only have one parent
			LayoutInflater inflater = LayoutInflater.from(context);
			pavilionMessageRowView = inflater.inflate(R.layout.pavilion_message_row, null);
			TextView senderName = (TextView) pavilionMessageRowView.findViewById(R.id.sender_name);
			TextView msgTime = (TextView) pavilionMessageRowView.findViewById(R.id.time);
			TextView msgText = (TextView) pavilionMessageRowView.findViewById(R.id.text);
			msgTime.setText(pavilionMessage.date);
			msgText.setText(pavilionMessage.text);
			// Exact, case-sensitive match against the stored display name; from must be non-null.
			if (pavilionMessage.from.equals(UserPreferences.getPreferences().getDisplayNAME(getActivity()))) {
				senderName.setText("Me");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels: 30 on the left for own rows, 30 on the right for others,
				// 2 above and below.
				layoutParams.setMargins(30, 2, 0, 2);
				pavilionMessageRowView.setLayoutParams(layoutParams);
			} else {
				senderName.setText(pavilionMessage.from);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 2, 30, 2);
				pavilionMessageRowView.setLayoutParams(layoutParams);

			}
			msgsList.addView(pavilionMessageRowView);
		}
	}
}

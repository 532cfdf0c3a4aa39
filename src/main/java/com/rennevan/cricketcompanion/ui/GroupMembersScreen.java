/*
 * Lists the current pavilion group's members and lets the group be renamed in place. The name
 * label and the edit field take turns on screen, toggled by the edit button. Only a non-empty
 * trimmed name is sent, and the label changes only when updateGroupNam is called back.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MyPavilionAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.List;

/**
 * Name: GroupMembersScreen
 * Desc: Members of the open pavilion chat (Resources.getPavillonUser(), set by
 * PavilionHomeFragment) under the group's name. The edit button opens the name for editing; a
 * second press sends the new name (NetManager.updateGroupInfo), and model/UpdateGroupInfo calls
 * updateGroupNam once the server has accepted it.
 */
public class GroupMembersScreen extends ListActivity implements View.OnClickListener {

	private TextView groupNameTile = null;
	private EditText editGroupName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.group_members_list_screen);
		// A null Resources means the process was restarted and the shared group data is gone, so
		// the app starts over.
		if (Resources.resources != null) {
			TextView heading = (TextView) findViewById(R.id.headingText);
			heading.setText("GROUP MEMBERS");
			heading.setTypeface(Utils.getCustomFont(this));
			groupNameTile = (TextView) findViewById(R.id.groupNameTile);
			// The title comes from the current group while the list comes from getPavillonUser,
			// two separate entries in Resources.
			groupNameTile.setText(Resources.getResources().getCurrentGroup().name);
			editGroupName = (EditText) findViewById(R.id.editGroupNameEditFiled);
			editGroupName.setVisibility(View.GONE);
			findViewById(R.id.editGroup).setOnClickListener(this);

			List<PavilionUser> members = Resources.getResources().getPavillonUser();
			setListAdapter(new MyPavilionAdapter(this, members));
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * The edit button: the first press shows the name field, the second sends a non-empty name.
	 * The name goes to Resources first, because UpdateGroupInfo reads it from there.
	 */
	public void onClick(View v) {
		// A field that is GONE or INVISIBLE counts as closed; the first press copies the shown
		// name into it so editing starts from that name.
		if (editGroupName.getVisibility() != View.VISIBLE) {
			editGroupName.setText(groupNameTile.getText());
			editGroupName.setVisibility(View.VISIBLE);
			groupNameTile.setVisibility(View.GONE);
			return;
		}
		String groupName = editGroupName.getText().toString().trim();
		// The field closes on the second press even when the name is empty; nothing is then sent
		// and the old title stays.
		editGroupName.setVisibility(View.GONE);
		groupNameTile.setVisibility(View.VISIBLE);
		if (groupName.length() > 0) {
			Resources.getResources().setUpdatedGroupName(groupName);
			NetManager.updateGroupInfo(this, this, Resources.getResources().getUpdateGroupInfo(),
					Resources.getResources().getCurrentGroup().id, groupName);
		}
	}

	public void updateGroupNam(String groupName) {
		// Only the label changes; the group object in Resources is not touched here.
		groupNameTile.setText(groupName);
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}
}

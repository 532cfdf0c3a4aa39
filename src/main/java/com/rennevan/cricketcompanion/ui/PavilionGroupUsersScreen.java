/*
 * Lists the member names of one pavilion group and lets the user add members or remove one with a
 * long press. onCreate finds the group named by the "selectedGroupId" extra in the shared
 * Resources pavilion data and copies its member names, in order, into the adapter's list. A long
 * press asks for confirmation, records the member's id and sends the remove request.
 * removeUserFromGroup then drops that member from both the group and the name list and refreshes
 * the view. The add link opens AddPavilionUsersToConversationScreen for the same group.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.PavilionGroupUsersAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PavilionGroupUsersScreen extends ListActivity
		implements
		AdapterView.OnItemLongClickListener {
	
	private AlertDialog alertDialog = null;
	private int selectedGroupId = -1;
	/**
	 * Holds names in the same order as selectedGroup.members, so one list position indexes both.
	 */
	private List<String> users = new ArrayList<String>();
	private PavilionGroup selectedGroup = null;
	private PavilionGroupUsersAdapter adapter = null;
	/**
	 * Set when a removal is confirmed and read by removeUserFromGroup.
	 */
	private int selectedUserId;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_users);
		TextView tv = (TextView) this.findViewById(R.id.headingText);
		tv.setTypeface(Utils.getCustomFont(this));
		Bundle bundle = getIntent().getExtras();
		this.selectedGroupId = bundle.getInt("selectedGroupId");

		List<PavilionGroup> groups = Resources.getResources()
				.getMyPavilion().getPavilionGroups();

		for (PavilionGroup g : groups) {
			if (this.selectedGroupId == g.id) {
				this.selectedGroup = g;
				break;
			}
		}
		// The group must exist in the pavilion data; otherwise selectedGroup is null and this loop
		// throws NullPointerException.
		for (PavilionUser user : this.selectedGroup.members) {
			this.users.add(user.name);
		}

		this.adapter = new PavilionGroupUsersAdapter(this, this.users);
		this.setListAdapter(adapter);
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setScrollbarFadingEnabled(false);
		lv.setScrollContainer(true);
		lv.setOnItemLongClickListener(this);

		TextView addUsers = (TextView) findViewById(R.id.add_users);
		addUsers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PavilionGroupUsersScreen.this,
						AddPavilionUsersToConversationScreen.class);
				intent.putExtra("selectedGroupId", selectedGroupId);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View row,
			int position, long id) {
		this.showAlertDialog(position);
		// Returning false reports the long press as not consumed.
		return false;
	}

	private void showAlertDialog(final int displayPosition) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				PavilionGroupUsersScreen.this);
		// set dialog message
		alertDialogBuilder
				.setMessage(
						"Are you sure you want to delete this contact.")
				.setPositiveButton("Remove",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The list position is used directly as an index into members,
								// which relies on users and members keeping the same order.
								PavilionUser user = selectedGroup.members.get(displayPosition);
								selectedUserId = user.id;
								// Sends the member's group id and user id; the local lists stay
								// unchanged until removeUserFromGroup runs.
								NetManager.removePavilionGroupUser(PavilionGroupUsersScreen.this, PavilionGroupUsersScreen.this,
										Resources.getResources().getRemovePavilionGroupUser(),user.groupId,user.id);
								// Both buttons clear alertDialog.
								alertDialog = null;
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog = null;
							}
						});
		alertDialog = alertDialogBuilder.show();
	}	

	/**
	 * Removes the member whose id equals selectedUserId, together with the first entry in users
	 * equal to that member's name.
	 */
	public void removeUserFromGroup() {
		for (PavilionUser pavilionUser : selectedGroup.members) {
			if(pavilionUser.id==selectedUserId){
				selectedGroup.members.remove(pavilionUser);
				users.remove(pavilionUser.name);
				// Breaking right after the removal ends the for-each before it advances over the
				// changed list, which would throw ConcurrentModificationException.
				break;	
			}
		}
		// Both notifications make the adapter redraw from the reduced users list.
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Starts the intent it is given.
	 */
	public void showProgressBar(final Intent intent) {
		startActivity(intent);
		}


}

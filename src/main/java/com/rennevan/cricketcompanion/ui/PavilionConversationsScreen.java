/*
 * Lists the user's pavilion groups from the shared pavilion model and opens a group's conversation
 * screen on tap. The group's id is passed as the "selectedGroupId" extra. A long press opens a
 * rename dialog, and Edit sends the new title through NetManager. setGroupName later copies the
 * stored name onto the chosen group and redraws the list. It relies on the Edit handler having set
 * both group and groupName first.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.PavilionConversationsAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.List;

public class PavilionConversationsScreen extends MainListActivity implements AdapterView.OnItemLongClickListener {

	/**
	 * Exposed through getConversations; this class itself never fills it.
	 */
	public List<PavilionMessage> conversations = null;
	private PavilionConversationsAdapter adapter = null;

	public List<PavilionMessage> getConversations() {
		return conversations;
	}

	private ListView lv = null;
	/**
	 * Kept so the Edit handler can find the text box inside the shown dialog; cleared once the
	 * dialog's job is done.
	 */
	private AlertDialog alertDialog = null;
	private PavilionGroup group = null;
	private List<PavilionGroup> groups = null;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Captured once; the adapter and the rename lookup both use this list.
		groups = Resources.getResources().getMyPavilion().getPavilionGroups();
		setContentView(R.layout.mypavilion_screen);
		PavilionTabView.context = this;
		adapter = new PavilionConversationsAdapter(PavilionConversationsScreen.this, groups);
		setListAdapter(adapter);
		lv = (ListView) findViewById(android.R.id.list);
		lv.setScrollbarFadingEnabled(false);
		lv.setScrollContainer(true);
		lv.setOnItemLongClickListener(this);
		super.loadGoogleAds();
	}

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {

		Intent intent = new Intent(this, PavilionGroupConversationScreen.class);
		// position is already the adapter position of the tapped group
		int selectedGroupId = Resources.getResources().getMyPavilion().getPavilionGroups().get(position).id;
		intent.putExtra("selectedGroupId", selectedGroupId);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
		showGroupNameAlert(position);
		// Returning true consumes the long press, so onListItemClick does not also fire.
		return true;
	}

	private String groupName;

	private void showGroupNameAlert(final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Group Name");

		alertDialogBuilder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText groupNameEt = (EditText) alertDialog.findViewById(R.id.dialog_edit);
				groupName = groupNameEt.getText().toString();
				// An empty name sends nothing and leaves group unchanged.
				if (!Utils.isNullOrEmptyString(groupName)) {
					group = groups.get(position);
					NetManager.editConversationTitle(PavilionConversationsScreen.this, PavilionConversationsScreen.this,
							Resources.getResources().getChangePavilionGroupTitle(), group.id, groupName);
					alertDialog = null;
				}
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog = null;
			}
		});

		LayoutInflater vi = LayoutInflater.from(this);
		View view = vi.inflate(R.layout.alert_text_box, null);
		EditText text = (EditText) view.findViewById(R.id.dialog_edit);
		text.setHint("Enter group name.");
		alertDialogBuilder.setView(view);
		alertDialog = alertDialogBuilder.show();

	}

	/**
	 * Must follow a successful Edit: it uses the group and name saved there, and group is null if
	 * Edit never ran. Both notify calls make the list redraw with the new name.
	 */
	public void setGroupName() {
		group.name = groupName;
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both calls close this screen.
	 */
	public void arrowLeftClick(View v) {
		super.finish();
		finish();
	}
}

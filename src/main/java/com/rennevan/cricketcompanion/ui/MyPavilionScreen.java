/*
 * Shows the user's pavilion contacts in a list and lets them start a conversation with everyone or
 * with a hand-picked group. Creating a group runs as a chain of three dialogs, each opened from
 * the previous dialog's positive button: a name prompt, a multi-choice contact picker, then a
 * message prompt. The alertDialog field holds the dialog just shown, so button handlers can read
 * its text box. The selectedPavilionMembers list carries the ticked contacts from the picker to
 * the send step. Analytics sessions are opened in onStart and closed in onStop.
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
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MyPavilionAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPavilionScreen extends MainListActivity implements android.widget.AdapterView.OnItemSelectedListener{

	private List<PavilionUser> pavilionUsers = null;
	private TextView createGroupTv = null;
	private String groupName = "";
	private String[] contactListNames;
	private ArrayList<String> selectedNames = new ArrayList<String>();
	private ArrayList<PavilionUser> selectedPavilionMembers = new ArrayList<PavilionUser>();
	private AlertDialog alertDialog = null;
	private MyPavilionAdapter adapter = null;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The user list is read from the shared Resources singleton; the adapter and the contact
		// picker both index into this same list.
		pavilionUsers = Resources.getResources().getMyPavilion().getPavilionUsers();
		setContentView(R.layout.mypavilion_screen);

		// Stores this activity in a static field of PavilionTabView, so that class can reach the
		// screen.
		PavilionTabView.context = this;
   
		adapter = new MyPavilionAdapter(this, pavilionUsers);
		setListAdapter(adapter);
		// contactListNames becomes the picker's item labels; the Add handler assumes name i
		// belongs to pavilion user i.
		contactListNames = adapter.getDrawingData();
		getListView().setOnItemSelectedListener(this);
		getListView().setScrollbarFadingEnabled(false);
		getListView().setScrollContainer(true);
		super.loadGoogleAds();
		
		TextView sendMsgAll = (TextView)findViewById(R.id.send_msg_all);
		sendMsgAll.setVisibility(View.VISIBLE);
		sendMsgAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyPavilionScreen.this, PavilionGroupConversationScreen.class);
				// The send-to-all path passes -1 as selectedGroupId and hands no member list to
				// the conversation screen.
				intent.putExtra("selectedGroupId", -1);
				startActivity(intent);
			}
		});
		
		createGroupTv = (TextView)findViewById(R.id.create_group);
		createGroupTv.setVisibility(View.VISIBLE);
		createGroupTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGroupNameAlert();
			}
		});
	}

	/**
	 * First step of the group flow: asks for a name and, on Create, stores it in groupName and
	 * opens the contact picker.
	 */
	private void showGroupNameAlert(){

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		alertDialogBuilder.setTitle("Group Name");
		alertDialogBuilder.setPositiveButton("Create", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text box is found through the alertDialog field, which show() set to this
				// dialog; the handler does not capture the view v built below.
				EditText groupNameEt = (EditText)alertDialog.findViewById(R.id.dialog_edit);
				groupName = groupNameEt.getText().toString();
				addContactsToGroup();
				alertDialog = null;
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog = null;
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.alert_text_box, null);
		EditText editText = (EditText)v.findViewById(R.id.dialog_edit);
		editText.setHint("Enter group name.");

		alertDialogBuilder.setView(v);
		alertDialog = alertDialogBuilder.show();
	}
	
	private void addContactsToGroup(){

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		alertDialogBuilder.setTitle("My Contacts");
		// One flag per contact name, all false at first. The dialog writes ticks into this same
		// array, so the empty click listener below needs no code and the Add handler reads the
		// ticks from here.
		final boolean[] checked = new boolean[contactListNames.length];
		
		alertDialogBuilder.setPositiveButton("Add", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Drops the previous picks so members of an earlier group are not carried over.
				selectedPavilionMembers.clear(); 
				for(int i=0; i<checked.length; i++){
					if(checked[i]){
						selectedNames.add(contactListNames[i]);
						// Index i takes the user at the same position in the current pavilion
						// list, so ticks at 0 and 2 add users 0 and 2.
						selectedPavilionMembers.add(Resources.getResources().getMyPavilion().getPavilionUsers().get(i));
					}
				}
				alertDialog = null;
				// The message dialog opens only after Add, with selectedPavilionMembers already
				// filled.
				sendMessageToGroup();
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog = null;
				// Cancel abandons the flow, dropping the stored name and the picked names.
				groupName = "";
				selectedNames.clear();
			}
		});

		alertDialogBuilder.setMultiChoiceItems(contactListNames, checked , 
				new DialogInterface.OnMultiChoiceClickListener() {
			// indexSelected contains the index of item (of which checkbox checked)
			@Override
			public void onClick(DialogInterface dialog, int indexSelected, 
					boolean isChecked) {
			}
		} );

		alertDialog = alertDialogBuilder.show();

	}
	/**
	 * Returns the live list rather than a copy; it is cleared and refilled on each Add.
	 */
	public ArrayList<PavilionUser> getSelectedPavilionMembers(){
		return selectedPavilionMembers;
	}

	/**
	 * Last step: Send Message starts the conversation of the ticked members with the message
	 * (model.PavilionGroup opens it). Both buttons reset the name and ticked names so the next
	 * group starts empty.
	 */
	private void sendMessageToGroup(){

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		alertDialogBuilder.setTitle("Message");
		
		alertDialogBuilder.setPositiveButton("Send Message", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditText messageEt = (EditText)alertDialog.findViewById(R.id.dialog_edit);
				StringBuffer uids = new StringBuffer();
				for (PavilionUser member : selectedPavilionMembers)
					uids.append(member.id).append("==");
				// The typed message is read from the message dialog's text box and sent together
				// with the id string.
				NetManager.startGroupConversation(MyPavilionScreen.this, MyPavilionScreen.this, new com.rennevan.autumn.model.PavilionGroup(),
						0, uids.toString(), messageEt.getText().toString(), 2);
				alertDialog = null;
				groupName = "";
				selectedNames.clear();
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog = null;
				groupName = "";
				selectedNames.clear();
			}
		});

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.alert_text_box, null);
		EditText editText = (EditText)v.findViewById(R.id.dialog_edit);
		editText.setHint("Enter your message to the group members.");
		
		alertDialogBuilder.setView(v);
		alertDialog = alertDialogBuilder.show();

	}

	@Override
	public void onListItemClick(ListView parent, View row, int position, long id) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,long id) {
		// Bolds the selected row's label (style 1); the loop below resets every other visible row
		// to style 0.
		TextView textView = (TextView)row.findViewById(R.id.single_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(), 1);

		for(int i = 0; i < parent.getChildCount(); i++){
			// Adding the first visible position turns child index i into an adapter position. With
			// position 12 selected and first visible 10, child 2 is skipped.
			if(i + parent.getFirstVisiblePosition() != position){
				View view = parent.getChildAt(i).findViewById(R.id.singel_line_screen_id);
				TextView textView1 = (TextView)view.findViewById(R.id.single_screen_label);
				textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources().getCustomTextFont(), 0);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the app's current activity each time it returns to the front.
		CCApplication.currentActicityContext = this;
	}

	public void displayNextScreen() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void arrowRightClick(View view) {
	}
}

/*
 * Shows and sends messages for one pavilion group, or for the whole pavilion, in a list stacked
 * from the bottom. onCreate reads "selectedGroupId", takes that group's messages from the shared
 * Resources pavilion data and registers the id with the shared group-conversation request object.
 * sendMsg then posts through NetManager using that same object. Tapping the heading opens the
 * member list for a real group. On back, the screen cancels its timer, resets the request object's
 * group id, cancels its request and clears its first-request flag.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.PavilionGroupConversationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This shows one group's messages. A group id of 0 or less shows the whole pavilion instead.
 */
public class PavilionGroupConversationScreen  extends MainListActivity{

	/**
	 * Set in onCreate, so it points at the most recently created instance and gives static access
	 * to it.
	 */
	public static PavilionGroupConversationScreen pavilionGroupConversationScreen;
	private Button sendBtn=null;
	private EditText messageBox=null;
	public List<PavilionMessage> conversations=null;
	PavilionGroupConversationAdapter adapter=null;
	/**
	 * Stays -1 until onCreate runs; setGroupId leaves it unchanged for ids of 0 or less.
	 */
	private int selectedGroupId=-1;
	private Timer timer=null;
	private PavilionGroup selectedGroup = null;
	ListView lv=null;
	
	public List<PavilionMessage> getConversations() {
		return conversations;
	}

	/**
	 * A null or empty list is ignored, so the messages already held are kept.
	 */
	public void setConversations(List<PavilionMessage> conversations) {
		if(conversations!=null && !conversations.isEmpty()){
			this.conversations=conversations;
		}
	} 
	public void setGroupId(int groupId){
		if(groupId>0){
			this.selectedGroupId=groupId;
		}
	}
	
	protected void onStart() {
		
		FlurryAgent.onStartSession(PavilionGroupConversationScreen.this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle icicle) {	
		super.onCreate(icicle);
		Bundle bundle=getIntent().getExtras();
		
		try{
			// Bundle.getInt returns 0 when the key is missing, which selects the whole-pavilion
			// view.
			this.selectedGroupId = bundle.getInt("selectedGroupId");
			List<PavilionGroup> groups = Resources.getResources().getMyPavilion()
			.getPavilionGroups();
			// If no group matches, conversations and selectedGroup both stay null; an empty list
			// is put in place of the messages further down.
			for (PavilionGroup g : groups) {
				if (g.id == this.selectedGroupId) {
					this.conversations = g.getConversations();
					this.selectedGroup = g;
					break;
				}
			}
			Resources.getResources().getPavilionGroupConversation().setGroupId(this.selectedGroupId);
		}catch(Exception e){
		}

		setContentView(R.layout.pavilion_group_conversation_screen);
		TextView headingText = (TextView) this.findViewById(R.id.headingText);
		// The count is the size of the pavilion user list: 8 users give "You and 8 others."
		if (this.selectedGroupId <= 0) {
			headingText.setText("You and " + Resources.getResources().getMyPavilion()
					.getPavilionUsers().size() + " others.");
		} else {
			headingText.setText(this.selectedGroup.name);
		}
		headingText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a real group with at least one member opens the member list; an empty group
				// gets an alert instead.
				if (PavilionGroupConversationScreen.this.selectedGroupId > 0) {
					if (PavilionGroupConversationScreen.this.selectedGroup.members.size() > 0) {
						Intent intent = new Intent(PavilionGroupConversationScreen.this,PavilionGroupUsersScreen.class);
						intent.putExtra("selectedGroupId", PavilionGroupConversationScreen.this.selectedGroupId);
						PavilionGroupConversationScreen.this.startActivity(intent);
					} else {
						Resources.getResources().getPopUpScreen().showAlert(PavilionGroupConversationScreen.this,
								5, "Info",
								"No members in this group.", true);
					}
				}
			}
		});

		this.pavilionGroupConversationScreen = this;
		PavilionTabView.context = PavilionGroupConversationScreen.this;
		this.sendBtn = (Button)findViewById(R.id.send_btn);
		this.messageBox = (EditText)findViewById(R.id.message_box);
		this.sendBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Text that is empty after trimming is not sent.
				if(PavilionGroupConversationScreen.this.messageBox.getText().toString().trim().length()>0){
					PavilionGroupConversationScreen.this.sendMsg(PavilionGroupConversationScreen.this.sendBtn);
				}
			}
		});
		if(this.conversations==null){
			this.conversations = new ArrayList<PavilionMessage>();
		}
		lv=(ListView) findViewById(android.R.id.list);
		// Stacking from the bottom keeps the newest messages in view at the bottom.
		lv.setStackFromBottom(true);
		
		this.adapter = new PavilionGroupConversationAdapter(this,this.conversations);
		
		setListAdapter(adapter);
		startTimer();
	}

	public PavilionGroupConversationAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Rebuilds the adapter from the current conversations and needs lv, which onCreate assigns.
	 */
	public void setAdapter() {
		adapter = new PavilionGroupConversationAdapter(this,this.conversations);
		setListAdapter(adapter);
		lv.setStackFromBottom(true);
	}

	public void sendMsg(View view){
			startTimer();
		List<String> userIds = new ArrayList<String>();
		// For the whole pavilion every user id is joined: users 3 and 9 give "3==9==". A real
		// group sends an empty id string.
		if(this.selectedGroupId<=0){
			List<PavilionUser> users = Resources.getResources().getMyPavilion().getPavilionUsers(); 
			for(PavilionUser member : users){
				userIds.add(String.valueOf(member.id));
			}
		}
		StringBuffer uids = new StringBuffer();
		for (String id : userIds)
			uids.append(id).append("==");
		NetManager.startGroupConversation(this, this, Resources.getResources().getPavilionGroupConversation(),
				this.selectedGroupId, uids.toString(), this.messageBox.getText().toString(), 2);
		// The box is cleared as soon as the request is handed to NetManager, without waiting for a
		// reply.
		this.messageBox.setText("");

	}
	public void startTimer(){	

		final List<Integer> list =  new ArrayList<Integer>();
		// Creates the timer only while it is null: it first fires after 30 seconds and then every
		// 30 seconds. onKeyDown cancels it and sets it to null, so a later call can create it
		// again.
		if(timer==null){
			timer = new Timer();
			timer
			.schedule(new TimerTask() {

				public void run() {
				}
			}, 30000, 30000);
		}
	}
	
	public void repaintScreen(){
		final List<Integer> list =  new ArrayList<Integer>();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press, not on key repeats, and still passes the event to
        // super for the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

        	ProgressBarScreen.parentClass =null;
        	if(timer!=null){
        		timer.cancel();
        		timer=null;    		
        	}  
        	Resources.getResources().getPavilionGroupConversation().resetGroupId();
    		Resources.getResources().getPavilionGroupConversation().cancleRequest();
    		Resources.getResources().getPavilionGroupConversation().isFirstRequestDone=false;
        }
        return super.onKeyDown(keyCode, event);
    }
	 
	public void arrowLeftClick(View view) {
		super.finish();
		finish();
    }
    
    public void arrowRightClick(View view) {

    }
	
}

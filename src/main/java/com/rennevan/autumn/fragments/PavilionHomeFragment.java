/*
 * Shows the chat area of the stadium screen as two layers that swap visibility: a list of chat
 * groups and a message view for the group the user picks. The host StadiumScreen holds the group
 * map that feeds the list, and the shared Resources object holds the current group, the pending
 * alerts and the request objects. Opening a group stops the running group poll, makes that group
 * current, records the request parameters and starts a new receive request through NetManager.
 * Sending text or a picture adds the message to the in-memory conversation, stores it in the local
 * database and hands it to NetManager. Activity results from the friend picker, the gallery and
 * the camera come back through onActivityResult and are routed by request code.
 */
package com.rennevan.autumn.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.PavilionHomeAdapter;
import com.rennevan.autumn.uiadapters.PavillionMessageListAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.GroupMembersScreen;
import com.rennevan.cricketcompanion.ui.PavilionFriendsScreen;
import com.rennevan.cricketcompanion.ui.PhoneVerificationActivity;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides the view code, it acts as the FacebookCallback for the profile flow and as the callback
 * object passed to each receiveGroupMessages request it starts.
 */
public class PavilionHomeFragment extends Fragment implements FacebookCallback
{
    /**
     * Request code for the camera-or-file chooser started by openImageIntent; its result shares
     * the picture path with PICK_IMAGE.
     */
    public static final int YOUR_REQUEST_CODE = 1;

    /**
     * Public static flag; nothing in this class reads or writes it.
     */
    public static boolean IS_CONTACTS_SELECTED = true;

    /**
     * Values put into the VIEW_TYPE extra for PavilionFriendsScreen; only CONTACTS is used by name
     * here, and group creation passes the literal 1.
     */
    public static final int CONTACTS = 0;
    public static final int FACEBOOK = 1;
    public static final int TWITTER = 2;
    public static final int GMAIL = 3;
    public static final int HOTMAIL = 4;
    public static final int YAHOO = 5;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, and
     * ONE_ON_ONE_CHAT is also sent as the message limit in every receive request.
     */
    public static final int ONE_ON_ONE_CHAT = 100;
    public static final int MULTIPLE_CHAT = 101;
    public static final int PICK_IMAGE = 102;
    public static final int ADD_GROUP_FRIEND = 103;
    /**
     * Extra key for the picker mode sent to PavilionFriendsScreen.
     */
    public static final String VIEW_TYPE = "view type";

    /**
     * Result extra key: an int user id for one-on-one and add-friend picks, but a "==" separated
     * String of ids for MULTIPLE_CHAT.
     */
    public static final String SELECTED_USER_ID = "selected_user_id";

    public static final String SELECTED_USER_NAME = "selected_user_name";

    /**
     * Public extra key; nothing in this class reads or writes it.
     */
    public static final String SELECTED_GROUP_ID="selectedGroupId";

    /**
     * Parameters of the most recent group-message request, filled by setFirstRequestParameters;
     * backBtnFunction reads userid, opponentId and groupIds back through the getters to build the
     * next request.
     */
    private int userid;
    private int messagesLimit;
    private int lastReceivedGroupId;
    private int lastReceivedGroupType;
    private int lastReceivedMessageId;
    private int opponentId;
    private String groupIds;
    /**
     * Stored with the other request parameters; true when a group is opened from the list, false
     * after moveIntoGroup or the back button.
     */
    private boolean isMemberRequired;

    /*****
     * All appropriate getter and setter method
     ****/
    public boolean isMemberRequired()
    {
        return this.isMemberRequired;
    }

    public void setMemberRequired(boolean isMemberRequired)
    {
        this.isMemberRequired = isMemberRequired;
    }

    public int getUserId()
    {
        return userid;
    }

    public int getMessagesLimit()
    {
        return messagesLimit;
    }

    public int getlastReceivedGroupId()
    {
        return lastReceivedGroupId;
    }

    public int getLastReceivedGroupType()
    {
        return lastReceivedGroupType;
    }

    public int getLastReceivedMessageId()
    {
        return lastReceivedMessageId;
    }

    public int getOpponentId()
    {
        return opponentId;
    }

    public String getGroupIds()
    {
        return groupIds;
    }

    /**
     * Overwrites all eight request parameters at once, so a caller must pass each one, using zeros
     * where no group is open.
     */
    public void setFirstRequestParameters(int userid, int messagesLimit, int lastReceivedGroupId,
            int lastReceivedGroupType, int lastMessageReceivedId, int opponentId, String groupIds, boolean isMemberRequired)
    {
        this.userid = userid;
        this.messagesLimit = messagesLimit;
        this.lastReceivedGroupId = lastReceivedGroupId;
        this.lastReceivedGroupType = lastReceivedGroupType;
        this.lastReceivedMessageId = lastMessageReceivedId;
        this.opponentId = opponentId;
        this.groupIds = groupIds;
        this.isMemberRequired = isMemberRequired;
    }

    private RelativeLayout pavilionHomeScreen;
    private ListView pavilionGroupsList = null;
    /**
     * Backing list for the group list adapter; setMessages clears and refills it from the
     * activity's group map, and item clicks index into it by position.
     */
    private List<PavilionGroup> displayData = new ArrayList<PavilionGroup>();

    private RelativeLayout pavilionMessageLayout;
    private ListView msgsList;
    private ImageButton sendMsgBtn;
    private EditText msgBox;
    private LinearLayout groupFunctionsLayout;

    private ImageButton btnNewChat;
    private ImageButton btnCreateGroup;
    private ImageButton btnInviteContacts;

    private TextView groupName;
    private ImageButton btnBack;
    private ImageButton btnInvite;

    private ImageButton btnAttach;
    private ImageButton btnGallery;
    private ImageButton btnTakePhoto;
    private ImageButton btnVideo;
    private ImageButton btnAudio;
    private ImageButton btnLocation;
    private ImageButton btnContact;

    /**
     * Three mutually exclusive info panels: not registered, no usable groups, and the single-group
     * panel shown when the list holds exactly one group.
     */
    private RelativeLayout nonRegisterPanel, nonCCUserPanel, onlyCCUserPanel;

    private LinearLayout bottomChatButton,attachmentsExpanded;

    private Button registerBtn;

    private Button invitePavillion;

    private String groupNameText = "";

    private String selectedUserIds = "";

    /**
     * Ids split from the MULTIPLE_CHAT result; users holds the matching PavilionUser objects for
     * the group-creation dialog.
     */
    private String[] userids = null;

    private List<PavilionUser> users = null;

    /**
     * File URI the camera apps are told to write to; set in openImageIntent and read back in
     * onActivityResult when the result is judged to come from the camera.
     */
    private Uri outputFileUri;

    /**
     * Handle to the group-name dialog; the Create handler reads the name field through it, so it
     * must be set before the button can be pressed.
     */
    private AlertDialog alertDialog = null;

    public PavilionHomeFragment()
    {

    }

    /**
     * Message list adapter, created once when a conversation list first exists and then refreshed
     * in place by displayChatList.
     */
    PavillionMessageListAdapter adapter = null;

    PavilionHomeAdapter pavlionHomeAdator = null;

    /**
     * Cached inflated layout so that repeated onCreateView calls reuse the same views and
     * createViews runs only once.
     */
    View root = null;

    /**
     * Returns null when Resources.resources is null, and in that case no layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (Resources.resources != null)
        {
            if (root == null)
            {
                // Inflated with no parent, so the layout is not attached here; the fragment
                // manager attaches the returned view.
                root = inflater.inflate(R.layout.pavilion_home_fragment_test, null);
                createViews(root);
            }
            // Runs on every onCreateView, so panel state, listeners and pending alerts are
            // refreshed each time the fragment's view is requested.
            updateArticleView(root);
        }
        return root;
    }

    /**
     * Picks what the user sees: the registration panel when no email is stored, otherwise the
     * group list or open chat plus any pending stadium or commentary alert; with no activity it
     * calls the restart helper.
     */
    public void updateArticleView(View root)
    {
        if (getActivity() != null)
        {
            String wholeMasterJSON = UserPreferences.getPreferences().getEmail(getActivity());
            // An empty stored email counts as not registered, so only the registration panel stays
            // visible.
            if (wholeMasterJSON.equals(""))
            {
                nonRegisterPanel.setVisibility(View.VISIBLE);
                msgsList.setVisibility(View.GONE);
                bottomChatButton.setVisibility(View.GONE);
                nonCCUserPanel.setVisibility(View.GONE);
                onlyCCUserPanel.setVisibility(View.GONE);
                registerBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent settings = new Intent(getActivity(), PhoneVerificationActivity.class);
                        Bundle b = new Bundle();
                        // The target activity reads "screenTpe" = 1; the tab position and
                        // navigation parent are set before the start so the settings flow can find
                        // them.
                        b.putInt("screenTpe", 1);
                        settings.putExtras(b);
                        Resources.getResources().setStadiumScreenSettingTabPosition(2);
                        Resources.getResources().setSettingModeNavigationParent(getActivity());
                        getActivity().startActivity(settings);
                    }
                });

            }
            else
            {
                // Replaces the current group with the entry for the same id in the activity's map,
                // so the open chat shows the latest copy of that group; if that id is no longer in
                // the map the current group becomes null.
                if (Resources.getResources().getCurrentGroup() != null)
                    Resources.getResources().setCurrentGroup(
                            ((StadiumScreen) getActivity()).getAllGroupsDetails().get(
                                    Resources.getResources().getCurrentGroup().id));
                // setMessages must run before setPavilionViews, because setPavilionViews ends with
                // displayChatList, which reads the list and panel state set here.
                setMessages(root);
                setPavilionViews();

                // Response code 3 takes the alert from the commentary object; any other code takes
                // it from the stadium object.
                if (Resources.getResources().getStadium().responseCode == 3)
                {
                    // for commentary
                    if (Resources.getResources().getCommentary().alertType != -1)
                    {
                        int alertType = Resources.getResources().getCommentary().alertType;
                        String alertTitle = Resources.getResources().getCommentary().alertTitle;
                        String alertBody = Resources.getResources().getCommentary().alertBody;
                        Resources.getResources().getPopUpScreen()
                                .showAlert(getActivity(), alertType, alertTitle, alertBody, true);
                        // Resetting the type to -1 marks the alert as shown, so the next refresh
                        // does not pop it up again.
                        Resources.getResources().getCommentary().alertType = -1;
                        Resources.getResources().getCommentary().alertTitle = "";
                        Resources.getResources().getCommentary().alertBody = "";
                    }
                }
                else
                {
                    // check for stadium
                    if (Resources.getResources().getStadium().alertType != -1)
                    {
                        int alertType = Resources.getResources().getStadium().alertType;
                        String alertTitle = Resources.getResources().getStadium().alertTitle;
                        String alertBody = Resources.getResources().getStadium().alertBody;
                        Resources.getResources().getPopUpScreen().showAlert(getActivity(), alertType, alertTitle, alertBody, true);
                        // Same one-shot reset as for the commentary alert.
                        Resources.getResources().getStadium().alertType = -1;
                        Resources.getResources().getStadium().alertTitle = "";
                        Resources.getResources().getStadium().alertBody = "";
                    }
                }
            }

        }
        else
        {
            // Reached only when the fragment has no activity, so this call receives null.
            Utils.restartAppAfterProcessKilled(getActivity());
        }

    }

    /**
     * True while the message view of an open group is visible; setMessages uses it to leave the
     * group list untouched during a chat.
     */
    public boolean isChatListView()
    {
        if (pavilionMessageLayout != null && pavilionMessageLayout.getVisibility() == View.VISIBLE) { return true; }
        return false;
    }

    /**
     * Binds every view field from the cached root; must run before updateArticleView, which sets
     * visibility and listeners on these fields.
     */
    private void createViews(View root)
    {
    	attachmentsExpanded = (LinearLayout) root.findViewById(R.id.attachmentExpanded);
    	
        invitePavillion = (Button) root.findViewById(R.id.invitePavillonBtn);
        groupFunctionsLayout = (LinearLayout) root.findViewById(R.id.group_functions_layout);
        pavilionHomeScreen = (RelativeLayout) root.findViewById(R.id.pavilion_home_screen);
        pavilionGroupsList = (ListView) root.findViewById(R.id.msgs_list);
        btnNewChat = (ImageButton) root.findViewById(R.id.new_chat);
        btnCreateGroup = (ImageButton) root.findViewById(R.id.create_group_function);
        btnInviteContacts = (ImageButton) root.findViewById(R.id.invite_contacts);
        pavilionMessageLayout = (RelativeLayout) root.findViewById(R.id.pavilion_message_screen);
        msgsList = (ListView) root.findViewById(R.id.msgs_details_list);

        sendMsgBtn = (ImageButton) root.findViewById(R.id.msg_send_btn);
        msgBox = (EditText) root.findViewById(R.id.msg_box);

        groupName = (TextView) root.findViewById(R.id.group_name);
        btnBack = (ImageButton) root.findViewById(R.id.btn_back);
        btnInvite = (ImageButton) root.findViewById(R.id.btn_invite);
        btnAttach = (ImageButton) root.findViewById(R.id.btn_attach);
        btnGallery = (ImageButton) root.findViewById(R.id.btn_gallery);
        btnTakePhoto = (ImageButton) root.findViewById(R.id.btn_photo);
        btnVideo = (ImageButton) root.findViewById(R.id.btn_video);
        btnAudio = (ImageButton) root.findViewById(R.id.btn_audio);
        btnLocation = (ImageButton) root.findViewById(R.id.btn_location);
        btnContact = (ImageButton) root.findViewById(R.id.btn_contact);

        nonRegisterPanel = (RelativeLayout) root.findViewById(R.id.noRegisterUserPanel);
        nonCCUserPanel = (RelativeLayout) root.findViewById(R.id.noCCUserPanel);
        onlyCCUserPanel = (RelativeLayout) root.findViewById(R.id.ccPavillonUserPanel);

        bottomChatButton = (LinearLayout) root.findViewById(R.id.chat_btns);

        registerBtn = (Button) root.findViewById(R.id.registerBtn);
    }

    /**
     * Attaches or refreshes the adapter for the group list and installs the click handler that
     * opens a group.
     */
    private void displayMainPavilionList(View view)
    {
        pavilionGroupsList = (ListView) view.findViewById(R.id.msgs_list);
        // The first call creates the adapter over displayData; later calls only swap its data.
        if (pavlionHomeAdator == null)
        {
            pavlionHomeAdator = new PavilionHomeAdapter((StadiumScreen) getActivity(), displayData);
            pavilionGroupsList.setAdapter(pavlionHomeAdator);
        }
        else
        {
            // The refresh is posted to the list's message queue, so it runs on the UI thread after
            // the work already queued there.
            pavilionGroupsList.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pavlionHomeAdator.setVector(displayData);
                    pavlionHomeAdator.notifyDataSetChanged();
                }
            });
        }

        // Opening a group: stop the current poll, make the clicked group current, work out the
        // opponent and last message id, load members and messages if the conversation is empty,
        // then start a receive request for that group.
        pavilionGroupsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View row, int position, long id)
            {
            	
                // Stops the running poll first so that no response for the old group arrives while
                // the new one is being set up.
                Resources.getResources().getReceiveGroupMessages().stopHttpWorker();
                
                // The position maps to displayData, which has the same order as the adapter's
                // data.
                int selectedGroupId = displayData.get(position).id;
                
                groupFunctionsLayout.invalidate();
                pavilionHomeScreen.setVisibility(View.GONE);
                pavilionMessageLayout.setVisibility(View.VISIBLE);

                // The stored user key is parsed as an int; a non-numeric key would throw
                // NumberFormatException here.
                int userId = Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(getActivity()));

                Resources.getResources().setCurrentGroup(
                		((StadiumScreen) getActivity()).getAllGroupsDetails().get(selectedGroupId));

                if (Resources.getResources().getCurrentGroup() != null)
                {
                    // For a two-member group the opponent is the member who is not the signed-in
                    // user; e.g. members [42, 17] with user 42 give opponent 17. For other sizes
                    // opponentId keeps its previous value.
                    if (Resources.getResources().getCurrentGroup().members.size() == 2)
                    {
                        if (Resources.getResources().getCurrentGroup().members.get(0).id == userId)
                        {
                            opponentId = Resources.getResources().getCurrentGroup().members.get(1).id;
                        }
                        else
                        {
                            opponentId = Resources.getResources().getCurrentGroup().members.get(0).id;
                        }
                    }
                    
                    // Zero is used when the conversation is empty; otherwise the id of the last
                    // message in the list is taken.
                    int lastMessageReceivedId = 0;
                    if (!Resources.getResources().getCurrentGroup().getConversations().isEmpty())
                    {

                        PavilionMessage message = Resources.getResources().getCurrentGroup().getConversations()
                                .get(Resources.getResources().getCurrentGroup().getConversations().size() - 1);
                        if (message != null)
                        {
                            lastMessageReceivedId = message.id;
                        }
                    }
                    
                    // An empty conversation triggers a fresh load of the group's members and
                    // messages before the receive request starts.
                    if (Resources.getResources().getCurrentGroup().getConversations() == null
                            || Resources.getResources().getCurrentGroup().getConversations().size() == 0)
                    {

                        Utils.updateMembers(getActivity(), Resources.getResources().getCurrentGroup().id);
                        Utils.updateMessages(getActivity(), Resources.getResources().getCurrentGroup().id);
                    }

                    ((StadiumScreen) getActivity()).repaintPavillonFragment();
                    ((StadiumScreen) getActivity()).getPavilionFragment().setFirstRequestParameters(userId, ONE_ON_ONE_CHAT,
                    		selectedGroupId, Resources.getResources().getCurrentGroup().type, lastMessageReceivedId, opponentId,
                            groupIds.toString(), true);
                    // Tells the shared receive handler which group id the coming responses belong
                    // to.
                    Resources.getResources().getReceiveGroupMessages().setData(Resources.getResources().getCurrentGroup().id);
                    
                    // Starts receiving with the current group's id and type, isMemberRequired true
                    // and this fragment as callback.
                    NetManager.receiveGroupMessages(getActivity(), getActivity(), Resources.getResources().getReceiveGroupMessages(),
                    		userId, ONE_ON_ONE_CHAT, Resources.getResources().getCurrentGroup().id, true, 0, opponentId,
                            groupIds.toString(), Resources.getResources().getCurrentGroup().type, 0L, PavilionHomeFragment.this);
                }
            }

        });

    }

    /**
     * Rebuilds displayData from the activity's group map and picks which panel and buttons to
     * show; it does nothing while a chat is open.
     */
    private void setMessages(View view)
    {
        if (!isChatListView())
        {
            // Clearing first keeps displayData an exact copy of the map on each refresh, with no
            // duplicates.
            displayData.clear();

            // The list order is the map's key iteration order.
            Set<Integer> keys = ((StadiumScreen) getActivity()).getAllGroupsDetails().keySet();
            for (Integer key : keys)
            {
                displayData.add(((StadiumScreen) getActivity()).getAllGroupsDetails().get(key));
            }

            // check for ccUser
            if (displayData != null && displayData.size() > 0)
            {
                // Only the first group's friends are looked up; they decide whether a single group
                // counts as usable.
                PavilionDBHandler db = new DatabaseHandler(getActivity());
                db.open();
                List<PavilionUser> users = db.getGroupFriends(displayData.get(0).id);
                db.close();
                // The list is shown when there is more than one group, or when the one group has
                // friends stored in the database.
                if ((users != null && users.size() > 0) || displayData.size() > 1)
                {
                    // On the first request of the activity the pending receive request is
                    // cancelled and the activity's openPavilian is called; the static flag is
                    // cleared first so this runs only once.
                    if (StadiumScreen.isFirstRequest)
                    {
                       
                        StadiumScreen.isFirstRequest = false;
                        Resources.getResources().getReceiveGroupMessages().cancleRequest();
                        ((StadiumScreen) getActivity()).openPavilian();

                    }
                    displayMainPavilionList(view);
                }

                // Same test as above, now used to set the panels for the list case.
                if ((users != null && users.size() > 0) || displayData.size() > 1)
                {
                    nonRegisterPanel.setVisibility(View.GONE);
                    nonCCUserPanel.setVisibility(View.GONE);
                    msgsList.setVisibility(View.VISIBLE);

                    // Exactly one usable group also shows the single-group panel above the list.
                    if (displayData.size() == 1)
                        onlyCCUserPanel.setVisibility(View.VISIBLE);
                    else
                        onlyCCUserPanel.setVisibility(View.GONE);

                    bottomChatButton.setVisibility(View.VISIBLE);
                }

            }
            else
            {
                // No groups at all: only the no-group panel is shown.
                onlyCCUserPanel.setVisibility(View.GONE);
                nonRegisterPanel.setVisibility(View.GONE);
                nonCCUserPanel.setVisibility(View.VISIBLE);
                msgsList.setVisibility(View.GONE);
                bottomChatButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * True when the message list is missing or not visible, i.e. when one of the info panels is
     * showing instead.
     */
    public boolean isInviteLayoutVisible()
    {
        if (msgsList == null || msgsList.getVisibility() != View.VISIBLE) { return true; }

        return false;
    }

    /**
     * Builds the header text as the group name, a colon and each member name followed by a comma;
     * e.g. group "Team" with members A and B gives "Team:A,B,".
     */
    private String displayGroupName()
    {
        StringBuffer mambers = new StringBuffer();
        if (Resources.getResources().getCurrentGroup() != null)
        {
            for (PavilionUser member : Resources.getResources().getCurrentGroup().members)
            {
                mambers.append(member.name);
                mambers.append(",");
            }
        }

        return new StringBuilder(String.valueOf(Resources.getResources().getCurrentGroup().name)).append(":").append(mambers)
                .toString();
    }

    /**
     * Fills the open chat's header and message list; it does nothing unless the message view is
     * visible and a current group exists.
     */
    public void displayChatList()
    {
        if (pavilionMessageLayout.getVisibility() == View.VISIBLE)
        {
            if (Resources.getResources().getCurrentGroup() != null)
            {

                groupName.setText(displayGroupName());
                groupName.setSelected(true);
                // Tapping the header hands the current members to Resources and opens
                // GroupMembersScreen, which reads them from there.
                groupName.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        if (Resources.getResources().getCurrentGroup() != null)
                        {
                            Resources.getResources().setPavillonUser(Resources.getResources().getCurrentGroup().members);
                            
                            Intent intent = new Intent(getActivity(), GroupMembersScreen.class);
                            startActivity(intent);
                            
                        }
                    }
                });

                // The adapter is created only once a conversation list exists; until then the
                // message list has no adapter.
                if (adapter == null)
                {

                    if (Resources.getResources().getCurrentGroup().getConversations() != null)
                    {
                        adapter = new PavillionMessageListAdapter(getActivity(), Resources.getResources().getCurrentGroup()
                                .getConversations());
                        msgsList.setAdapter(adapter);
                        // Always-scroll transcript mode keeps the newest message in view as items
                        // are added.
                        msgsList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                }
                else
                {
                    if (Resources.getResources().getCurrentGroup().getConversations() != null)
                    {
                        // Posted to the list's message queue, and the null check is repeated
                        // inside because the current group may have changed before the runnable
                        // runs.
                        msgsList.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (Resources.getResources().getCurrentGroup().getConversations() != null)
                                {
                                    adapter.setVector(Resources.getResources().getCurrentGroup().getConversations());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    // Facebook Interface Method
    @Override
    public void onSuccess()
    {
        // After a successful Facebook step, sends the profile update object held in Resources.
        NetManager.sendFBHiddenRequest(getActivity(), getActivity(), Resources.getResources().getFbUpdateProfile());
    }

    /**
     * The error is shown only when the current activity context is a StadiumScreen; if showing the
     * alert throws, a long Toast with the same text is shown instead.
     */
    @Override
    public void onFail(String msg)
    {
        if (CCApplication.currentActicityContext instanceof StadiumScreen)
        {
            Log.i("<<<<<<>>>>>>>>", "onFail Fb" + msg);
            try
            {
                showFBALert(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(CCApplication.currentActicityContext, msg, Toast.LENGTH_LONG).show();

            }
        }
    }

    private void showFBALert(String msg)
    {
        Resources.getResources().getPopUpScreen()
                .showAlert(getActivity(), 5, "Error", msg, true);

    }

    // PAVILION BUTTONS LISTENER

    class PavilionBtnsListener implements View.OnClickListener
    {
        /**
         * One listener serves every button; the branch is chosen by comparing the clicked view
         * with each field by identity.
         */
        @Override
        public void onClick(View v)
        {
            if (v == btnInvite)
            {
                // Groups of the pavilion type cannot take new members, so only an alert is shown;
                // other groups open the friend picker with request code ADD_GROUP_FRIEND.
                if(Resources.getResources().getCurrentGroup().type == Constants.GROUP_TYPE_PAVILLION)
                {
                	Resources.getResources()
                    .getPopUpScreen()
                    .showAlert(getActivity(), 5,
                    		"Alert", "You can not invite friends into pavillon.", true);
                }
                else
                {
	            	hideFunctions(attachmentsExpanded);
	            	Intent intent = new Intent(getActivity(), PavilionFriendsScreen.class);
	            	intent.putExtra(VIEW_TYPE, CONTACTS);
	            	startActivityForResult(intent, ADD_GROUP_FRIEND);
                }
            }
            else if (v == btnAttach)
            {
                // The attach button toggles the attachment row between visible and gone.
                if (isFunctionsLayoutExpanded(attachmentsExpanded))
                {
                    hideFunctions(attachmentsExpanded);
                }
                else
                {
                    expandFunctions(attachmentsExpanded);
                }
                
                attachmentsExpanded.postInvalidate();
                
            }
            else if (v == btnBack)
            {
                // Same path as leaving the chat from elsewhere; see backBtnFunction.
                backBtnFunction();
            }
            else if (v == btnNewChat)
            {
                hideFunctions(attachmentsExpanded);

                Intent intent = new Intent(getActivity(), PavilionFriendsScreen.class);
                intent.putExtra(VIEW_TYPE, CONTACTS);
                startActivityForResult(intent, ONE_ON_ONE_CHAT);
            }
            else if (v == btnCreateGroup)
            {
                hideFunctions(attachmentsExpanded);

                Intent intent = new Intent(getActivity(), PavilionFriendsScreen.class);
                // Literal 1 is the picker mode used for choosing several friends; the result
                // returns with MULTIPLE_CHAT.
                intent.putExtra(VIEW_TYPE, 1);
                startActivityForResult(intent, MULTIPLE_CHAT);
            }
            else if (v == btnInviteContacts || v == invitePavillion)
            {
                hideFunctions(attachmentsExpanded);
                // Both the invite button on the list screen and the one on the single-group panel
                // share the same share action.
                Utils.onShareClick(v, getActivity());
            }
            else if (v == sendMsgBtn)
            {
                // Sending text: fill the shared send object, add a local copy to the group's
                // conversation, store it in the database, send it, then clear the box and refresh
                // the list.
                if (msgBox.getText().length() > 0)
                {
                    // This local userid shadows the field of the same name and comes from the
                    // stored user key.
                    int userid = Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences()
                            .getUserKey(getActivity()));
                    ((StadiumScreen) getActivity()).isProgressBarShown = false;
                    // The random code given to setMessageData is separate from randomNumber below,
                    // which is the one given to the database row and the network call.
                    Resources
                            .getResources()
                            .getSendMessage()
                            .setMessageData(
                                    userid,
                                    Resources.getResources().getCurrentGroup().id,
                                    UserPreferences.getPreferences().getDisplayNAME(getActivity()),
                                    msgBox.getText().toString(),
                                    Constants.MESSAGE_TYPE_TEXT,
                                    Utils.getRandomCode());

                    // The message is added to the map's copy of the group, which displayChatList
                    // later shows through the current group.
                    PavilionGroup currentSelectedGroup = ((StadiumScreen) getActivity()).getAllGroupsDetails().get(
                            Resources.getResources().getCurrentGroup().id);
                    // Id -1 marks a message that has not yet been given a server id.
                    PavilionMessage message = new PavilionMessage(
                            -1,
                            UserPreferences.getPreferences().getDisplayNAME(getActivity()),
                            Utils.parseDateToString(),
                            msgBox.getText().toString(),
                            Resources.getResources().getCurrentGroup().id,
                            Constants.MESSAGE_TYPE_TEXT,
                            null, 0);
                    currentSelectedGroup.getConversations().add(message);

                    String randomNumber = Utils.getRandomCode();

                    PavilionDBHandler db = new DatabaseHandler(getActivity());
                    db.open();
                    // The row key is the user id followed by the random code, e.g. user 42 with
                    // code "abc" gives "42abc"; the same code goes to sendPavilionMessage so the
                    // row and the request share it.
                    db.createMessage(
                    		msgBox.getText().toString(),
                    		userid,
                            UserPreferences.getPreferences().getDisplayNAME(getActivity()),
                            Utils.parseDateToString(),
                            Resources.getResources().getCurrentGroup().id,
                            new StringBuilder(String.valueOf(userid)).append(randomNumber).toString(),
                            Constants.MESSAGE_TYPE_TEXT,
                            null, Constants.MESSAGE_TYPE_TEXT);
                    db.close();
                    NetManager.sendPavilionMessage(
                    	getActivity(), 
                    	getActivity(), 
                    	Resources.getResources().getSendMessage(), 
                    	userid, 
                    	Resources.getResources().getCurrentGroup().id, 
                    	msgBox.getText().toString(),
                    	Constants.MESSAGE_TYPE_TEXT, 
                    	randomNumber);
                    // The text is read several times above, so the box is cleared only after the
                    // send call.
                    msgBox.setText("");
                    Utils.hideKeyBoard(getActivity());
                    displayChatList();

                }
                else if (msgBox.getText().toString().trim().equals("")
                        || msgBox.getText().toString().trim().length() <= 0)
                {
                    // Reached only when the box is empty; text made of spaces alone has nonzero
                    // length and takes the send branch above.
                    Resources.getResources()
                            .getPopUpScreen()
                            .showAlert(getActivity(), 5, "Info", "Empty field not allowed", true);
                }
            }
            else if (v == btnGallery)
            {
                System.out.println("open gallery!");

                // Flag read by StadiumScreen while the picker is open.
                StadiumScreen.imageSharing = true;

                // The gallery result returns with PICK_IMAGE and is handled together with the
                // camera chooser result.
                Intent image = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(image, PICK_IMAGE);

                hideFunctions(attachmentsExpanded);
            }
            else if (v == btnTakePhoto)
            {
                // The row is hidden after the chooser is started, the same order as the gallery
                // branch.
                openImageIntent();
                hideFunctions(attachmentsExpanded);
            }
            else if (v == btnVideo)
            {
                System.out.println("btn video called!");
            }
            else if (v == btnAudio)
            {
                System.out.println("btn audio called!");

            }
            else if (v == btnLocation)
            {
                System.out.println("btn location called!");
            }
            else if (v == btnContact)
            {

            }
            else if (v == btnAudio)
            {
                System.out.println("btn audio called!");
            }

        }
    }

    /**
     * Wires the shared button listener to every button and then refreshes the chat list;
     * updateArticleView calls it on each refresh, so listeners are simply replaced.
     */
    private void setPavilionViews()
    {
        PavilionBtnsListener listener = new PavilionBtnsListener();
        btnNewChat.setOnClickListener(listener);
        btnCreateGroup.setOnClickListener(listener);
        btnInviteContacts.setOnClickListener(listener);
        btnBack.setOnClickListener(listener);
        btnInvite.setOnClickListener(listener);
        btnAttach.setOnClickListener(listener);
        btnGallery.setOnClickListener(listener);
        btnTakePhoto.setOnClickListener(listener);
        btnVideo.setOnClickListener(listener);
        btnAudio.setOnClickListener(listener);
        btnLocation.setOnClickListener(listener);
        btnContact.setOnClickListener(listener);
        sendMsgBtn.setOnClickListener(listener);
        invitePavillion.setOnClickListener(listener);
        displayChatList();
    }

    /**
     * Leaves the open chat: shows the group list, clears the cached bitmap and messages from the
     * database, cancels the pending request, then starts a general receive request with group id,
     * type and last message all zero.
     */
    public void backBtnFunction()
    {
        // Stops the poll and clears the current group before anything else, so the later calls run
        // with no group open.
        hidePavilionMessageView();
        Resources.getResources().setInMemoryBitmap(null);
        PavilionDBHandler db = new DatabaseHandler(getActivity());
        db.open();
        // Calls the handler's deleteMessage with no arguments while the database is open.
        db.deleteMessage();
        db.close();
        // The cancel comes before the new request so that the old one cannot deliver to the list
        // view.
        Resources.getResources().getReceiveGroupMessages().cancleRequest();
        ((StadiumScreen) getActivity()).getPavilionFragment().setFirstRequestParameters(
        		getUserId(), ONE_ON_ONE_CHAT, 0, 0, 0, getOpponentId(), getGroupIds(), false);
        // Reuses the user id, opponent id and group ids saved by the last
        // setFirstRequestParameters call, with isMemberRequired false.
        NetManager.receiveGroupMessages(
        		getActivity(),
        		getActivity(),
        		Resources.getResources().getReceiveGroupMessages(), 
        		getUserId(), 
        		ONE_ON_ONE_CHAT,
        		0, 
        		false, 
        		0, 
        		getOpponentId(), 
        		getGroupIds(), 
        		0, 
        		0L, 
        		this);
    }
    
    /**
     * Routes each finished picker or camera result by request code; a cancelled result is ignored
     * entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        Log.e("&&&&&&&&&&&&&&&&&&&&", "&&&&&&&&&&" + requestCode + "&&&&&&&&&&&&&&&&" + resultCode + "&&&&&&&&&&&&&&&&&&"
                + data +
                "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        // Any result other than RESULT_CANCELED, including custom codes, is processed.
        if (resultCode != Activity.RESULT_CANCELED)
        {
        	if(requestCode == ADD_GROUP_FRIEND)
        	{
        		if(data != null)
        		{
        			// A missing extra gives 0, which is still sent as the friend id to add to the
        			// current group.
        			int selectedFriendId = data.getIntExtra(SELECTED_USER_ID, 0);
        			Resources.getResources().getAddUserToGroupChat().setFriendId(selectedFriendId);
        			Resources.getResources().getAddUserToGroupChat().setGroupId(Resources.getResources().getCurrentGroup().id);
        			
        			NetManager.addUserToChat(
        				getActivity(), 
        				getActivity(), 
        				Resources.getResources().getAddUserToGroupChat(), 
        				Resources.getResources().getCurrentGroup().id,
        				selectedFriendId);
        		}
        	}
            else if (requestCode == ONE_ON_ONE_CHAT)
            {
                if (data != null)
                {
                    // Here the extra is read as an int, unlike MULTIPLE_CHAT, where the same key
                    // carries a String.
                    int selectedUserId = data.getIntExtra(SELECTED_USER_ID, 0);
                    String selectedUserName = data.getStringExtra(SELECTED_USER_NAME);

                    {
                        // Ids of 0 or below, which include a missing extra, create nothing.
                        if (selectedUserId > 0)
                        {
                            PavilionGroup addedGroup = null;
                            // Looks for an existing type-1 group that already contains the chosen
                            // user; type 1 is the type this branch uses when it creates a
                            // one-on-one group.
                            Set<Integer> keys = ((StadiumScreen) getActivity()).getAllGroupsDetails().keySet();
                            for (int key : keys)
                            {
                                PavilionGroup group = ((StadiumScreen) getActivity()).getAllGroupsDetails().get(key);
                                // Only type-1 groups are searched, so a larger group with the same
                                // user is not reused.
                                if (group.type == 1)
                                {
                                    PavilionDBHandler db = new DatabaseHandler(getActivity());
                                    db.open();
                                    // Members are reloaded from the database for each type-1 group
                                    // checked, replacing the in-memory member list.
                                    group.members = db.getGroupFriends(group.id);
                                    db.close();

                                    for(PavilionUser member: group.members)
                                    {
                                    	if (selectedUserId == member.id)
	                                    {
	                                        addedGroup = group;
	                                        break;
	                                    }
                                    }
   
                                    if (addedGroup != null)
                                        break;
                                }
                            }

                            // An existing chat with this user is opened; otherwise a new
                            // one-on-one group is created.
                            if (addedGroup != null)
                            {
                                moveIntoGroup(addedGroup.id);
                            }
                            else
                            {
                                Log.e("**********************************************************************************************",
                                        "*******************************************");

                                // The new group's members are the chosen user and the signed-in
                                // user; the second has only an id set.
                                String userid = SettingsPreferencesUtills.getSettingsPreferences().getUserKey(getActivity());
                                PavilionUser selectedUser = new PavilionUser();
                                selectedUser.id = selectedUserId;
                                selectedUser.name = selectedUserName;
                                
                                PavilionUser sender = new PavilionUser();
                                sender.id = Integer.parseInt(userid);
                                List<PavilionUser> groupMembers = new ArrayList<PavilionUser>();
                                groupMembers.add(selectedUser);
                                groupMembers.add(sender);

                                PavilionDBHandler db = new DatabaseHandler(getActivity());
                                db.open();

                                // Each member missing from the friend table is inserted first, so
                                // the database knows both users before the group exists.
                                for (PavilionUser user : groupMembers)
                                {
                                    if (!db.isFriendExist(user.id))
                                    {
                                        db.insertPavilionFriend(user.id,
                                        		user.name, 
                                        		user.friendImage,
                                                Constants.FRIEND_TYPE, 
                                                Constants.UNBLOCK_USER_DATABASE);
                                    }
                                }
                                db.close();

                                // Group type 1 with the chosen user's name as the group name.
                                Resources.getResources().getCreateGroup()
                                        .setData(selectedUserName, 1, groupMembers);
                                // The member string is the user id followed by "==", e.g. user 17
                                // gives "17==", the same separator the MULTIPLE_CHAT result uses.
                                NetManager.createGroup(
                                		getActivity(), 
                                		getActivity(), 
                                		Resources.getResources().getCreateGroup(),
                                        new StringBuilder(String.valueOf(selectedUserId)).append
                                        ("==").toString(), "",
                                        "", 1);
                            }
                        }
                    }

                }
            }
            else if (requestCode == MULTIPLE_CHAT)
            {
                if (data != null)
                {
                    // Fresh lists on each result, so a cancelled dialog leaves nothing behind for
                    // the next pick.
                    users = new ArrayList<PavilionUser>();
                    selectedUserIds = data.getStringExtra(SELECTED_USER_ID);
                    // The "==" separated ids are split; String.split drops trailing empty strings,
                    // so "3==8==" gives ["3","8"].
                    userids = selectedUserIds.split("==");
                    
                    StadiumScreen activity = (StadiumScreen) getActivity();
                    for (String userid : userids)
                    {
                        // Each id is looked up in the activity's user map; an id missing from the
                        // map adds null.
                        users.add(activity.getAllPavilionUsers().get(Integer.parseInt(userid)));
                    }
                    // Group creation waits for a name from the dialog, which reads users and
                    // selectedUserIds.
                    showGroupCreateNameAlert();

                }
            }
            else if (requestCode == PICK_IMAGE || requestCode == YOUR_REQUEST_CODE)
            {
                // Decides whether the picture came from the camera or from a picker, which decides
                // where its URI is read.
                final boolean isCamera;
                // A null intent is taken as a camera result, because the capture apps were given
                // EXTRA_OUTPUT and the picture is at outputFileUri.
                if (data == null)
                {
                    isCamera = true;
                }
                else
                {
                    final String action = data.getAction();
                    // An intent with no action comes from a picker and carries the picture URI in
                    // its data.
                    if (action == null)
                    {
                        isCamera = false;
                    }
                    else
                    {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }

                Uri selectedImageUri;
                // Camera results read the URI saved in openImageIntent; others read the intent's
                // data.
                if (isCamera)
                {
                    selectedImageUri = outputFileUri;
                }
                else
                {
                    selectedImageUri = data == null ? null : data.getData();
                }

                if (selectedImageUri != null)
                {
                    // convert into bitmap and resize and then save into local
                    // storage
                    Bitmap userBitmap = null;
                    try
                    {
                        // If the URI string is already an existing file path that file is sent as
                        // is; otherwise the image is loaded, resized, rotated and saved as a new
                        // file.
                        File f = new File(selectedImageUri.toString());
                        if (!f.exists())
                        {
                            // The EXIF orientation is read from the real file path and later used
                            // to rotate the resized bitmap.
                            ExifInterface exif = new ExifInterface(Utils.getRealPathFromURI(selectedImageUri, getActivity()));

                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                            // Resized to the screen width and height stored in Resources.
                            userBitmap = Utils.getResizedBitmap(Utils.getRealPathFromURI(selectedImageUri, getActivity()),
                                    Resources.getResources().getWidth(), Resources.getResources().getHight());
                            Log.i("###########", "*************  " + getFileNameByUri(getActivity(), selectedImageUri));
                            Log.e("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&", "&&&&&&&&&&&&&&&&&" + userBitmap + "&&&&&&&&&&&&&&&&&");
                            if (userBitmap != null)
                            {
                                Bitmap bitmap = userBitmap;
                                // Rotation follows the EXIF orientation, so camera pictures are
                                // sent upright.
                                bitmap = Utils.rotateBitmap(bitmap, orientation);

                                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                                // JPEG quality 15 out of 100 keeps the stored and sent file small.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 15, bos);
                                File root = new File(Utils.getRootDirectoryPath());
                                root.mkdirs();
                                // The new file goes into the app's root directory under the name
                                // getFileNameByUri gives, replacing f, so the name and file sent
                                // below are the saved copy.
                                f = new File(root, getFileNameByUri(getActivity(), selectedImageUri));
                                f.createNewFile();
                                FileOutputStream fos = new FileOutputStream(f);
                                byte[] bitmapdata = bos.toByteArray();
                                // The stream is closed in finally even when the write fails; the
                                // IOException then reaches the catch below.
                                try
                                {
                                    fos.write(bitmapdata);
                                }
                                finally
                                {
                                    fos.close();
                                }
                            }

                        }
                        // The userid here is the field set by setFirstRequestParameters, not the
                        // stored user key used for text messages.
                        Resources
                                .getResources()
                                .getSendMessage()
                                .setPictureMessageData(
                                        userid,
                                        Resources.getResources().getCurrentGroup().id,
                                        UserPreferences.getPreferences().getDisplayNAME(getActivity()),
                                        msgBox.getText().toString(),
                                        Constants.MESSAGE_TYPE_FILE,
                                        Utils.getRandomCode(), f.getName(), Constants.FILE_TYPE_IMAGE);

                        // As with text, the local copy goes into the map's group so the chat list
                        // shows it at once.
                        PavilionGroup currentSelectedGroup = ((StadiumScreen) getActivity()).getAllGroupsDetails().get(
                                Resources.getResources().getCurrentGroup().id);
                        
                        PavilionMessage message = new PavilionMessage(
                                -1,
                                UserPreferences.getPreferences().getDisplayNAME(getActivity()),
                                Utils.parseDateToString(),
                                msgBox.getText().toString(),
                                Resources.getResources().getCurrentGroup().id,
                                Constants.MESSAGE_TYPE_FILE,
                                f.getName(),
                                Constants.FILE_TYPE_IMAGE);
                        
                        // The message carries the file name and the image file type, with id -1
                        // until the server assigns one.
                        currentSelectedGroup.getConversations().add(message);

                        ((StadiumScreen) getActivity()).repaintPavillonFragment();

                        // Same row-key scheme as text messages: user id followed by this random
                        // code, which is also sent with the file.
                        String randomNumber = Utils.getRandomCode();
                        PavilionDBHandler db = new DatabaseHandler(getActivity());
                        db.open();
                        db.createMessage(
                                msgBox.getText().toString(),
                                userid,
                                UserPreferences.getPreferences().getDisplayNAME(getActivity()),
                                Utils.parseDateToString(),
                                Resources.getResources().getCurrentGroup().id,
                                new StringBuilder(String.valueOf(userid)).append(randomNumber).toString(),
                                Constants.MESSAGE_TYPE_FILE,
                                f.getName(),
                                Constants.FILE_TYPE_IMAGE);
                        db.close();

                        // The file itself is passed along with its type as a String.
                        NetManager.sendPavilionMessage(
                        		getActivity(), 
                        		getActivity(),
                        		Resources.getResources().getSendMessage(), 
                        		userid, 
                        		Resources.getResources().getCurrentGroup().id,
                                msgBox.getText().toString(),
                                Constants.MESSAGE_TYPE_FILE, randomNumber, f, Constants.FILE_TYPE_IMAGE + "");
                        displayChatList();

                    }
                    catch (FileNotFoundException e)
                    {
                        // Read and write failures are only printed, so no message is added, stored
                        // or sent for that picture.
                        e.printStackTrace();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Opens the group with the given id, as the list click does, but with last message id and
     * opponent id fixed at zero and a group id list built from every group in the map.
     */
    public void moveIntoGroup(int selectedGroupId)
    {
    	int lastGroupType = 0;
        int lastGroupId = 0;
        
        // Stops the current poll before switching groups.
        Resources.getResources().getReceiveGroupMessages().stopHttpWorker();
        
        // An id missing from the map leaves the current group as it was and the request uses group
        // id and type 0.
        if(((StadiumScreen) getActivity()).getAllGroupsDetails().get(selectedGroupId) != null)
        {
        	Resources.getResources().setCurrentGroup(
        			((StadiumScreen) getActivity()).getAllGroupsDetails().get(selectedGroupId));
        	
        	lastGroupId = Resources.getResources().getCurrentGroup().id;
        	lastGroupType = Resources.getResources().getCurrentGroup().type;
        }
        
        // Switches from the group list to the message view.
        groupFunctionsLayout.invalidate();
        pavilionHomeScreen.setVisibility(View.GONE);
        pavilionMessageLayout.setVisibility(View.VISIBLE);
        
        StringBuffer groupIdsAndMessageCount = new StringBuffer();
        Set<Integer> groupKeys = ((StadiumScreen) getActivity()).getAllGroupsDetails().keySet();
        Map<Integer, PavilionGroup> groups = ((StadiumScreen) getActivity()).getAllGroupsDetails();
        
        Iterator<Integer> iterator = groupKeys.iterator();
        // The stored user key is parsed as an int; a non-numeric key throws here.
        int userId = Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(getActivity()));
        // These locals shadow the fields of the same name and stay 0 for the request below.
        int opponentId = 0;
        int lastMessageReceivedId = 0;
        
        StringBuffer groupIds = new StringBuffer();
        
        // Walks the key set through one iterator, so each group is visited once in the map's key
        // order.
        for (int i = 0; i < groupKeys.size(); i++)
        {
            Integer n = iterator.next();
            groupIdsAndMessageCount.append(groups.get(n).id).append("=").append(groups.get(n).getConversations().size())
                    .append("==");
            
            // Group ids are joined with "==" after each, e.g. keys 4 and 9 give "4==9==".
            groupIds.append(n).append("==");
        }
        
        // An empty conversation triggers a fresh load of members and messages for the current
        // group.
        if (Resources.getResources().getCurrentGroup().getConversations() == null
                || Resources.getResources().getCurrentGroup().getConversations().size() == 0)
        {

            Utils.updateMembers(getActivity(), Resources.getResources().getCurrentGroup().id);
            Utils.updateMessages(getActivity(), Resources.getResources().getCurrentGroup().id);
        }
        
        // Tells the shared receive handler which group the coming responses belong to.
        Resources.getResources().getReceiveGroupMessages().setData(Resources.getResources().getCurrentGroup().id);
        
        ((StadiumScreen) getActivity()).getPavilionFragment().setFirstRequestParameters(userId, ONE_ON_ONE_CHAT,
        		lastGroupId, lastGroupType, lastMessageReceivedId, opponentId,
                groupIds.toString(), false);
        
        // The user id comes from the getter, i.e. the value stored just above, with
        // isMemberRequired false.
        NetManager.receiveGroupMessages(
        	getActivity(), 
        	getActivity(),
        	Resources.getResources().getReceiveGroupMessages(), 
        	getUserId(), 
        	ONE_ON_ONE_CHAT,
        	lastGroupId, 
        	false, 
        	lastMessageReceivedId, 
        	opponentId,
            groupIds.toString(), 
            lastGroupType, 0L, 
            this);
    }
    
    /**
     * The attachment row counts as expanded only when fully visible; INVISIBLE and GONE both count
     * as hidden.
     */
    private boolean isFunctionsLayoutExpanded(View view)
    {
        return view.getVisibility() == View.VISIBLE;
    }

    private void expandFunctions(View view)
    {
    	view.setVisibility(View.VISIBLE);
    }

    private void hideFunctions(View view)
    {
    	view.setVisibility(View.GONE);
    }

    /**
     * Closes the open chat: stops the poll, clears the current group, shows the group list and
     * hides the attachment row.
     */
    public void hidePavilionMessageView()
    {
        Resources.getResources().getReceiveGroupMessages().stopHttpWorker();

        // With no current group, displayChatList and later list clicks see no chat as open.
        Resources.getResources().setCurrentGroup(null);

        pavilionHomeScreen.setVisibility(View.VISIBLE);
        pavilionMessageLayout.setVisibility(View.GONE);
        hideFunctions(attachmentsExpanded);

    }

    /**
     * Asks for a group name and, on Create with a non-empty name, creates a type-2 group from
     * users and selectedUserIds.
     */
    private void showGroupCreateNameAlert()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Group Name");

        alertDialogBuilder.setPositiveButton("Create", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Reads the name through the alertDialog field, which is set when show() returns.
                EditText groupNameEt = (EditText) alertDialog.findViewById(R.id.dialog_edit);
                groupNameText = groupNameEt.getText().toString();
                // An empty name sends nothing; the dialog still closes and the field keeps its
                // handle.
                if (!groupNameText.equals(""))
                {
                    // Type 2 with the typed name; the same name is read back from the create
                    // object for the request.
                    Resources.getResources().getCreateGroup().setData(groupNameText, 2, users);
                    NetManager.createGroup(
                    		getActivity(), 
                    		getActivity(), 
                    		Resources.getResources().getCreateGroup(),
                            selectedUserIds, 
                            Resources.getResources().getCreateGroup().getGroupName(), "", 
                            2);
                    // Clearing the handle after creating the group means a later dialog starts
                    // from a fresh reference.
                    alertDialog = null;
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel creates nothing and only drops the handle.
                alertDialog = null;
            }
        });

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_text_box, null);
        ((EditText) dialogView.findViewById(R.id.dialog_edit)).setHint("Enter group name.");
        alertDialogBuilder.setView(dialogView);
        // show() both builds and displays the dialog, and its result is the handle the Create
        // handler needs.
        alertDialog = alertDialogBuilder.show();
    }

    /**
     * Offers a chooser with a file picker for images plus one entry per installed camera app, each
     * told to write to a new file in the app's root directory.
     */
    private void openImageIntent()
    {
        // Same flag the gallery branch sets while a picker is open.
        StadiumScreen.imageSharing = true;

        // Determine Uri of camera image to save.
        File root = new File(Utils.getRootDirectoryPath());

        // The directory is created first so the camera apps can write into it.
        root.mkdirs();
        File sdImageMainDirectory = new File(root, Utils.getFileName());
        // Saved in the field because camera results may return no intent, and onActivityResult
        // then reads the picture from here.
        outputFileUri = Uri.fromFile(sdImageMainDirectory);

        // Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        // Each activity that can handle image capture gets its own explicit intent.
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (final ResolveInfo res : listCam)
        {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            // Each camera intent carries the output URI, so the picture is written to the chosen
            // file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cameraIntents.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        // The file picker accepts any image type through ACTION_GET_CONTENT.
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));

        // The result returns with YOUR_REQUEST_CODE and is handled with PICK_IMAGE in
        // onActivityResult.
        startActivityForResult(chooserIntent, YOUR_REQUEST_CODE);
    }

    /**
     * Same check as isChatListView: true while the message view is visible.
     */
    public boolean isInsideGroupScreen()
    {
        if (pavilionMessageLayout != null && pavilionMessageLayout.getVisibility() == View.VISIBLE) { return true; }
        return false;
    }

    /**
     * Derives a file name from a picture URI: the last segment of the media DATA path for content
     * URIs, the last path segment for file URIs, and "unknown_" plus the last segment for any
     * other scheme.
     */
    public static String getFileNameByUri(Context context, Uri uri)
    {
        String fileName = "unknown";
        Uri filePathUri = uri;

        // Content URIs are queried and the name is taken from the stored DATA path.
        if (uri.getScheme().toString().compareTo("content") == 0)
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

            // An empty cursor leaves the name as "unknown"; the cursor is not closed here.
            if (cursor.moveToFirst())
            {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                fileName = Uri.parse(cursor.getString(column_index)).getLastPathSegment().toString();
            }
        }
        else if (uri.getScheme().compareTo("file") == 0)
        {
            // For a file URI ending in "/pics/a.jpg" this gives "a.jpg".
            fileName = filePathUri.getLastPathSegment().toString();
        }
        else
        {
            // Any other scheme yields the prefix plus the segment, e.g. a last segment "b.png"
            // gives "unknown_b.png".
            fileName = fileName + "_" + filePathUri.getLastPathSegment();
        }

        return fileName;
    }

	
}

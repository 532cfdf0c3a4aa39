/*
 * Covers the crowd comments, comment threads, the friends screen, the social tab with Twitter and
 * Facebook sharing, contact invites by Twitter and by SMS, and the older pavilion screens, each as
 * a user-driven flow checked against the UI, the local database and the requests recorded by
 * host.server. share() carries a post through the Share dialog, and signInToTwitter() completes
 * the browser sign-in by delivering the callback to the home screen; twitterContacts() chains both
 * after register() and home() for the invite tests. The database readers each open and close their
 * own DatabaseHandler so they can run inside await conditions.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.view.KeyEvent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MyFriendListAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.host.RealTabHost;
import com.rennevan.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** The crowd's comments and threads, friends, contacts, the social tab, the older pavilion. */
@RunWith(RobolectricTestRunner.class)
public class SocialTests extends SocialTestBase {

	@Test
	public void crowdTabPagesTheMatchCommentsPostsOneAndInvitesACommenter() {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.crowd).performClick();
		ListView list = (ListView) page(home, StadiumScreen.TAB_CROWD).findViewById(android.R.id.list);
		// The first page holds at least seven comments; scrolling to the last row brings the rest,
		// nine in all.
		await(() -> texts(list, R.id.sender_name).size() >= 7);
		list.setSelection(list.getCount() - 1);
		await(() -> texts(list, R.id.sender_name).size() == 9);
		// Rows read "name: text"; Sam Joseph's comment leads the list and Ravi Kumar's ends it.
		assertEquals("Sam Joseph: That six went miles", texts(list, R.id.sender_name).get(0));
		assertEquals("Ravi Kumar: Toss won, batting first", texts(list, R.id.sender_name).get(8));
		assertEquals("3", host.server.last("/user/view-user-comments.action").params.get("l.to"));

		((EditText) page(home, StadiumScreen.TAB_CROWD).findViewById(R.id.msg_box)).setText("Chasing 300 is on");
		page(home, StadiumScreen.TAB_CROWD).findViewById(R.id.msg_send_btn).performClick();
		// The posted comment goes to the top, making ten rows.
		await(() -> texts(list, R.id.sender_name).size() == 10);
		assertEquals("Asha Rao: Chasing 300 is on", texts(list, R.id.sender_name).get(0));
		StubServer.Request post = host.server.last("/user/user-suggestion.action");
		// Type 2 and content 1001 are the same pair the thread test below uses for comment 9.
		assertEquals(Arrays.asList("2", "1001", "9"), Arrays.asList(post.params.get("st"), post.params.get("cid"), post.params.get("l.from")));

		// Sam's comment: add him to the pavilion
		list.performItemClick(null, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The invite is stored locally and read back from the database.
		await(() -> invites().size() == 1);
		assertEquals("Sam Joseph", invites().get(0).name);
		// Sam Joseph is user 16.
		assertEquals("16", host.server.last("/chat/invite-friend.action").params.get("friendId"));
	}

	@Test
	public void replyInACommentThreadShowsInTheThread() {
		register();
		StadiumScreen home = home();
		// the thread of comment 9, asked for as the notifications screen asks for it
		Suggestion comment = new Suggestion();
		comment.setContentId(1001);
		comment.setSuggestionType(2);
		comment.setParentCommentId(9);
		comment.setUserName("Sam Joseph");
		comment.setSuggestionDesc("That six went miles");
		// Set before the request goes out, so they are in place when the thread screen comes up.
		Resources.getResources().setSingleComment(comment);
		CommentViewScreen.object = home;
		CommentViewScreen.parentObject = home;
		NetManager.getUserComment(home, home, Resources.getResources().getCommentView(), "1001", "2", 1, 7, "9");
		CommentViewScreen thread = screen(CommentViewScreen.class);
		// The thread lists the replies, not the parent comment's own text.
		assertEquals(Arrays.asList("Into the second tier", "Biggest of the series"), texts(thread.getListView(), R.id.commentview_sendercommenttext));

		thread.findViewById(R.id.menubutton_commentview_screen).performClick();
		// The menu button opens the compose screen for a reply.
		AddCommentScreen reply = screen(AddCommentScreen.class);
		((EditText) reply.findViewById(R.id.add_comment_screen_detail)).setText("Out of the ground");
		reply.findViewById(R.id.menubutton_addcomment_screen).performClick();
		await(() -> texts(thread.getListView(), R.id.commentview_sendercommenttext).contains("Out of the ground"));
		StubServer.Request post = host.server.last("/user/user-suggestion.action");
		// pCommId 9 ties the reply to the thread's parent comment.
		assertEquals(Arrays.asList("9", "2", "1001", "N"),
				Arrays.asList(post.params.get("pCommId"), post.params.get("st"), post.params.get("cid"), post.params.get("fb")));
		assertTrue(texts(thread.getListView(), R.id.commentview_sendername).contains("Asha Rao"));
	}

	@Test
	public void friendsScreenFromTheMenuListsInvitesBlocksAFriendAndAnswersRequests() {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.pavilion).performClick();
		// Opening the pavilion tab lets the first poll store group 500's four friends.
		await(() -> friends(500).size() == 4);
		// an invitation from the crowd
		home.findViewById(R.id.crowd).performClick();
		ListView comments = (ListView) page(home, StadiumScreen.TAB_CROWD).findViewById(android.R.id.list);
		await(() -> texts(comments, R.id.sender_name).size() >= 7);
		// Before any post, row 0 is Sam Joseph's comment, so this invites him.
		comments.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> invites().size() == 1);

		home.findViewById(R.id.menu_btn).performClick();
		((ListView) home.findViewById(R.id.main_menu_layout).findViewById(android.R.id.list)).performItemClick(null, 10, 10);
		MyFriendListScreen screen = screen(MyFriendListScreen.class);
		ListView list = screen.getListView();
		assertEquals(Arrays.asList("Sam Joseph"), texts(list, R.id.sender_name));
		// The status image on an invite row cancels it; the list and database change with no wait.
		row(list, 0).findViewById(R.id.status_image).performClick();
		assertEquals(Arrays.asList(), texts(list, R.id.sender_name));
		assertEquals(0, invites().size());

		// Switching to friends reuses the same ListView.
		screen.findViewById(R.id.friendBtn).performClick();
		assertEquals(Arrays.asList("Ravi Kumar", "Meera Nair", "Dev Patel"), texts(list, R.id.sender_name));
		// Row 0, Ravi Kumar (user 12), is blocked by the first tap.
		row(list, 0).findViewById(R.id.status_image).performClick();
		await(() -> blockStatus(12) == Constants.BLOCK_USER_DATABASE);
		assertEquals(Arrays.asList("11", "12", "N"), params("/chat/unfriend.action", "userId", "friendId", "isBlock"));
		// The adapter's copy changes apart from the database, so it is awaited too before the next
		// tap reads it.
		await(() -> ((MyFriendListAdapter) list.getAdapter()).getVector().get(0).friendBlockStatus == Constants.BLOCK_USER_DATABASE);
		// A second tap on the same row unblocks.
		row(list, 0).findViewById(R.id.status_image).performClick();
		await(() -> blockStatus(12) == Constants.UNBLOCK_USER_DATABASE);
		assertEquals("Y", host.server.last("/chat/unfriend.action").params.get("isBlock"));

		screen.findViewById(R.id.requestBtn).performClick();
		await(() -> texts(list, R.id.sender_name).size() == 2);
		assertEquals(Arrays.asList("Kiran Shah", "Sam Joseph"), texts(list, R.id.sender_name));
		// Accepting Kiran Shah, user 15, removes that row and sends status A.
		row(list, 0).findViewById(R.id.accept_image).performClick();
		await(() -> texts(list, R.id.sender_name).equals(Arrays.asList("Sam Joseph")));
		assertEquals(Arrays.asList("11", "15", "A"), params("/chat/response-friends-invitation.action", "userId", "friendId", "status"));
		// Ignoring sends status D and empties the list.
		row(list, 0).findViewById(R.id.ignore_image).performClick();
		await(() -> texts(list, R.id.sender_name).isEmpty());
		assertEquals("D", host.server.last("/chat/response-friends-invitation.action").params.get("status"));
	}

	@Test
	public void socialTabPostsOnTwitterAfterItsSignInAndShowsThePostsReplies() throws Exception {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.social).performClick();
		ViewGroup social = page(home, StadiumScreen.TAB_SOCIAL);
		// Before any post the tab shows its empty-state view.
		assertTrue(shown(social.findViewById(R.id.no_social_data)));
		// Without Twitter credentials this share starts the browser sign-in instead of posting;
		// signInToTwitter completes it.
		share(home, "What a finish!", R.id.twitterImage);
		signInToTwitter(home);
		assertTrue(Resources.hasTwitterData(home));

		// With the token stored, the same share now posts.
		share(home, "What a finish!", R.id.twitterImage);
		ListView posts = (ListView) social.findViewById(R.id.msgs_list);
		await(() -> texts(posts, R.id.msg).equals(Arrays.asList("What a finish!")));
		assertEquals("Asha Rao", texts(posts, R.id.sender_name).get(0));
		// tid 2 is sent for Twitter throughout these tests.
		assertEquals("2", host.server.last("/user/crowd/my-social-post.action").params.get("tid"));
		DatabaseHandler db = new DatabaseHandler(home);
		db.open();
		List<SocialData> stored = db.getSocialMediaMessages(Constants.TWITTER_MSG, Constants.DEFAULT_COMMENT_ID);
		db.close();
		// 9001 is the server's id for the post, which replies later refer to as obj.
		assertEquals("9001", stored.get(0).getCommentId());

		// another user's reply shows when the tab is shown again, the user's own after it is sent
		post("/user/crowd/my-social-comments.action", "uc=12&tid=2&mess=Great+game&obj=9001");
		// Switching away and back makes the tab ask for the replies again.
		home.findViewById(R.id.crowd).performClick();
		home.findViewById(R.id.social).performClick();
		// (the replies asked for when the post was listed may come first, still without it)
		await(() -> Resources.getResources().getTwitterCommentHasMap().get("9001") != null
				&& Resources.getResources().getTwitterCommentHasMap().get("9001").size() == 1);
		// Clicking the post expands it with its replies below.
		posts.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("What a finish!", "Great game"), texts(posts, R.id.msg));
		// Sharing while a post is expanded sends a reply to it, as obj 9001 shows.
		share(home, "Thanks!", R.id.twitterImage);
		await(() -> Resources.getResources().getTwitterCommentHasMap().get("9001").size() == 2);
		assertEquals("9001", host.server.last("/user/crowd/my-social-comments.action").params.get("obj"));
		// The all filter relists everything, so the post is expanded again to read all three.
		social.findViewById(R.id.allImage).performClick();
		posts.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("What a finish!", "Great game", "Thanks!"), texts(posts, R.id.msg));
		assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar", "Asha Rao"), texts(posts, R.id.sender_name));

		// Facebook alone picked (the dialog opens with neither): its sign-in stores its token, then the app tells the server
		share(home, "Up the Pavilion", R.id.facebookImage);
		// The Facebook sign-in stores its token once it completes.
		await(() -> !UserPreferences.getPreferences().getFbAccessToken(home).isEmpty());
		await(() -> host.server.last("/user/user-pro-update.action") != null);
		// Extra run time, so a Twitter post, had one been made, would be recorded before the check
		// below.
		host.runUntilRest(500);
		// Facebook alone was picked, so no request may carry this text with the Twitter id.
		assertTrue(host.server.requests().stream().noneMatch(r -> "2".equals(r.params.get("tid")) && "Up the Pavilion".equals(r.params.get("mess"))));
	}

	/** A registered user shares on the social tab with Twitter picked, signs in, and the contacts screen opens. */
	private ShowContactsScreen twitterContacts() {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.social).performClick();
		// Sharing without stored credentials starts the Twitter sign-in, after which the contacts
		// screen opens.
		share(home, "Join me", R.id.twitterImage);
		signInToTwitter(home);
		return screen(ShowContactsScreen.class);
	}

	@Test
	public void twitterContactsAreInvitedToThePavilion() {
		ShowContactsScreen contacts = twitterContacts();
		assertEquals("2", host.server.last("/user/pavilion/load-contacts.action").params.get("tid"));
		ListView list = contacts.getListView();
		// The contact's name is the text of its checkbox.
		assertEquals(Arrays.asList("Kiran Shah", "Sam Joseph"), texts(list, R.id.contactsChecked));
		row(list, 0).findViewById(R.id.contactsChecked).performClick();
		// The heading opens a menu whose item 2 sends invitations to the checked contacts.
		contacts.findViewById(R.id.headingText).performClick();
		((ListView) contacts.findViewById(R.id.mainscreen_menu)).performItemClick(null, 2, 2);
		await(() -> host.server.last("/user/pavilion/send-invitation.action") != null);
		StubServer.Request invite = host.server.last("/user/pavilion/send-invitation.action");
		// cdetail holds each contact as name=number followed by "=="; phone is the user's own
		// number from register().
		assertEquals(Arrays.asList("2", "Kiran Shah=5550005==", "5550001"),
				Arrays.asList(invite.params.get("tid"), invite.params.get("cdetail"), invite.params.get("phone")));
	}

	@Test
	public void aFilteredContactIsInvitedAlone() {
		ShowContactsScreen contacts = twitterContacts();
		((EditText) contacts.findViewById(R.id.autocomplete)).setText("Sam");
		ListView list = contacts.getListView();
		assertEquals(Arrays.asList("Sam Joseph"), texts(list, R.id.contactsChecked));
		// Position 0 is in the filtered list, so Sam Joseph is checked, not the first of the whole
		// list.
		row(list, 0).findViewById(R.id.contactsChecked).performClick();
		contacts.findViewById(R.id.headingText).performClick();
		((ListView) contacts.findViewById(R.id.mainscreen_menu)).performItemClick(null, 2, 2);
		await(() -> host.server.last("/user/pavilion/send-invitation.action") != null);
		assertEquals("Sam Joseph=5550006==", host.server.last("/user/pavilion/send-invitation.action").params.get("cdetail"));
	}

	@Test
	public void withoutServerContactsThePhonesContactsGetTheInviteSms() {
		SocialTestContacts.install("Anil|555-7001", "Bina|5557002");
		// the phone's SMS service, which SmsManager.divideMessage asks for the subscription (ShadowSmsManager sends)
		Binder binder = new Binder();
		// The proxy answers asBinder with the binder, int methods with 1, boolean methods with
		// false and all else with null.
		ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? binder
						: method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == boolean.class ? (Object) false : null);
		// attachInterface makes the binder hand back this same proxy when its interface is asked
		// for locally.
		binder.attachInterface(service, ISms.class.getName());
		ShadowServiceManager.addBinderService("isms", ISms.class, service);
		register();
		// User 13 replaces the key register() set; the list then holds the two phone contacts
		// installed above.
		SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), "13");
		StadiumScreen home = home();
		home.findViewById(R.id.social).performClick();
		share(home, "Join me", R.id.twitterImage);
		signInToTwitter(home);
		ShowContactsScreen contacts = screen(ShowContactsScreen.class);
		ListView list = contacts.getListView();
		assertEquals(2, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.contactsChecked).performClick();
		row(list, 1).findViewById(R.id.contactsChecked).performClick();
		contacts.findViewById(R.id.headingText).performClick();
		((ListView) contacts.findViewById(R.id.mainscreen_menu)).performItemClick(null, 2, 2);
		await(() -> host.server.last("/user/pavilion/send-invitation.action") != null);
		String sent = host.server.last("/user/pavilion/send-invitation.action").params.get("cdetail");
		// The dash in 555-7001 is dropped before sending; the two may come in either order, so
		// each is checked with contains.
		assertTrue(sent, sent.contains("Anil=5557001==") && sent.contains("Bina=5557002=="));
		ShadowSmsManager.TextMultipartParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// Only the last SMS is recorded, and either contact may have been sent last.
		assertTrue(sms.getDestinationAddress().equals("5557001") || sms.getDestinationAddress().equals("5557002"));
		assertTrue(sms.getParts().get(0).startsWith("Hi "));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void olderPavilionScreensFromTheNotificationsBannerShowWhatTheirListenersReadAndSendWhatTheirButtonsName() {
		register();
		// the legacy home's notifications, whose banner tells of the pavilion
		MainScreen main = host.launch(MainScreen.class, new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false));
		await(() -> main.getListView().getAdapter().getCount() == 8); // its rows as the hidden request's reply left them
		// Row 3 opens the notifications screen.
		main.getListView().performItemClick(row(main.getListView(), 3), 3, 3);
		screen(NotificationsScreen.class).findViewById(R.id.pavilionNotificationMessage).performClick();
		PavilionTabView tabs = screen(PavilionTabView.class);
		assertEquals("1", host.server.last("/user/pavilion/my-friends.action").params.get("gtype"));
		// its first tab, the pavilion's friends
		MyPavilionScreen contacts = (MyPavilionScreen) PavilionTabView.context;
		assertEquals(Arrays.asList("Ravi Kumar", "Meera Nair", "Dev Patel"), texts(contacts.getListView(), R.id.single_screen_label));
		// With the real tab host shadows, the first tab's window is the host's current view.
		assertEquals(contacts.getWindow().getDecorView(), tabs.getTabHost().getCurrentView());

		// a new conversation: its name, two of the contacts, the first message
		contacts.findViewById(R.id.create_group).performClick();
		// The first dialog takes the conversation's name.
		answer("Nets");
		AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Positions 0 and 1 are Ravi Kumar and Meera Nair.
		pick.getListView().performItemClick(null, 0, 0);
		pick.getListView().performItemClick(null, 1, 0);
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the positive button's listener run before the message dialog is looked for.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		answer("Nets at 8?");
		PavilionGroupConversationScreen chat = screen(PavilionGroupConversationScreen.class);
		// A new conversation goes out with gid 0 and user ids 12 and 13, each followed by "==".
		assertEquals(Arrays.asList("12==13==", "0", "Nets at 8?"), params("/user/pavilion/start-conversation.action", "userids", "gid", "message"));
		assertEquals("Ravi Kumar, Meera Nair", ((TextView) chat.findViewById(R.id.headingText)).getText().toString());
		assertEquals(Arrays.asList("Nets at 8?"), texts(chat.getListView(), R.id.message));

		((EditText) chat.findViewById(R.id.message_box)).setText("Bring pads");
		chat.findViewById(R.id.send_btn).performClick();
		await(() -> texts(chat.getListView(), R.id.message).equals(Arrays.asList("Nets at 8?", "Bring pads")));
		// The reply gave the conversation id 503, which the second message now carries.
		assertEquals("503", host.server.last("/user/pavilion/start-conversation.action").params.get("gid"));

		// its members: one leaves, one joins
		chat.findViewById(R.id.headingText).performClick();
		PavilionGroupUsersScreen members = screen(PavilionGroupUsersScreen.class);
		assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar", "Meera Nair"), texts(members.getListView(), R.id.group_name));
		// Long-pressing row 2, Meera Nair, asks to remove that member.
		members.onItemLongClick(members.getListView(), null, 2, 2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> texts(members.getListView(), R.id.group_name).equals(Arrays.asList("Asha Rao", "Ravi Kumar")));
		// memid 13 is Meera Nair.
		assertEquals(Arrays.asList("503", "13"), params("/user/pavilion/leave-from-conversasation.action", "gid", "memid"));
		members.findViewById(R.id.add_users).performClick();
		AddPavilionUsersToConversationScreen add = screen(AddPavilionUsersToConversationScreen.class);
		ListView users = add.getListView();
		// The row is found by name, since this list's order is not checked.
		row(users, texts(users, R.id.contactsChecked).indexOf("Dev Patel")).findViewById(R.id.contactsChecked).performClick();
		// The menu key opens the screen's options dialog; item 2 adds the checked users.
		add.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ListView menu = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(android.R.id.list);
		menu.performItemClick(row(menu, 2), 2, 2);
		await(() -> host.server.last("/user/pavilion/add-user-to-conversasation.action") != null);
		// Dev Patel is user 14.
		assertEquals(Arrays.asList("503", "14=="), params("/user/pavilion/add-user-to-conversasation.action", "gid", "memid"));

		// the conversations tab, and renaming one
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		PavilionConversationsScreen conversations = (PavilionConversationsScreen) PavilionTabView.context;
		List<String> names = texts(conversations.getListView(), R.id.single_screen_label);
		assertEquals(Arrays.asList("Ravi Kumar", "Weekend XI", "Ravi Kumar, Meera Nair"), names);
		// Long-pressing the third conversation opens a rename dialog.
		conversations.onItemLongClick(conversations.getListView(), null, 2, 2);
		answer("Nets crew");
		await(() -> texts(conversations.getListView(), R.id.single_screen_label).get(2).equals("Nets crew"));
		assertEquals(Arrays.asList("503", "Nets crew"), params("/user/pavilion/edit-conversation-title.action", "gid", "conTitle"));
	}

	/** Types the text into the latest dialog's box and presses its first button. */
	private void answer(String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle(); // a dialog's button runs its listener through the looper
	}

	/** Send on the social tab, the network picked in the Share dialog, then Submit. */
	private void share(StadiumScreen home, String text, int network) {
		ViewGroup social = page(home, StadiumScreen.TAB_SOCIAL);
		((EditText) social.findViewById(R.id.msg_box)).setText(text);
		social.findViewById(R.id.msg_send_btn).performClick();
		// Matches only a dialog that is showing and has a submit button, so earlier dialogs are
		// passed over.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.submitButton) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The network's image marks it as picked before Submit.
		dialog.findViewById(network).performClick();
		dialog.findViewById(R.id.submitButton).performClick();
	}

	/**
	 * The app opens Twitter's sign-in page in the browser; the user signs in there, and the page sends the browser
	 * back to the app's callback with the request token and a verifier, which Android delivers to the screen.
	 */
	private void signInToTwitter(StadiumScreen home) {
		Intent page;
		// Skips started intents until the browser's VIEW intent.
		do
			page = Shadows.shadowOf(host.app()).getNextStartedActivity();
		while (!Intent.ACTION_VIEW.equals(page.getAction()));
		// The sign-in URL's base comes from a system property, so the check follows whatever the
		// host configured.
		assertTrue(page.getDataString().startsWith(System.getProperty("twitter4j.oauth.authenticationURL") + "?oauth_token="));
		String token = page.getData().getQueryParameter("oauth_token");
		// Calls onNewIntent directly, as Android does when the callback URL reopens the running
		// screen.
		home.onNewIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse(StadiumScreen.TWITTER_CALLBACK_URL + "?oauth_token=" + token + "&oauth_verifier=8246115")));
		// The app then trades the token and verifier at the access-token endpoint, which the host
		// records.
		assertEquals(Arrays.asList(token, "8246115"), params(StubServer.TWITTER + "/access_token", "oauth_token", "oauth_verifier"));
	}

	private static android.view.View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Each value comes from the last request to the path, which must have been recorded.
	 */
	private List<String> params(String path, String... names) {
		List<String> values = new java.util.ArrayList<String>();
		for (String name : names)
			values.add(host.server.last(path).params.get(name));
		return values;
	}

	private List<PavilionUser> friends(int group) {
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		List<PavilionUser> friends = db.getGroupFriends(group);
		db.close();
		return friends;
	}

	/**
	 * -1 when the user is not among user 11's friends; with duplicates the last match wins.
	 */
	private int blockStatus(int user) {
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		int status = -1;
		for (PavilionUser u : db.getPavilionUsersFriends("11"))
			if (u.id == user)
				status = u.friendBlockStatus;
		db.close();
		return status;
	}

	private List<PavilionUser> invites() {
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		List<PavilionUser> invites = db.getPavilionUsersInvites();
		db.close();
		return invites;
	}
}

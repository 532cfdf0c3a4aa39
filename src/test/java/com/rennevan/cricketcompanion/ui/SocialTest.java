/*
 * Drives the pavilion tab through Robolectric against the stub server. Each test registers or
 * stays unregistered, clicks through the tab, the chats, the friend pickers and the naming dialog,
 * then checks the requests the server logged (host.server.last, count) and the rows the app stored
 * through DatabaseHandler. The tab polls /chat/get-message.action while it is shown, so results
 * arrive on their own schedule and each check first waits with await. The private helpers at the
 * end open a chat and read groups, messages and request counts.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The pavilion tab: groups, a chat, new chats and contacts. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends SocialTestBase {

	@Test
	public void pavilionTabListsTheUsersGroupsAndPollsWhileShown() throws Exception {
		register();
		StadiumScreen home = home();
		// Showing the tab starts the polling that fills the group list.
		home.findViewById(R.id.pavilion).performClick();
		ListView groups = (ListView) page(home, StadiumScreen.TAB_PAVILION).findViewById(R.id.msgs_list);
		// The rows come from the server's reply, so wait for all three before comparing their
		// order.
		await(() -> texts(groups, R.id.group_name).size() == 3);
		assertEquals(Arrays.asList("My Pavilion", "Ravi Kumar", "Weekend XI"), texts(groups, R.id.group_name));
		// The groups are also stored locally, and group 500 holds four friends there.
		DatabaseHandler db = new DatabaseHandler(home);
		db.open();
		assertEquals(3, db.getAllGroups().size());
		assertEquals(4, db.getGroupFriends(500).size());
		db.close();

		// another member starts a group: the next poll shows it
		post("/chat/create-group.action", "p.userId=13&p.groupMemberIds=11==&p.groupTitle=Fans&p.groupType=2");
		// No click follows the post from member 13, so only a later poll can bring the group
		// "Fans" into the list.
		await(() -> texts(groups, R.id.group_name).contains("Fans"));

		// another tab ends the poll
		home.findViewById(R.id.crowd).performClick();
		// Let requests already under way finish, take the count, then wait 1.5 s more: an
		// unchanged count shows that leaving the tab stopped the polling.
		host.runUntilRest(600);
		int polls = count("/chat/get-message.action");
		host.runUntilRest(1500);
		assertEquals(polls, count("/chat/get-message.action"));
	}

	@Test
	public void unregisteredUserSeesTheRegisterPanelThatOpensPhoneVerification() {
		// No register() here, so the tab shows its register panel and no chat buttons.
		StadiumScreen home = home();
		home.findViewById(R.id.pavilion).performClick();
		host.runUntilRest(500);
		View page = page(home, StadiumScreen.TAB_PAVILION);
		assertTrue(shown(page.findViewById(R.id.noRegisterUserPanel)));
		assertFalse(shown(page.findViewById(R.id.chat_btns)));
		// Without a registered user the tab sends no poll at all.
		assertEquals(0, count("/chat/get-message.action"));

		page.findViewById(R.id.registerBtn).performClick();
		Intent started = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(PhoneVerificationActivity.class.getName(), started.getComponent().getClassName());
		// The extra's key is read as spelled, "screenTpe", and 1 selects the screen type the tab
		// asks for.
		assertEquals(1, started.getExtras().getInt("screenTpe"));
	}

	@Test
	public void chatShowsItsMessagesSendsTextAndPhotoAndReceivesOthers() throws Exception {
		StadiumScreen.imageSharing = false; // static: a photo sent in an earlier test leaves it set
		register();
		ListView chat = openChat(home(), 1);
		// Four messages: two texts and two attachments, whose rows have an empty text.
		await(() -> texts(chat, R.id.sender_name).size() == 4);
		assertEquals(Arrays.asList("Are you watching the match?", "Yes, what a start!", "", ""), texts(chat, R.id.text));
		assertEquals(Arrays.asList("Ravi Kumar", "Me", "Ravi Kumar", "Ravi Kumar"), texts(chat, R.id.sender_name));
		File root = new File(Utils.getRootDirectoryPath());
		// Attachments are saved under the root directory as name, "_" and the message id, for
		// example nets.png_3 for message 3.
		assertTrue(new File(root, "nets.png_3").isFile());
		assertTrue(new File(root, "ravi.vcf_4").isFile());

		View page = (View) chat.getParent();
		// An unencoded '&' would split the parameter and '+' would become a space, so comparing
		// p.message checks the encoding.
		String typed = "Rain & bad light, 6+4 needed"; // arrives whole
		((EditText) page.findViewById(R.id.msg_box)).setText(typed);
		page.findViewById(R.id.msg_send_btn).performClick();
		// The message is stored before the server answers and gets a positive id only from the
		// reply, so wait for both.
		await(() -> message(501, typed) != null && message(501, typed).id > 0);
		assertEquals(typed, host.server.last("/chat/send-message.action").params.get("p.message"));

		// a picture from the gallery goes up as the part "file" and comes back with the next poll
		page.findViewById(R.id.btn_gallery).performClick();
		// A real 40x30 JPEG in the app's external files folder, so the upload has bytes to
		// compare.
		File picked = new File(host.app().getExternalFilesDir(null), "boundary.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		StadiumScreen home = (StadiumScreen) host.current();
		// Other starts for result may be queued ahead of the gallery's, so skip them until the
		// ACTION_PICK one.
		ShadowActivity.IntentForResult pick;
		do
			pick = shadowOf(home).getNextStartedActivityForResult();
		while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
		// Answers the pick with RESULT_OK and the file's URI, as a gallery would.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		await(() -> host.server.last("/chat/send-message.action").params.containsKey("file"));
		StubServer.Request upload = host.server.last("/chat/send-message.action");
		assertEquals("boundary.jpg", upload.params.get("file.filename"));
		// messageType 2 marks the photo, where the typed text above went as type 1.
		assertEquals("2", upload.params.get("p.messageType"));
		// (the photo's row shows before the server's reply gives it its id)
		await(() -> texts(chat, R.id.sender_name).size() == 6
				&& messages(501).stream().anyMatch(m -> m.messageType == 2 && m.senderId == 11 && m.id > 0));
		// The user's own photo is the last type 2 message from sender 11 in group 501.
		PavilionMessage photo = null;
		for (PavilionMessage m : messages(501))
			if (m.messageType == 2 && m.senderId == 11)
				photo = m;
		assertTrue(photo.id > 0);
		// The photo is fetched back under name_id; ISO-8859-1 maps each char of the multipart part
		// to one byte, so the arrays must match exactly.
		File served = new File(root, "boundary.jpg_" + photo.id);
		await(served::isFile);
		assertArrayEquals(upload.params.get("file").getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(served.toPath()));

		// another member's message arrives with the next poll
		post("/chat/send-message.action", "p.userId=12&p.groupId=501&p.message=See+you+at+the+ground&p.messageType=1");
		await(() -> texts(chat, R.id.text).contains("See you at the ground"));
		assertTrue(texts(chat, R.id.text).contains(typed)); // as the polls bring it back
	}

	@Test
	public void chatTitleOpensTheMembersAndRenamesTheGroup() {
		register();
		// Row 2 is group 502, as the p.groupId below confirms.
		ListView chat = openChat(home(), 2);
		await(() -> texts(chat, R.id.sender_name).size() == 1);
		((View) chat.getParent()).findViewById(R.id.group_name).performClick();
		await(() -> host.current() instanceof GroupMembersScreen);
		GroupMembersScreen members = (GroupMembersScreen) host.current();
		assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar", "Meera Nair"), texts(members.getListView(), R.id.single_screen_label));

		// The first click on editGroup opens the name field, the second one sends the name.
		members.findViewById(R.id.editGroup).performClick();
		((EditText) members.findViewById(R.id.editGroupNameEditFiled)).setText("Sunday XI");
		members.findViewById(R.id.editGroup).performClick();
		await(() -> "Sunday XI".equals(((TextView) members.findViewById(R.id.groupNameTile)).getText().toString()));
		assertEquals("502", host.server.last("/chat/update-group-info.action").params.get("p.groupId"));
		DatabaseHandler db = new DatabaseHandler(members);
		db.open();
		// The new name is also kept in the local group row.
		assertEquals("Sunday XI", db.getGroupInfo(502).name);
		db.close();
	}

	@Test
	public void newOneToOneChatAndNewGroupChatWithPickedFriends() {
		register();
		StadiumScreen home = home();
		// A negative row shows the tab without opening any chat.
		openChat(home, -1);
		View page = page(home, StadiumScreen.TAB_PAVILION);
		page.findViewById(R.id.new_chat).performClick();
		PavilionFriendsScreen friends = screen(PavilionFriendsScreen.class);
		// Letter headings sit between the names, so position 3 is "Meera Nair".
		assertEquals(Arrays.asList("D", "Dev Patel", "M", "Meera Nair", "R", "Ravi Kumar"), texts(friends.getListView(), R.id.friend_name, R.id.heading));
		friends.getListView().performItemClick(null, 3, 3);
		deliverResult(home, friends);
		TextView title = (TextView) page.findViewById(R.id.pavilion_message_screen).findViewById(R.id.group_name);
		await(() -> title.getText().toString().startsWith("Meera Nair:"));
		// A one-to-one chat is created as groupType 1, with each member id followed by "==", here
		// Meera Nair as 13.
		assertEquals("1", host.server.last("/chat/create-group.action").params.get("p.groupType"));
		assertEquals("13==", host.server.last("/chat/create-group.action").params.get("p.groupMemberIds"));
		assertEquals(1, group(503).type);
		// From now on the poll also asks for the new group 503.
		assertEquals("500==501==502==503==", host.server.last("/chat/get-message.action").params.get("p.groupIds"));

		// a group of two of the three friends, named in the dialog that follows
		page.findViewById(R.id.btn_back).performClick();
		page.findViewById(R.id.create_group_function).performClick();
		PavilionFriendsScreen pick = screen(PavilionFriendsScreen.class);
		ListView list = pick.getListView();
		// Positions 3 and 5 are Meera Nair (13) and Ravi Kumar (12) under their headings; the
		// row's view goes with each click.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		nameTheGroup(home, pick, "Fans");
		await(() -> group(504) != null);
		StubServer.Request create = host.server.last("/chat/create-group.action");
		// The picked friends come in picking order, followed by the user, 11.
		assertEquals("13==12==11==", create.params.get("p.groupMemberIds"));
		assertEquals("Fans", create.params.get("p.groupTitle"));
		assertEquals("Fans", group(504).name);
	}

	/** The picked friends' screen is done (its menu's first item), and the group gets its name in the dialog that follows. */
	private void nameTheGroup(StadiumScreen home, PavilionFriendsScreen pick, String title) {
		// The top-right button opens a menu whose item 0 ends the picking.
		pick.findViewById(R.id.menu_top_right_btn).performClick();
		((ListView) pick.findViewById(R.id.mainscreen_menu)).performItemClick(null, 0, 0);
		deliverResult(home, pick);
		// The naming dialog is the latest AlertDialog shown, and its positive button creates the
		// group.
		AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.dialog_edit)).setText(title);
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The friends' search keeps the friends it finds, to pick one and to tick some, and shows them all again once cleared. */
	@Test
	public void friendSearchShowsTheFoundFriendsToPickAndTick() {
		register();
		StadiumScreen home = home();
		openChat(home, -1);
		View page = page(home, StadiumScreen.TAB_PAVILION);
		page.findViewById(R.id.new_chat).performClick();
		PavilionFriendsScreen friends = screen(PavilionFriendsScreen.class);
		((TextView) friends.findViewById(R.id.search_friends)).setText("ra");
		// "ra" leaves two rows and no headings, so position 0 is now Meera Nair, who is 13 as in
		// the unfiltered pick.
		await(() -> friends.getListView().getCount() == 2);
		assertEquals(Arrays.asList("Meera Nair", "Ravi Kumar"), texts(friends.getListView(), R.id.friend_name, R.id.heading));
		friends.getListView().performItemClick(null, 0, 0);
		deliverResult(home, friends);
		await(() -> host.server.last("/chat/create-group.action") != null);
		assertEquals("13==", host.server.last("/chat/create-group.action").params.get("p.groupMemberIds"));

		// ticks stay with their friends while the search hides or moves them
		page.findViewById(R.id.btn_back).performClick();
		page.findViewById(R.id.create_group_function).performClick();
		PavilionFriendsScreen pick = screen(PavilionFriendsScreen.class);
		ListView list = pick.getListView();
		// Positions count the headings: 1 is Dev Patel (14) and 5 is Ravi Kumar (12).
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // Dev Patel
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5); // Ravi Kumar
		((TextView) pick.findViewById(R.id.search_friends)).setText("ra");
		await(() -> list.getCount() == 2);
		// Under the filter Ravi moves from 5 to 1 and stays ticked, while Meera at 0 stays
		// unticked, so ticks follow friends and not positions.
		assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_check)).isChecked());
		assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_check)).isChecked());
		((TextView) pick.findViewById(R.id.search_friends)).setText("");
		// Clearing the search brings back all six rows, three headings and three names.
		await(() -> list.getCount() == 6);
		nameTheGroup(home, pick, "Openers");
		await(() -> "Openers".equals(host.server.last("/chat/create-group.action").params.get("p.groupTitle")));
		// Dev's tick survived being hidden by the search, so he is sent first, then Ravi and the
		// user.
		assertEquals("14==12==11==", host.server.last("/chat/create-group.action").params.get("p.groupMemberIds"));
	}

	@Test
	public void syncedContactsJoinThePavilionAndOneIsAddedToTheOpenChat() {
		// Three phone contacts; after the refresh only two of them show as friends, and the third
		// number gets no row.
		SocialTestContacts.install("Kiran|5550005", "Sam|555-0006", "Plumber|5559999");
		register();
		StadiumScreen home = home();
		ListView chat = openChat(home, 2);
		((View) chat.getParent()).findViewById(R.id.btn_invite).performClick();
		PavilionFriendsScreen friends = screen(PavilionFriendsScreen.class);
		// The refresh sends the contacts' numbers, which may give the list new friends.
		friends.findViewById(R.id.refreshContacts).performClick();
		await(() -> texts(friends.getListView(), R.id.friend_name).contains("Sam Joseph"));
		assertEquals(Arrays.asList("Dev Patel", "Kiran Shah", "Meera Nair", "Ravi Kumar", "Sam Joseph"), texts(friends.getListView(), R.id.friend_name));
		// The numbers go in the contacts' order, joined by commas, under the parameter "userId" as
		// it stands.
		assertEquals("5550005,555-0006,5559999", host.server.last("/user/update-user-contact.action").params.get("userId"));

		friends.getListView().performItemClick(null, 3, 3);
		deliverResult(home, friends);
		// The picked friend, 15, is added to the chat that is open, group 502.
		await(() -> "15".equals(param("/chat/add-new-friend.action", "friendId")));
		assertEquals("502", host.server.last("/chat/add-new-friend.action").params.get("p.groupId"));
		// The membership is stored only after the server's reply, so the database is read again on
		// every try.
		await(() -> {
			DatabaseHandler db = new DatabaseHandler(host.app());
			db.open();
			boolean added = db.isFriendExistInGroup(15, 502);
			db.close();
			return added;
		});
	}

	private String param(String path, String name) {
		StubServer.Request r = host.server.last(path);
		// Null when no request to that path has been logged yet, so await conditions can call it
		// safely.
		return r == null ? null : r.params.get(name);
	}

	private PavilionGroup group(int id) {
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		// isGroupExist guards the read, so a group that is not stored yet gives null instead of a
		// row.
		PavilionGroup group = db.isGroupExist(id) ? db.getGroupInfo(id) : null;
		db.close();
		return group;
	}

	/** Opens the pavilion tab and the chat in the row; returns the chat's message list. */
	private ListView openChat(StadiumScreen home, int row) {
		home.findViewById(R.id.pavilion).performClick();
		ListView groups = (ListView) page(home, StadiumScreen.TAB_PAVILION).findViewById(R.id.msgs_list);
		// The chat list needs all three groups before a row can be clicked.
		await(() -> texts(groups, R.id.group_name).size() == 3);
		if (row >= 0)
			groups.performItemClick(null, row, row);
		// The details list is returned even when no row was clicked.
		return (ListView) page(home, StadiumScreen.TAB_PAVILION).findViewById(R.id.msgs_details_list);
	}

	private List<PavilionMessage> messages(int group) {
		// Opens and closes its own handle on each call, so await loops can read again and again.
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		List<PavilionMessage> list = db.getGroupMessages(group);
		db.close();
		return list;
	}

	private PavilionMessage message(int group, String text) {
		// Returns the first message whose text matches exactly, or null.
		for (PavilionMessage m : messages(group))
			if (text.equals(m.text))
				return m;
		return null;
	}

	private int count(String path) {
		int n = 0;
		// Counts every logged request to the path since the test began, not only the latest one.
		for (com.rennevan.stub.StubServer.Request r : host.server.requests())
			if (r.path.equals(path))
				n++;
		return n;
	}
}

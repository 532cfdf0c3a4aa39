package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MyFriendListAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The crowd's comments and threads, friends, contacts, the social tab, the older pavilion (issue 9, jobs 4-9). */
@RunWith(RobolectricTestRunner.class)
public class SocialTests extends SocialTestBase {

	@Test
	public void crowdTabPagesTheMatchCommentsPostsOneAndInvitesACommenter() {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.crowd).performClick();
		ListView list = (ListView) page(home, StadiumScreen.TAB_CROWD).findViewById(android.R.id.list);
		await(() -> texts(list, R.id.sender_name).size() >= 7);
		list.setSelection(list.getCount() - 1);
		await(() -> texts(list, R.id.sender_name).size() == 9);
		assertEquals("Sam Joseph: That six went miles", texts(list, R.id.sender_name).get(0));
		assertEquals("Ravi Kumar: Toss won, batting first", texts(list, R.id.sender_name).get(8));
		assertEquals("3", host.server.last("/user/view-user-comments.action").params.get("l.to"));

		((EditText) page(home, StadiumScreen.TAB_CROWD).findViewById(R.id.msg_box)).setText("Chasing 300 is on");
		page(home, StadiumScreen.TAB_CROWD).findViewById(R.id.msg_send_btn).performClick();
		await(() -> texts(list, R.id.sender_name).size() == 10);
		assertEquals("Asha Rao: Chasing 300 is on", texts(list, R.id.sender_name).get(0));
		StubServer.Request post = host.server.last("/user/user-suggestion.action");
		assertEquals(Arrays.asList("2", "1001", "9"), Arrays.asList(post.params.get("st"), post.params.get("cid"), post.params.get("l.from")));

		// Sam's comment: add him to the pavilion
		list.performItemClick(null, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> invites().size() == 1);
		assertEquals("Sam Joseph", invites().get(0).name);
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
		Resources.getResources().setSingleComment(comment);
		CommentViewScreen.object = home;
		CommentViewScreen.parentObject = home;
		NetManager.getUserComment(home, home, Resources.getResources().getCommentView(), "1001", "2", 1, 7, "9");
		CommentViewScreen thread = screen(CommentViewScreen.class);
		assertEquals(Arrays.asList("Into the second tier", "Biggest of the series"), texts(thread.getListView(), R.id.commentview_sendercommenttext));

		thread.findViewById(R.id.menubutton_commentview_screen).performClick();
		AddCommentScreen reply = screen(AddCommentScreen.class);
		((EditText) reply.findViewById(R.id.add_comment_screen_detail)).setText("Out of the ground");
		reply.findViewById(R.id.menubutton_addcomment_screen).performClick();
		await(() -> texts(thread.getListView(), R.id.commentview_sendercommenttext).contains("Out of the ground"));
		StubServer.Request post = host.server.last("/user/user-suggestion.action");
		assertEquals(Arrays.asList("9", "2", "1001", "N"),
				Arrays.asList(post.params.get("pCommId"), post.params.get("st"), post.params.get("cid"), post.params.get("fb")));
		assertTrue(texts(thread.getListView(), R.id.commentview_sendername).contains("Asha Rao"));
	}

	@Test
	public void friendsScreenFromTheMenuListsInvitesBlocksAFriendAndAnswersRequests() {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.pavilion).performClick();
		await(() -> friends(500).size() == 4);
		// an invitation from the crowd
		home.findViewById(R.id.crowd).performClick();
		ListView comments = (ListView) page(home, StadiumScreen.TAB_CROWD).findViewById(android.R.id.list);
		await(() -> texts(comments, R.id.sender_name).size() >= 7);
		comments.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> invites().size() == 1);

		home.findViewById(R.id.menu_btn).performClick();
		((ListView) home.findViewById(R.id.main_menu_layout).findViewById(android.R.id.list)).performItemClick(null, 10, 10);
		MyFriendListScreen screen = screen(MyFriendListScreen.class);
		ListView list = screen.getListView();
		assertEquals(Arrays.asList("Sam Joseph"), texts(list, R.id.sender_name));
		row(list, 0).findViewById(R.id.status_image).performClick();
		assertEquals(Arrays.asList(), texts(list, R.id.sender_name));
		assertEquals(0, invites().size());

		screen.findViewById(R.id.friendBtn).performClick();
		assertEquals(Arrays.asList("Ravi Kumar", "Meera Nair", "Dev Patel"), texts(list, R.id.sender_name));
		row(list, 0).findViewById(R.id.status_image).performClick();
		await(() -> blockStatus(12) == Constants.BLOCK_USER_DATABASE);
		assertEquals(Arrays.asList("11", "12", "N"), params("/chat/unfriend.action", "userId", "friendId", "isBlock"));
		await(() -> ((MyFriendListAdapter) list.getAdapter()).getVector().get(0).friendBlockStatus == Constants.BLOCK_USER_DATABASE);
		row(list, 0).findViewById(R.id.status_image).performClick();
		await(() -> blockStatus(12) == Constants.UNBLOCK_USER_DATABASE);
		assertEquals("Y", host.server.last("/chat/unfriend.action").params.get("isBlock"));

		screen.findViewById(R.id.requestBtn).performClick();
		await(() -> texts(list, R.id.sender_name).size() == 2);
		assertEquals(Arrays.asList("Kiran Shah", "Sam Joseph"), texts(list, R.id.sender_name));
		row(list, 0).findViewById(R.id.accept_image).performClick();
		await(() -> texts(list, R.id.sender_name).equals(Arrays.asList("Sam Joseph")));
		assertEquals(Arrays.asList("11", "15", "A"), params("/chat/response-friends-invitation.action", "userId", "friendId", "status"));
		row(list, 0).findViewById(R.id.ignore_image).performClick();
		await(() -> texts(list, R.id.sender_name).isEmpty());
		assertEquals("D", host.server.last("/chat/response-friends-invitation.action").params.get("status"));
	}

	private static android.view.View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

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

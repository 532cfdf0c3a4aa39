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

	private List<PavilionUser> invites() {
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		List<PavilionUser> invites = db.getPavilionUsersInvites();
		db.close();
		return invites;
	}
}

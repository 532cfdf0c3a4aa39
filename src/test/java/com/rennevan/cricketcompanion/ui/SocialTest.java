package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rennevan.autumn.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The pavilion tab: groups, a chat, new chats and contacts (issue 9, jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends SocialTestBase {

	@Test
	public void pavilionTabListsTheUsersGroupsAndPollsWhileShown() throws Exception {
		register();
		StadiumScreen home = home();
		home.findViewById(R.id.pavilion).performClick();
		ListView groups = (ListView) page(home, StadiumScreen.TAB_PAVILION).findViewById(R.id.msgs_list);
		await(() -> texts(groups, R.id.group_name).size() == 3);
		assertEquals(Arrays.asList("My Pavilion", "Ravi Kumar", "Weekend XI"), texts(groups, R.id.group_name));
		DatabaseHandler db = new DatabaseHandler(home);
		db.open();
		assertEquals(3, db.getAllGroups().size());
		assertEquals(3, db.getGroupFriends(500).size());
		db.close();

		// another member starts a group: the next poll shows it
		post("/chat/create-group.action", "p.userId=13&p.groupMemberIds=11==&p.groupTitle=Fans&p.groupType=2");
		await(() -> texts(groups, R.id.group_name).contains("Fans"));

		// another tab ends the poll
		home.findViewById(R.id.crowd).performClick();
		host.runUntilRest(600);
		int polls = count("/chat/get-message.action");
		host.runUntilRest(1500);
		assertEquals(polls, count("/chat/get-message.action"));
	}

	@Test
	public void unregisteredUserSeesTheRegisterPanelThatOpensPhoneVerification() {
		StadiumScreen home = home();
		home.findViewById(R.id.pavilion).performClick();
		host.runUntilRest(500);
		View page = page(home, StadiumScreen.TAB_PAVILION);
		assertTrue(shown(page.findViewById(R.id.noRegisterUserPanel)));
		assertFalse(shown(page.findViewById(R.id.chat_btns)));
		assertEquals(0, count("/chat/get-message.action"));

		page.findViewById(R.id.registerBtn).performClick();
		Intent started = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(PhoneVerificationActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getExtras().getInt("screenTpe"));
	}

	private int count(String path) {
		int n = 0;
		for (com.rennevan.stub.StubServer.Request r : host.server.requests())
			if (r.path.equals(path))
				n++;
		return n;
	}
}

/*
 * Robolectric tests that drive the app through AppHost, which answers the app's requests from the
 * stubs/data directory, records those requests in host.server, collects intents aimed outside the
 * app in host.outside, and steps the main looper with runUntil and runUntilRest. Each test gets a
 * fresh host from startServer, which also resets the static state the app keeps between tests, and
 * stop shuts that host down afterwards. Helpers launch the home screen or the legacy MainScreen,
 * tap list rows by building the row from the adapter and clicking it, and wait for a screen or for
 * PopUpScreen's single dialog. Some tests skip the server: they feed hand-built Reply byte streams
 * straight into a listener's dataArrived, then open the screen that shows what was parsed.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * Cricket Genius, alerts, notifications and push, each from where it starts: the home screen's side menu, the
 * legacy home MainScreen, a screen's Intent, or what the host delivers (a push broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class GeniusTest {

	/**
	 * Created anew in startServer and stopped in stop. Every helper reaches the app, the request
	 * log and the looper through it.
	 */
	AppHost host;

	/**
	 * Runs before each test: a new host, then the static resets, so no test sees state left by an
	 * earlier one.
	 */
	@Before
	public void startServer() throws Exception {
		// The relative path is resolved against the test run's working directory, so the run must
		// start where stubs/data can be reached.
		host = new AppHost(new File("stubs/data"));
		// Robolectric keeps statics between tests: the open dialog, the leaderboard's paging direction, the
		// screen the registration prompt returns to, the current match and the push inbox
		PopUpScreen.dialog = null;
		com.rennevan.autumn.model.LeaderBoard.countvar = -1;
		CustomDialogClass.parentObject = null;
		com.rennevan.autumn.model.RunratePanel.currentMatchId = 0;
		// The push inbox and both GcmIntentService counters are cleared together. The chat inbox
		// counts its lines from this state, and the match-push test checks that the global counter
		// is still 0.
		com.rennevan.autumn.services.GcmIntentService.notificationMessage.clear();
		com.rennevan.autumn.services.GcmIntentService.notificationCounter = 0;
		com.rennevan.autumn.services.GcmIntentService.notificationGlobalCounter = 0;
		// Cleared so the registration test can recognise its own stored id by waiting for the
		// field to equal the id it delivered.
		CCApplication.C2DM_KEY = null;
	}

	/**
	 * Runs after each test, failing ones included, so no host outlives its test.
	 */
	@After
	public void stop() {
		host.stop();
	}

	/** Launches the app to the home screen, as a later launch, for the user with the key (null: unregistered). */
	StadiumScreen home(String userKey) {
		// Marking the launch as not the first keeps the splash on the path of a later launch, so
		// the app settles on StadiumScreen.
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		// A null key writes nothing, so an unregistered run depends on the preferences holding no
		// key already.
		if (userKey != null)
			SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), userKey);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// runUntilRest steps the looper until nothing is pending, with 1500 as its limit, and
		// returns the current activity. The cast fails the test if the splash did not end on
		// StadiumScreen.
		return (StadiumScreen) host.runUntilRest(1500);
	}

	/** Taps the row of the list (the side menu, a menu screen). */
	static void tap(ListView list, int position) {
		// The row is built from the adapter rather than taken from the list's children, so it
		// works even for rows not yet laid out. Passing null as the convert view makes the adapter
		// create a new row.
		View row = list.getAdapter().getView(position, null, list);
		// The position is also passed as the row id, so a listener that reads either one gets the
		// same number.
		list.performItemClick(row, position, position);
	}

	/** Swipes the run-rate panel to the second live match (1002) and waits for its scorecard. */
	void showSecondMatch(StadiumScreen home) {
		((android.support.v4.view.ViewPager) home.findViewById(R.id.runrate_panel)).setCurrentItem(1);
		// The page change loads the second match, so the test waits until the batting side reads
		// NZ. The null check covers the moment before the scorecard view exists.
		assertTrue(host.runUntil(() -> home.findViewById(R.id.liveupdate_battingname) != null
				&& "NZ".equals(text(home, R.id.liveupdate_battingname)), 10000));
	}

	/** The side menu's list (the screen's pages hold lists with the same id). */
	static ListView sideMenu(StadiumScreen home) {
		return (ListView) home.findViewById(R.id.main_menu_layout).findViewById(android.R.id.list);
	}

	<T extends Activity> T await(Class<T> type) {
		// The failure message names the screen that was reached instead. After the wait, the
		// current activity is cast, so the screen returned is the one showing when the wait ended.
		assertTrue("expected " + type.getSimpleName() + ", on " + host.current(), host.runUntil(() -> type.isInstance(host.current()), 10000));
		return type.cast(host.current());
	}

	/** The dialog the app shows now (its one CustomDialogClass), once shown with the view. */
	Dialog awaitDialog(int viewId) {
		// The wait requires the dialog to be set, showing and holding the view, because
		// PopUpScreen keeps prompts, questions and alerts in one static field and an older dialog
		// may still be there. On timeout, the message lists the server requests, which shows which
		// reply never came.
		assertTrue("no dialog: " + PopUpScreen.dialog + " " + host.server.requests(), host.runUntil(() -> PopUpScreen.dialog != null
				&& PopUpScreen.dialog.isShowing() && PopUpScreen.dialog.findViewById(viewId) != null, 10000));
		return PopUpScreen.dialog;
	}

	/**
	 * Both text helpers throw if the id is missing or the view is not a TextView, which fails the
	 * test at that point.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The Cricket Genius menu from the side menu, on a later visit (no message screen first). */
	CricketGeniusMenuScreen geniusMenu(String userKey) {
		// Turning this setting off skips the message screen that the first visit shows before the
		// menu.
		SettingsPreferencesUtills.getSettingsPreferences().setCricketGenMSGSettings(host.app(), false);
		StadiumScreen home = home(userKey);
		// Position 5 of the side menu is Cricket Genius. The first test taps the same row with the
		// setting untouched and gets the message screen first.
		tap(sideMenu(home), 5);
		return await(CricketGeniusMenuScreen.class);
	}

	@Test
	public void firstVisitShowsMessageThenMenuWithLeaderBoardPages() {
		// The user is unregistered and the message setting is left as it is, so the Cricket Genius
		// tap below shows the message screen.
		StadiumScreen home = home(null);
		tap(sideMenu(home), 5);
		MassageScreen message = await(MassageScreen.class);
		// The message screen shows its text in the view with the country_name id.
		assertEquals(host.app().getString(R.string.cricketgenius_screen_message), text(message, R.id.country_name));
		message.findViewById(R.id.massageOKBtn).performClick();
		CricketGeniusMenuScreen menu = await(CricketGeniusMenuScreen.class);
		// There are five rows. As the tests below tap them, 0 is the leaderboard, 1 My Points, 2
		// the match question, and 4 the rules page.
		assertEquals(5, menu.getListView().getCount());

		tap(menu.getListView(), 0);
		LeaderBoardScreen board = await(LeaderBoardScreen.class);
		// The leaderboard holds twelve entries over two pages: eight on page 1 and four on page 2,
		// as the counts below check.
		assertEquals("Page 1 of 2", text(board, R.id.cricketgenius_leaderboardscreen_pagecount));
		assertEquals(8, board.getListView().getAdapter().getCount());
		View first = board.getListView().getAdapter().getView(0, null, board.getListView());
		assertEquals("Arjun Rao", ((TextView) first.findViewById(R.id.cricketgenius_leaderboardscreen_user)).getText().toString());
		assertEquals("960", ((TextView) first.findViewById(R.id.cricketgenius_leaderboardscreen_points)).getText().toString());

		board.findViewById(R.id.arrow_nextpg_leaderboard_id).performClick();
		assertTrue(host.runUntil(() -> "Page 2 of 2".equals(text(board, R.id.cricketgenius_leaderboardscreen_pagecount)), 10000));
		assertEquals(4, board.getListView().getAdapter().getCount());
		assertEquals(null, host.server.last("/leader-board.action").params.get("sid"));
		board.findViewById(R.id.arrow_prevpg_leaderboard_id).performClick();
		assertTrue(host.runUntil(() -> "Page 1 of 2".equals(text(board, R.id.cricketgenius_leaderboardscreen_pagecount)), 10000));
		// Going back sends a new request for page 1 instead of reusing the first reply, so the
		// last request's pn is 1.
		assertEquals("1", host.server.last("/leader-board.action").params.get("pn"));

		// The menu's list is tapped directly through its adapter, so the tap works while the board
		// is still on top.
		tap(menu.getListView(), 4);
		// The rules row starts an outside browser intent, which the host records in outside
		// instead of running. This wait is not asserted; the get below fails if nothing came.
		host.runUntil(() -> !host.outside.isEmpty(), 2000);
		assertEquals("http://wap.quiz-site.example/cricket-genius-rules.php", host.outside.get(0).getDataString());
	}

	@Test
	public void myPointsShowsRegisteredUsersPointsAndAsksOthersToRegister() {
		// For a registered user, the points request carries the user key as uc.
		CricketGeniusMenuScreen menu = geniusMenu("U-504");
		tap(menu.getListView(), 1);
		MyPointsScreen points = await(MyPointsScreen.class);
		assertEquals("My Points : 820", text(points, R.id.cricketgenius_mypointsscreen_mypoint));
		assertEquals("Rank : 4", text(points, R.id.cricketgenius_mypointsscreen_rank));
		assertEquals(3, points.getListView().getAdapter().getCount());
		assertEquals("U-504", host.server.last("/my-points.action").params.get("uc"));

		// An empty key, not null, is enough for the next tap to treat the user as unregistered.
		SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), "");
		// The request count before the tap, used to prove the prompt appears without any server
		// call.
		int asked = host.server.requests().size();
		tap(menu.getListView(), 1);
		Dialog prompt = awaitDialog(R.id.btn_left);
		assertEquals("Registration", text(prompt, R.id.title));
		assertEquals(asked, host.server.requests().size());
		// btn_left is YES. Only the next started activity is checked; the verification screen
		// itself is not run.
		prompt.findViewById(R.id.btn_left).performClick();
		// YES opens phone verification (the account screens' own test covers that screen)
		assertEquals(PhoneVerificationActivity.class.getName(),
				shadowOf(host.app()).peekNextStartedActivity().getComponent().getClassName());
	}

	/** The question dialog's option at the position, tapped. */
	static void pick(Dialog question, int position) {
		// The options list belongs to the dialog, not to an activity, so the row comes from the
		// dialog list's own adapter.
		tap((ListView) question.findViewById(R.id.poll_lv), position);
	}

	@Test
	public void quizAndPollRepliesAreSentAndAnswered() {
		CricketGeniusMenuScreen menu = geniusMenu("U-504");
		tap(menu.getListView(), 2);
		Dialog quiz = awaitDialog(R.id.poll_lv);
		assertEquals("Who has scored the most ODI centuries for India?", text(quiz, R.id.topText));
		assertEquals(3, ((ListView) quiz.findViewById(R.id.poll_lv)).getAdapter().getCount());
		// The quiz request names the first live match, 1001, as mi, since the home screen opens on
		// that match.
		assertEquals("1001", host.server.last("/quiz/quiz.action").params.get("mi"));
		pick(quiz, 0);
		// Picking a row only selects it. btn_left submits the pick, and the answer dialog then
		// takes PopUpScreen.dialog's place.
		quiz.findViewById(R.id.btn_left).performClick();
		Dialog answer = awaitDialog(R.id.description);
		assertEquals("Correct! You have earned 10 points.", text(answer, R.id.description));
		// ua is the chosen option's answer id from the reply, not its position: option 0 sends 11.
		assertEquals("11", host.server.last("/quiz/quiz-reply.action").params.get("ua"));
		assertEquals("501", host.server.last("/quiz/quiz-reply.action").params.get("qid"));
		answer.findViewById(R.id.btn_left).performClick();

		// the next question of the match is its poll; the quiz shown is remembered for the match
		tap(menu.getListView(), 2);
		// The second request carries qid 501, the quiz just shown, and the server answers with the
		// match's next question, the poll.
		Dialog poll = awaitDialog(R.id.poll_lv);
		assertEquals("Who will win today's match?", text(poll, R.id.topText));
		assertEquals("501", host.server.last("/quiz/quiz.action").params.get("qid"));
		pick(poll, 1);
		poll.findViewById(R.id.btn_left).performClick();
		Dialog votes = awaitDialog(R.id.description);
		// A poll reply is answered with the running vote count per option instead of points.
		assertEquals("Thanks for voting. Votes so far: India 0; Australia 1;", text(votes, R.id.description));
		assertEquals("502", host.server.last("/pool/pool-reply.action").params.get("pid"));
		// Option 1 of the poll sends answer id 22.
		assertEquals("22", host.server.last("/pool/pool-reply.action").params.get("ua"));
		votes.findViewById(R.id.btn_left).performClick();

		tap(menu.getListView(), 1);
		MyPointsScreen points = await(MyPointsScreen.class);
		// 820 plus 10 for the correct quiz answer gives 830; the poll adds no points. The history
		// grows from three rows to five after the two replies.
		assertEquals("My Points : 830", text(points, R.id.cricketgenius_mypointsscreen_mypoint));
		assertEquals(5, points.getListView().getAdapter().getCount());
	}

	@Test
	public void unregisteredReplyWaitsForRegistration() {
		StadiumScreen home = home(null);
		// an earlier prompt from the home menu ("My Profile"), declined
		tap(sideMenu(home), 9);
		// btn_right is NO. Declining leaves the user unregistered and back on the home screen.
		awaitDialog(R.id.btn_right).findViewById(R.id.btn_right).performClick();
		// This is set after launch but before the Genius tap, so the menu opens without the
		// message screen.
		SettingsPreferencesUtills.getSettingsPreferences().setCricketGenMSGSettings(host.app(), false);
		tap(sideMenu(home), 5);
		CricketGeniusMenuScreen menu = await(CricketGeniusMenuScreen.class);
		tap(menu.getListView(), 2);
		Dialog quiz = awaitDialog(R.id.poll_lv);
		pick(quiz, 1);
		quiz.findViewById(R.id.btn_left).performClick();
		Dialog prompt = awaitDialog(R.id.description);
		assertEquals("Registration", text(prompt, R.id.title));
		// replyFlag marks the quiz reply as held for registration; the server has received no quiz
		// reply yet.
		assertTrue(com.rennevan.autumn.main.Resources.getResources().replyFlag);
		assertEquals(null, host.server.last("/quiz/quiz-reply.action"));
		// YES opens phone verification from the quiz's screen, whose registration then sends the reply
		prompt.findViewById(R.id.btn_left).performClick();
		assertEquals(PhoneVerificationActivity.class.getName(),
				shadowOf(host.app()).peekNextStartedActivity().getComponent().getClassName());
		// The menu screen, not the home screen, is kept as Registration's parent, since the prompt
		// was raised from it.
		assertEquals(menu, com.rennevan.autumn.model.Registration.Parentobject);
	}

	@Test
	public void extendedProfileQuestionIsAnsweredFromItsDialog() {
		SettingsPreferencesUtills.getSettingsPreferences().setCricketGenMSGSettings(host.app(), false);
		StadiumScreen home = home("U-504");
		// With match 1002 showing, the Genius question comes from that match, and its question is
		// a profile question rather than a quiz.
		showSecondMatch(home);
		tap(sideMenu(home), 5);
		CricketGeniusMenuScreen menu = await(CricketGeniusMenuScreen.class);
		tap(menu.getListView(), 2);
		Dialog question = awaitDialog(R.id.poll_lv);
		assertEquals("Which part of the game do you enjoy most?", text(question, R.id.topText));
		assertEquals(3, ((ListView) question.findViewById(R.id.poll_lv)).getAdapter().getCount());
		pick(question, 1);
		question.findViewById(R.id.btn_left).performClick();
		Dialog answer = awaitDialog(R.id.description);
		assertEquals("Thanks! Your profile now says: Bowling.", text(answer, R.id.description));
		// Profile answers go to their own action, with the question id sent as giqid.
		assertEquals("503", host.server.last("/quiz/general-info-quiz-reply.action").params.get("giqid"));
	}

	@Test
	public void suggestedUserNameIsPickedIntoRegistration() throws Exception {
		// Called so the shared Resources exist before the screen starts.
		com.rennevan.autumn.main.Resources.getResources();
		RegisteratinScreen screen = host.launch(RegisteratinScreen.class, new Intent(host.app(), RegisteratinScreen.class));
		// the registration reply naming the user name taken, with the free ones (type 29), as Registration reads it
		com.rennevan.stub.Reply reply = new com.rennevan.stub.Reply();
		// Written in the order Registration reads it: a leading 0, the type 29, the title, the
		// message, the number of names, then each name.
		reply.writeInt(0);
		reply.writeInt(29);
		reply.writeString("User name");
		reply.writeString("This user name is taken. Pick one of these:");
		reply.writeInt(2);
		reply.writeString("arjun_rao7");
		reply.writeString("arjun.rao.cc");
		// The listener parses the stream as it would a server reply. The alert is raised by hand
		// next, with the same type and texts, so the parsed names fill its options list.
		com.rennevan.autumn.main.Resources.getResources().getRegistration().dataArrived(screen,
				new java.io.ByteArrayInputStream(reply.toByteArray()));
		com.rennevan.autumn.main.Resources.getResources().getPopUpScreen().showAlert(screen, 29, "User name",
				"This user name is taken. Pick one of these:", true);
		Dialog names = awaitDialog(R.id.poll_lv);
		// Position 1 is the second name written into the reply.
		pick(names, 1);
		names.findViewById(R.id.btn_left).performClick();
		// The condition is never true, so this just runs the looper for 200 ms while the pick
		// reaches the screen's user name field.
		host.runUntil(() -> false, 200);
		assertEquals("arjun.rao.cc", ((TextView) screen.findViewById(R.id.myprofile_screen_userName)).getText().toString());
	}

	@Test
	public void scoreAlertsShowWithVibrationAndSoundAsTheSettingsSay() {
		SettingsPreferencesUtills settings = SettingsPreferencesUtills.getSettingsPreferences();
		// With both settings on, the first alert must vibrate and play its sound.
		settings.setViberation(host.app(), true);
		settings.setAppAlertSound(host.app(), true);
		// each player made is kept (the host's media plays the alert sounds)
		java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<android.media.MediaPlayer>();
		// Every player the app creates is added to the list, so its size shows whether any sound
		// was started at all.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		android.os.Vibrator vibrator = (android.os.Vibrator) host.app().getSystemService(android.content.Context.VIBRATOR_SERVICE);
		StadiumScreen home = home("U-504");

		// the next live reply (the refresh button) brings the match's first alert
		home.findViewById(R.id.refreshBtn).performClick();
		// The four alert is recognised by its player score view, which the end-of-over alert
		// lacks.
		Dialog four = awaitDialog(R.id.player_score_id);
		assertEquals("FOUR!", text(four, R.id.title));
		assertEquals("R. Mehta", text(four, R.id.player_name_id));
		assertEquals("88(92)", text(four, R.id.player_score_id));
		assertEquals("SR:95.65", text(four, R.id.player_Sr_id));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(1, players.size());
		// The one player was made from the four alert's raw sound, and it is playing.
		assertEquals(R.raw.four_alert_sound, shadowOf(players.get(0)).getSourceResId());
		assertTrue(players.get(0).isPlaying());

		settings.setViberation(host.app(), false);
		settings.setAppAlertSound(host.app(), false);
		// reset clears the vibration left from the first alert, so the check below sees only what
		// the out alert did.
		shadowOf(vibrator).reset();
		home.findViewById(R.id.refreshBtn).performClick();
		Dialog out = awaitDialog(R.id.outer_name);
		assertEquals("S. Iyer", text(out, R.id.player_name_id));
		assertEquals("41(39)", text(out, R.id.player_score_id));
		assertEquals("c Carter b Bennett", text(out, R.id.outer_name));
		assertEquals(false, shadowOf(vibrator).isVibrating());
		// Still one player: with sound off, no player is made for the out alert.
		assertEquals(1, players.size());
	}

	@Test
	public void endOfOverAlertShowsALineAFieldAndSpeaksTheSecond() {
		StadiumScreen home = home("U-504");
		// The second match's live reply carries an end-of-over alert instead of a player alert.
		showSecondMatch(home);
		home.findViewById(R.id.refreshBtn).performClick();
		Dialog over = awaitDialog(R.id.description);
		assertEquals("End of Over 12", text(over, R.id.title));
		// The description joins the score, the over summary and the batsmen, each line ending in a
		// newline.
		assertEquals("New Zealand 109/3\nEleven runs off the over\nWalsh 44*, Ngata 16*\n", text(over, R.id.description));
		// Only the second line of the description is spoken.
		assertEquals("Eleven runs off the over",
				shadowOf(com.rennevan.autumn.main.Resources.getResources().getTextToSpeech(home)).getLastSpokenText());
	}

	/** The legacy home, as its Intent opens it (not from a notification), for the registered user. */
	MainScreen legacyHome(String userKey) {
		if (userKey != null)
			SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), userKey);
		// Called so the shared Resources exist before MainScreen starts.
		com.rennevan.autumn.main.Resources.getResources();
		MainScreen main = host.launch(MainScreen.class, new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false));
		// its menu request answered first, whatever the answer shows
		host.runUntil(() -> host.server.last("/application-hidden-request.action") != null, 5000);
		// After the menu reply, a short rest lets the list it fills settle before the test taps
		// it.
		host.runUntilRest(300);
		return main;
	}

	/**
	 * True only when the text holds at least one StyleSpan. A plain String, or text with no style
	 * spans, counts as not bold.
	 */
	static boolean bold(View row, int id) {
		CharSequence text = ((TextView) row.findViewById(id)).getText();
		return text instanceof android.text.Spanned
				&& ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.StyleSpan.class).length > 0;
	}

	@Test
	public void commentNotificationsListUnreadFirstPageByPageAndOpenThreadUnderThePavilionBanner() {
		MainScreen main = legacyHome("U-504");
		// three came in since the user last looked, as the counter poll left it
		com.rennevan.autumn.preferences.UserPreferences.getPreferences().setCommentNotification(host.app(), 3);
		// The unread count is set after the menu reply, so that reply cannot overwrite it. Row 3
		// of the legacy menu is Notifications.
		tap(main.getListView(), 3);
		NotificationsScreen list = await(NotificationsScreen.class);
		assertEquals("Page 1 of 2", text(list, R.id.notification_pagecount));
		assertEquals(7, list.getListView().getAdapter().getCount());
		View newest = list.getListView().getAdapter().getView(0, null, list.getListView());
		assertEquals("Sanjay Iyer", ((TextView) newest.findViewById(R.id.label)).getText().toString());
		// With three unread, rows 0 to 2 are bold (row 2 is checked on its label_3 view) and row 3
		// is not.
		assertTrue(bold(newest, R.id.label));
		assertTrue(bold(list.getListView().getAdapter().getView(2, null, list.getListView()), R.id.label_3));
		assertEquals(false, bold(list.getListView().getAdapter().getView(3, null, list.getListView()), R.id.label));
		// Opening the list sets the unread count back to 0.
		assertEquals(0, com.rennevan.autumn.preferences.UserPreferences.getPreferences().getCommentNotification(host.app()));

		list.findViewById(R.id.arrow_nextpg_notificationscreen_id).performClick();
		assertTrue(host.runUntil(() -> "Page 2 of 2".equals(text(list, R.id.notification_pagecount)), 10000));
		assertEquals(2, list.getListView().getAdapter().getCount());
		assertEquals("2", host.server.last("/user/user-comments-notification.action").params.get("pn"));

		// a long press opens the comment's thread
		ListView rows = list.getListView();
		// The listener is called directly with a built row, position 1 and id 1, just as a long
		// press would call it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(1, null, rows), 1, 1);
		assertTrue(host.runUntil(() -> host.server.last("/user/view-user-comments.action") != null, 10000));
		// The thread request takes the comment id and its parent comment id from the second row of
		// page 2.
		assertEquals("7001", host.server.last("/user/view-user-comments.action").params.get("cid"));
		assertEquals("6001", host.server.last("/user/view-user-comments.action").params.get("pCommId"));

		// the banner tells of the user's pavilion (SocialTests opens it)
		TextView banner = (TextView) list.findViewById(R.id.pavilionNotificationMessage);
		// The banner text comes with the notifications reply; it is not fetched by a pavilion
		// request here.
		assertEquals("You have 2 new friend requests in your pavilion.", banner.getText().toString());
	}

	@Test
	public void unregisteredUsersNotificationsRowAsksToRegisterFromTheLegacyHome() {
		StadiumScreen home = home(null);
		// an earlier prompt from the home menu ("My Profile"), declined
		tap(sideMenu(home), 9);
		// btn_right is NO. The user stays unregistered before the legacy home opens.
		awaitDialog(R.id.btn_right).findViewById(R.id.btn_right).performClick();
		MainScreen main = legacyHome(null);
		tap(main.getListView(), 3);
		Dialog prompt = awaitDialog(R.id.description);
		assertEquals("Registration", text(prompt, R.id.title));
		// Nothing is requested before registration: the prompt alone answers the tap.
		assertEquals(null, host.server.last("/user/user-comments-notification.action"));
		prompt.findViewById(R.id.btn_left).performClick();
		assertEquals(PhoneVerificationActivity.class.getName(),
				shadowOf(host.app()).peekNextStartedActivity().getComponent().getClassName());
		// MainScreen is kept as the screen registration returns to.
		assertEquals(main, com.rennevan.autumn.model.Registration.Parentobject);
	}

	@Test
	public void notificationCounterIsPolledWhenTheLegacyHomeComesBack() {
		SettingsPreferencesUtills.getSettingsPreferences().setUserKey(host.app(), "U-504");
		com.rennevan.autumn.main.Resources.getResources();
		// buildActivity is used instead of host.launch so the test controls each lifecycle step
		// itself.
		org.robolectric.android.controller.ActivityController<MainScreen> home = org.robolectric.Robolectric
				.buildActivity(MainScreen.class, new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false)).setup();
		ListView rows = home.get().getListView();
		// Row 3's label is read from a freshly built row on every call, so it always shows the
		// adapter's current count.
		java.util.function.Supplier<String> label = () -> ((TextView) rows.getAdapter().getView(3, null, rows)
				.findViewById(R.id.main_screen_label)).getText().toString();
		// its own menu reply (3 new) has come before the user leaves: it would overwrite the poll's count
		assertTrue(host.runUntil(() -> "NOTIFICATIONS  3".equals(label.get()), 10000));
		// another screen over it, then back to it
		home.pause().stop();
		// Stopping and restarting runs the restart path, which polls the counter. The poll's reply
		// raises the label from 3 to 9.
		home.restart().start().resume();
		assertTrue(host.runUntil(() -> "NOTIFICATIONS  9".equals(label.get()), 10000));
		// The polled count is also stored in the preferences, the value the notifications list
		// uses for its unread rows.
		assertEquals(9, com.rennevan.autumn.preferences.UserPreferences.getPreferences().getCommentNotification(host.app()));
		assertEquals("U-504", host.server.last("/user/comments-notification.action").params.get("uc"));
		home.pause().stop();
	}

	@Test
	public void messagesAndPendingNotificationScreensShowWhatTheirListenersParsed() throws Exception {
		com.rennevan.autumn.main.Resources resources = com.rennevan.autumn.main.Resources.getResources();
		com.rennevan.stub.Reply messages = new com.rennevan.stub.Reply();
		// Three ints lead the stream, followed by four strings for each of the two messages. The
		// first string is the sender shown as the row label, the second the subject, the third the
		// body.
		messages.writeInt(2);
		messages.writeInt(2);
		messages.writeInt(1);
		for (String s : new String[] { "genius@quiz-site.example", "Season 2 starts", "Play the new season from Friday.", "2014-02-15",
				"pavilion@quiz-site.example", "New friend", "Liam Walsh joined your pavilion.", "2014-02-14" })
			messages.writeString(s);
		// No activity is passed, so the parse is checked only through the screen launched next.
		resources.getNotificationMassages().dataArrived(null, new java.io.ByteArrayInputStream(messages.toByteArray()));
		NotificationMessagesScreen inbox = host.launch(NotificationMessagesScreen.class, new Intent(host.app(), NotificationMessagesScreen.class));
		ListView rows = inbox.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("pavilion@quiz-site.example", ((TextView) second.findViewById(R.id.label)).getText().toString());
		// A long press on row 1 opens that message in its own view screen.
		rows.getOnItemLongClickListener().onItemLongClick(rows, second, 1, 1);
		NotificationMessageViewScreen message = await(NotificationMessageViewScreen.class);
		assertEquals("New friend", text(message, R.id.userSub));
		assertEquals("Liam Walsh joined your pavilion.", text(message, R.id.emailBody));

		// the comment opened from a notification, and its thread as CommentView read it
		com.rennevan.autumn.bo.Suggestion comment = new com.rennevan.autumn.bo.Suggestion();
		// The comment is set on Resources by hand, as if it had been opened from a notification.
		// The pending screen shows its author at the top.
		comment.setUserName("Sanjay Iyer");
		comment.setPostedOn("2014-02-14 19:55");
		comment.setSuggestionDesc("Century loading.");
		resources.setSingleComment(comment);
		deliverThread(resources);
		PendingNotificationsScreen pending = host.launch(PendingNotificationsScreen.class, new Intent(host.app(), PendingNotificationsScreen.class));
		assertEquals("Sanjay Iyer", text(pending, R.id.commentUserName));
		// The pending screen shows its page count in the leaderboard's page count view; a single
		// reply makes one page.
		assertEquals("Page 1 of 1", text(pending, R.id.cricketgenius_leaderboardscreen_pagecount));
		View reply = pending.getListView().getAdapter().getView(0, null, pending.getListView());
		assertEquals("He got there!", ((TextView) reply.findViewById(R.id.commentview_sendercommenttext)).getText().toString());
	}

	/** The comment's thread, one reply by Kiran Desai, as CommentView reads it. */
	private static void deliverThread(com.rennevan.autumn.main.Resources resources) throws Exception {
		com.rennevan.stub.Reply thread = new com.rennevan.stub.Reply();
		// Written in the order CommentView reads it: an int, a string, three ints, then five
		// strings. The second of those strings is the reply's text and the third its author, as
		// the pending tests read them.
		thread.writeInt(1);
		thread.writeString("0");
		thread.writeInt(1);
		thread.writeInt(1);
		thread.writeInt(8001);
		for (String s : new String[] { "2014-02-14 20:02", "He got there!", "Kiran Desai", "", "" })
			thread.writeString(s);
		resources.getCommentView().dataArrived(null, new java.io.ByteArrayInputStream(thread.toByteArray()));
	}

	@Test
	public void pendingCommentLongPressShowsTheComment() throws Exception {
		com.rennevan.autumn.main.Resources resources = com.rennevan.autumn.main.Resources.getResources();
		com.rennevan.autumn.bo.Suggestion comment = new com.rennevan.autumn.bo.Suggestion();
		comment.setUserName("Sanjay Iyer");
		comment.setSuggestionDesc("Century loading.");
		resources.setSingleComment(comment);
		deliverThread(resources);
		PendingNotificationsScreen pending = host.launch(PendingNotificationsScreen.class, new Intent(host.app(), PendingNotificationsScreen.class));
		ListView rows = pending.getListView();
		// Waits until the list has laid out its one child, because the long press below passes a
		// real child view rather than a built one.
		assertTrue(host.runUntil(() -> rows.getChildCount() == 1, 5000));
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		Dialog shown = awaitDialog(R.id.description);
		assertEquals("Kiran Desai", text(shown, R.id.title));
		assertEquals("He got there!", text(shown, R.id.description));
	}

	/** A pavilion chat message as GCM delivers it to the app. */
	Intent chatPush(int groupId, int messageId, String sender, String text) {
		// The extras are the fields the app's GCM receiver reads. Ids go as strings, and
		// messageType is 1 for every chat push here.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(host.app().getPackageName())
				.putExtra("message", text).putExtra("senderId", "502").putExtra("senderName", sender)
				.putExtra("messageId", "" + messageId).putExtra("messageDateTime", "2014-02-15 20:10:00")
				.putExtra("messageType", "1").putExtra("groupId", "" + groupId);
	}

	org.robolectric.shadows.ShadowNotificationManager notifications() {
		// Robolectric's shadow records every posted notification under its id.
		return shadowOf((android.app.NotificationManager) host.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void gcmChatWithTheAppClosedPostsAnInboxWhoseTapOpensTheLauncher() {
		host.deliver(chatPush(3, 9001, "Liam Walsh", "Great catch!"));
		assertTrue(host.runUntil(() -> notifications().size() == 1, 10000));
		// The second chat push updates notification 1 rather than posting another, so the wait is
		// on that notification's line count reaching 2.
		host.deliver(chatPush(3, 9002, "Liam Walsh", "Are you watching?"));
		assertTrue(host.runUntil(() -> notifications().getNotification(1).extras
				.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES).length == 2, 10000));
		android.app.Notification inbox = notifications().getNotification(1);
		assertEquals(1, notifications().size());
		// The summary counts the messages, and each line pairs the sender with the text, separated
		// by a colon.
		assertEquals("2 Messages", inbox.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		assertEquals("Liam Walsh:Are you watching?",
				inbox.extras.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES)[1].toString());
		assertEquals(SplashActivity.class.getName(), shadowOf(inbox.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void gcmChatForTheOpenGroupGoesIntoTheConversation() {
		StadiumScreen home = home("U-504");
		// the group the user has open in the pavilion, as the pavilion keeps it
		com.rennevan.autumn.bo.PavilionGroup group = new com.rennevan.autumn.bo.PavilionGroup(2, 3, "Weekend XI");
		// The group is placed where the push handler looks it up, in the home screen's group map
		// and as Resources' current group, so group 3's message counts as one for the open group.
		home.getAllGroupsDetails().put(3, group);
		com.rennevan.autumn.main.Resources.getResources().setCurrentGroup(group);
		host.deliver(chatPush(3, 9001, "Liam Walsh", "Great catch!"));
		// The message goes into the open group's conversation, and no notification is posted.
		assertTrue(host.runUntil(() -> group.getConversations().size() == 1, 10000));
		assertEquals("Great catch!", group.getConversations().get(0).text);
		assertEquals(0, notifications().size());
		// another group's message: a notification with nothing to open
		host.deliver(chatPush(5, 9002, "Tom Baxter", "Who bowls next?"));
		// Group 5 is neither open nor known, so its message becomes a notification with no content
		// intent.
		assertTrue(host.runUntil(() -> notifications().size() == 1, 10000));
		assertEquals(null, notifications().getNotification(1).contentIntent);
		assertEquals(1, group.getConversations().size());
	}

	@Test
	public void c2dmMatchNotificationOpensTheLegacyHomeOnThatMatch() {
		com.rennevan.autumn.main.Resources.getResources();
		// the push service's message, to every receiver of its action (GCM's too)
		host.deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(host.app().getPackageName())
				.putExtra("cc", "1002-0-Walsh hits a six"));
		// The cc extra is split at dashes: the first part names match 1002, and the last part is
		// the text shown.
		assertTrue(host.runUntil(() -> notifications().size() == 1, 10000));
		host.runUntilRest(300);
		android.app.Notification match = notifications().getNotification(1);
		assertEquals("Walsh hits a six", match.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		// The match notification leaves GcmIntentService's global counter untouched.
		assertEquals(0, com.rennevan.autumn.services.GcmIntentService.notificationGlobalCounter);
		Intent tap = shadowOf(match.contentIntent).getSavedIntent();
		assertEquals(MainScreen.class.getName(), tap.getComponent().getClassName());
		// Launching MainScreen with the tap intent makes it request match 1002's live update and
		// make that the current match.
		host.launch(MainScreen.class, tap);
		assertTrue(host.runUntil(() -> host.server.last("/live/live-update.action") != null, 10000));
		assertEquals("1002", host.server.last("/live/live-update.action").params.get("mi"));
		assertTrue(host.runUntil(() -> com.rennevan.autumn.model.RunratePanel.currentMatchId == 1002, 10000));
	}

	@Test
	public void c2dmPlainMessageWithADashIsNotified() {
		com.rennevan.autumn.main.Resources.getResources();
		// Text that contains a dash but does not take the match form is shown whole, dash
		// included.
		host.deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(host.app().getPackageName())
				.putExtra("cc", "Rain-delayed start"));
		assertTrue(host.runUntil(() -> notifications().size() == 1, 10000));
		assertEquals("Rain-delayed start",
				notifications().getNotification(1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void pushAlertSettingRegistersAndTheIdIsStored() {
		com.rennevan.autumn.main.Resources.getResources();
		AppAlertSettingsScreen alerts = host.launch(AppAlertSettingsScreen.class, new Intent(host.app(), AppAlertSettingsScreen.class));
		((android.widget.CheckBox) alerts.findViewById(R.id.pushnotification_alert)).setChecked(true);
		// Checking the box alone registers nothing. Next sends the REGISTER intent, which the host
		// records in outside.
		alerts.findViewById(R.id.appAlertSNextBtn).performClick();
		assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 5000));
		Intent register = host.outside.get(0);
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		// The sender extra carries the account the app registers with.
		assertEquals("c2dm-sender@mail.example", register.getStringExtra("sender"));
		// the push service's answer
		host.deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(host.app().getPackageName())
				.putExtra("registration_id", "APA91-reg-7731"));
		// The REGISTRATION reply stores the delivered id in CCApplication.C2DM_KEY, which the
		// static reset cleared to null first.
		assertTrue(host.runUntil(() -> "APA91-reg-7731".equals(CCApplication.C2DM_KEY), 10000));
		assertTrue(SettingsPreferencesUtills.getSettingsPreferences().isPushNotification(host.app()));
	}
}

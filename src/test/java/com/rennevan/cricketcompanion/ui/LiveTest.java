package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.uiadapters.RunratePanelAdaptor;
import com.rennevan.host.AppHost;
import com.rennevan.host.RealTabHost;
import com.rennevan.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The live match centre, from the home screen (StadiumScreen) the later launch rests on. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppHost host;
	private File data;

	@Before
	public void startServer() throws Exception {
		// a copy of stubs/data, so that a test can move a match on
		data = folder.newFolder("data");
		AppHost.copy(new File("stubs/data"), data);
		host = new AppHost(data);
		// statics the app keeps across the tests of this JVM: the match a live reply showed last
		RunratePanel.currentMatchId = 0;
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Sets key=value in a data file of the stand-in. */
	private void set(String file, String key, String value) throws Exception {
		File f = new File(data, file);
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		p.setProperty(key, value);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
			p.store(out, null);
		}
	}

	private String property(String file, String key) throws Exception {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(data, file)), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p.getProperty(key);
	}

	/** A later launch, resting on the home screen with the first match's scorecard. */
	private StadiumScreen home() {
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		assertTrue(host.runUntil(() -> host.current() instanceof StadiumScreen && "IND".equals(text(R.id.liveupdate_battingname)), 10000));
		return (StadiumScreen) host.current();
	}

	private String text(int id) {
		return text(host.current(), id);
	}

	private static String text(Activity activity, int id) {
		return activity == null ? null : text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		View view = parent.findViewById(id);
		return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
	}

	private boolean until(BooleanSupplier condition) {
		return host.runUntil(condition, 10000);
	}

	/** The text of every dialog on screen (so that one shown later hides none), or "". */
	private static String alert() {
		StringBuilder shown = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				AppHost.describe(dialog.getWindow().getDecorView(), shown, "");
		return shown.toString();
	}

	private String sent(String action, String param) {
		return host.server.last(action) == null ? null : host.server.last(action).params.get(param);
	}

	private List<StubServer.Request> requestsTo(String action) {
		return host.server.requests().stream().filter(r -> r.path.equals(action)).collect(Collectors.toList());
	}

	private int requests(String action) {
		return requestsTo(action).size();
	}

	@Test
	public void scorecardShowsTheMatchAndRefreshesWithItsAlert() throws Exception {
		StadiumScreen home = home();
		assertEquals("AUS", text(R.id.liveupdate_bowlinggname));
		assertEquals("R. Mehta*", text(R.id.liveupdate_batplayername));
		assertEquals("88", text(R.id.liveupdate_batplayerscore));
		assertEquals("S. Iyer", text(R.id.liveupdate_batplayer2name));
		assertEquals("J. Carter*", text(R.id.liveupdate_bowlplayername));
		assertEquals("52", text(R.id.liveupdate_bowlplayerrun));
		// the over so far, in bowling order
		assertEquals("4 W 1", over());
		assertTrue(text(R.id.liveupdate_commentry).startsWith("Carter to Mehta, 1 run"));

		// a refresh asks again; from then on the screen follows the match at the saved refresh time
		SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(host.app(), 300);
		int asked = requests("/live/live-update.action");
		home.findViewById(R.id.refreshBtn).performClick();
		assertTrue(until(() -> requests("/live/live-update.action") > asked + 1));
		// the next ball, and the four's alert
		set("live/1001.properties", "batter.1", "101|R. Mehta*|not out|92|93|10|1|98.92");
		set("live/1001.properties", "balls", "4 W 1 4");
		set("live/1001.properties", "alert", "2|FOUR|R. Mehta%92%93%10%1%98.92");
		assertTrue(until(() -> "92".equals(text(R.id.liveupdate_batplayerscore)) && alert().contains("92(93)")));
		assertEquals("4 W 1 4", over());
	}

	@Test
	public void backOnTheLiveViewAsksBeforeLeavingAndARelaunchShowsTheScorecardAgain() {
		StadiumScreen home = home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(until(() -> alert().contains("Are you sure you want to exit the application?")));
		assertFalse(home.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick(); // Yes
		assertTrue(until(() -> home.isFinishing()));
		// started again from the launcher, the home screen shows the match's card once more
		assertFalse(home() == home);
	}

	/** The balls of the over, as its bar shows them left to right. */
	private String over() {
		ViewGroup bar = (ViewGroup) host.current().findViewById(R.id.liveupdate_ballone).getParent();
		List<String> balls = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i).isShown())
				balls.add(((TextView) bar.getChildAt(i)).getText().toString());
		return String.join(" ", balls);
	}

	@Test
	public void playerImagesAreAskedForUntilTheyArrive() {
		StadiumScreen home = home();
		// the first refresh asks for the four players on the card; only R. Mehta (101) has a photo
		home.findViewById(R.id.refreshBtn).performClick();
		assertTrue(until(() -> "101==102==201==202==".equals(sent("/live/live-update.action", "pids"))));
		assertTrue(until(() -> ((ImageView) home.findViewById(R.id.liveupdate_batplayerimage)).getDrawable().getIntrinsicWidth() == 8));
		// the next one asks only for those still missing
		home.findViewById(R.id.refreshBtn).performClick();
		assertTrue(until(() -> "102==201==202==".equals(sent("/live/live-update.action", "pids"))));
	}

	@Test
	public void backOnTheScoresTabShowsTheMatchChosenMeanwhile() {
		StadiumScreen home = home();
		// on the crowd tab the user swipes to the second match, then comes back to the scores
		home.findViewById(R.id.crowd).performClick();
		((ViewPager) home.findViewById(R.id.runrate_panel)).setCurrentItem(1);
		host.runUntilRest(300);
		home.findViewById(R.id.score).performClick();
		host.runUntilRest(300);
		// the first match's card is not shown for it while the second one's is on its way
		assertFalse("IND".equals(text(home, R.id.liveupdate_battingname)));
		assertTrue(until(() -> "NZ".equals(text(home, R.id.liveupdate_battingname))));
		assertEquals("1002", sent("/live/live-update.action", "mi"));
	}

	@Test
	public void finishedMatchShowsItsSummaryAndComingOneItsInfo() {
		StadiumScreen home = home();
		ViewPager panel = (ViewPager) home.findViewById(R.id.runrate_panel);
		panel.setCurrentItem(2);
		assertTrue(until(() -> "South Africa won by 3 wickets".equals(text(home, R.id.result))));
		assertEquals("1st Test, Bayside Park, Durban", text(home, R.id.match_name));
		ViewGroup innings = (ViewGroup) home.findViewById(R.id.innings_data);
		assertEquals(2, innings.getChildCount());
		assertEquals("Pakistan", text(innings.getChildAt(0), R.id.team_name));
		assertEquals("228-9", text(innings.getChildAt(0), R.id.team_status));
		assertEquals("S. Aziz", text(innings.getChildAt(0), R.id.batsman1_name));
		assertEquals("38-3", text(innings.getChildAt(0), R.id.bowler1_score));
		assertEquals("J. Smit", text(innings.getChildAt(1), R.id.batsman1_name));

		panel.setCurrentItem(3);
		assertTrue(until(() -> "Palm Oval, Kingston".equals(text(home, R.id.match_info_screen_matchvenuedetail))));
		assertEquals("13 Oct 2024, 18:00 local", text(home, R.id.match_info_screen_date));
		assertEquals("Match Referee", text(home, R.id.match_info_screen_mtchrefree));
		assertEquals("J. Cole", text(home, R.id.match_info_screen_mtchrefreename));
	}

	/** The texts of a list's rows, as its adapter binds them (the row's TextView id, or the row itself). */
	private static String[] rows(ListView list, int id) {
		String[] rows = new String[list.getAdapter() == null ? 0 : list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
		return rows;
	}

	private static String[] rows(ListView list) {
		return rows(list, R.id.commentry_screen_description);
	}

	@Test
	public void commentaryPagesOlderItemsAndMergesNewerOnes() throws Exception {
		StadiumScreen home = home();
		home.findViewById(R.id.liveupdate_commentry).performClick();
		assertTrue(until(() -> home.findViewById(R.id.commentaryList) != null));
		ListView list = (ListView) home.findViewById(R.id.commentaryList);
		List<String> all = new ArrayList<String>(); // the match's commentary, newest first
		for (int id = 22; id >= 1; id--)
			all.add(property("live/1001.properties", "comment." + id));
		assertEquals(all.subList(0, 10), Arrays.asList(rows(list)));

		// at the list's end the older items come in below, in order
		list.setSelection(9);
		assertTrue(until(() -> rows(list).length >= 20));
		assertEquals("13", requestsTo("/live/commentry.action").get(1).params.get("l.to"));
		assertEquals(all.subList(0, rows(list).length), Arrays.asList(rows(list)));

		// a refresh asks for what came after the newest item and puts it on top
		set("live/1001.properties", "comment.23", "Bennett to Iyer, FOUR, pulled to fine leg");
		home.findViewById(R.id.refreshBtn).performClick();
		assertTrue(until(() -> rows(list)[0].equals("Bennett to Iyer, FOUR, pulled to fine leg")));
		assertEquals("22", sent("/live/commentry.action", "l.from"));
		assertEquals(all.get(0), rows(list)[1]);

		// the arrow on top goes back to the live scorecard
		home.findViewById(R.id.topScrollerImage).performClick();
		assertTrue(until(() -> "IND".equals(text(home, R.id.liveupdate_battingname))));
	}

	@Test
	public void highlightsPageAddsToTheList() throws Exception {
		StadiumScreen home = home();
		home.findViewById(R.id.balls_bar).performClick();
		assertTrue(until(() -> home.findViewById(R.id.matchHighLightsList) != null));
		ListView list = (ListView) home.findViewById(R.id.matchHighLightsList);
		List<String> all = new ArrayList<String>(); // newest first
		for (int id = 7; id >= 1; id--) {
			String[] f = property("live/1001.properties", "highlight." + id).split("\\|");
			all.add(f[f.length - 1]);
		}
		assertEquals(all.subList(0, 5), Arrays.asList(rows(list, R.id.match_hightlights_detail)));
		list.setSelection(4);
		assertTrue(until(() -> rows(list, R.id.match_hightlights_detail).length == 7));
		assertEquals(all, Arrays.asList(rows(list, R.id.match_hightlights_detail)));
		assertEquals("Innings No 1", rows(list, R.id.match_hightlights_screen_inning)[6]);
	}

	/** The width of the image an ImageView shows, or 0. */
	private static int imageWidth(View view) {
		Drawable image = view == null ? null : ((ImageView) view).getDrawable();
		return image == null ? 0 : image.getIntrinsicWidth();
	}

	@Test
	public void oversGraphAndWagonWheelShowInTheMatchCentre() {
		StadiumScreen home = home();
		int width = com.rennevan.autumn.main.Resources.getResources().getWidth();
		// the batting bar asks for the graph of the batting side
		home.findViewById(R.id.top_bat).performClick();
		assertTrue(until(() -> imageWidth(home.findViewById(R.id.graphImage)) == width));
		assertEquals("1", sent("/live/overs-graph-data.action", "gc"));
		assertEquals("1001", sent("/live/overs-graph-data.action", "mi"));
		assertFalse(home.findViewById(R.id.heading).isShown());

		// back to the card, and a batter's wagon wheel, under its heading
		home.findViewById(R.id.topScrollerImage).performClick();
		assertTrue(until(() -> "IND".equals(text(home, R.id.liveupdate_battingname))));
		home.findViewById(R.id.liveupdate_batplayer2name).performClick();
		assertTrue(until(() -> home.findViewById(R.id.heading) != null && home.findViewById(R.id.heading).isShown()));
		assertEquals("102", sent("/live/wagon-graph.action", "pid"));
		assertEquals(width, imageWidth(home.findViewById(R.id.graphImage)));
	}

	@Test
	public void bowlerOpensHisProfile() {
		home().findViewById(R.id.liveupdate_bowlplayer2name).performClick();
		assertTrue(until(() -> host.current() instanceof PlayerProfileScreen));
		assertEquals("L. Bennett", text(R.id.plyerName));
		assertEquals("Australia", text(R.id.teamName));
		assertEquals("Wickets: 64", text(R.id.wickets));
		assertEquals("Bowling Style: Right-arm medium", text(R.id.bowling));
		assertEquals("Australia", sent("/live/player-profile.action", "tn"));
		assertEquals("1001", sent("/live/player-profile.action", "mi"));
	}

	/** The run-rate panel's page of the match at index. */
	private static View panel(StadiumScreen home, int index) {
		return ((RunratePanelAdaptor) ((ViewPager) home.findViewById(R.id.runrate_panel)).getAdapter()).getFragment(index).getView();
	}

	/** Taps a row of the list on screen. */
	private void tapRow(int position) {
		tapRow(host.current(), position);
	}

	@Test
	public void teamFlagOpensTheSquadAndAPlayersProfile() {
		StadiumScreen home = home();
		panel(home, 0).findViewById(R.id.bowlingTeamLayout).performClick();
		assertTrue(until(() -> host.current() instanceof SquadsProfileScreen));
		assertEquals("2", sent("/live/squad.action", "ti"));
		assertEquals("1001", sent("/live/squad.action", "mi"));
		assertEquals(Arrays.asList("J. Carter", "L. Bennett"),
				Arrays.asList(rows((ListView) host.current().findViewById(android.R.id.list), R.id.cricketGen_screen_label)));
		tapRow(1);
		assertTrue(until(() -> host.current() instanceof PlayerProfileScreen));
		assertEquals("L. Bennett", text(R.id.plyerName));
		assertEquals("202", sent("/live/player-profile.action", "pid"));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void runRateLinesOpenTheFullScorecardWithATabPerInnings() {
		StadiumScreen home = home();
		((ViewPager) home.findViewById(R.id.runrate_panel)).setCurrentItem(1);
		assertTrue(until(() -> "NZ".equals(text(home, R.id.liveupdate_battingname))));
		panel(home, 1).findViewById(R.id.line1).performClick();
		assertTrue(until(() -> host.current() instanceof FullScoreCardTabView));
		assertEquals("1002", sent("/live/full-score-card.action", "mi"));
		FullScoreCardTabView card = (FullScoreCardTabView) host.current();
		assertEquals(2, card.getTabWidget().getTabCount());
		View tab = card.getTabHost().getCurrentView();
		assertEquals("England: 176/6", text(tab, R.id.totalscroe));
		ListView rows = (ListView) tab.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("O. Hughes", "B. Price", "", "M. Ngata"), Arrays.asList(rows(rows, R.id.fullscore_screen_name)));

		// a batter's row opens his details, and the extras row keeps its own colour
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertTrue(rows.getChildAt(0).findViewById(R.id.fullscore_screen_OutDetail).isShown());
		assertEquals(tab.getResources().getColor(R.color.titles_bg_color),
				((ColorDrawable) rows.getChildAt(2).findViewById(R.id.fullscore_screen_id).getBackground()).getColor());

		card.getTabHost().setCurrentTab(1);
		assertEquals("New Zealand: 98/3", text(card.getTabHost().getCurrentView(), R.id.totalscroe));
	}

	/** The last started activity of the type that is not finishing (under a progress screen, say), or null. */
	private <T extends Activity> T screen(Class<T> type) {
		for (int i = host.started.size() - 1; i >= 0; i--)
			if (type.isInstance(host.started.get(i)) && !host.started.get(i).isFinishing())
				return type.cast(host.started.get(i));
		return null;
	}

	/** Taps a row of the list of the screen. */
	private static void tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The live matches list, as MainScreen asks for it and opens it. */
	private CurrentMatchesScreen liveList() {
		List<Thread> before = requestThreads();
		MainScreen main = host.launch(MainScreen.class, new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false));
		// its own start request (MainList's; the stand-in does not serve it yet, so it ends in an "Unable to connect"
		// alert) comes back first, with what it posts, so that nothing of it lands later on a screen a test looks at
		List<Thread> asked = requestThreads();
		asked.removeAll(before);
		assertTrue(until(() -> asked.stream().noneMatch(Thread::isAlive) && shadowOf(Looper.getMainLooper()).isIdle()));
		// MainScreen.recallCurrentMatches makes this request after 25 s; here it goes at once
		NetManager.getLiveMatchesList(main, main, com.rennevan.autumn.main.Resources.getResources().getCurrentMatches(), 0L);
		assertTrue(until(() -> screen(CurrentMatchesScreen.class) != null));
		return screen(CurrentMatchesScreen.class);
	}

	@Test
	public void tappedLiveMatchOpensTheMatchCentreOnIt() throws Exception {
		CurrentMatchesScreen list = liveList();
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("India v Australia", "New Zealand v England", "South Africa v Pakistan", "Sri Lanka v West Indies"),
				Arrays.asList(rows(rows, R.id.label)));
		assertEquals("NZ 98/3 (11.2 ov)", rows(rows, R.id.label_2)[1]);
		tapRow(list, 1);
		assertTrue(until(() -> "NZ".equals(text(screen(StadiumScreen.class), R.id.liveupdate_battingname))));
		StadiumScreen home = screen(StadiumScreen.class);
		assertEquals(1, ((ViewPager) home.findViewById(R.id.runrate_panel)).getCurrentItem());
		// the match centre goes on with the tapped match: a refresh brings its next ball
		set("live/1002.properties", "batter.1", "401|T. Walsh*|not out|41|25|3|3|164.00");
		home.findViewById(R.id.refreshBtn).performClick();
		assertTrue(until(() -> "41".equals(text(home, R.id.liveupdate_batplayerscore))));
		assertEquals("NZ", text(home, R.id.liveupdate_battingname));
		assertEquals("1002", sent("/live/live-update.action", "mi"));
	}

	/** The older live screen, started by its Intent on the current match, the one tapped in the live list. */
	private LiveUpdateScreen oldLiveScreen(int row) {
		tapRow(liveList(), row);
		assertTrue(until(() -> text(screen(StadiumScreen.class), R.id.liveupdate_battingname) != null));
		return host.launch(LiveUpdateScreen.class, new Intent(host.app(), LiveUpdateScreen.class));
	}

	/** The app's request threads now alive. */
	private static List<Thread> requestThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof HTTPWorker).collect(Collectors.toList());
	}

	/** The list of the newest dialog on screen that has one (a menu), or null. */
	private static ListView menuList() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(android.R.id.list) != null)
				return (ListView) shown.get(i).findViewById(android.R.id.list);
		return null;
	}

	/** Opens a screen's menu with its button and, once it is on screen, taps the item. */
	private void menu(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		assertTrue(until(() -> menuList() != null));
		ListView items = menuList();
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
	}

	@Test
	public void sentMatchStatusShowsForTheCurrentMatch() {
		LiveUpdateScreen live = oldLiveScreen(1);
		menu(live, R.id.menubutton_liveupdate_screen, 7); // Send Match Status
		assertTrue(until(() -> screen(TellAFriendScreen.class) != null));
		assertEquals("1002", sent("/live/send-match-status.action", "mi"));
		assertEquals("5th T20, New Zealand v England: NZ 98/3 (11.2 ov)", text(screen(TellAFriendScreen.class), R.id.add_tell_screen_detail));
	}

	/** The server no longer has the match: its alert shows on the live screen, and no status screen opens. */
	@Test
	public void sentMatchStatusOfAMatchGoneFromTheServerShowsItsAlert() {
		LiveUpdateScreen live = oldLiveScreen(1);
		assertTrue(new File(data, "live/1002.properties").delete());
		menu(live, R.id.menubutton_liveupdate_screen, 7); // Send Match Status
		assertTrue(until(() -> alert().contains("Match status is not available.")));
		assertEquals(null, screen(TellAFriendScreen.class));
	}

	@Test
	public void olderLiveScreenShowsTheMatchAndItsMenuReachesItsScreens() {
		LiveUpdateScreen live = oldLiveScreen(0);
		assertEquals("IND: 245/4", text(live, R.id.liveupdate_score));
		assertEquals("4 W 1", over());
		assertEquals("R. Mehta*", text(live, R.id.liveupdate_batplayername));
		assertEquals("J. Carter*", text(live, R.id.liveupdate_bowlplayername));

		menu(live, R.id.menubutton_liveupdate_screen, 4); // Commentary
		assertTrue(until(() -> screen(CommentryScreen.class) != null));
		assertEquals("COMMENTARY", text(screen(CommentryScreen.class), R.id.headingText));
		assertEquals(10, ((ListView) screen(CommentryScreen.class).findViewById(R.id.commentryList)).getCount());
		screen(CommentryScreen.class).arrowLeftClick(null);

		menu(live, R.id.menubutton_liveupdate_screen, 6); // Match Highlights, paging in their own screen
		assertTrue(until(() -> screen(MatchHighlightsScreen.class) != null));
		// the first page (7 to 3) fits the screen, so its end is in sight at once: the older page may be on its way
		// already, and comes at the latest when the list is scrolled to its end
		((ListView) screen(MatchHighlightsScreen.class).findViewById(R.id.matchHighLightsList)).setSelection(4);
		assertTrue(until(() -> ((ListView) screen(MatchHighlightsScreen.class).findViewById(R.id.matchHighLightsList)).getCount() == 7));
		// asked for below the first page's last item: the first page held 5
		assertEquals("3", requestsTo("/live/match-high-light.action").get(1).params.get("l.to"));
		screen(MatchHighlightsScreen.class).finish();

		menu(live, R.id.menubutton_liveupdate_screen, 8); // Match Pulse
		assertTrue(until(() -> screen(MatchPulseScreen.class) != null));
		MatchPulseScreen pulse = screen(MatchPulseScreen.class);
		assertEquals("Who will win the 2nd ODI?", text(pulse, R.id.question_desctiption));
		assertEquals("Australia", text(pulse, R.id.second_country));
		assertEquals("37.0", text(pulse, R.id.second_country_percentage));
		assertEquals("1001", sent("/live/match-pulse.action", "mi"));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void fullScorecardMenuReachesHighlightsAndMatchPulse() {
		LiveUpdateScreen live = oldLiveScreen(1);
		menu(live, R.id.menubutton_liveupdate_screen, 1); // Full Scorecard
		assertTrue(until(() -> screen(FullScoreCardTabView.class) != null));
		FullScoreCardTabView card = screen(FullScoreCardTabView.class);
		assertEquals("1002", sent("/live/full-score-card.action", "mi"));
		assertEquals(2, card.getTabWidget().getTabCount());

		// its menu, for the match the card is of: the highlights, then the match pulse, which this
		// match has none of
		card.findViewById(R.id.fullscorecard_menu).performClick();
		ListView items = (ListView) card.findViewById(R.id.mainscreen_menu);
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // Match Highlights
		assertTrue(until(() -> screen(MatchHighlightsScreen.class) != null));
		assertEquals(Arrays.asList("Target 177", "England 176/6 in 20 overs"), Arrays.asList(rows(
				(ListView) screen(MatchHighlightsScreen.class).findViewById(R.id.matchHighLightsList), R.id.match_hightlights_detail)));
		screen(MatchHighlightsScreen.class).finish();

		card.findViewById(R.id.fullscorecard_menu).performClick();
		items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2); // Match Pulse
		assertTrue(until(() -> alert().contains("Match pulse is not available.")));
		assertEquals("1002", sent("/live/match-pulse.action", "mi"));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void matchCentresFullScorecardMenuKeyReachesHighlightsAndMatchPulse() {
		panel(home(), 0).findViewById(R.id.line1).performClick();
		assertTrue(until(() -> screen(FullScoreCardTabView.class) != null));
		FullScoreCardTabView card = screen(FullScoreCardTabView.class);
		ListView items = (ListView) card.findViewById(R.id.mainscreen_menu);
		card.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // Match Highlights
		assertTrue(until(() -> screen(MatchHighlightsScreen.class) != null));
		assertEquals("1001", sent("/live/match-high-light.action", "mi"));
		screen(MatchHighlightsScreen.class).finish();

		card.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, items.getVisibility()); // the pick closed the menu: the key opens it again
		items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2); // Match Pulse
		assertTrue(until(() -> screen(MatchPulseScreen.class) != null));
		assertEquals("India", text(screen(MatchPulseScreen.class), R.id.first_country));
		assertEquals("1001", sent("/live/match-pulse.action", "mi"));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void matchInfoScreenShowsTheCurrentMatchsInfo() {
		menu(oldLiveScreen(0), R.id.menubutton_liveupdate_screen, 1); // Full Scorecard
		assertTrue(until(() -> screen(FullScoreCardTabView.class) != null));
		FullScoreCardTabView card = screen(FullScoreCardTabView.class);
		card.findViewById(R.id.fullscorecard_menu).performClick();
		ListView items = (ListView) card.findViewById(R.id.mainscreen_menu);
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1); // Match Info
		assertTrue(until(() -> screen(MatchInfoScreen.class) != null));
		MatchInfoScreen info = screen(MatchInfoScreen.class);
		assertEquals("1001", sent("/recentmatches/recent-match-data.action", "mi"));
		assertEquals("12 Oct 2024, 14:30 local", text(info, R.id.match_info_screen_date));
		assertEquals("TV Umpire", text(info, R.id.match_info_screen_tvumpires));
		assertEquals("K. Singh", text(info, R.id.match_info_screen_tvumpiresname));
		assertEquals("Riverside Oval, Chester", text(info, R.id.match_info_screen_matchvenuedetail));
		// its only way on, the left arrow, goes back to the card
		info.arrowLeftClick(null);
		assertTrue(info.isFinishing() && !card.isFinishing());
	}

	@Test
	public void graphsListOpensAnInningsGraphAndASquadPlayersWagonWheel() {
		LiveUpdateScreen live = oldLiveScreen(0);
		menu(live, R.id.menubutton_liveupdate_screen, 3); // Graphs
		assertTrue(until(() -> screen(GraphListScreen.class) != null));
		GraphListScreen graphs = screen(GraphListScreen.class);
		int width = com.rennevan.autumn.main.Resources.getResources().getWidth();
		tapRow(graphs, 0); // 1st Inning
		assertTrue(until(() -> screen(GraphScreen.class) != null));
		assertEquals(width, imageWidth(screen(GraphScreen.class).findViewById(R.id.graphImage)));
		assertEquals("1001", sent("/live/overs-graph-data.action", "mi"));
		screen(GraphScreen.class).finish();

		// the wagon wheel: a team of the match, then a player of its squad
		tapRow(graphs, 3);
		assertTrue(until(() -> screen(SquadListScreen.class) != null));
		ListView teams = (ListView) screen(SquadListScreen.class).findViewById(android.R.id.list);
		assertEquals(Arrays.asList("India", "Australia"), Arrays.asList(rows(teams, R.id.cricketGen_screen_label)));
		tapRow(screen(SquadListScreen.class), 0);
		assertTrue(until(() -> screen(SquadsProfileScreen.class) != null));
		tapRow(screen(SquadsProfileScreen.class), 0); // R. Mehta
		assertTrue(until(() -> screen(WagonWheelScreen.class) != null));
		assertEquals("101", sent("/live/wagon-graph.action", "pid"));
		assertEquals("1001", sent("/live/wagon-graph.action", "mi"));
		assertEquals(width, imageWidth(screen(WagonWheelScreen.class).findViewById(R.id.graphImage)));
	}

	@Test
	public void commentaryScreenShowsNewCommentaryAsItComes() throws Exception {
		SettingsPreferencesUtills.getSettingsPreferences().setAutoRefreshTime(host.app(), 300);
		menu(oldLiveScreen(0), R.id.menubutton_liveupdate_screen, 4); // Commentary
		assertTrue(until(() -> screen(CommentryScreen.class) != null));
		CommentryScreen commentary = screen(CommentryScreen.class);
		// back from its graphs list, the screen follows the match's commentary
		menu(commentary, R.id.menubutton_commentary_screen, 3); // Graphs
		assertTrue(until(() -> screen(GraphListScreen.class) != null));
		screen(GraphListScreen.class).arrowLeftClick(null);
		set("live/1001.properties", "comment.23", "Bennett to Iyer, FOUR, pulled to fine leg");
		int asked = requests("/live/commentry.action");
		assertTrue(until(() -> requests("/live/commentry.action") > asked + 1));
		// it repaints a second after the last reply
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Bennett to Iyer, FOUR, pulled to fine leg", ((ListView) commentary.findViewById(R.id.commentryList)).getAdapter().getItem(0));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void commentaryScreenMenuReachesMatchPulseAndFullScorecard() {
		menu(oldLiveScreen(0), R.id.menubutton_liveupdate_screen, 4); // Commentary
		assertTrue(until(() -> screen(CommentryScreen.class) != null));
		CommentryScreen commentary = screen(CommentryScreen.class);
		menu(commentary, R.id.menubutton_commentary_screen, 8); // Match Pulse
		assertTrue(until(() -> screen(MatchPulseScreen.class) != null));
		assertEquals("India", text(screen(MatchPulseScreen.class), R.id.first_country));
		screen(MatchPulseScreen.class).finish();
		menu(commentary, R.id.menubutton_commentary_screen, 1); // Full Scorecard
		assertTrue(until(() -> screen(FullScoreCardTabView.class) != null));
		assertEquals("India: 245/4", text(screen(FullScoreCardTabView.class).getTabHost().getCurrentView(), R.id.totalscroe));
	}
}

package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

/**
 * Schedules, results, tournaments, rankings, squads, players, the points table and seasons, each
 * job from the home side menu (or the legacy home where it offers the job) against the server
 * stand-in, and the error replies shown on the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
public class FixturesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	AppHost host;
	private TimeZone zone;

	@Before
	public void start() throws Exception {
		zone = TimeZone.getDefault();
		// the device's zone: the schedule asks for its times in it
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		host = new AppHost(new File("stubs/data"));
	}

	@After
	public void stop() {
		host.stop();
		TimeZone.setDefault(zone);
	}

	/** Launches the app as a later launch; it rests on the home screen. */
	StadiumScreen home() {
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		host.runUntilRest(1500);
		assertTrue(host.current() instanceof StadiumScreen);
		return (StadiumScreen) host.current();
	}

	/**
	 * Waits (at most 10 s) for the screen of that type on top, and for the request that opened it to end, as a user's
	 * next tap comes after that: a listener's reply cancels its current request after opening the screen
	 * (TournamentTab), which would be a request this test's next tap had made meanwhile. Live polls rest asleep.
	 */
	<T extends Activity> T await(Class<T> type) {
		assertTrue("waiting for " + type.getSimpleName() + ", on " + host.current() + " " + host.server.requests() + host.started,
				host.runUntil(() -> type.isInstance(host.current()) && Thread.getAllStackTraces().keySet().stream()
						.noneMatch(t -> t instanceof HTTPWorker && t.getState() != Thread.State.TIMED_WAITING), 10000));
		return type.cast(host.current());
	}

	/** Every visible text of the view, one a line. */
	static String shown(View view) {
		StringBuilder out = new StringBuilder();
		AppHost.describe(view, out, "");
		return out.toString();
	}

	static String shown(Activity activity) {
		return shown(activity.getWindow().getDecorView());
	}

	/** Whether the screen shows the text (lists fill on the next layout pass: waits at most 5 s). */
	boolean shows(Activity activity, String text) {
		return host.runUntil(() -> shown(activity).contains(text), 5000);
	}

	/** Taps the row of the list that shows the text, as a user does. */
	static void tap(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (row == null)
				row = list.getAdapter().getView(i, null, list);
			if (shown(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row \"" + text + "\" in\n" + shown(list));
	}

	/** Taps the home side menu's row. */
	StadiumScreen menu(String row) {
		StadiumScreen home = home();
		home.findViewById(R.id.menu_btn).performClick();
		menu(home, row);
		return home;
	}

	static void menu(StadiumScreen home, String row) {
		tap((ListView) home.findViewById(R.id.main_menu_layout).findViewById(android.R.id.list), row);
	}

	/** Clicks the button whose XML onClick is the handler. */
	static void click(Activity activity, String handler) {
		for (View button : activity.getWindow().getDecorView().getTouchables())
			if (button.isShown() && handler.equals(onClickOf(button))) {
				button.performClick();
				return;
			}
		throw new AssertionError("no " + handler + " button on " + activity);
	}

	/** The method name of the view's XML onClick, or null. */
	static String onClickOf(View view) {
		Object info = ReflectionHelpers.getField(view, "mListenerInfo");
		Object listener = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
		return listener == null || !listener.getClass().getName().endsWith("DeclaredOnClickListener") ? null
				: (String) ReflectionHelpers.getField(listener, "mMethodName");
	}

	/** Waits (at most 10 s) for the alert that shows the text. */
	void assertAlert(String text) {
		boolean seen = host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 10000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog == null ? "no alert" : shown(dialog.getWindow().getDecorView()), seen);
	}

	@Test
	public void scheduleShowsSeriesThenDatesInTheDeviceZone() {
		menu("Schedule");
		ScheduleScreen schedule = await(ScheduleScreen.class);
		assertEquals("Asia/Kolkata", host.server.last("/calendar.action").params.get("tz"));
		// series-wise by default: a series opens its matches, times in the device's zone (09:00 GMT)
		tap(schedule.getListView(), "Autumn Test Series 2030");
		ScheduleMatchesListScreen series = await(ScheduleMatchesListScreen.class);
		assertTrue(shown(series), shows(series, "[Sat 02 Nov 2030, 14:30] - India v Australia (1st Test)"));
		assertTrue(shown(series), shows(series, "Harbour Park, Wellmouth"));
		// the arrow to the other series
		click(series, series.findViewById(R.id.arrow_nextseries_id).isShown() ? "showNextSeries" : "showPreviousSeries");
		assertTrue(shown(series), shows(series, "[Fri 15 Nov 2030, 19:00] - New Zealand v England (1st T20)"));
		series.finish();
		// the menu turns the list date-wise
		click(schedule, "showMatchCenterMenu");
		tap((ListView) schedule.findViewById(R.id.mainscreen_menu), "Date Wise View");
		assertTrue(shown(schedule), shows(schedule, "[Sun 17 Nov 2030, 19:00] - England v South Africa (2nd T20)"));
		assertTrue(shown(schedule), shows(schedule, "Winter T20 Trophy 2030- Lakeside Ground, Norbury"));
		// after the pick, the first tap opens the menu again
		click(schedule, "showMatchCenterMenu");
		assertTrue(schedule.findViewById(R.id.mainscreen_menu).isShown());
	}

	@Test
	public void seriesViewArrowAfterADateTapOpensTheFirstSeries() {
		SettingsPreferencesUtills.getSettingsPreferences().setScheduleDefaultView(host.app(), false);
		menu("Schedule");
		ScheduleScreen schedule = await(ScheduleScreen.class);
		// the fourth date row: there are two series only
		tap(schedule.getListView(), "England v South Africa (2nd T20)");
		click(schedule, "showMatchCenterMenu");
		tap((ListView) schedule.findViewById(R.id.mainscreen_menu), "Series Wise View");
		click(schedule, "arrowRightClick");
		ScheduleMatchesListScreen series = await(ScheduleMatchesListScreen.class);
		// the series of the list's first row
		String name = ((TextView) series.findViewById(R.id.recentmatches_tournamentname)).getText().toString();
		assertTrue(name, shown(schedule.getListView().getAdapter().getView(0, null, schedule.getListView())).contains(name));
	}

	@Test
	public void countryWiseListOpensOneCountrysFixturesInGmt() {
		// the settings: times in GMT, the schedule date-wise
		SettingsPreferencesUtills.getSettingsPreferences().setGMT(host.app(), true);
		SettingsPreferencesUtills.getSettingsPreferences().setScheduleDefaultView(host.app(), false);
		menu("Schedule");
		ScheduleScreen schedule = await(ScheduleScreen.class);
		assertEquals("null", host.server.last("/calendar.action").params.get("tz"));
		assertTrue(shown(schedule), shows(schedule, "[Sat 02 Nov 2030, 09:00] - India v Australia (1st Test)"));
		click(schedule, "showMatchCenterMenu");
		tap((ListView) schedule.findViewById(R.id.mainscreen_menu), "Country Wise");
		CountryWiseScheduleScreen countries = await(CountryWiseScheduleScreen.class);
		tap(countries.getListView(), "England");
		CountryWiseScheduleMatchesList fixtures = await(CountryWiseScheduleMatchesList.class);
		assertEquals("3", host.server.last("/calendar.action").params.get("tId"));
		assertTrue(shown(fixtures), shows(fixtures, "[Fri 15 Nov 2030, 13:30] - New Zealand v England (1st T20)"));
		assertTrue(shown(fixtures).contains("England v South Africa (2nd T20)"));
		assertTrue(!shown(fixtures).contains("India v Australia"));
	}

	@Test
	public void scheduleErrorRepliesAlertTheAskingScreenAndKeepNoHalfSchedule() throws Exception {
		// a server with no schedule and no team list yet
		File data = folder.newFolder("data");
		AppHost.copy(new File("stubs/data"), data);
		File schedule = new File(data, "fixtures/schedule.properties");
		Files.delete(schedule.toPath());
		for (File team : new File(data, "teams").listFiles())
			Files.delete(team.toPath());
		host.stop();
		host = new AppHost(data);
		StadiumScreen home = menu("Schedule");
		assertAlert("The schedule is not out yet.");
		assertTrue(host.started.stream().noneMatch(a -> a instanceof ScheduleScreen));
		// nothing half-kept: the next tap asks again
		assertNull(Resources.getResources().getSchedule().getSeriesVector());
		assertNull(Resources.getResources().getSchedule().getDateWiseVector());
		ShadowDialog.getLatestDialog().dismiss();
		AppHost.copy(new File("stubs/data/fixtures/schedule.properties"), schedule);
		menu(home, "Schedule");
		ScheduleScreen screen = await(ScheduleScreen.class);
		assertTrue(shown(screen), shows(screen, "Winter T20 Trophy 2030"));
		// the country list's error reply shows on the schedule
		click(screen, "showMatchCenterMenu");
		tap((ListView) screen.findViewById(R.id.mainscreen_menu), "Country Wise");
		assertAlert("No teams.");
	}

	@Test
	public void recentMatchOpensScorecardAndMatchInfo() {
		menu("Recent Matches");
		RecentMatchesScreen recent = await(RecentMatchesScreen.class);
		assertTrue(shown(recent), shows(recent, "05 Oct 2024 - India v Australia - Match 1"));
		tap(recent.getListView(), "India v Australia");
		FullScoreCardTabView card = await(FullScoreCardTabView.class);
		assertEquals("2104", host.server.last("/recentmatches/recent-match-data.action").params.get("mi"));
		assertTrue(shown(card), shows(card, "Australia: 251/8"));
		assertTrue(shown(card).contains("J. Carter"));
		// the card's menu: match info
		card.findViewById(R.id.fullscorecard_menu).performClick();
		tap((ListView) card.findViewById(R.id.mainscreen_menu), "Match Info");
		MatchInfoScreen info = await(MatchInfoScreen.class);
		assertTrue(shown(info), shows(info, "Player of the Match"));
		assertTrue(shown(info).contains("05 Oct 2024"));
		info.finish();
		card.finish();
		// the list's right arrow opens the card again, not the info
		click(recent, "arrowRightClick");
		assertTrue(host.runUntil(() -> host.current() instanceof FullScoreCardTabView && host.current() != card, 10000));
		assertEquals("0", host.server.last("/recentmatches/recent-match-data.action").params.get("minfo"));
	}

	@Test
	public void legacyHomeOpensRecentMatchesAndRankings() {
		home();
		Intent notification = new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false);
		MainScreen main = host.launch(MainScreen.class, notification);
		tap(main.getListView(), "RECENT MATCHES");
		assertTrue(shown(await(RecentMatchesScreen.class)), shows(host.current(), "India won by 6 wickets"));
		// its options menu (the Menu key): Rankings
		main = host.launch(MainScreen.class, notification);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list), "Rankings");
		assertTrue(shown(await(RankingTypeScreen.class)), shows(host.current(), "ODI"));
	}

	@Test
	public void resultsOpenTournamentsWithAndWithoutPointsTable() {
		menu("Results");
		ResultScreen results = await(ResultScreen.class);
		tap(results.getListView(), "Autumn Cup 2024");
		TournamentTabView tournament = await(TournamentTabView.class);
		assertEquals("1", host.server.last("/recentmatches/recent-series-data.action").params.get("type"));
		assertTrue(shown(tournament), shows(tournament, "05 Oct 2024 - India won by 6 wickets"));
		tournament.getTabWidget().getChildTabViewAt(1).performClick();
		assertTrue(shown(tournament), shows(tournament, "New Zealand"));
		assertTrue(shown(tournament).contains("-0.41"));
		tournament.finish();
		// a tournament with no table opens too, and the last table is gone
		tap(results.getListView(), "Spring Invitational 2024");
		assertTrue(host.server.requests() + "", host.runUntil(() -> host.current() instanceof TournamentTabView && host.current() != tournament, 10000));
		TournamentTabView spring = (TournamentTabView) host.current();
		assertTrue(shown(spring), shows(spring, "New Zealand won by 4 wickets"));
		spring.getTabWidget().getChildTabViewAt(1).performClick();
		assertTrue(shown(spring), shows(spring, "No data available."));
		assertTrue(!shown(spring).contains("Australia"));
	}

	@Test
	public void resultsSeriesTypeOpensItsMatchesThenAScorecard() {
		menu("Results");
		ResultScreen results = await(ResultScreen.class);
		tap(results.getListView(), "South Africa tour of England 2024");
		SeriesWiseResultScreen types = await(SeriesWiseResultScreen.class);
		assertTrue(shown(types), shows(types, "South Africa lead 1-0"));
		tap(types.getListView(), "T20 Series");
		TournamentResultScreen matches = await(TournamentResultScreen.class);
		assertEquals("2", host.server.last("/recentmatches/recent-series-data.action").params.get("type"));
		assertEquals("502", host.server.last("/recentmatches/recent-series-data.action").params.get("tid"));
		assertTrue(shown(matches), shows(matches, "02 Sep 2024 - England won by 9 runs"));
		tap(matches.getListView(), "England won by 9 runs");
		FullScoreCardTabView card = await(FullScoreCardTabView.class);
		assertTrue(shown(card), shows(card, "England: 178/7"));
	}

	@Test
	public void rankingsOpenTeamAndPlayerRankingsThenAProfile() {
		menu("Rankings");
		RankingTypeScreen types = await(RankingTypeScreen.class);
		tap(types.getListView(), "Test");
		RankingScreen test = await(RankingScreen.class);
		assertEquals("1", host.server.last("/rank-type.action").params.get("prid"));
		tap(test.getListView(), "Test Teams");
		TeamsRankingScreen teams = await(TeamsRankingScreen.class);
		assertEquals("1", host.server.last("/icc-ranking.action").params.get("rt"));
		assertTrue(shown(teams), shows(teams, "Australia"));
		assertTrue(shown(teams).contains("122"));
		teams.finish();
		tap(test.getListView(), "Test Batsmen");
		PlayersRankingScreen players = await(PlayersRankingScreen.class);
		assertEquals("12", host.server.last("/icc-ranking.action").params.get("prid"));
		assertTrue(shown(players), shows(players, "J. Carter"));
		tap(players.getListView(), "R. Mehta");
		PlayerProfileScreen profile = await(PlayerProfileScreen.class);
		assertEquals("101", host.server.last("/live/player-profile.action").params.get("pid"));
		assertEquals("2", host.server.last("/live/player-profile.action").params.get("rtype"));
		assertTrue(shown(profile), shows(profile, "Runs: 3120"));
		assertTrue(shown(profile).contains("Batting Style: Right-hand bat"));
	}

	@Test
	public void errorRepliesShowTheServersMessageOnTheScreenThatAsked() throws Exception {
		// a server with the live matches only
		File data = folder.newFolder("data");
		AppHost.copy(new File("stubs/data/live"), new File(data, "live"));
		host.stop();
		host = new AppHost(data);
		StadiumScreen home = menu("Recent Matches");
		assertAlert("No recent matches.");
		ShadowDialog.getLatestDialog().dismiss();
		menu(home, "Results");
		assertAlert("No results yet.");
		ShadowDialog.getLatestDialog().dismiss();
		menu(home, "Rankings");
		assertAlert("No rankings under 0.");
		ShadowDialog.getLatestDialog().dismiss();
		home.showSquadScreen();
		tap(await(SquadListScreen.class).getListView(), "India");
		assertAlert("Squad is not available.");
	}

	@Test
	public void squadOfTheCurrentMatchOpensAProfileAndItsWagonWheel() {
		StadiumScreen home = home();
		// the squad path as the live screen's Squad item takes it: the profile offers the wagon wheel
		Resources.getResources().setWagonWheelPanel(true);
		home.showSquadScreen();
		SquadListScreen squads = await(SquadListScreen.class);
		assertTrue(shown(squads), shows(squads, "Australia"));
		tap(squads.getListView(), "India");
		SquadsProfileScreen squad = await(SquadsProfileScreen.class);
		assertEquals(0, host.app().getSharedPreferences("MY_PREFS", 0).getInt("squard_index_key", -1));
		assertEquals("1", host.server.last("/live/squad.action").params.get("ti"));
		assertEquals("1001", host.server.last("/live/squad.action").params.get("mi"));
		assertTrue(shown(squad), shows(squad, "A. Sharma"));
		tap(squad.getListView(), "R. Mehta");
		PlayerProfileScreen profile = await(PlayerProfileScreen.class);
		assertEquals("India", host.server.last("/live/player-profile.action").params.get("tn"));
		assertTrue(shown(profile), shows(profile, "Runs: 3120"));
		// static: a menu an earlier test left open would make this tap close a menu never opened here
		CCApplication.isMenuOpened = false;
		profile.findViewById(R.id.menu_btn).performClick();
		tap((ListView) profile.findViewById(R.id.menu_list), "Wagon Wheels");
		await(WagonWheelScreen.class);
		StubServer.Request wagon = host.server.last("/live/wagon-graph.action");
		assertEquals("1001 101 India", wagon.params.get("mi") + " " + wagon.params.get("pid") + " " + wagon.params.get("tn"));
	}

	@Test
	public void seasonsOpenASeasonsLeaderboardThenACountrys() {
		// the Cricket Genius welcome message was seen before
		SettingsPreferencesUtills.getSettingsPreferences().setCricketGenMSGSettings(host.app(), false);
		menu("Cricket Genius");
		tap(await(CricketGeniusMenuScreen.class).getListView(), "Seasons");
		SeasonsListScreen seasons = await(SeasonsListScreen.class);
		// before any pick the right arrow opens the first season
		click(seasons, "arrowRightClick");
		LeaderBoardScreen board = await(LeaderBoardScreen.class);
		assertEquals("1", host.server.last("/leader-board.action").params.get("sid"));
		assertTrue(shown(board), shows(board, "AUTUMN SEASON 2013"));
		assertTrue(shown(board).contains("Kiran Desai"));
		// the board's menu: country wise, then one country's board
		board.findViewById(R.id.menu_btn).performClick();
		tap((ListView) board.findViewById(R.id.menu_list), "Country Wise");
		CountryWiseScheduleScreen countries = await(CountryWiseScheduleScreen.class);
		assertEquals("led", host.server.last("/international-teams.action").params.get("rType"));
		tap(countries.getListView(), "Australia");
		assertTrue(host.runUntil(() -> host.current() instanceof LeaderBoardScreen && host.current() != board, 10000));
		assertEquals("Australia", host.server.last("/leader-board.action").params.get("cName"));
		assertTrue(shown(host.current()), shows(host.current(), "Mitchell Hart"));
	}
}

/*
 * Drives the news, series and download screens under Robolectric, reached from the home screen's
 * side menu or from the legacy home's list and menu. Each test works on its own copy of the data
 * folder, so it can add, change or delete the server's content files before a screen asks for
 * them. tap and await find the newest unfinished screen of a type started after a given point in
 * host.started. The checks read the params of the server's last request on a path, the texts the
 * adapters render, and the rows in the news table.
 */
package com.rennevan.cricketcompanion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MainFragmentPagerAdaptor;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.host.AppHost;
import com.rennevan.host.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** News, the server-driven series screens and downloads, each from the home screen's side menu. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/**
	 * Holds each test's copy of the data and is deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Built anew in start for every test, on that test's own copy of the data.
	 */
	private AppHost host;
	/**
	 * The folder the host runs on; tests write content files into it to change what the server
	 * answers.
	 */
	private File data;

	@Before
	public void start() throws Exception {
		// a copy of stubs/data, so that a test can publish more to the stand-in
		data = folder.newFolder("data");
		AppHost.copy(new File("stubs/data"), data);
		host = new AppHost(data);
		// statics the news screens and alerts share, kept by Robolectric from an earlier test
		NewsListScreen.vData = null;
		StadiumScreen.contextObject = null;
		PopUpScreen.dialog = null;
	}

	@After
	public void stop() {
		// Runs even when a test fails, so no host is left running into the next test.
		host.stop();
	}

	/** The live home screen, as a later launch reaches it. */
	private StadiumScreen home() {
		// With the fresh-launch flag cleared, the splash goes on to the home screen and skips the
		// first-run path.
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(host.app(), false);
		host.launch(SplashActivity.class, new Intent(host.app(), SplashActivity.class));
		// n of 0 accepts any home screen started so far.
		return await(StadiumScreen.class, 0);
	}

	/**
	 * The legacy home screen, as the C2DM notification opens it; once its menu request (handled in another area)
	 * has come back, whatever it brought.
	 */
	private MainScreen legacyHome() {
		// Threads alive before the launch are left out, so only the launch's own requests are
		// waited for and not leftovers of earlier screens.
		List<Thread> before = requestThreads();
		MainScreen home = host.launch(MainScreen.class, new Intent(host.app(), MainScreen.class).putExtra("NOTIFICATION", false));
		List<Thread> asked = requestThreads();
		asked.removeAll(before);
		// its request threads have ended, and what they posted has run
		assertTrue(host.runUntil(() -> asked.stream().noneMatch(Thread::isAlive) && shadowOf(Looper.getMainLooper()).isIdle(), 10000));
		return home;
	}

	/** The app's request threads now alive. */
	private static List<Thread> requestThreads() {
		// getAllStackTraces lists only live threads, so this is a snapshot of the app's request
		// threads running at that moment.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof HTTPWorker).collect(Collectors.toList());
	}

	/** The list of the newest dialog on screen that has one (a menu), or null. */
	private static ListView menuList() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from the newest shown dialog backwards and skips any already dismissed;
		// android.R.id.list marks the one that holds a menu.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(android.R.id.list) != null)
				return (ListView) shown.get(i).findViewById(android.R.id.list);
		return null;
	}

	/** Taps the row of a list, then lets the app run until it has started a screen of the type. */
	private <T extends Activity> T tap(ListView list, int position, Class<T> next) {
		// The count before the tap is the cut-off, so a screen of the same type already open, such
		// as the list being tapped, is not taken for the new one.
		int started = host.started.size();
		click(list, position);
		return await(next, started);
	}

	private static void click(ListView list, int position) {
		// getView builds the row for the position, so the listener gets a real view; the position
		// also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The Back key, pressed and let go. */
	private void back(Activity screen) {
		// Both halves of the key press are sent, so the screen sees a whole press, and then the
		// app runs to rest.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.runUntilRest(100);
	}

	/**
	 * The newest screen of the type started after the first n, once there is one. (The host pauses no screen,
	 * so a loading screen, which ends itself when paused, may still stand above it.)
	 */
	private <T extends Activity> T await(Class<T> type, int n) {
		// The runUntil result is ignored; the assert repeats the check so that a timeout fails
		// with a description of the current screen.
		host.runUntil(() -> newest(type, n) != null, 10000);
		assertTrue(AppHost.describe(host.current()), newest(type, n) != null);
		return newest(type, n);
	}

	private <T extends Activity> T newest(Class<T> type, int n) {
		// Searches host.started from the end down to index n and skips finishing screens, so the
		// newest live match wins.
		for (int i = host.started.size() - 1; i >= n; i--)
			if (type.isInstance(host.started.get(i)) && !host.started.get(i).isFinishing())
				return type.cast(host.started.get(i));
		return null;
	}

	/** The home screen's side menu (R.array.main_items). */
	private static ListView menu(StadiumScreen home) {
		return (ListView) home.findViewById(R.id.main_menu_layout).findViewById(android.R.id.list);
	}

	private <T extends Activity> T sideMenu(int position, Class<T> next) {
		// The home screen is launched again each time, so the tap works on a fresh menu.
		return tap(menu(home()), position, next);
	}

	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// Rows are built through getView rather than read from visible children, so rows off
		// screen count too. Every row must have a TextView with the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The params of the latest request for a screen of the server's menu tree. */
	private Map<String, String> subMenu() {
		// The latest request wins, so this must be read right after the screen that is being
		// checked asked for it.
		return host.server.last("/application-sub-menus.action").params;
	}

	/** news_tbl as "id:status", in its own order. */
	private List<String> storedNews() {
		DatabaseHandler db = new DatabaseHandler(host.app());
		db.open();
		Cursor c = db.getDatabaseNews();
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext())
			rows.add(c.getInt(0) + ":" + c.getInt(2));
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void newsIsStoredRefreshedWithNewerItemsAndShownFromStoreNextTime() throws Exception {
		NewsListScreen news = sideMenu(4, NewsListScreen.class);
		// -1 on the first open, while nothing is stored.
		assertEquals("-1", host.server.last("/news/news-item.action").params.get("lastNewsItemId"));
		assertEquals(List.of("Rain threat for the second ODI", "Mehta hits unbeaten century",
				"Chester ground ready for the opener"), texts(news.getListView(), R.id.news_screen_title));
		assertEquals(List.of("103:0", "102:0", "101:0"), storedNews());

		// a newer article is published; refresh asks for what is newer than the latest one held
		Files.writeString(new File(data, "content/news/104.properties").toPath(),
				"id=104\ndate=13 Mar 2024 08:00\ntitle=Second ODI starts on time\ntext=Clear skies.\n");
		int started = host.started.size();
		news.findViewById(R.id.refreshBtn).performClick();
		NewsListScreen refreshed = await(NewsListScreen.class, started);
		// Refresh replaces the list screen: the old one finishes and a new one starts.
		assertTrue(news.isFinishing());
		// The highest stored id, 103, is sent, so only article 104 comes back.
		assertEquals("103", host.server.last("/news/news-item.action").params.get("lastNewsItemId"));
		// newest first, as the first reply shows them
		assertEquals(List.of("104:0", "103:0", "102:0", "101:0"), storedNews());
		List<String> newestFirst = List.of("Second ODI starts on time", "Rain threat for the second ODI",
				"Mehta hits unbeaten century", "Chester ground ready for the opener");
		assertEquals(newestFirst, texts(refreshed.getListView(), R.id.news_screen_title));

		// the next open shows the stored news without asking the server
		int asked = host.server.requests().size();
		back(refreshed);
		// StadiumScreen.stadiumScreen is the app's static reference to its home screen, which is
		// still open after Back.
		NewsListScreen again = tap(menu(StadiumScreen.stadiumScreen), 4, NewsListScreen.class);
		assertEquals(newestFirst, texts(again.getListView(), R.id.news_screen_title));
		// Only requests after the count taken before Back are checked; none may be on a /news/
		// path.
		assertTrue(host.server.requests().subList(asked, host.server.requests().size()).stream()
				.noneMatch(r -> r.path.startsWith("/news/")));
	}

	/** The heading an article's page shows. */
	private static String article(NewsDetailScreen detail, int page) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		// The heading is read from the fragment the pager adapter holds for that page, whose view
		// must already exist.
		return ((TextView) ((MainFragmentPagerAdaptor) pager.getAdapter()).getFragment(page).getView()
				.findViewById(R.id.news_detail_screen_heading)).getText().toString();
	}

	@Test
	public void articleOpensOnTheTappedOneSwipesToNeighboursAndBackReturnsToTheList() {
		// Row 6 of the legacy home's list opens the news list.
		NewsListScreen list = tap(legacyHome().getListView(), 6, NewsListScreen.class);
		// Row 1 is the second article, so its detail asks for id 102 and the pager starts on page
		// 1.
		NewsDetailScreen detail = tap(list.getListView(), 1, NewsDetailScreen.class);
		assertEquals("102", host.server.last("/news/detail-news.action").params.get("newsItemId"));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Mehta hits unbeaten century", article(detail, 1));

		pager.setCurrentItem(2);
		// The neighbour loads on demand, so the test waits for its heading.
		assertTrue(host.runUntil(() -> "Chester ground ready for the opener".equals(article(detail, 2)), 10000));
		assertEquals("101", host.server.last("/news/detail-news.action").params.get("newsItemId"));
		// Both opened articles are now marked 1 in the store; 103, never opened, stays 0.
		assertEquals(List.of("103:0", "102:1", "101:1"), storedNews());

		back(detail);
		assertTrue(detail.isFinishing());
		assertEquals(List.of("Rain threat for the second ODI", "Mehta hits unbeaten century",
				"Chester ground ready for the opener"), texts(list.getListView(), R.id.news_screen_title));

		// after the repaint the right arrow opens the first article, on its own page
		int started = host.started.size();
		// arrowRightClick is called directly with a null view.
		list.arrowRightClick(null);
		NewsDetailScreen first = await(NewsDetailScreen.class, started);
		assertEquals(0, ((ViewPager) first.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("Rain threat for the second ODI", article(first, 0));
	}

	/**
	 * The RealTabHost shadows are installed for the tests that open TournamentTabView and read its
	 * current tab's view.
	 */
	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void seriesRowsOpenTheScreenOfTheirType() {
		SingleLineScreen series = sideMenu(0, SingleLineScreen.class);
		assertEquals("SERIES", text(series, R.id.headingText));
		// The params are joined with '|' so one assert checks all three; the menu root is asked
		// with mmid and smid -1.
		assertEquals("-1|-1|1", subMenu().get("mmid") + "|" + subMenu().get("smid") + "|" + subMenu().get("stype"));
		ListView rows = series.getListView();
		assertEquals(List.of("Fixtures at a glance", "Autumn Cup 2024", "Cup history", "Cup facts", "Squad: India",
				"Squad: Australia", "Points table", "Results", "Archive"), texts(rows, R.id.single_screen_label));

		TwoSmallLinesScreen fixtures = tap(rows, 0, TwoSmallLinesScreen.class);
		// Each row asks with its own smid and stype, 11 and 2 for the fixtures row, and the stype
		// decides the screen class that opens.
		assertEquals("11|2", subMenu().get("smid") + "|" + subMenu().get("stype"));
		assertEquals("FIXTURES AT A GLANCE", text(fixtures, R.id.headingText));
		// Each cell holds both lines of a fixture, joined by a newline.
		assertEquals(List.of("India v Australia\n15 Mar, Riverside Oval", "New Zealand v England\n16 Mar, Harbour Park"),
				texts(fixtures.getListView(), R.id.result_screen_label));
		back(fixtures);

		TextImageScreen history = tap(rows, 2, TextImageScreen.class);
		assertEquals("Cup history", text(history, R.id.news_detail_screen_heading));
		assertEquals("First played in 1998; India hold the title:3 times.", text(history, R.id.news_detail_screen_description));
		back(history);

		TwoSmallLinesScreen facts = tap(rows, 3, TwoSmallLinesScreen.class);
		// Each row has its name in label and its value in label_2.
		assertEquals(List.of("Teams", "Matches", "Final"), texts(facts.getListView(), R.id.label));
		assertEquals(List.of("6", "15", "30 Mar 2024"), texts(facts.getListView(), R.id.label_2));
		back(facts);

		HeadingMultipleDetailScreen squad = tap(rows, 4, HeadingMultipleDetailScreen.class);
		// Role and name are run together in one label, with no separator between them.
		assertEquals(List.of("CaptainR. Mehta", "CoachP. Iyer"), texts(squad.getListView(), R.id.result_screen_label));
		assertTrue(squad.findViewById(R.id.top_image).isShown());
		back(squad);
		HeadingMultipleDetailScreen other = tap(rows, 5, HeadingMultipleDetailScreen.class);
		assertEquals(List.of("CaptainJ. Hale"), texts(other.getListView(), R.id.result_screen_label));
		// This squad has no top image, unlike the first.
		assertFalse(other.findViewById(R.id.top_image).isShown());
		back(other);

		TableFormatScreen table = tap(rows, 6, TableFormatScreen.class);
		assertEquals(List.of("", "India", "Australia", "", "England"),
				texts(table.getListView(), R.id.tournament_pointstablescreen_team));
		back(table);

		TournamentTabView results = tap(rows, 7, TournamentTabView.class);
		assertEquals("17|10", subMenu().get("smid") + "|" + subMenu().get("stype"));
		assertEquals(List.of("12 Mar 2024 - India won by 5 wickets", "13 Mar 2024 - England won by 20 runs"),
				texts((ListView) results.getTabHost().getCurrentView().findViewById(android.R.id.list), R.id.result_screen_label));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.Tabs.class })
	public void aNestedListLeavesItsParentOpeningItsOwnRows() {
		TwoLargeLinesScreen cup = tap(sideMenu(0, SingleLineScreen.class).getListView(), 1, TwoLargeLinesScreen.class);
		// The cup's rows open screens of their own, and the first one is a nested list again.
		assertEquals(List.of("Venues", "About the cup", "Fan zone", "Awards", "Results"), texts(cup.getListView(), R.id.two_large_title));
		TwoLargeLinesScreen venues = tap(cup.getListView(), 0, TwoLargeLinesScreen.class);
		assertEquals(List.of("Riverside Oval"), texts(venues.getListView(), R.id.two_large_title));
		back(venues);

		TextImageScreen about = tap(cup.getListView(), 1, TextImageScreen.class);
		// The nested row asks with its own smid.
		assertEquals("122", subMenu().get("smid"));
		assertEquals("About the cup", text(about, R.id.news_detail_screen_heading));
		back(about);
		// a tournament's results open from a nested list too
		TournamentTabView results = tap(cup.getListView(), 4, TournamentTabView.class);
		// The same two results as from the series list.
		assertEquals(2, ((ListView) results.getTabHost().getCurrentView().findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void gridPagesThroughItsCellsAndACellOpensItsLinkDialsOrTexts() {
		TwoLargeLinesScreen cup = tap(sideMenu(0, SingleLineScreen.class).getListView(), 1, TwoLargeLinesScreen.class);
		GridViewScreen grid = tap(cup.getListView(), 2, GridViewScreen.class);
		// The grid asks for page 1 with a page size of 9.
		assertEquals("18|19|1|9", subMenu().get("smid") + "|" + subMenu().get("stype") + "|" + subMenu().get("pn") + "|"
				+ subMenu().get("pSize"));
		GridView cells = (GridView) grid.findViewById(R.id.myGrid);
		assertEquals("1 of 2", text(grid, R.id.downloadgrid_pagecount));
		// 10 cells at 9 per page make 2 pages; the second page holds the single remaining cell.
		assertEquals(9, cells.getAdapter().getCount());

		grid.findViewById(R.id.arrow_nextpg_gridviewdownload_id).performClick();
		assertTrue(host.runUntil(() -> "2 of 2".equals(text(grid, R.id.downloadgrid_pagecount)), 10000));
		assertEquals("2", subMenu().get("pn"));
		assertEquals(List.of("Quiz line"), texts(cells, R.id.griditem_title));
		grid.findViewById(R.id.arrow_prevpg_gridviewdownload_id).performClick();
		assertTrue(host.runUntil(() -> "1 of 2".equals(text(grid, R.id.downloadgrid_pagecount)), 10000));

		cells.performItemClick(null, 0, 0);
		// getNextStartedActivity hands over and removes the next started intent, so each check
		// reads the intent of its own click.
		Intent link = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://cup.example/", link.getAction() + " " + link.getData());
		cells.performItemClick(null, 1, 1);
		Intent call = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:5550100", call.getAction() + " " + call.getData());
		cells.performItemClick(null, 2, 2);
		Intent sms = shadowOf(grid).getNextStartedActivity();
		// The SMS cell's number goes into the smsto data and its text into the sms_body extra.
		assertEquals(Intent.ACTION_SENDTO + " smsto:5550199 MVP MEHTA",
				sms.getAction() + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
	}

	@Test
	public void downloadsPageThroughACategoryAndADownloadOpensTheDownloader() {
		// Row 7 of the side menu is downloads.
		DownloadSectionScreen section = sideMenu(7, DownloadSectionScreen.class);
		assertEquals(List.of("Ringtones", "Videos", "Animations", "Wallpapers"),
				texts(section.getListView(), R.id.result_screen_label));

		DownloadItemsScreen ringtones = tap(section.getListView(), 0, DownloadItemsScreen.class);
		Map<String, String> asked = host.server.last("/download/download-selected-cat-list.action").params;
		// Ringtones ask for 10 per page with a tRes param; wallpapers below ask for 12 per page
		// and show in a grid.
		assertEquals("1|1|10|80_80", asked.get("cid") + "|" + asked.get("pn") + "|" + asked.get("pSize") + "|" + asked.get("tRes"));
		assertEquals("RINGTONES", text(ringtones, R.id.headingText));
		ListView items = (ListView) ringtones.findViewById(R.id.myListView);
		assertEquals(10, items.getAdapter().getCount());
		ringtones.findViewById(R.id.arrow_nextpg_downloadlist_id).performClick();
		// Page 2 holds the 2 remaining items, 12 in all at 10 per page.
		assertTrue(host.runUntil(() -> items.getAdapter().getCount() == 2, 10000));
		assertEquals("2", host.server.last("/download/download-selected-cat-list.action").params.get("pn"));
		assertEquals(List.of("Victory lap", "Last over"), texts(items, R.id.result_screen_label));
		click(items, 0);
		assertEquals("http://api.example/autumn5/downloader.action?jc=41&fid=511&ivu=Y&uc=",
				shadowOf(ringtones).getNextStartedActivity().getDataString());
		back(ringtones);

		DownloadItemsScreen wallpapers = tap(section.getListView(), 3, DownloadItemsScreen.class);
		asked = host.server.last("/download/download-selected-cat-list.action").params;
		assertEquals("4|1|12", asked.get("cid") + "|" + asked.get("pn") + "|" + asked.get("pSize"));
		// Two wallpapers fit one page of 12.
		assertEquals("1 of 1", text(wallpapers, R.id.downloadgrid_pagecount));
		GridView grid = (GridView) wallpapers.findViewById(R.id.myGrid);
		assertEquals(List.of("Riverside Oval at dusk", "The trophy"), texts(grid, R.id.griditem_title));
		// Wallpapers open from a long press; the listener is called directly with row 1's view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(shadowOf(wallpapers).getNextStartedActivity().getDataString().contains("fid=802&"));
	}

	@Test
	public void downloadsOpenFromTheLegacyHomeMenuToo() {
		MainScreen home = legacyHome();
		// Only the Menu key's ACTION_DOWN is sent; it is enough for the menu dialog to appear.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(host.runUntil(() -> menuList() != null, 10000));
		ListView options = menuList();
		// Row 6 of the legacy menu is checked by its label before it is tapped.
		assertEquals("Downloads", ((TextView) options.getAdapter().getView(6, null, options)
				.findViewById(R.id.menu_adapter_label)).getText().toString());
		DownloadSectionScreen section = tap(options, 6, DownloadSectionScreen.class);
		assertEquals(4, section.getListView().getAdapter().getCount());
	}

	@Test
	public void downloadsOpenWithPromotionalAdsOn() throws Exception {
		// the server turns the promotional-ads button on in the legacy home's reply
		Path home = data.toPath().resolve("account/home.properties");
		// The leading newline keeps the new key off the end of the file's existing last line.
		Files.writeString(home, "\nshowAdButton=Y\n", StandardOpenOption.APPEND);
		MainScreen main = legacyHome();
		// The flag the legacy home's reply sets is read from the app's Resources singleton.
		assertTrue(com.rennevan.autumn.main.Resources.getResources().isShowPromotionalAds());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(host.runUntil(() -> menuList() != null, 10000));
		DownloadSectionScreen section = tap(menuList(), 6, DownloadSectionScreen.class);
		DownloadItemsScreen ringtones = tap(section.getListView(), 0, DownloadItemsScreen.class);
		assertEquals("RINGTONES", text(ringtones, R.id.headingText));
		assertEquals(10, ((ListView) ringtones.findViewById(R.id.myListView)).getAdapter().getCount());
	}

	/** The camera screen the profile photo opens, with its surface created as the system would. */
	private CameraActivity camera(ProfileInformationActivity profile) {
		int started = host.started.size();
		profile.findViewById(R.id.userImage).performClick();
		CameraActivity camera = await(CameraActivity.class, started);
		Preview preview = (Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0);
		// Robolectric's fake surface holder stands in for the preview's surface; each registered
		// callback is told it was created, then the size change is emitted.
		ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks())
			callback.surfaceCreated(surface);
		surface.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 240);
		return camera;
	}

	@Test
	public void profilePhotoIsTakenAndComesBackAsJpeg() {
		UserPreferences.getPreferences().setEmail(host.app(), "fan@cup.example");
		ProfileInformationActivity profile = sideMenu(9, ProfileInformationActivity.class);
		CameraActivity camera = camera(profile);
		// The camera the preview opened has to be previewing before a photo can be taken.
		Camera opened = ((Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0)).camera;
		assertTrue(shadowOf(opened).isPreviewing());

		camera.findViewById(R.id.take_photo).performClick();
		assertTrue(camera.findViewById(R.id.preview_photo_panel).isShown());
		camera.findViewById(R.id.done).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Intent photo = shadowOf(camera).getResultIntent();
		byte[] jpeg = photo.getByteArrayExtra("image_taken");
		assertTrue(jpeg != null && jpeg.length > 0);
		// The result is delivered with the camera screen's own intent as the request.
		shadowOf(profile).receiveResult(camera.getIntent(), Activity.RESULT_OK, photo);
		assertTrue(((ImageView) profile.findViewById(R.id.userImage)).getDrawable() instanceof BitmapDrawable);

		// left without a photo, the camera is given back
		CameraActivity again = camera(profile);
		Camera second = ((Preview) ((FrameLayout) again.findViewById(R.id.preview)).getChildAt(0)).camera;
		again.findViewById(R.id.cancel).performClick();
		// the system pauses a finishing screen
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
		assertTrue(shadowOf(second).isReleased());
	}

	/** Waits for the alert with the message on the screen. */
	private void assertAlert(Activity screen, String message) {
		// All four must hold at once: an alert exists, is showing, belongs to the given screen,
		// and its view text contains the message.
		assertTrue("no alert: " + message, host.runUntil(() -> PopUpScreen.dialog != null && PopUpScreen.dialog.isShowing()
				&& PopUpScreen.dialog.dialogHolderActivity == screen && shown(PopUpScreen.dialog).contains(message), 10000));
	}

	private static String shown(Dialog dialog) {
		StringBuilder shown = new StringBuilder();
		// AppHost.describe writes the text of the dialog's whole view tree into the builder.
		AppHost.describe(dialog.getWindow().getDecorView(), shown, "");
		return shown.toString();
	}

	@Test
	public void anErrorReplyShowsTheServersMessageOnTheScreenThatAsked() throws Exception {
		// the server holds no news and no series now
		for (File article : new File(data, "content/news").listFiles())
			article.delete();
		Files.writeString(new File(data, "content/series.properties").toPath(), "1.alert=Series|No series are on now.\n",
				StandardOpenOption.APPEND);
		StadiumScreen home = home();
		// click, not tap, because no new screen is expected; the alert has to sit on the home
		// screen.
		click(menu(home), 4);
		assertAlert(home, "No newer news.");
		click(menu(home), 0);
		assertAlert(home, "No series are on now.");

		// the series are back; a nested list's row whose screen the server refuses
		Files.copy(Path.of("stubs/data/content/series.properties"), new File(data, "content/series.properties").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		TwoLargeLinesScreen cup = tap(tap(menu(home), 0, SingleLineScreen.class).getListView(), 1, TwoLargeLinesScreen.class);
		// Row 3 of the cup's list is the one the server refuses.
		click(cup.getListView(), 3);
		assertAlert(cup, "The awards are announced after the final.");
	}
}

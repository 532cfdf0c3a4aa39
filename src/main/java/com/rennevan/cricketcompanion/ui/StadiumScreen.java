/*
 * Runs the main match screen: a four-page pager of score, crowd, pavilion and social fragments, a
 * second pager of one run-rate panel per match, and a side menu that slides in by moving the
 * content layout. onCreate builds both pagers only when the shared Resources singleton exists, and
 * restarts the app otherwise. Selecting a page on either pager cancels pending requests on
 * Resources models and starts new NetManager requests for the chosen match or tab. Results come
 * back through the repaint methods, which post fragment updates to the UI thread. Static fields
 * such as currentMatch, stadiumScreen and imageSharing share the selected match, this instance and
 * lifecycle flags with other screens.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.Bowler;
import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.LiveScoreCard;
import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.fragments.CommentsFragment;
import com.rennevan.autumn.fragments.FriendsFragment;
import com.rennevan.autumn.fragments.MatchFragment;
import com.rennevan.autumn.fragments.OthersFragment;
import com.rennevan.autumn.fragments.PavilionHomeFragment;
import com.rennevan.autumn.fragments.PavilionMessageFragment;
import com.rennevan.autumn.fragments.RunRatePanelFragment;
import com.rennevan.autumn.fragments.SocialFragment;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FeedBack;
import com.rennevan.autumn.model.NewsList;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.MainFragmentPagerAdaptor;
import com.rennevan.autumn.uiadapters.RunratePanelAdaptor;
import com.rennevan.autumn.uiadapters.StadiumMainItemsAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.tjeannin.apprate.AppRate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The activity is the click listener for the four tab labels and the page listener for the
 * run-rate pager only; the tab pager gets its own anonymous listener in setTab, so the two
 * onPageSelected methods in this class serve different pagers.
 */
public class StadiumScreen extends FragmentActivity implements View.OnClickListener, FacebookCallback, ViewPager.OnPageChangeListener {

	// TAB Buttons
	public static final int TAB_SCORES = 0;

	public static final int TAB_CROWD = 1;

	public static final int TAB_PAVILION = 2;

	public static final int TAB_SOCIAL = 3;

	/**
	 * The tab labels are compared by identity in onTabsClick, selectTab and resetTab to decide
	 * which tab was touched or should be highlighted.
	 */
	private TextView scoreTv, mPavilionTv, crowdTv, socialTv;

	// Currently Selected tab.

	private int fragmentPosition;

	/**
	 * Filled once in onCreate and handed to the pager adapter; its order fixes which fragment each
	 * TAB_ index reaches.
	 */
	private List<Fragment> fragments = null;

	/**
	 * Reloaded from the stadium model by onCreate and by every getPlayerIds call;
	 * showGraphListScreen and showSquadScreen use its team names when the run-rate panel has none
	 * for the current match.
	 */
	private LiveScoreCard liveScoreCard = null;

	public MainFragmentPagerAdaptor mStadiumAdapter;

	public ViewPager mStadiumPager;

	public ViewPager mRunratePager;

	/**
	 * Set to true by openPavilian when the pavilion has no friends other than the app user and the
	 * invite request is sent.
	 */
	public static boolean isFirstRequest;

	/**
	 * Holds one RunRatePanelFragment per match, in match order; setRunratePanel clears and refills
	 * it each time it runs.
	 */
	private List<Fragment> runrateFragments = new ArrayList<Fragment>();

	private ImageButton mainMenuBtn;

	public boolean isProgressBarShown = true;

	private LinearLayout mainMenuLayout;

	/**
	 * Changes only in the animation listener's onAnimationEnd, so while a slide is running it
	 * still holds the state from before the slide.
	 */
	private boolean menuOpen = false;

	/**
	 * Target positions computed before each slide and applied with layout() when the animation
	 * ends, because a TranslateAnimation only moves where the view is drawn, not where it is laid
	 * out.
	 */
	private int newTop, newleft, oldLeft, oldTop;

	private RelativeLayout matchCenterLayout;

	/**
	 * Shown while the menu is open and hidden again as soon as animSlideLeft starts.
	 */
	private View fakeLayout;

	/**
	 * Cache of pavilion users filled lazily by getAllPavilionUsers from the database.
	 */
	private Map<Integer, PavilionUser> allUsers = new LinkedHashMap<Integer, PavilionUser>();

	/**
	 * Replaced by openPavilian with the groups read from the database, each rebuilt with its
	 * members and messages.
	 */
	private Map<Integer, PavilionGroup> allGroupsDetails = new LinkedHashMap<Integer, PavilionGroup>();

	/**
	 * Holds the data URI of the latest intent delivered through onNewIntent, whether or not it
	 * matched the Twitter callback prefix.
	 */
	private Uri twitterUri = null;

	public void setAllGroupsDetails(Map<Integer, PavilionGroup> allGroupsDetails) {
		this.allGroupsDetails = allGroupsDetails;
	}

	public Map<Integer, PavilionGroup> getAllGroupsDetails() {
		return allGroupsDetails;
	}

	public int getFragmentPosition() {

		return fragmentPosition;
	}

	public Uri getTwitterUri() {
		return twitterUri;
	}

	private SocialFragment socialFragment;

	public static boolean resetRunratePanel;

	/**
	 * Index of the selected match in the RunratePanel arrays (matchIds, teamANames and the rest);
	 * it is static, so other screens read it and it outlives this instance.
	 */
	public static int currentMatch;

	/**
	 * Mirrors currentMatch after each run-rate page change; the background thread started in
	 * onPageSelected reads it when it runs.
	 */
	private int runratePanelPosition;

	private RunratePanelAdaptor runratePanelAdapter;

	/**
	 * Read once when the activity is constructed; setRunratePanel builds that many panels, while
	 * the repaint methods read totalMatches from RunratePanel again each time.
	 */
	final int totalMatches = RunratePanel.getRunratePanel().totalMatches;

	/**
	 * These intents stay non-null after their first launch, so later show calls update the open
	 * screen through its static instance instead of starting another one; only commentViewScreen
	 * has a reset method here (removeCommentViewList).
	 */
	Intent commentryIntent = null;

	Intent matchHighlightIntent = null;

	Intent commentViewScreen = null;

	/**
	 * Source codes for contact lists; twitterOauthLogin passes TWITTER to
	 * NetManager.getUploadedContacts.
	 */
	public static final int CONTACTS = 0;

	public static final int FACEBOOK = 1;

	public static final int TWITTER = 2;

	public static final int CREATE_GROUP = 3;

	public static boolean IS_CONTACTS_SELECTED = true;

	/**
	 * Set in onCreate; openComments, the Facebook callbacks, showGraphListScreen, showSquadScreen
	 * and the run-rate refresh thread all reach the activity through it.
	 */
	public static StadiumScreen stadiumScreen = null;

	/**
	 * Used to size the tab pager's offscreen limit: 4 - 1 = 3 keeps every other page alive
	 * whichever page is selected.
	 */
	public static final int TOTAL_FRAGMENTS = 4;

	/**
	 * Shared by both slide animations; built in setMenuView, so animSlideRight and animSlideLeft
	 * need setMenuView to have run first.
	 */
	private Animation.AnimationListener AL;

	/**
	 * Prefix that onNewIntent matches against an incoming URI to pick out the OAuth redirect.
	 */
	public static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";

	/**
	 * Set to true on every tab change and back to false after the live scores are repainted or
	 * cleared, or when the exit dialog is shown.
	 */
	public static boolean hideAds;

	private ImageView blankImage;
	private ListView mainscreenMenu = null;
	Intent notificationListScreen = null;
	static Object object = null;
	/**
	 * Context read by the static loadDatabaseNews; showNewsListScreen sets it before that method
	 * runs.
	 */
	public static Object contextObject = null;
	/**
	 * Set to true before a cached match is repainted into the match fragment.
	 */
	public static boolean isSwapRequest = false;
	/**
	 * While true, onStop leaves the live and group-message requests running and onRestart does not
	 * restart them.
	 */
	public static boolean imageSharing = false;
	private RelativeLayout adShowLayout;
	private ImageView removeAddImage;
	private RelativeLayout wholeBottomLayout;
	/**
	 * Only read and cleared here; while it is false, showMatchInfoScreen repaints the live match
	 * instead of opening the match info screen.
	 */
	private boolean isMatchInfoScreenRequested;

	/**
	 * The Flurry session opened here is closed in onStop, so sessions follow the visible lifetime
	 * of this screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("%%%%%%%%%%%%%%%%%%%%%", "%%%%%%%%%%%%  onStart  %%%%%%%%%%%%%%%%");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Builds the screen in a fixed order: views and labels, the menu, tab listeners, the run-rate
	 * pager, then the tab pager and its page listener.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.livescore_crowd_screen);
		// Every step below reads from the Resources singleton, so when Resources.resources is null
		// nothing is built and the app is restarted instead.
		if (Resources.resources != null) {

			Resources.getResources().getTextToSpeech(this);
			Log.e("%%%%%%%%%%%%%%%%%%%%%", "%%%%%%%%%%%%  oncreate  %%%%%%%%%%%%%%%%");
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Records that the app has launched, so later launches are not treated as the first
			// one.
			SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(
					this, false);
			CCApplication.currentActicityContext = this;
			stadiumScreen = this;
			// setViews must run before addListeners, which registers the tab labels it looks up,
			// and setMenuView must run before any slide because it creates AL.
			setViews();
			setMenuView();
			addListeners();

			liveScoreCard = Resources.getResources().getStadium()
					.getLiveScoreCard();
			setRunratePanel();
			// The panel fragment may not exist yet right after setAdapter, so the adapter can
			// return null here and the repaint is skipped.
			RunRatePanelFragment runrateFragment = (RunRatePanelFragment) runratePanelAdapter
					.getFragment(currentMatch);
			if (runrateFragment != null) {
				runrateFragment.updateArticleView(runrateFragment.getView());
			}
			// Add order must match TAB_SCORES, TAB_CROWD, TAB_PAVILION and TAB_SOCIAL;
			// socialFragment is also kept in a field.
			fragments = new Vector<Fragment>();
			fragments.add(new MatchFragment());
			fragments.add(new CommentsFragment());
			fragments.add(new PavilionHomeFragment());
			socialFragment = new SocialFragment();
			fragments.add(socialFragment);
			mStadiumAdapter = new MainFragmentPagerAdaptor(
					super.getSupportFragmentManager(), fragments);
			mStadiumPager.setAdapter(this.mStadiumAdapter);
			// With a limit of 3 all four pages stay created, so getFragment calls by fixed index
			// in the repaint methods find views to update.
			mStadiumPager.setOffscreenPageLimit(TOTAL_FRAGMENTS - 1);
			// AppRate prompts after five launches with no minimum number of days, and not when the
			// app has crashed.
			new AppRate(this).setMinDaysUntilPrompt(0).setMinLaunchesUntilPrompt(5)
					.setShowIfAppHasCrashed(false).init();
			// The tab page listener is attached only after the adapter is set, so setting up the
			// pager does not run the tab-change logic.
			setTab();
		} else {
			Utils.restartApp(this);
		}
	}

	@Override
	protected void onDestroy() {
		Log.e("%%%%%%%%%%%%%%%%%%%%%", "%%%%%%%%%%%%  ondestroy  %%%%%%%%%%%%%%%%");
		super.onDestroy();
	}

	// ########### Match Screen Related Code ############## //
	// ------------ Show Match Highlight Screen ------------ //
	public void showMatchHeighLightesScreen() {
		// Keeps the intent, so a later showMatchHighLightsScreen call repaints the open screen
		// instead of starting a new one.
		matchHighlightIntent = new Intent(this, MatchHighlightsScreen.class);
		startActivity(matchHighlightIntent);
	}

	/* Initialize UI components */
	private void setViews() {

		TextView headingText = (TextView) findViewById(R.id.headingText);
		headingText.setTypeface(Utils.getRobotoFont(this));
		ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
		// The refresh button restarts live polling for the selected match.
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pending live request is cancelled first so that only one live update runs on
				// the stadium model.
				Resources
				.getResources()
				.getStadium()
				.cancleRequest();
				// Requests updates for the match id at currentMatch, together with the ids of
				// players whose images are not cached yet; 3000 is passed as given.
				NetManager
				.getLiveUpdates(
						StadiumScreen.this,
						StadiumScreen.this,
						Resources
								.getResources()
								.getStadium(),
						RunratePanel
								.getRunratePanel().matchIds[StadiumScreen.currentMatch],
								getPlayerIds(),3000);
			}
		});

		scoreTv = (TextView) findViewById(R.id.score);
		mPavilionTv = (TextView) findViewById(R.id.pavilion);
		crowdTv = (TextView) findViewById(R.id.crowd);
		socialTv = (TextView) findViewById(R.id.social);
		Typeface mediumFont = Utils.getHelveticaMediumFont(this);
		scoreTv.setTypeface(mediumFont);
		mPavilionTv.setTypeface(mediumFont);
		crowdTv.setTypeface(mediumFont);
		socialTv.setTypeface(mediumFont);
		// The tab pager must be found here, before onCreate sets its adapter.
		mStadiumPager = (ViewPager) findViewById(R.id.viewPager);
	}

	/**
	 * Rebuilding the run-rate panel is done by restarting the whole app rather than by calling
	 * setRunratePanel again.
	 */
	public void updateRunRatePanel() {
		Utils.restartApp(this);
	}

	public void finishActivity() {
		finish();
	}

	/**
	 * Can run again on a live screen: it empties the pager and the fragment list before building
	 * one panel per match.
	 */
	public void setRunratePanel() {

		mRunratePager = (ViewPager) findViewById(R.id.runrate_panel);
		// Clearing old views and fragments first stops repeated calls from stacking duplicate
		// panels.
		mRunratePager.removeAllViews();
		runrateFragments.clear();
		for (int i = 0; i < totalMatches; i++) {
			// Each panel gets its match index under "match_number", e.g. the third match receives
			// 2.
			Bundle data = new Bundle();
			data.putInt("match_number", i);
			RunRatePanelFragment runratePanel = new RunRatePanelFragment();
			runratePanel.setArguments(data);
			runrateFragments.add(runratePanel);
		}
		runratePanelAdapter = new RunratePanelAdaptor(super
				.getSupportFragmentManager(), runrateFragments);

		mRunratePager.setAdapter(runratePanelAdapter);
		mRunratePager.setCurrentItem(currentMatch); // the match chosen before (a tapped live match), before the listener is set
		// Up to 15 panels on each side of the current one stay alive, so swiping through a typical
		// number of matches does not recreate them.
		mRunratePager.setOffscreenPageLimit(15);
		mRunratePager.setOnPageChangeListener(this);
	}

	public void setMenuView() {
		((TextView) findViewById(R.id.menu_heading)).setText("Menu");
		mainMenuBtn = (ImageButton) findViewById(R.id.menu_btn);
		mainMenuLayout = (LinearLayout) findViewById(R.id.main_menu_layout);
		mainMenuLayout.setVisibility(View.GONE);
		matchCenterLayout = (RelativeLayout) findViewById(R.id.match_center_layout);
		// Any touch on the content while the menu is open starts closing the menu.
		matchCenterLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (menuOpen) {
						animSlideLeft();
					}
				}
				// Returning false lets the touch continue to the content's child views.
				return false;
			}
		});
		fakeLayout = findViewById(R.id.fake_layout);
		// The menu width equals Utils.getAnimToPosition, the same distance the content slides, so
		// the content's left edge ends where the menu ends.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Utils.getAnimToPosition(this),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainMenuLayout.setLayoutParams(params);
		mainMenuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!menuOpen) {
					animSlideRight();
				} else if (menuOpen) {
					animSlideLeft();
				}
			}
		});
		// The listener decides the final layout from menuOpen, which still holds the state from
		// before the slide.
		AL = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The menu button and the content are disabled for the length of the slide, so a
				// second tap cannot start an overlapping animation.
				mainMenuBtn.setClickable(false);
				matchCenterLayout.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If the menu was open this slide closed it: the content is laid out back at
				// oldLeft and the menu hidden; otherwise the content is laid out at newleft and
				// menuOpen becomes true.
				if (menuOpen) {
					Log.d("", "Open");
					matchCenterLayout.layout(oldLeft, oldTop, oldLeft
							+ matchCenterLayout.getMeasuredWidth(), oldTop
							+ matchCenterLayout.getMeasuredHeight());
					menuOpen = false;
					CCApplication.isMenuOpened = menuOpen;
					mainMenuLayout.setVisibility(View.GONE);
				} else if (!menuOpen) {
					Log.d("", "FALSE");
					matchCenterLayout.layout(newleft, newTop, newleft
							+ matchCenterLayout.getMeasuredWidth(), newTop
							+ matchCenterLayout.getMeasuredHeight());
					menuOpen = true;
				}
				matchCenterLayout.setEnabled(true);
				mainMenuBtn.setClickable(true);
			}
		};
		setSlidingMenu();
	}

	/**
	 * Opens the menu: both panels become visible before the content slides right for 500 ms.
	 */
	public void animSlideRight() {
		mainMenuLayout.setVisibility(View.VISIBLE);
		fakeLayout.setVisibility(View.VISIBLE);
		// Example: content at left 0 with a slide distance of 300 gives newleft 300; the animation
		// moves it 0 to 300 and onAnimationEnd lays it out at 300.
		newleft = matchCenterLayout.getLeft() + Utils.getAnimToPosition(this);
		newTop = matchCenterLayout.getTop();
		TranslateAnimation slideRight = new TranslateAnimation(0, newleft, 0, 0);
		slideRight.setDuration(500);
		slideRight.setFillEnabled(true);
		slideRight.setAnimationListener(AL);
		matchCenterLayout.startAnimation(slideRight);
	}

	/**
	 * Closes the menu; CCApplication.isMenuOpened is cleared at once, while menuOpen changes only
	 * when the slide ends.
	 */
	public void animSlideLeft() {
		CCApplication.isMenuOpened = false;
		fakeLayout.setVisibility(View.GONE);
		// Example: content laid out at 300 with a distance of 300 gives oldLeft 0, where
		// onAnimationEnd puts it back.
		oldLeft = matchCenterLayout.getLeft() - Utils.getAnimToPosition(this);
		oldTop = matchCenterLayout.getTop();
		TranslateAnimation slideLeft = new TranslateAnimation(newleft, oldLeft,
				0, 0);
		slideLeft.setDuration(500);
		slideLeft.setFillEnabled(true);
		slideLeft.setAnimationListener(AL);
		matchCenterLayout.startAnimation(slideLeft);
	}

	private void addListeners() {
		scoreTv.setOnClickListener(this);
		mPavilionTv.setOnClickListener(this);
		crowdTv.setOnClickListener(this);
		socialTv.setOnClickListener(this);
	}

	/**
	 * An open menu is closed first; the tap is still passed on to the tab handling.
	 */
	@Override
	public void onClick(View v) {
		if (menuOpen) {
			animSlideLeft();
		}
		onTabsClick(v);
	}

	/**
	 * Touching the tab that is already current does nothing; otherwise every label is reset, the
	 * pager moves and the touched label is highlighted.
	 */
	public void onTabsClick(View v) {
		if (v == scoreTv) {
			// setCurrentItem also fires the pager's onPageSelected in setTab, which runs the
			// network and repaint work for the new tab.
			if (mStadiumPager.getCurrentItem() != TAB_SCORES) {

				resetlayouts();
				changeTab(TAB_SCORES);
				selectTab(scoreTv);
			}
		} else if (v == crowdTv) {
			if (mStadiumPager.getCurrentItem() != TAB_CROWD) {

				resetlayouts();
				changeTab(TAB_CROWD);
				selectTab(crowdTv);
			}
		} else if (v == mPavilionTv) {
			if (mStadiumPager.getCurrentItem() != TAB_PAVILION) {

				resetlayouts();
				changeTab(TAB_PAVILION);
				selectTab(mPavilionTv);
			}
		} else if (v == socialTv) {
			if (mStadiumPager.getCurrentItem() != TAB_SOCIAL) {

				resetlayouts();
				changeTab(TAB_SOCIAL);
				selectTab(socialTv);
			}
		}
	}

	public void changeTab(int tabType) {
		mStadiumPager.setCurrentItem(tabType);
	}

	/**
	 * Every branch applies the same background and colour; the last branch covers crowdTv and any
	 * other view, which must be a TextView or the cast fails.
	 */
	private void selectTab(View v) {
		if (v == mPavilionTv) {
			mPavilionTv.setBackgroundResource(R.drawable.tab_top);
			mPavilionTv.setTextColor(getResources().getColor(R.color.text_blue));
		} else if (v == scoreTv) {
			scoreTv.setBackgroundResource(R.drawable.tab_top);
			scoreTv.setTextColor(getResources().getColor(R.color.text_blue));
		} else if (v == socialTv) {
			socialTv.setBackgroundResource(R.drawable.tab_top);
			socialTv.setTextColor(getResources().getColor(R.color.text_blue));
		} else {
			((TextView) v).setBackgroundResource(R.drawable.tab_top);
			((TextView) v).setTextColor(getResources().getColor(
					R.color.text_blue));
		}

	}

	/**
	 * Turns a label back to the unselected look: transparent background and the tab text colour,
	 * with the same TextView cast in the last branch.
	 */
	private void resetTab(View v) {
		if (v == mPavilionTv) {
			mPavilionTv.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			mPavilionTv.setTextColor(getResources().getColor(
					R.color.text_pav_tabs));
		} else if (v == scoreTv) {
			scoreTv.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));

			scoreTv.setTextColor(getResources()
					.getColor(R.color.text_pav_tabs));

		} else if (v == socialTv) {
			socialTv.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));

			socialTv.setTextColor(getResources()
					.getColor(R.color.text_pav_tabs));

		} else {
			((TextView) v).setBackgroundColor(getResources().getColor(
					android.R.color.transparent));

			((TextView) v).setTextColor(getResources().getColor(
					R.color.text_pav_tabs));
		}
	}

	/**
	 * Resets all four labels so that only the one chosen afterwards appears selected.
	 */
	private void resetlayouts() {
		resetTab(scoreTv);
		resetTab(mPavilionTv);
		resetTab(crowdTv);
		resetTab(socialTv);
	}

	/**
	 * Attaches the tab pager's listener; onPageSelected is where each tab loads its data.
	 */
	private void setTab() {
		mStadiumPager
				.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int position) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						Fragment fragment = null;
						// The previous position is kept so the old page can be reset and paused
						// after the new one is set up.
						int tmpPosition = fragmentPosition;
						fragmentPosition = position;
						if(menuOpen)
						{
							animSlideLeft();
						}
						MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
								.getAdapter();
						resetlayouts();
						// Leaving the pavilion tab returns it to its home view, so coming back
						// does not reopen a message view.
						if (tmpPosition == TAB_PAVILION) {
							resetPavilionToHomeScreen();
						}
						// Pending chat, friends, comments and social requests are cancelled so
						// that replies meant for the old tab do not update the new one.
						Resources.getResources().getReceiveGroupMessages().cancleRequest();
						Resources.getResources().getMyFriends().cancleRequest();
						Resources.getResources().getCommentList().cancleRequest();
						Resources.getResources().getMySocial().cancleRequest();
						hideAds = true;
						switch (position) {
						case TAB_SCORES:
							selectTab(scoreTv);
							// Saved matches are keyed by the match id as a string, e.g. id 1234 is
							// looked up as "1234"; a hit repaints from the saved data instead of
							// waiting for the network.
							if(Resources.getResources().getSavedMatchesHasMap().get(RunratePanel.getRunratePanel().matchIds[currentMatch]+"")!=null){
								if(fragmentPosition==0){
									System.out.println("repaint scorecard");
									removeMatchFragment();
									// Set before updateArticleView so the match fragment handles
									// this repaint as a match swap.
									StadiumScreen.isSwapRequest = true;
									MatchFragment matchFragment = (MatchFragment) adapter
									.getFragment(fragmentPosition);
									if(matchFragment.getView()!=null)
									matchFragment.updateArticleView(matchFragment
											.getView());
								}
							}
							else{
								// With no saved data the scorecard is cleared and
								// ProgressBarScreen is shown until the live update arrives.
								if(fragmentPosition == 0){
									removeMatchFragment();
									Intent intent = new Intent(StadiumScreen.this,
											ProgressBarScreen.class);
									startActivity(intent);
								}
							}
							Resources.getResources().getReceiveGroupMessages().cancleRequest();
							Resources.getResources().getStadium().cancleRequest();
							// In both branches the live update restarts for the selected match
							// after the stadium request is cancelled.
							NetManager
									.getLiveUpdates(
											StadiumScreen.this,
											StadiumScreen.this,
											Resources.getResources().getStadium(),
											RunratePanel.getRunratePanel().matchIds[currentMatch],
											getPlayerIds(), 3000);
							
							break;
						case TAB_PAVILION:
							/** Load Pavilian Screen */
							openPavilian();
							break;
						case TAB_CROWD:
							/** Load Crowd Screen */
							selectTab(crowdTv);
							openComments();
							break;
						case TAB_SOCIAL:
							/** Load Social Screen */
							selectTab(socialTv);
							fragment = adapter.getFragment(fragmentPosition);
							((SocialFragment) fragment).updateArticleView(((SocialFragment) fragment).getView());
							break;
						}
						// The page being left is paused directly, because a pager with every page
						// kept offscreen does not pause it.
						Fragment prevFragment = mStadiumAdapter
								.getFragment(tmpPosition);
						if (prevFragment != null)
							prevFragment.onPause();
					}
				});

	}

	/**
	 * No thread is started here: it sets the pavilion fragment's first request and sends a
	 * group-message request on the calling thread, using the user's pavilion id as group id,
	 * opponent id and group-id string.
	 */
	private void startInviteLayoutThread() {
		// The stored user key is parsed as an int; a key that is not a number throws
		// NumberFormatException.
		int userId = Integer.parseInt(SettingsPreferencesUtills
				.getSettingsPreferences().getUserKey(this));
		int pavId = UserPreferences.getPreferences().getPavillionId(this);
		// true marks this as a first request for the pavilion group; 100 is passed as given.
		getPavilionFragment().setFirstRequestParameters(userId, 100, pavId,
				Constants.GROUP_TYPE_PAVILLION, 0, pavId, pavId + "", true);
		NetManager.receiveGroupMessages(this, this, Resources.getResources()
				.getReceiveGroupMessages(), userId, 100, pavId, true, 0, 0, pavId + "",
				Constants.GROUP_TYPE_PAVILLION, 0, getPavilionFragment());
	}

	/**
	 * Chooses one of three pavilion loads: the invite request when the pavilion has no friends but
	 * the app user, the chat resume when a chat list is showing, or a full group reload from the
	 * database.
	 */
	public void openPavilian() {
		// An unregistered user has no user key to load groups with: the tab shows the register panel.
		if (UserPreferences.getPreferences().getEmail(this).equals(""))
			return;
		// Reads the pavilion's friends other than the app user to decide whether there is anyone
		// to chat with yet.
		DatabaseHandler db = new DatabaseHandler(this);
		db.open();
		Vector<PavilionUser> userList = db.getAllGroupFriendsWithOutAppUser(UserPreferences.getPreferences().getPavillionId(this)
				,Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(this)));

		db.close();

		Log.e("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&",
				"&&&&&&&&&&& " + userList.size());

		// An empty friend list sends the invite-layout request instead of loading groups.
		if (userList.size() == 0) {
			startInviteLayoutThread();
			isFirstRequest = true;
		} else {
			// When a chat list is already showing, its last group, type and message ids are reused
			// instead of reloading every group.
			if (getPavilionFragment().isChatListView()) {
				resumGroupChatRequest();
			} else {

				selectTab(mPavilionTv);
				int userId = Integer.parseInt(SettingsPreferencesUtills
						.getSettingsPreferences().getUserKey(this));
				int lastGroupType = 0;
				int lastGroupId = 0;
				int lastMessageReceivedId = 0;
				int opponentId = 0;
				StringBuffer groupIds = new StringBuffer();
				// The group reload only runs when a phone number is stored; otherwise nothing is
				// requested.
				if (!UserPreferences.getPreferences().getPhone(this).equals("")) {
					PavilionDBHandler groupDb = new DatabaseHandler(this);
					groupDb.open();
					allGroupsDetails = groupDb.getAllGroups();
					Set<Integer> keys = allGroupsDetails.keySet();
					Iterator<Integer> it = keys.iterator();
					// Each group is rebuilt with its members and messages and put back under the
					// same id; replacing a value for an existing key does not change the map's
					// structure, so the running iterator stays valid.
					for (int i = 0; i < keys.size(); i++) {
						PavilionGroup group = allGroupsDetails.get(it.next());
						PavilionGroup groupWithDetails = new PavilionGroup(
								group.type, group.id, group.name);
						groupWithDetails.members = null;
						groupWithDetails.members = groupDb
								.getGroupFriends(groupWithDetails.id);
						groupWithDetails.setConversations(null);

						// The message list is read in stored order; the last element is treated as
						// the newest message.
						groupWithDetails.setConversations(groupDb.getGroupMessages(groupWithDetails.id));
						allGroupsDetails.put(groupWithDetails.id,
								groupWithDetails);
						lastGroupType = group.type;
						lastGroupId = group.id;
						// A group with no messages gives 0 as the last received message id.
						if (!groupWithDetails.getConversations().isEmpty()) {
							lastMessageReceivedId = ((PavilionMessage) groupWithDetails.getConversations()
									.get(groupWithDetails.getConversations().size() - 1)).id;
						} else {
							lastMessageReceivedId = 0;
						}
						// Group ids are joined with a trailing "==", e.g. groups 5 and 9 give
						// "5==9==".
						groupIds.append(lastGroupId).append("==");
						lastGroupType = 0;
						lastGroupId = 0;

					}
					groupDb.close();
					// The fragment is repainted with the groups from the database before the
					// network request for new messages goes out.
					repaintPavillonFragment();

					Resources.getResources().getReceiveGroupMessages().setData(lastGroupId);
					getPavilionFragment().setFirstRequestParameters(userId,
							100, lastGroupId, lastGroupType,
							lastMessageReceivedId, opponentId,
							groupIds.toString(), false);
					NetManager.receiveGroupMessages(this, this, Resources
							.getResources().getReceiveGroupMessages(), userId,
							100, lastGroupId, false, lastMessageReceivedId,
							opponentId, groupIds.toString(), lastGroupType, 0,
							getPavilionFragment());
				}
			}
		}

	}

	/**
	 * Receives the Twitter OAuth redirect, since this activity is reached again by intent rather
	 * than created anew.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The URI is stored even when it is not the OAuth callback; getTwitterUri exposes it.
		twitterUri = intent.getData();
		if (twitterUri != null
				&& twitterUri.toString().startsWith(TWITTER_CALLBACK_URL)) {
			// The current page is cast to SocialFragment, so the callback expects the social tab
			// to be showing when it arrives.
			MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
					.getAdapter();
			((SocialFragment) adapter.getFragment(mStadiumPager
					.getCurrentItem())).verifier();

		}
	}

	/**
	 * Safe to call from a network thread in the sense that the work is posted with runOnUiThread;
	 * page 2 can hold either pavilion fragment type, so the type is checked before the view is
	 * updated.
	 */
	public void repaintPavillonFragment() {
		Log.e("", "  ########### repaint pavillon fragment ############  ");

		runOnUiThread(new Runnable() {

			public void run() {

				MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
						.getAdapter();
				// The fixed index 2 is TAB_PAVILION; a fragment without a view yet is skipped.
				Fragment f = adapter.getFragment(2);
				if (f instanceof PavilionMessageFragment) {
					PavilionMessageFragment fragment = (PavilionMessageFragment) adapter
							.getFragment(2);
					if (fragment.getView() != null)
						fragment.updateArticleView(fragment.getView());
				} else if (f instanceof PavilionHomeFragment) {
					PavilionHomeFragment fragment = (PavilionHomeFragment) adapter
							.getFragment(2);
					if (fragment.getView() != null)
						fragment.updateArticleView(fragment.getView());
				}
			}
		});
	}

	/**
	 * Refreshes everything tied to the selected match: the crowd tab's new-items button, the open
	 * menu, the progress screen, the run-rate panel and the pagination dots.
	 */
	private void repaintRunRatePanel() {
		Log.e("", "  ########### repaint runrate fragment ############  ");
		runOnUiThread(new Runnable() {

			public void run() {
				System.out.println("repaint crowd");
				if (Resources.resources != null) {

					MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
							.getAdapter();

					CommentsFragment fragment = (CommentsFragment) adapter
							.getFragment(1);
					// The crowd fragment is updated without a view check, so this needs that page
					// to have been created.
					fragment.repaintNewBtn(fragment.getView());

					if (menuOpen) {
						animSlideLeft();
					}
					// A progress screen left open from a tab or match change is closed once fresh
					// data is shown.
					if (Resources.getResources().getProgresBar() != null) {
						Resources.getResources().getProgresBar()
								.finishActivityManual();
					}
					// The run-rate pager is moved back to currentMatch in case it shows another
					// panel.
					mRunratePager.setCurrentItem(currentMatch);
					RunRatePanelFragment runrateFragment = (RunRatePanelFragment) runratePanelAdapter
							.getFragment(currentMatch);
					if (runrateFragment != null) {

						runrateFragment.updateArticleView(runrateFragment
								.getView());
					}

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pagination);
					// One dot per match, the selected one drawn differently, e.g. 3 matches with
					// currentMatch 1 give unselected, selected, unselected; one match hides the
					// row. onPageSelected draws the same dots and must be kept in step.
					if (RunratePanel.getRunratePanel().totalMatches > 1) {

						linearLayout.setVisibility(View.VISIBLE);
						linearLayout.removeAllViews();
						for (int i = 0; i < RunratePanel.getRunratePanel().totalMatches; i++) {
							ImageView iv = new ImageView(StadiumScreen.this);
							if (i == currentMatch) {
								iv
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.selected));
							} else {
								iv.setImageDrawable(getResources().getDrawable(
										R.drawable.unselected));
							}
							iv.setPadding(3, 0, 3, 0);
							linearLayout.addView(iv);

							linearLayout.setGravity(Gravity.CENTER);
						}

					} else {
						try {

							linearLayout.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		});
	}

	/**
	 * Posts the comment list repaint to the UI thread; the fragment is only updated once it has a
	 * view and Resources exists.
	 */
	public void repaintCrowdFragment() {
		Log.e("", "  ########### repaint crowd  fragment ############  ");
		runOnUiThread(new Runnable() {

			public void run() {
				MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
						.getAdapter();
				System.out.println("repaint crowd");
				CommentsFragment fragment = (CommentsFragment) adapter
						.getFragment(1);

				if (fragment.getView() != null && Resources.resources != null)
					fragment.updateCommentsView(fragment.getView());
			}
		});
	}

	/**
	 * Called when a live update arrives: closes the progress screen, then repaints the run-rate
	 * panel and, if the scores tab is current, the scorecard.
	 */
	public void rePaintLiveMatchFragment() {
		Log.e("", "  ########### repaint match live   fragment ############  ");
		if (Resources.getResources().getProgresBar() != null) {

			Resources.getResources().getProgresBar().finishActivityManual();
		}
		runOnUiThread(new Runnable() {

			public void run() {
				// This runnable already runs on the UI thread, so the runOnUiThread inside
				// repaintRunRatePanel runs its body at once, before the scorecard repaint.
				repaintRunRatePanel();
				MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
						.getAdapter();
				if (fragmentPosition == 0) {
					System.out.println("repaint scorecard");
					MatchFragment fragment = (MatchFragment) adapter
							.getFragment(0);
					if (fragment.getView() != null && Resources.resources != null)
						fragment.updateArticleView(fragment.getView());
				}
				hideAds = false;
			}
		});

	}

	/**
	 * Same steps as rePaintLiveMatchFragment except that the scorecard is cleared; it is called
	 * before switching matches so old scores are not shown for the new one.
	 */
	public void removeMatchFragment() {
		Log.e("", "  ########### repaint match live   fragment ############  ");

		runOnUiThread(new Runnable() {

			public void run() {
				repaintRunRatePanel();
				MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
						.getAdapter();
				if (fragmentPosition == 0) {
					System.out.println("repaint scorecard");
					MatchFragment fragment = (MatchFragment) adapter
							.getFragment(0);
					if (fragment.getView() != null && Resources.resources != null)
						fragment.clearView(fragment.getView());
				}
				hideAds = false;
			}
		});

	}

	public void showFullScoreCardTab() {
		Intent intent = new Intent(this, FullScoreCardTabView.class);
		startActivity(intent);
	}

	/**
	 * The first call starts CommentryScreen; later calls update it through its static instance, so
	 * that instance must be set by then.
	 */
	public void showCommentryScreen() {

		CommentryScreen.object = this;
		// Once set, the intent is not cleared here, so every later call goes to updateView.
		if (commentryIntent == null) {
			commentryIntent = new Intent(this, CommentryScreen.class);
			startActivity(commentryIntent);

		} else {

			CommentryScreen.commmentryScreen.updateView();
		}

	}

	/**
	 * Same first-start, later-repaint pattern as showCommentryScreen, with MatchHighlightsScreen's
	 * static instance doing the repaint.
	 */
	public void showMatchHighLightsScreen() {

		MatchHighlightsScreen.object = this;

		if (matchHighlightIntent == null) {
			matchHighlightIntent = new Intent(this,
					MatchHighlightsScreen.class);
			startActivity(matchHighlightIntent);

		} else {
			Log.i("repaint", "repainting match High light screen");
			MatchHighlightsScreen.matchHighLightScreenObject.repaintScreen();

		}
	}

	public void launchSendMatchStatusScreen() {
		Intent tellFriendIntent = new Intent(this, TellAFriendScreen.class);
		tellFriendIntent.putExtra("FROM_SCREEN", true);
		startActivity(tellFriendIntent);
	}

	public void showPieChartViewScreen() {

		Intent piechart = new Intent(this, MatchPulseScreen.class);
		startActivity(piechart);

	}

	/**
	 * First call opens CommentViewScreen; later calls update it until removeCommentViewList clears
	 * the intent.
	 */
	public void showCommenViewScreen() {
		LeaderBoardScreen.object = this;
		if (commentViewScreen == null) {
			commentViewScreen = new Intent(this, CommentViewScreen.class);
			startActivity(commentViewScreen);

		} else {

			CommentViewScreen.commentViewScreen.updateView();
		}

	}

	/**
	 * Clearing the intent lets the next showCommenViewScreen call start the screen again.
	 */
	public void removeCommentViewList() {
		commentViewScreen = null;

	}

	public void showCommentListScreen() {

		repaintCrowdFragment();
	}

	/**
	 * Only a call made while isMatchInfoScreenRequested is true opens the info screen, and the
	 * flag is cleared first so the next call repaints instead.
	 */
	public void showMatchInfoScreen() {
		if (isMatchInfoScreenRequested) {
			isMatchInfoScreenRequested = false;
			Intent matchInfo = new Intent(this, MatchInfoScreen.class);
			startActivity(matchInfo);
		} else {

			rePaintLiveMatchFragment();
		}
	}

	// ################# Match Screen Realted Code Ends ################ //
	// ################# Crowd Screen Realted Code Ends ################ //
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (CCApplication.isMenuOpened) {
			CCApplication.isMenuOpened = false;
			if (mainscreenMenu != null) {

				mainscreenMenu.setVisibility(View.GONE);
			}
			if (blankImage != null) {
				blankImage.setVisibility(View.GONE);
			}
			return super.onTouchEvent(me);
		}
		return super.onTouchEvent(me);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: close the menu, else return from a non-live view to the live
		// scores, else ask to exit, unless a pavilion group is open, which gets its own back step.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (menuOpen) {
				animSlideLeft();
				return false;
			} else {
				if (!Resources.getResources()
						.isLiveScreenDisplay()) {
					Resources.getResources()
							.setLiveScreenDisplay(true);
					Resources.getResources()
							.setLiveScreenTypes();
					rePaintLiveMatchFragment();
					return false;

				} else {
					// Outside a group screen, back shows an exit confirmation with
					// CustomDialogClass set to close the app; 24 is passed as given.
					if (!getPavilionFragment().isInsideGroupScreen()) {
						CustomDialogClass.parentObject = StadiumScreen.this;
						CustomDialogClass.isCloseApp = true;
						Resources.getResources()
								.getPopUpScreen()
								.showAlert(
										this,
										24,
										"Confirmation",
										"Are you sure you want to exit the application?",
										true);
						hideAds = false;
						// Returning true consumes the key, so the activity is not finished before
						// the user answers the dialog.
						return true;

					} else {
						getPavilionFragment().backBtnFunction();
						return false;
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key toggles the side menu and still falls through to the default handling.
			if (!menuOpen) {
				animSlideRight();
			} else if (menuOpen) {
				animSlideLeft();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("%%%%%%%%%%%%%%%%%%%%%", "%%%%%%%%%%%%  on resume "+imageSharing+"  %%%%%%%%%%%%%%%%");
		CCApplication.currentActicityContext = this;
		// Live updates restart only when the stadium model has no worker or its worker is no
		// longer live, so a running poll is not duplicated.
		if ((Resources.getResources().getStadium().httpWorker == null || !Resources.getResources().getStadium().httpWorker.isLive) && !imageSharing) {
					Resources
					.getResources()
					.getStadium()
					.cancleRequest();
					NetManager
					.getLiveUpdates(
							StadiumScreen.this,
							StadiumScreen.this,
							Resources
									.getResources()
									.getStadium(),
							RunratePanel
									.getRunratePanel().matchIds[StadiumScreen.currentMatch],
									getPlayerIds(),3000);
				}

		// Group messages are reloaded only when the pavilion tab is current and the chat worker is
		// not live.
		if ((Resources.getResources().getReceiveGroupMessages().httpWorker == null ||!Resources.getResources().getReceiveGroupMessages().httpWorker.isLive) && getFragmentPosition() == TAB_PAVILION && !imageSharing){
														Resources.getResources().getReceiveGroupMessages().cancleRequest();
														openPavilian();
		}
	}

	/**
	 * A static dialog left open by PopUpScreen is dismissed and cleared whenever this screen comes
	 * back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.activityResumed();
		if (PopUpScreen.dialog != null) {
			PopUpScreen.dialog.dismiss();
			PopUpScreen.dialog = null;
		}
	}

	/**
	 * Ends the Flurry session opened in onStart and stops live and chat polling while the screen
	 * is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		CCApplication.activityPaused();
		Log.e("%%%%%%%%%%%%%%%%%%%%%", "%%%%%%%%%%%%  onstop == " + imageSharing + "  %%%%%%%%%%%%%%%%");
		// During image sharing the requests are left running so they continue when the user
		// returns.
		if(!imageSharing){
			Resources.getResources().getStadium().cancleRequest();
			Resources.getResources().getReceiveGroupMessages().cancleRequest();
		}
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Loads the crowd comments for the selected match; the match id is sent as a string and "2",
	 * 0, 0 are passed as given.
	 */
	public void openComments() {
		// The temporary buffer is cleared first so comments from an earlier match are not mixed
		// into the new list.
		Resources.getResources().getCommentList().setTempDataBuffer(null);
		NetManager.getCommentsList(stadiumScreen, stadiumScreen, Resources
				.getResources().getCommentList(), RunratePanel
				.getRunratePanel().matchIds[currentMatch] + "", "2", 0, 0);
	}

	/**
	 * Fetches the uploaded Twitter contacts only when Twitter data is already stored; otherwise
	 * nothing happens.
	 */
	public void twitterOauthLogin() {
		if (Resources.hasTwitterData(this)) {
			NetManager.getUploadedContacts(this, this, Resources
					.getResources().getPavilionContacts(),
					StadiumScreen.TWITTER);
		}
	}

	/* FB Callbacks */

	@Override
	public void onSuccess() {
		// After a successful Facebook login a profile update request is sent in the background.
		NetManager
				.sendFBHiddenRequest(stadiumScreen, stadiumScreen, Resources
						.getResources().getFbUpdateProfile());
	}

	/**
	 * Only shows the error while this activity is the current one; any exception from the dialog
	 * falls back to a long toast with the same message.
	 */
	@Override
	public void onFail(String message) {
		if (CCApplication.currentActicityContext instanceof StadiumScreen) {
			Log.i("<<<<<<>>>>>>>>", "onFail Fb" + message);
			try {
				showFBALert(message);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(CCApplication.currentActicityContext, message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The OK button only closes the dialog.
	 */
	private void showFBALert(String message) {
		new AlertDialog.Builder(stadiumScreen).setTitle("Error").setMessage(
				message).setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	// SLIDING MENU ACTIVITY

	private void setSlidingMenu() {
		// Menu rows come from R.array.main_items and are handled by position, so reordering that
		// array requires reordering the cases below.
		StadiumMainItemsAdapter adapter = new StadiumMainItemsAdapter(this,
				getResources().getStringArray(R.array.main_items));
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setBackgroundColor(getResources().getColor(R.color.text_blue));
		lv.setAdapter(adapter);
		// Each tap closes the menu first, then handles the row.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View row,
					int position, long id) {
				if (menuOpen) {
					animSlideLeft();
				}
				CCApplication.isMenuOpened = false;
				// Cases 0, 1, 3, 4 (with no stored news), 6 and 7 only start a NetManager request
				// and open no screen themselves; the other rows open their screen directly or
				// after a check.
				switch (position) {
				case 0:
					Resources.getResources().setScreensTitle("SERIES");
					Resources.getResources().mainMenuId = -1;
					NetManager.getWorldCupData(StadiumScreen.this,
							StadiumScreen.this, Resources.getResources()
									.getSingleLine(), -1, 1, "31_27",
							0, 0);
					break;
				case 1:
					// Clearing isFirstRequestDone on the stadium and current-match models makes
					// their next load behave like a first request.
					Resources.getResources().getStadium()
							.isFirstRequestDone = false;
					Resources.getResources().getCurrentMatches()
							.isFirstRequestDone = false;
					NetManager.getRecentMatchesList(StadiumScreen.this,
							StadiumScreen.this, Resources.getResources()
									.getRecentMatches());
					break;
				case 2:
					// The schedule is fetched only if the date or series list is missing; with
					// both cached, ScheduleScreen opens at once.
					if (Resources.getResources().getSchedule()
							.getDateWiseVector() == null
							|| Resources.getResources().getSchedule()
									.getSeriesVector() == null) {
						boolean gmtTime = SettingsPreferencesUtills
								.getSettingsPreferences().isGMT(
										StadiumScreen.this);
						// In GMT mode no time zone is sent; otherwise the stored time zone from
						// Resources is passed.
						if (gmtTime) { // gmt
							NetManager.getFixture(StadiumScreen.this,
									StadiumScreen.this, Resources
											.getResources().getSchedule(),
									null, null, "Schedule");
						} else {
							NetManager.getFixture(StadiumScreen.this,
									StadiumScreen.this, Resources
											.getResources().getSchedule(),
									Resources.getResources().getTimeZone(),
									null, "Schedule");
						}
					} else {
						startActivity(new Intent(StadiumScreen.this, ScheduleScreen.class));
					}
					break;
				case 3:
					NetManager.getRecentSeriesList(StadiumScreen.this,
							StadiumScreen.this, Resources.getResources()
									.getResult());
					break;
				case 4:
					showNewsListScreen();
					break;
				case 5:
					// The first time, a message screen of type 3 is shown and the flag cleared, so
					// later taps open the menu screen.
					boolean firstTimeSetting = SettingsPreferencesUtills
							.getSettingsPreferences().getCricketGenMSGSettings(
									StadiumScreen.this);
					if (firstTimeSetting) {
						SettingsPreferencesUtills.getSettingsPreferences()
								.setCricketGenMSGSettings(
										StadiumScreen.this, false);
						Resources.getResources().setMassageTyep(3);
						startActivity(new Intent(StadiumScreen.this, MassageScreen.class));
					} else {
						startActivity(new Intent(StadiumScreen.this,
								CricketGeniusMenuScreen.class));
					}
					break;
				case 6:
					NetManager.sendRankingTypeRequest(StadiumScreen.this,
							StadiumScreen.this, Resources.getResources()
									.getRankingType(), null);
					break;
				case 7:
					NetManager.getCategoriesData(StadiumScreen.this,
							StadiumScreen.this, Resources.getResources()
									.getDownloadSection());
					break;
				case 8:
					Intent settingIntent = new Intent(StadiumScreen.this,
							SettingsModeScreen.class);
					Bundle bundle = new Bundle();
					bundle.putInt("screenType", 1);
					settingIntent.putExtras(bundle);
					startActivity(settingIntent);
					break;
				case 9:
					// Profile and friends (rows 9 and 10) require a stored email; without one a
					// registration prompt is shown instead.
					if (UserPreferences.getPreferences().getEmail(
							StadiumScreen.this).equals("")) {
						CustomDialogClass.parentObject = StadiumScreen.this;
						Resources
								.getResources()
								.getPopUpScreen()
								.showAlert(
										StadiumScreen.this,
										24,
										"Registration",
										"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",
										true);
					} else {
						Intent profileIntent = new Intent(StadiumScreen.this,
								ProfileInformationActivity.class);
						Bundle profileBundle = new Bundle();
						profileBundle.putInt("screenType", 1);
						profileIntent.putExtras(profileBundle);
						startActivity(profileIntent);
					}
					break;
				case 10:
					if (UserPreferences.getPreferences().getEmail(
							StadiumScreen.this).equals("")) {
						CustomDialogClass.parentObject = StadiumScreen.this;
						Resources
								.getResources()
								.getPopUpScreen()
								.showAlert(
										StadiumScreen.this,
										24,
										"Registration",
										"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",
										true);
					} else {
						Intent profileIntent = new Intent(StadiumScreen.this,
								MyFriendListScreen.class);
						Bundle profileBundle = new Bundle();
						profileBundle.putInt("screenType", 1);
						profileIntent.putExtras(profileBundle);
						startActivity(profileIntent);
					}
					break;
				case 11:
					FeedBack.parentobject = StadiumScreen.this;
					startActivity(new Intent(StadiumScreen.this,
							FeedBackScreen.class));
					break;
				case 12:
					startActivity(new Intent(StadiumScreen.this,
							InfoWizardActivity.class));
					break;
				case 13:
					// Opens the help page in the device browser.
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri
									.parse("http://www.scoreapp.example/wap/helpv5.php"));
					startActivity(browserIntent);
					break;
				case 14:
					startActivity(new Intent(StadiumScreen.this,
							AboutScreen.class));
					break;
				}
			}
		});
	}

	/**
	 * Opens news from the local database when it holds any items, otherwise requests 12 items from
	 * the network; -1 is passed as given.
	 */
	public void showNewsListScreen() {
		// Must be set before loadDatabaseNews, which is static and takes its Context from this
		// field.
		contextObject = this;
		DatabaseHandler db = new DatabaseHandler(this);
		db.open();
		int totalNewsCount = db.getTotalNewsSize();
		db.close();
		// NewsListScreen.dbNews tells the list screen which source filled it.
		if (totalNewsCount > 0) {
			NewsListScreen.dbNews = true;
			loadDatabaseNews();
			startActivity(new Intent(StadiumScreen.this, NewsListScreen.class));
		} else {
			NewsListScreen.dbNews = false;
			NetManager.getNewsItemList(StadiumScreen.this,
					StadiumScreen.this, Resources.getResources()
							.getNewsList(), 12,
					-1);
		}
	}

	/**
	 * Copies every stored news row into NewsListScreen.vData and records the highest item id in
	 * NewsList.latest_News_Item_Id.
	 */
	public static void loadDatabaseNews() {
		DatabaseHandler db = new DatabaseHandler((Context) contextObject);
		db.open();
		Cursor c = db.getDatabaseNews();
		Vector<News> vData = new Vector<News>();
		int latest_News_Item_Id = 0;
		// An empty cursor leaves both NewsListScreen fields unchanged.
		if (c.moveToFirst()) {
			int i = 0;
			String[] item = new String[c.getCount()];
			do {
				News news = new News();
				news.news_Item_ID = c.getInt(c.getColumnIndex("news_itme_id"));
				news.news_Item_Title = c.getString(c
						.getColumnIndex("news_title"));
				news.news_Item_Status = c.getInt(c
						.getColumnIndex("news_status"));
				news.news_Item_Date = c.getString(c
						.getColumnIndex("news_date"));
				// Images are stored as byte blobs and decoded to bitmaps; a null blob leaves the
				// item without an image.
				byte[] imageBytes = c.getBlob(c.getColumnIndex("news_image"));
				if (imageBytes != null) {
					news.news_Item_Image = BitmapFactory.decodeByteArray(
							imageBytes, 0, imageBytes.length);
				}
				// Tracks the highest id, e.g. rows with ids 7, 12 and 9 give 12.
				if (latest_News_Item_Id < news.news_Item_ID) {
					latest_News_Item_Id = news.news_Item_ID;
				}
				item[i++] = news.news_Item_Title;
				vData.addElement(news);
			} while (c.moveToNext());
			db.close();
			NewsList.latest_News_Item_Id = latest_News_Item_Id;
			NewsListScreen.vData = vData;
		}
	}

	/**
	 * Writes the four team names into MatchFragment.MY_PREFS for the graph screen, stops live
	 * polling and opens that screen.
	 */
	public void showGraphListScreen() {
		Context context = stadiumScreen;
		SharedPreferences items = context.getSharedPreferences(
				MatchFragment.MY_PREFS, 0);
		SharedPreferences.Editor editor = items.edit();
		// Names come from the run-rate panel for currentMatch when both full names exist there,
		// otherwise from the last loaded live scorecard.
		if (RunratePanel.getRunratePanel().teamANames[currentMatch] != null
				&& RunratePanel.getRunratePanel().teamBNames[currentMatch] != null) {
			editor.putString(getResources().getString(
					R.string.batting_team_name),
					RunratePanel.getRunratePanel().teamANames[currentMatch]);
			editor.putString(getResources().getString(
					R.string.bowling_team_name),
					RunratePanel.getRunratePanel().teamBNames[currentMatch]);
			editor
					.putString(
							getResources().getString(
									R.string.batting_short_team_name),
							RunratePanel.getRunratePanel().battingTeamShortNames[currentMatch]);
			editor
					.putString(
							getResources().getString(
									R.string.bowling_short_team_name),
							RunratePanel.getRunratePanel().bowlingTeamShortNames[currentMatch]);
		} else {
			editor.putString(getResources().getString(
					R.string.batting_team_name), liveScoreCard.battingTeamFullName);
			editor.putString(getResources().getString(
					R.string.bowling_team_name), liveScoreCard.bowlingTeamFullName);
			editor.putString(getResources().getString(
					R.string.batting_short_team_name), liveScoreCard.battingTeamShortName);
			editor.putString(getResources().getString(
					R.string.bowling_short_team_name), liveScoreCard.bowlingTeamShortName);
		}
		// commit writes synchronously, so the names are stored before the next screen starts and
		// reads them.
		editor.commit();
		Resources.getResources().getStadium().cancleRequest();
		startActivity(new Intent(stadiumScreen, GraphListScreen.class));
	}

	/**
	 * Same name handoff as showGraphListScreen, with the wagon-wheel request flag cleared before
	 * the squad list opens.
	 */
	public void showSquadScreen() {
		Context context = stadiumScreen;
		SharedPreferences items = context.getSharedPreferences(
				MatchFragment.MY_PREFS, 0);
		SharedPreferences.Editor editor = items.edit();
		if (RunratePanel.getRunratePanel().teamANames[currentMatch] != null
				&& RunratePanel.getRunratePanel().teamBNames[currentMatch] != null) {
			editor.putString(getResources().getString(
					R.string.batting_team_name),
					RunratePanel.getRunratePanel().teamANames[currentMatch]);
			editor.putString(getResources().getString(
					R.string.bowling_team_name),
					RunratePanel.getRunratePanel().teamBNames[currentMatch]);
			editor
					.putString(
							getResources().getString(
									R.string.batting_short_team_name),
							RunratePanel.getRunratePanel().battingTeamShortNames[currentMatch]);
			editor
					.putString(
							getResources().getString(
									R.string.bowling_short_team_name),
							RunratePanel.getRunratePanel().bowlingTeamShortNames[currentMatch]);
		} else {
			editor.putString(getResources().getString(
					R.string.batting_team_name), liveScoreCard.battingTeamFullName);
			editor.putString(getResources().getString(
					R.string.bowling_team_name), liveScoreCard.bowlingTeamFullName);
			editor.putString(getResources().getString(
					R.string.batting_short_team_name), liveScoreCard.battingTeamShortName);
			editor.putString(getResources().getString(
					R.string.bowling_short_team_name), liveScoreCard.bowlingTeamShortName);
		}
		editor.commit();
		Resources.getResources().setWagonWheelRequest(false);
		Resources.getResources().getStadium().cancleRequest();
		startActivity(new Intent(stadiumScreen, SquadListScreen.class));
	}

	public int getCurrentMatch() {
		return currentMatch;
	}

	public void showRecentMatchesScreen() {
		
		Intent intent = new Intent(StadiumScreen.this,
				RecentMatchesScreen.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing RecentMatchesScreen in
		// the task instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void showFixtureScreen() {
		
		Intent intent = new Intent(StadiumScreen.this, ScheduleScreen.class);
		startActivity(intent);
	}

	public void showLiveSeriesListScreen() {

		Intent intent = new Intent(StadiumScreen.this, ResultScreen.class);
		startActivity(intent);
	}

	public void showSingleLineScreen() {

		Intent intent = new Intent(StadiumScreen.this, SingleLineScreen.class);
		startActivity(intent);
	}

	public void showDownloadSectionScreen() {

		Intent intent = new Intent(StadiumScreen.this,
				DownloadSectionScreen.class);
		startActivity(intent);
	}

	public void showRankingTypeScreen() {

		Intent intent = new Intent(this, RankingTypeScreen.class);
		startActivity(intent);
	}

	public void showNetworkNews() {
		Intent intent = new Intent(this, NewsListScreen.class);
		startActivity(intent);
	}

	public void showNotificationListScreen() {
		// First call opens the notifications screen; later calls update it through its static
		// instance.
		if (notificationListScreen == null) {
			notificationListScreen = new Intent(this, NotificationsScreen.class);
			startActivity(notificationListScreen);

		} else {

			NotificationsScreen.notificationListScreen.updateView();
		}

	}

	// Previous Screen Releated Code

	public void finishActivityManual() {
		// Finishes the activity; used by other code that holds a reference to this screen.
		super.finish();
		finish();
	}

	/**
	 * Each getter casts the page at a fixed TAB_ index, relying on the page order set in onCreate;
	 * a page of a different type makes the cast throw ClassCastException.
	 */
	public MatchFragment getLiveScoreScreenFragment() {
		return (MatchFragment) ((MainFragmentPagerAdaptor) mStadiumPager
				.getAdapter()).getFragment(TAB_SCORES);
	}

	public PavilionHomeFragment getPavilionFragment() {
		return (PavilionHomeFragment) ((MainFragmentPagerAdaptor) mStadiumPager
				.getAdapter()).getFragment(TAB_PAVILION);
	}

	public FriendsFragment getFriendsFragment() {
		return (FriendsFragment) ((MainFragmentPagerAdaptor) mStadiumPager
				.getAdapter()).getFragment(TAB_SOCIAL);
	}

	public OthersFragment getOthersFragment() {
		return (OthersFragment) ((MainFragmentPagerAdaptor) mStadiumPager
				.getAdapter()).getFragment(TAB_SOCIAL);
	}

	public CommentsFragment getCommentsListScreenFragment() {
		return (CommentsFragment) ((MainFragmentPagerAdaptor) mStadiumPager
				.getAdapter()).getFragment(TAB_CROWD);
	}

	public SocialFragment getSocialFragment() {
		return (SocialFragment) ((MainFragmentPagerAdaptor) mStadiumPager
				.getAdapter()).getFragment(TAB_SOCIAL);
	}

	public void resetPavilionToHomeScreen() {
		// Only a PavilionHomeFragment is told to hide its message view; any other fragment type is
		// left alone.
		Fragment f = ((MainFragmentPagerAdaptor) mStadiumPager.getAdapter())
				.getFragment(TAB_PAVILION);
		if (f instanceof PavilionHomeFragment) {
			((PavilionHomeFragment) f).hidePavilionMessageView();

		}
	}

	/**
	 * Builds the ids of players whose images are not cached, each followed by "==", from the
	 * current batters and bowlers and from every innings of the match summary.
	 */
	public String getPlayerIds() {
		liveScoreCard = Resources.getResources().getStadium()
				.getLiveScoreCard();
		StringBuffer playerIds = new StringBuffer();
		if (liveScoreCard != null && liveScoreCard.batter != null) {
			// Only one or two current batters or bowlers are checked; any other array length adds
			// nothing.
			if (liveScoreCard.batter.length == 1) {
				if (Resources.getResources().getPlayerImages().get(
						Integer.parseInt(liveScoreCard.batter[0].playerID)) == null) {
					// Example: batters 101 and 102 with 101's image cached, bowler 205 not cached,
					// gives "102==205==". Ids must parse as ints or NumberFormatException is
					// thrown.
					playerIds.append(liveScoreCard.batter[0].playerID).append(
							"==");
				}
			} else if (liveScoreCard.batter.length == 2) {
				if (Resources.getResources().getPlayerImages().get(
						Integer.parseInt(liveScoreCard.batter[0].playerID)) == null) {
					playerIds.append(liveScoreCard.batter[0].playerID).append(
							"==");
				}
				if (Resources.getResources().getPlayerImages().get(
						Integer.parseInt(liveScoreCard.batter[1].playerID)) == null) {
					playerIds.append(liveScoreCard.batter[1].playerID).append(
							"==");
				}
			}
		}

		if (liveScoreCard != null && liveScoreCard.bowler != null) {
			if (liveScoreCard.bowler.length == 1) {
				if (Resources.getResources().getPlayerImages().get(
						Integer.parseInt(liveScoreCard.bowler[0].playerId)) == null) {
					playerIds.append(liveScoreCard.bowler[0].playerId).append(
							"==");
				}
			} else if (liveScoreCard.bowler.length == 2) {
				if (Resources.getResources().getPlayerImages().get(
						Integer.parseInt(liveScoreCard.bowler[0].playerId)) == null) {
					playerIds.append(liveScoreCard.bowler[0].playerId).append(
							"==");
				}
				if (Resources.getResources().getPlayerImages().get(
						Integer.parseInt(liveScoreCard.bowler[1].playerId)) == null) {
					playerIds.append(liveScoreCard.bowler[1].playerId).append(
							"==");
				}
			}
		}
		// A player who is both current and in the summary can appear twice in the result.
		if (Resources.getResources().getStadium().getMatchSummary() != null) {
			Inning[] innings = Resources.getResources().getStadium()
					.getMatchSummary().innings;
			if (innings != null && innings.length > 0) {
				for (Inning inning : innings) {
					for (Object batsman : inning.battingLine) {
						Batter batter = (Batter) batsman;
						if (Resources.getResources().getPlayerImages().get(
								Integer.parseInt(batter.playerID)) == null) {
							playerIds.append(batter.playerID).append("==");
						}

					}

					for (Object baller : inning.bowlingLine) {
						Bowler bowler = (Bowler) baller;
						if (Resources.getResources().getPlayerImages().get(
								Integer.parseInt(bowler.playerId)) == null) {
							playerIds.append(bowler.playerId).append("==");
						}

					}
				}
			}
		}
		// With nothing missing the result is the empty string.
		return playerIds.length() > 0 ? playerIds.toString() : "";
	}

	/**
	 * The database is queried only while the cache is empty, so an empty result is queried again
	 * on the next call.
	 */
	public Map<Integer, PavilionUser> getAllPavilionUsers() {
		if (allUsers.isEmpty()) {
			PavilionDBHandler db = new DatabaseHandler(this);
			db.open();
			allUsers = db.getPavilionUsers();
			db.close();
		}
		return allUsers;
	}

	public void moveIntoGroup(int selectedGroupId) {
		getPavilionFragment().moveIntoGroup(selectedGroupId);
	}

	public void showSquadProfileScreen() {

		Intent intent = new Intent(StadiumScreen.this,
				SquadsProfileScreen.class);
		startActivity(intent);
	}

	public void showPlayerProfileScreen() {
		Resources.getResources().setWagonWheelPanel(false);
		Intent intent = new Intent(StadiumScreen.this,
				PlayerProfileScreen.class);
		startActivity(intent);
	}

	public void showWagonWheelGraph() {

		Intent intent = new Intent(StadiumScreen.this,
				WagonWheelScreen.class);
		startActivity(intent);
	}

	public void showGraphsScreen() {

		Intent intent = new Intent(StadiumScreen.this, GraphScreen.class);
		startActivity(intent);
	}

	/**
	 * Shows toasts naming the screen size class and density bucket; a density outside the listed
	 * buckets shows no density toast.
	 */
	public void determineScreenSize() {
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			Toast.makeText(this, "Large screen", Toast.LENGTH_LONG).show();
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			Toast.makeText(this, "Normal sized screen", Toast.LENGTH_LONG)
					.show();
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			Toast.makeText(this, "Small sized screen", Toast.LENGTH_LONG)
					.show();
			break;
		default:
			Toast.makeText(this,
					"Screen size is neither large, normal or small",
					Toast.LENGTH_LONG).show();
		}

		// Density comes from the application context's display metrics.
		int density = getApplicationContext().getResources()
				.getDisplayMetrics().densityDpi;

		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			Toast.makeText(this, " Low dpi ", Toast.LENGTH_LONG).show();
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			Toast.makeText(this, " mediam dpi ", Toast.LENGTH_LONG).show();
			break;
		case DisplayMetrics.DENSITY_HIGH:
			Toast.makeText(this, " high  dpi ", Toast.LENGTH_LONG).show();
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Toast.makeText(this, " xhigh  dpi ", Toast.LENGTH_LONG).show();
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			Toast.makeText(this, " xxhigh  dpi ", Toast.LENGTH_LONG).show();
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			Toast.makeText(this, " xxxhigh  dpi ", Toast.LENGTH_LONG).show();
			break;
		}

	}

	/**
	 * Resumes polling for the open chat using the last group, type, opponent and group ids held by
	 * the pavilion fragment.
	 */
	private void resumGroupChatRequest() {
		PavilionHomeFragment chatFragment = getPavilionFragment();
		int userId = Integer.parseInt(SettingsPreferencesUtills
				.getSettingsPreferences().getUserKey(this));
		getPavilionFragment().setFirstRequestParameters(
				userId,
				100,
				chatFragment.getlastReceivedGroupId(),
				chatFragment.getLastReceivedGroupType(),
				chatFragment.getLastReceivedMessageId(),
				chatFragment.getOpponentId(), chatFragment.getGroupIds(), false);
		// The receive model is tagged with the current group's id before the request goes out.
		Resources.getResources().getReceiveGroupMessages().setData(Resources.getResources().getCurrentGroup().id);
		
		NetManager.receiveGroupMessages(this, this, Resources.getResources()
				.getReceiveGroupMessages(), userId, 100, chatFragment
				.getlastReceivedGroupId(), false, 0, chatFragment
				.getOpponentId(), chatFragment.getGroupIds(), chatFragment
				.getLastReceivedGroupType(), 0, chatFragment);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Handles swipes on the run-rate pager: switches the selected match and refreshes whichever
	 * tab is current for it.
	 */
	@Override
	public void onPageSelected(int position) {
		// While the side menu is open the new page is ignored, so currentMatch keeps the previous
		// match.
		if (!menuOpen) {	
			Resources.getResources().getReceiveGroupMessages().cancleRequest();
			Resources.getResources().setLiveScreenDisplay(true);
	
			if ((runratePanelPosition < position && currentMatch < totalMatches - 1)
					|| runratePanelPosition > position) {
			}
	
			// currentMatch and runratePanelPosition are updated before any request, because the
			// repaint and network calls below read them.
			currentMatch = position;
			runratePanelPosition = position;
			// Same dot drawing as repaintRunRatePanel; keep the two in step.
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pagination);
			if (RunratePanel.getRunratePanel().totalMatches > 1) {
	
				linearLayout.setVisibility(View.VISIBLE);
				linearLayout.removeAllViews();
				for (int i = 0; i < RunratePanel.getRunratePanel().totalMatches; i++) {
					ImageView iv = new ImageView(this);
					if (i == currentMatch) {
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.selected));
					} else {
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.unselected));
					}
					iv.setPadding(3, 0, 3, 0);
					linearLayout.addView(iv);
	
					linearLayout.setGravity(Gravity.CENTER);
				}
	
			} else {
				try {
	
					linearLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) mStadiumPager
					.getAdapter();
			// On the scores tab a saved match is repainted from its saved data, otherwise the
			// scorecard is cleared and ProgressBarScreen shown.
			if (Resources.getResources().getSavedMatchesHasMap().get(RunratePanel.getRunratePanel().matchIds[position]+"")!=null) {
				if (fragmentPosition == 0) {
					System.out.println("repaint scorecard");
					removeMatchFragment();
					StadiumScreen.isSwapRequest = true;
					MatchFragment matchFragment = (MatchFragment) adapter
							.getFragment(fragmentPosition);
					if (matchFragment.getView() != null)
						matchFragment.updateArticleView(matchFragment.getView());
				}
			}
			else {
				if (fragmentPosition == 0) {
					removeMatchFragment();
					Intent intent = new Intent(this, ProgressBarScreen.class);
					startActivity(intent);
				}
			}
	
			if (fragmentPosition == TAB_SCORES && 
					Resources.getResources().getSavedMatchesHasMap().get(RunratePanel.getRunratePanel().matchIds[position]) == null) {
				// The live request for the new match is started from a new thread; it reads
				// runratePanelPosition when it runs and calls getPlayerIds off the UI thread.
				Thread thread = new Thread() {
					
				@Override
				public void run() {
					Resources
					.getResources()
					.getStadium()
					.cancleRequest();
					NetManager
					.getLiveUpdates(
							StadiumScreen.stadiumScreen,
							StadiumScreen.stadiumScreen,
							Resources
									.getResources()
									.getStadium(),
							RunratePanel
									.getRunratePanel().matchIds[StadiumScreen.this.runratePanelPosition],
									getPlayerIds(),3000);
		
				}};
				thread.start();
				
	
			}
			// The crowd and pavilion tabs reload their data for the new match.
			if (fragmentPosition == TAB_CROWD) {
				openComments();
			}
			if (fragmentPosition == TAB_PAVILION) {
				openPavilian();
			}
		}
		
	}

	
}

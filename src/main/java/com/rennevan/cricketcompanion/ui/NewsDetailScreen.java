/*
 * Shows news articles as swipeable pages, one NewsDetailFragment per item of the current news
 * list, opening at the position the list screen stored. Details come from a cache in the Resources
 * singleton keyed by item id. When a selected page's item is not cached, onPageSelected asks
 * NetManager to fetch it, and showNewsDetailScreen fills that page in. The fields fragmentPosition
 * and itemId carry the selected page from onPageSelected to showNewsDetailScreen. Going back
 * refreshes the news list screen through its static object.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.fragments.NewsDetailFragment;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.NewsDetail;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MainFragmentPagerAdaptor;
import com.rennevan.autumn.utils.Utils;

import java.util.List;
import java.util.Vector;

public class NewsDetailScreen extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	public boolean isShortStory = true;
	private ViewPager _mViewPager;
	private MainFragmentPagerAdaptor _adapter;
	NewsDetail newsDetail = null;
	List<Fragment> fragments = null;
	private Vector<News> newsList = null;
	Intent commentListScreen = null;
	int fragmentPosition = 0;
	int itemId = 0;
	public static int jobocde=0;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		CCApplication.currentActicityContext = this;
		if (Resources.resources != null) {

			// The pages follow whichever list the list screen is showing: its own vData when
			// dbNews is set, otherwise the list held by Resources.
			if (!NewsListScreen.dbNews) {
				newsList = Resources.getResources().getNewsList().getVData();
			} else { 
				newsList = NewsListScreen.vData;
			}
			setContentView(R.layout.news_articles);

			// Keeps the soft keyboard hidden while articles are read.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Locate the ViewPager in the layout
			_mViewPager = (ViewPager) findViewById(R.id.viewPager);

			fragments = new Vector<Fragment>();

			// The page map is rebuilt from scratch, one page per item in list order, so the list
			// position is the page. An item not cached yet gets an empty page, fetched when that
			// page is selected (onPageSelected).
			Resources.getResources().initilizePageReferenceMap();
			int count = 0;
			for (News news : newsList) {
				// Maps page index count to the item's id, e.g. page 0 to the first item's id;
				// onPageSelected reads these back.
				Resources.getResources().setMPageReferenceMapValues(count,
						news.news_Item_ID);
				// get data
				NewsDetail newsDetail = Resources.getResources()
						.getNewsHashMapValue(news.news_Item_ID);
				// set data
				fragments.add(new NewsDetailFragment(newsDetail, this));
				count++;
			}

			// Set the ViewPagerAdapter into ViewPager
			_adapter = new MainFragmentPagerAdaptor(
					super.getSupportFragmentManager(), fragments);

			_mViewPager.setAdapter(_adapter);

			_mViewPager.setOnPageChangeListener(this);

			// Opens at the page of the row picked in the list; the index matches because the pages
			// follow list order.
			_mViewPager.setCurrentItem(Resources.getResources()
					.getNewsListScreenPostion());

		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled, not auto-repeats, and the default back handling
		// still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			NewsListScreen.object.updateNewsView();
					
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void arrowRightClick(View view) {
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
		NewsListScreen.object.updateNewsView();
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	public void showCommentListScreen() {
		// The first call starts CommentListScreen and keeps its intent. Later calls repaint the
		// open screen through its static reference, until removeCommentList clears the intent.
		if (commentListScreen == null) {
			commentListScreen = new Intent(this, CommentListScreen.class);
			startActivity(commentListScreen);

		} else {
			CommentListScreen.commentListScreen.repaintScreen();
		}
	}

	/**
	 * Fills the last selected page once its detail is cached. It marks the item as read in the
	 * database, closes any progress bar, then hands the cached detail to the fragment at
	 * fragmentPosition and redraws it. The work runs on the UI thread because it touches views.
	 */
	public void showNewsDetailScreen() {

		// update news detail Fragment
		runOnUiThread(new Runnable() {
			public void run() {

				// The value written as this item's read state.
				int READ =1;
			    DatabaseHandler database = new DatabaseHandler(NewsDetailScreen.this);
			    database.open();
			    database.updateNewsItem(NewsDetailScreen.this.itemId, READ);
			    database.close();

				if (Resources.getResources().getProgresBar() != null)
					Resources.getResources().getProgresBar()
							.finishActivityManual();

				NewsDetail newsDetail = Resources.getResources()
						.getNewsHashMapValue(itemId);
				MainFragmentPagerAdaptor adapter = (MainFragmentPagerAdaptor) _mViewPager
						.getAdapter();
				NewsDetailFragment fragment = (NewsDetailFragment) adapter
						.getFragment(fragmentPosition);
				fragment.setNewsDetail(newsDetail);
				fragment.updateArticleView(fragment.getView());
			}
		});
	}

	public void removeCommentList() {
		commentListScreen = null;
	}

	@Override
	public void onPageScrollStateChanged(int stat) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Log.i("Position ***************", "");
	}

	@Override
	public void onPageSelected(int position) {
		Log.i("Position ***************", position + "");
		// update viewpager fragment
		fragmentPosition = position;

		// Looks up the item id this page was given in onCreate.
		int itemId = Resources.getResources().getPageReferenceMapValue(position);

		this.itemId = itemId;

		// The page's own item becomes the current one, under whose id NewsDetail caches a fetch.
		Resources.getResources().setNews(newsList.get(position));

		NewsDetail newsDetail = Resources.getResources()
				.getNewsHashMapValue(itemId);

		// Fetch the news item when its detail is not cached yet
		if (newsDetail == null) {
			// The fetch uses the shared NewsDetail object and the item id; the page keeps its
			// empty content until showNewsDetailScreen fills it.
			NetManager.getDetailedNews(this, this, Resources.getResources()
					.getNewsDetail(), itemId, -1);
		} else {
			_mViewPager.setCurrentItem(position);
			// Keeps up to 10 pages on each side alive so nearby pages are not rebuilt while
			// swiping.
			_mViewPager.setOffscreenPageLimit(10);
		}

	}

}

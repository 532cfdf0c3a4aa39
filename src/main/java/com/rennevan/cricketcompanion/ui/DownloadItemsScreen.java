/*
 * Shows one page of downloadable files, taken from the shared Resources download item, as a list
 * when the stored view type is 1 and as a thumbnail grid otherwise. Tapping a list row or
 * long-pressing a grid cell opens that file's download URL in the browser. The page arrows ask
 * NetManager for the neighbouring page, and updateView posts a message to RefreshHandler, which
 * reloads the file vector and rebuilds the adapter. Each load reads the view type and category id
 * from the "MY_PREFS" shared preferences. The static object field must hold a
 * DownloadSectionScreen before back or the left arrow is used, because both cast it.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.FileInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.DownloadItem;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.uiadapters.DownloadItemAdapter;
import com.rennevan.autumn.uiadapters.GridViewAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class DownloadItemsScreen extends MainSimpleActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		View.OnTouchListener, View.OnClickListener {

	/**
	 * Static handle to the most recently created instance, set in onCreate; page requests and
	 * alert popups use it as their screen.
	 */
	public static DownloadItemsScreen downloadItemScreen = null;
	/**
	 * Supplied from outside; cast to DownloadSectionScreen when leaving the screen and passed
	 * through to NetManager with every page request.
	 */
	public static Object object = null;
	public static String MY_PREFS = "MY_PREFS";
	/**
	 * Cached display height and width; -1 means not read yet, and being static, the first read is
	 * kept for later instances.
	 */
	public static int height = -1;
	public static int width = -1;

	private ListView myListView;
	private GridViewAdapter thumbnailAdapter;

	private Vector<FileInfo> fileInfos = null;
	private String alertHeading = "";
	private String errorMessage = "";
	private DownloadItemAdapter adapter = null;

	private Button nextPageButton = null;
	private Button prevPageButton = null;
	private TextView headingTitle = null;
	private TextView pageCount = null;

	/**
	 * Used as the shared preferences mode; 0 is Context.MODE_PRIVATE.
	 */
	private int mode = 0;
	private int totalPages = 0;
	/**
	 * alertType, alertHeading and errorMessage are never reassigned here and only feed the alert
	 * shown when the file vector is null.
	 */
	private int alertType = -1;

	public int viewType = -1;
	/**
	 * File id used to build the download URL; it starts at 1, becomes the first file's id on each
	 * load and the picked file's id on select or click; -1 makes the download paths show "Please
	 * select item first".
	 */
	public int ITEM_ID = 1;
	private ImageView blankImage;
	private RelativeLayout menuLayout = null;
	private ListView menuList = null;

	/**
	 * The Flurry session opened here is closed in onStop.
	 */
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCApplication.currentActicityContext = this;
		downloadItemScreen = this;
//		only fileInfos vector and some other variables required for view are
//		taken here other information will be fetched when download button is
//		hit
		if (Resources.resources != null) {
			
			// Everything below reads the shared download item; the outer check guards against
			// Resources being gone, in which case the app is restarted instead.
			fileInfos = Resources.getResources().getDownloadItem().getFileInfoArray();
			if (fileInfos != null && fileInfos.size() > 0) {
				ITEM_ID = fileInfos.get(0).file_ID;
			}
			totalPages = Resources.getResources().getDownloadItem().getTotalPages();
			viewType = Resources.getResources().getDownloadItem().getViewType();
			// The viewType just read from the download item is replaced by the stored "view_key"
			// preference, so the preference decides the layout; a missing key gives -1, which
			// takes the grid branch.
			SharedPreferences mySharedPreferences = getSharedPreferences(
					MY_PREFS, mode);

			// To get the value from shared preferences (viewType)
			setViewType(mySharedPreferences.getInt("view_key", -1));

			// To set the catId of un selected category
			Resources.getResources().getDownloadItem().setCat_id(
					mySharedPreferences.getInt("cat_id_key", -1));
			// To check the vector which we have got whether is null or not
			if (fileInfos != null) {

				// To check which type of View passed b/w 1 and 2
				if (getViewType() == 1) {
					// List layout; the heading comes from the "HEADER" intent extra, so the
					// starting intent must carry extras.
					setContentView(R.layout.download_list);
					headingTitle = (TextView) findViewById(R.id.headingText);
					headingTitle.setText(getIntent().getExtras().getString(
							"HEADER"));
					headingTitle.setTypeface(Utils.getCustomFont(this));

					myListView = (ListView) findViewById(R.id.myListView);

					nextPageButton = (Button) findViewById(R.id.arrow_nextpg_downloadlist_id);
					prevPageButton = (Button) findViewById(R.id.arrow_prevpg_downloadlist_id);

					adapter = new DownloadItemAdapter(this, fileInfos);

					myListView.setAdapter(adapter);

					myListView.setOnItemClickListener(this);
					myListView.setOnItemSelectedListener(this);
					myListView.setScrollbarFadingEnabled(false);
					myListView.setScrollContainer(true);
					// The touch listener shows the page arrows again on each ACTION_DOWN.
					myListView.setOnTouchListener(this);

					nextPageButton.setOnClickListener(this);
					prevPageButton.setOnClickListener(this);
					headingTitle.setOnClickListener(this);

				} else {

					// Grid layout for every view type other than 1; only long-press is wired to
					// downloading here, while selection just records the item id.
					setContentView(R.layout.thumnail_grid);
					headingTitle = (TextView) findViewById(R.id.headingText);
					headingTitle.setText(getIntent().getExtras().getString(
							"HEADER"));
					headingTitle.setTypeface(Resources.getResources().getCustomFont());
					pageCount = (TextView) findViewById(R.id.downloadgrid_pagecount);
					// Page counter text, e.g. page 2 of 5 reads "2 of 5".
					pageCount.setText(String.valueOf(Resources.getResources()
							.getDownloadItem().getPageNumber())
							+ " of "
							+ Resources.getResources().getDownloadItem().getTotalPages());

					nextPageButton = (Button) findViewById(R.id.arrow_nextpg_gridviewdownload_id);
					prevPageButton = (Button) findViewById(R.id.arrow_prevpg_gridviewdownload_id);
					GridView g = (GridView) findViewById(R.id.myGrid);
					GirdViewClickHandler gridViwClickHandler = new GirdViewClickHandler();
					thumbnailAdapter = new GridViewAdapter(this, fileInfos);
					g.setAdapter(thumbnailAdapter);

					g.setOnItemLongClickListener(gridViwClickHandler);

					g.setOnItemSelectedListener(this);
					g.setOnTouchListener(this);
					nextPageButton.setOnClickListener(this);
					prevPageButton.setOnClickListener(this);
					headingTitle.setOnClickListener(this);
				}
				// Ads and the page arrows are set up only when a file vector exists.
				super.loadGoogleAds();
				showHideNextPrevButton();
			} else {
				// With no files, an alert is shown and no layout is set.
				Resources.getResources().getPopUpScreen().showAlert(DownloadItemsScreen.this,
						alertType, alertHeading, errorMessage, false);
			}
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Handler bound to the looper of the thread that constructs the activity, since it is created
	 * as a field; every message it gets triggers a full repaint.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			repaintScreen();
		}

		public void sleep(long delayMillis) {
			// Removing pending messages first makes repeated calls within the delay collapse into
			// one repaint.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	private RefreshHandler mRedrawHandler = new RefreshHandler();

	// Reloads the current page data into the list or grid
	private void repaintScreen() {
		fileInfos = Resources.getResources().getDownloadItem().getFileInfoArray();
		fileInfos = Resources.getResources().getDownloadItem().getFileInfoArray();
		if (fileInfos != null && fileInfos.size() > 0) {
			ITEM_ID = fileInfos.get(0).file_ID;
		}
		totalPages = Resources.getResources().getDownloadItem().getTotalPages();
		viewType = Resources.getResources().getDownloadItem().getViewType();
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS,
				mode);

		// To get the value from shared preferences (viewType)
		setViewType(mySharedPreferences.getInt("view_key", -1));

		// To set the catId of un selected category
		Resources.getResources().getDownloadItem().setCat_id(
				mySharedPreferences.getInt("cat_id_key", -1));

		// Repaint reuses the views inflated in onCreate; a new adapter wraps the freshly fetched
		// vector and is then invalidated so the rows redraw.
		if (getViewType() == 1) {
			myListView = (ListView) findViewById(R.id.myListView);
			nextPageButton = (Button) findViewById(R.id.arrow_nextpg_downloadlist_id);
			prevPageButton = (Button) findViewById(R.id.arrow_prevpg_downloadlist_id);
			headingTitle = (TextView) findViewById(R.id.headingText);
			adapter = new DownloadItemAdapter(this, fileInfos);

			myListView.setAdapter(adapter);

			adapter.notifyDataSetInvalidated();

		} else {
			nextPageButton = (Button) findViewById(R.id.arrow_nextpg_gridviewdownload_id);
			prevPageButton = (Button) findViewById(R.id.arrow_prevpg_gridviewdownload_id);
			headingTitle = (TextView) findViewById(R.id.headingText);
			GridView g = (GridView) findViewById(R.id.myGrid);
			thumbnailAdapter = new GridViewAdapter(this, fileInfos);
			g.setAdapter(thumbnailAdapter);
			// pageCount is only assigned when onCreate took the grid branch, which this branch
			// relies on.
			pageCount.setText(String.valueOf(Resources.getResources().getDownloadItem()
					.getPageNumber())
					+ " of "
					+ Resources.getResources().getDownloadItem().getTotalPages());
			thumbnailAdapter.notifyDataSetInvalidated();

		}
		// The shared progress bar is told to finish once the new page is bound.
		Resources.getResources().getProgresBar().finishActivityManual();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first back press is handled, not auto-repeats: the section screen is notified,
		// the shared download item is cleared, countvar is reset to -1 and the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			((DownloadSectionScreen) object).removeIntent();
			Resources.getResources().downloadItem = null;
			DownloadItem.countvar = -1;
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Height and width are each read from the default display once and then served from the static
	 * cache.
	 */
	public int getHeight() {
		if (height == -1) {
			Display display = getWindowManager().getDefaultDisplay();
			height = display.getHeight();
		}
		return height;
	}

	public int getWidth() {
		if (width == -1) {
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
		}
		return width;
	}

	/**
	 * Implementation of the
	 * {@link android.widget.AdapterView.OnItemSelectedListener} interface
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {
		// In list mode the selected row's label turns bold and every other visible row's label
		// turns normal; child i shows adapter position i plus the first visible position, so with
		// first visible 10 and position 12, child 2 stays bold.
		if (getViewType() == 1) {
			TextView view = (TextView) row
					.findViewById(R.id.result_screen_label);

			view.setTextColor(getResources().getColor(R.color.text_color_listitems));
			view.setTypeface(Resources.getResources().getCustomTextFont(),
					Typeface.BOLD);

			for (int i = 0; i < parent.getChildCount(); i++) {
				if (i + parent.getFirstVisiblePosition() != position) {
					View textview = parent.getChildAt(i);
					View textview2 = textview
							.findViewById(R.id.result_screen_id);

					TextView textView1 = (TextView) textview2
							.findViewById(R.id.result_screen_label);
					textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
					textView1.setTypeface(Resources.getResources()
							.getCustomTextFont(), Typeface.NORMAL);
				}
			}
			// In both modes selection only records the file id; nothing is downloaded until a
			// click.
			ITEM_ID = fileInfos.get(position).file_ID;

		} else {

			ITEM_ID = fileInfos.get(position).file_ID;
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	/**
	 * Returning false leaves the event to the list or grid, so scrolling and clicks still work.
	 */
	public boolean onTouch(View arg0, MotionEvent motion) {
		if (motion.getAction() == (MotionEvent.ACTION_DOWN)) {
			showHideNextPrevButton();
		}
		return false;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void setWaiting(boolean wait) {
	}

	/**
	 * Builds the download address from the result_screen_url string plus
	 * "/downloader.action?jc=41&fid=<id>&ivu=Y&uc=<user key>"; for item 57 the fid part reads
	 * "fid=57".
	 */
	public String getItemDataUrl(int item_id) {
		StringBuffer builder = new StringBuffer();
		String result_screen_url = getResources().getString(
				R.string.result_screen_url)
				+ "/downloader.action";

		builder.append(result_screen_url);
		builder.append("?");

		builder.append("jc=");
		builder.append(41);

		builder.append("&fid=");
		builder.append(item_id);

		builder.append("&ivu=");
		builder.append("Y");

		builder.append("&uc=");
		builder.append(SettingsPreferencesUtills.getSettingsPreferences()
				.getUserKey(this));

		return builder.toString();
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Starts a fresh instance of this screen carrying the same "HEADER" extra.
	 */
	public void ShowDownloadItemScreen() {
		Intent intent = new Intent(this, DownloadItemsScreen.class);
		intent.putExtra("HEADER", getIntent().getStringExtra("HEADER"));
		startActivity(intent);

	}

	/*
	 * Controller for checking total number of pages and current pages in
	 * ListView/GridView
	 */
	private void navigationControler() {

		// With 5 pages: page 3 shows both arrows, page 5 only previous, page 1 only next; with one
		// page or none both are hidden.
		if (totalPages > 1) {

			if ((Resources.getResources().getDownloadItem().getPageNumber() > 1)
					&& (Resources.getResources().getDownloadItem().getPageNumber() != totalPages)) {

				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.VISIBLE);

			} else if (Resources.getResources().getDownloadItem().getPageNumber() == totalPages
					&& totalPages > 1) {
				nextPageButton.setVisibility(View.GONE);
				prevPageButton.setVisibility(View.VISIBLE);
			} else if (totalPages > Resources.getResources().getDownloadItem().getPageNumber()) {
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.GONE);
			}
		} else {
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Redraws are requested through this call rather than repaintScreen, so they run via the
	 * handler 10 ms later and bunch together.
	 */
	public void updateView() {
		mRedrawHandler.sleep(10);

	}

	public void onClick(View view) {

		if (view == nextPageButton) {
			// countvar is 1 for a next-page request, 0 for previous and -1 when leaving the
			// screen.
			DownloadItem.countvar = 1;
			// Requests the page after the current one with the same category, thumbnail
			// resolution, items-per-page for the current view type and the screen size held in
			// Resources.
			NetManager.getDownloadableItemsList(downloadItemScreen, object,
					Resources.getResources().getDownloadItem(), (Resources.getResources().getDownloadItem()
							.getCat_id()),
					(Resources.getResources().getDownloadItem().getPageNumber() + 1),
					(Resources.getResources().getDownloadItem().getThumbnailResolution()),
					(Resources.getResources().getDownloadItem()
							.getItemsPerPage(getViewType())), (Resources.getResources()
							.getWidth()), (Resources.getResources().getHight()));

		} else if (view == prevPageButton) {
			DownloadItem.countvar = 0;

			// Same request as for the next page, but for the page before the current one.
			NetManager
					.getDownloadableItemsList(
							downloadItemScreen,
							object,
							Resources.getResources().getDownloadItem(),
							(Resources.getResources().getDownloadItem().getCat_id()),
							(Resources.getResources().getDownloadItem().getPageNumber() - 1),
							(Resources.getResources().getDownloadItem()
									.getThumbnailResolution()),
							(Resources.getResources().getDownloadItem()
									.getItemsPerPage(getViewType())),
							(Resources.getResources().getWidth()), (Resources.getResources().getHight()));

		}
	}

	private void downloadItem() {

		try {
			// Any exception while building or launching the browser intent is caught and only its
			// message is logged.
			if (ITEM_ID == -1) {
				Resources.getResources().getPopUpScreen().showAlert(downloadItemScreen, 5,
						"Info", "Please select item first",true);
			} else {
				String Url = getItemDataUrl(ITEM_ID);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(Url));
				startActivity(browserIntent);
			}
		} catch (Exception ex) {
			Log.i("ex", ex.getMessage());
		}

	}

	public void arrowLeftClick(View view) {
		// The left arrow leaves the screen the same way the back key does.
		Resources.getResources().downloadItem = null;
		((DownloadSectionScreen) object).removeIntent();
		DownloadItem.countvar = -1;
		super.finish();
		finish();

	}

	public void arrowRightClick(View view) {

	}

	private Handler nextPrevHandler = new Handler();

	private void showHideNextPrevButton() {
		navigationControler();
		// The arrows are shown or hidden by page position, then hidden again 2000 ms later.
		nextPrevHandler.postDelayed(showToast, 2000);
	}

	// Hides the page navigation buttons again after a short delay
	private Runnable showToast = new Runnable() {
		public void run() {
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	};

	// For ListView: Listener on list items
	public void onItemClick(AdapterView<?> parent, View row, int position,
			long id) {

		// A list click highlights the row the same way selection does, then opens the download URL
		// with an ACTION_VIEW intent, which the browser handles.
		TextView view = (TextView) row.findViewById(R.id.result_screen_label);

		view.setTextColor(getResources().getColor(R.color.text_color_listitems));
		view.setTypeface(Resources.getResources().getCustomTextFont(),
				Typeface.BOLD);

		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i + parent.getFirstVisiblePosition() != position) {
				View textview = parent.getChildAt(i);
				View textview2 = textview
						.findViewById(R.id.result_screen_id);

				TextView textView1 = (TextView) textview2
						.findViewById(R.id.result_screen_label);
				textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources().getCustomTextFont(),
						Typeface.NORMAL);
			}
		}
		ITEM_ID = fileInfos.get(position).file_ID;
		// A file entry whose id is -1 shows the info alert instead of opening a URL.
		if (ITEM_ID == -1) {
			Resources.getResources().getPopUpScreen().showAlert(downloadItemScreen, 5,
					"Info", "Please select item first",true);
		} else {
			String Url = getItemDataUrl(ITEM_ID);
			Log.i("DOWNLAOD ITEM URL", "<><><>  fid=" + ITEM_ID);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(Url));
			startActivity(browserIntent);

		}

	}

	/**
	 * Grid cells download on long-press; returning false leaves the long-click unconsumed.
	 */
	private class GirdViewClickHandler implements
			AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View row,
				int postion, long id) {
			// The position indexes straight into fileInfos, so the grid adapter must list the
			// files in vector order.
			ITEM_ID = fileInfos.get(postion).file_ID;
			if (ITEM_ID == -1) {
				Resources.getResources().getPopUpScreen().showAlert(downloadItemScreen, 5,
						"Info", "Please select item first",true);
			}else{
				
				String Url = getItemDataUrl(ITEM_ID);
				Log.i("File URL", "<><><>fid=" + ITEM_ID);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
				startActivity(browserIntent);
			}

			return false;
		}

	}

	// Not in use
	public class ImageAdapter extends BaseAdapter {

		/**
		 * Adapter over fileInfos: item and id are both the position, and each cell is an 80x80
		 * centre-cropped thumbnail with 5 px padding, reusing the recycled view when one is given.
		 */
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return fileInfos.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertview, ViewGroup parent) {
			ImageView imageView;
			if (convertview == null) {
				imageView = new ImageView(mContext);
				imageView.setBackgroundColor(getResources().getColor(android.R.color.white));
				imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(5, 5, 5, 5);
			} else {
				imageView = (ImageView) convertview;
			}
			imageView.setImageBitmap(fileInfos.get(position).thumbnail);

			return imageView;

		}

		private Context mContext;

	}

}

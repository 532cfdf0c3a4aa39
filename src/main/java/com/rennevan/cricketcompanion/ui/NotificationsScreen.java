/*
 * Shows one page of notification comments from the shared notifications model in a list, with a
 * page counter and next/previous arrows. Paging and comment opening go through NetManager, which
 * is handed this screen as its context. Results come back through updateView, showCommenViewScreen
 * and showNotificationMessagesListScreen. updateView posts to RefreshHandler, and repaintScreen
 * then rebuilds the list from the model's temp buffer. The static fields and the cached intents
 * let other screens reach this instance. They also let an already-open child screen be refreshed
 * instead of started again.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.CommentList;
import com.rennevan.autumn.model.Notifications;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.NotificationScreenAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class NotificationsScreen extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemLongClickListener {

	/**
	 * Set to the live instance in onCreate and passed to NetManager as both context and callback
	 * target.
	 */
	static NotificationsScreen notificationListScreen = null;
	/**
	 * Screen that opened this one; removeIntent checks its type to tell it that this list is gone.
	 */
	static Object object = null;
	public static Object parentObject = null;
	/**
	 * The notifications model's temp buffer, i.e. the current page; null means there is nothing to
	 * show.
	 */
	private Vector<Suggestion> commentDataBuffer = null;
	private NotificationScreenAdapter adapter = null;
	private TextView pageCountTextView = null;
	private TextView headingTitle = null;
	private Button nextPageButton = null;
	private Button prevPageButton = null;
	private Suggestion sugg = null;
	/**
	 * Row index used by arrowRightClick; set on long press and reset to 0 when a new page is
	 * drawn.
	 */
	private int arrowPosition = 0;

	private RefreshHandler mRedrawHandler = new RefreshHandler();
	Intent notificaitonMessagesListScreen = null;
	Intent commentViewScreen = null;

	private Handler nextPrevHandler = new Handler();

	/**
	 * Hides both page arrows; showHideNextPrevButton schedules it 2000 ms after showing them, so
	 * the arrows only flash briefly.
	 */
	private Runnable showToast = new Runnable() {

		@Override
		public void run() {
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;

		setContentView(R.layout.notification_list_screen);
		notificationListScreen = this;
		nextPageButton = (Button) findViewById(R.id.arrow_nextpg_notificationscreen_id);
		prevPageButton = (Button) findViewById(R.id.arrow_prevpg_notificationscreen_id);
		pageCountTextView = (TextView) findViewById(R.id.notification_pagecount);
		headingTitle = (TextView) findViewById(R.id.headingText);
		// A null buffer takes the "No Comments Available" branch below, and no adapter or list
		// listeners are set.
		commentDataBuffer = Resources.getResources().getNotifications().getTempBuffer();

		headingTitle.setText("NOTIFICATIONS");
		headingTitle.setTypeface(Resources.getResources().getCustomFont());

		if (!Utils.isNullOrEmptyString(Resources.getResources().getNotifications().getPavilionNotificationMessage())) {
			final TextView tv = (TextView) findViewById(R.id.pavilionNotificationMessage);
			tv.setText(Resources.getResources().getNotifications().getPavilionNotificationMessage());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the pavilion banner fetches the user's pavilion, then clears the
					// banner data and hides it so it is used only once.
					NetManager.getMyPavilion(NotificationsScreen.this, NotificationsScreen.this, Resources.getResources()
							.getMyPavilion(), 0, 3000);
					Resources.getResources().getNotifications().resetPavilionInfo();
					tv.setVisibility(View.GONE);
				}
			});
			tv.setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.pavilionNotificationMessage).setVisibility(View.GONE);

		if (commentDataBuffer != null) {
			adapter = new NotificationScreenAdapter(this, commentDataBuffer);
			setListAdapter(adapter);
			pageCountTextView.setText("Page " + Resources.getResources().getNotifications().getPageNumber() + " of "
					+ Resources.getResources().getNotifications().getTotalPages());
			getListView().setOnItemSelectedListener(this);
			getListView().setOnTouchListener(this);
			getListView().setOnItemLongClickListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
			pageCountTextView.setVisibility(View.VISIBLE);
		} else {
			pageCountTextView.setText("No Comments Available");
			pageCountTextView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		}
		// Arrows are shown for the current page, then auto-hidden after two seconds.
		showHideNextPrevButton();
		nextPageButton.setOnClickListener(this);
		prevPageButton.setOnClickListener(this);
	}

	/**
	 * Runs on the main thread through RefreshHandler after a page load. It reads the buffer again
	 * because the model may now hold a different page, and it closes the progress bar that the
	 * request opened.
	 */
	private void repaintScreen() {
		commentDataBuffer = Resources.getResources().getNotifications().getTempBuffer();
		adapter = new NotificationScreenAdapter(this, commentDataBuffer);
		setListAdapter(adapter);
		getListView().setOnItemSelectedListener(this);
		getListView().setOnItemLongClickListener(this);
		pageCountTextView.setText("Page " + Resources.getResources().getNotifications().getPageNumber() + " of "
				+ Resources.getResources().getNotifications().getTotalPages());
		pageCountTextView.invalidate();
		arrowPosition = 0;
		Resources.getResources().getProgresBar().finishActivityManual();
	}

	/**
	 * A zero delay still routes the repaint through the handler, so callers off the UI thread can
	 * trigger it.
	 */
	public void updateView() {
		mRedrawHandler.sleep(0);
	}

	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			NotificationsScreen.this.repaintScreen();
		}

		/**
		 * Removing pending what-0 messages first merges several quick calls into one repaint.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
		// Rebuilds the adapter on each return to the screen, so any changes in the buffer's items,
		// such as read flags, are redrawn.
		if (commentDataBuffer != null) {
			adapter = new NotificationScreenAdapter(this, commentDataBuffer);
			setListAdapter(adapter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, clears the shared state. The event is still
		// passed to super, so the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Resources.getResources().setIRequestCode(0);
			removeIntent();
			Resources.getResources().commentList = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
		row.setBackgroundResource(R.drawable.orang_over);

		TextView senderName = (TextView) row.findViewById(R.id.label);
		senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
		TextView senderDateTime = (TextView) row.findViewById(R.id.label_2);
		senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));

		TextView commentText = (TextView) row.findViewById(R.id.label_3);
		commentText.setTextColor(getResources().getColor(R.color.text_color_listitems));

		// Child views cover only the visible rows, so the pressed row's child index is position
		// minus the first visible position. Example: first visible 4, position 6, child 2 is
		// skipped. Every other visible row is reset to grey.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i == position - parent.getFirstVisiblePosition())
				continue;

			row = parent.getChildAt(i).findViewById(R.id.recent_match_id);
			row.setBackgroundResource(R.drawable.grey_normal);
			senderName = (TextView) row.findViewById(R.id.label);
			senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
			senderDateTime = (TextView) row.findViewById(R.id.label_2);
			senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));

			commentText = (TextView) row.findViewById(R.id.label_3);
			commentText.setTextColor(getResources().getColor(R.color.text_color_listitems));
		}

		arrowPosition = position;

		// The item is taken from the buffer, not the adapter, so the buffer must still match what
		// is on screen.
		sugg = (Suggestion) commentDataBuffer.get(position);
		sugg.setReadNotification(true);
		// Copies the comment detail into the description, which is the field the comment view
		// reads via the single-comment slot.
		sugg.setSuggestionDesc(sugg.getCommentDetail());
		Resources.getResources().setSingleComment(sugg);
		CommentViewScreen.object = this;
		CommentViewScreen.parentObject = this;
		NetManager.getUserComment(notificationListScreen, notificationListScreen, Resources.getResources().getCommentView(),
				String.valueOf(sugg.getContentId()), String.valueOf(sugg.getSuggestionType()), Resources.getResources()
						.getCommentView().getPageNumber(), Resources.getResources().getCommentView().getPageSize(),
				String.valueOf(sugg.getParentCommentId()));
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		row.setBackgroundResource(R.drawable.orang_over);

		TextView senderName = (TextView) row.findViewById(R.id.label);
		senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
		TextView senderDateTime = (TextView) row.findViewById(R.id.label_2);
		senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));

		TextView commentText = (TextView) row.findViewById(R.id.label_3);
		commentText.setTextColor(getResources().getColor(R.color.text_color_listitems));

		for (int i = 0; i < parent.getChildCount(); i++) {
			if (i == position - parent.getFirstVisiblePosition())
				continue;

			row = parent.getChildAt(i).findViewById(R.id.recent_match_id);
			row.setBackgroundResource(R.drawable.grey_normal);
			senderName = (TextView) row.findViewById(R.id.label);
			senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
			senderDateTime = (TextView) row.findViewById(R.id.label_2);
			senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));

			commentText = (TextView) row.findViewById(R.id.label_3);
			commentText.setTextColor(getResources().getColor(R.color.text_color_listitems));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Sets the counter flag to -1, drops the shared notifications model and tells the opener to
	 * forget its reference to this screen. A CommentListScreen opener needs no callback.
	 */
	private void removeIntent() {
		Notifications.countvar = -1;
		Resources.getResources().notifications = null;

		if (object instanceof MainScreen)
			((MainScreen) object).removeNotificationList();
		else if (object instanceof CommentListScreen)
			;
		else if (object instanceof CommentViewScreen)
			((CommentViewScreen) object).removeNotificationList();
	}

	/**
	 * shows progressbar screen
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/*
	 * Handles back navigation
	 */
	public void arrowLeftClick(View view) {
		CommentList.countvar = -1;
		removeIntent();
		super.finish();
		finish();
	}

	/**
	 * The first call starts the messages screen. Later calls refresh the instance that is already
	 * running, until removeNotificaionsMessgesList clears the cached intent.
	 */
	public void showNotificationMessagesListScreen() {
		if (notificaitonMessagesListScreen == null) {
			notificaitonMessagesListScreen = new Intent(this, NotificationMessagesScreen.class);
			startActivity(notificaitonMessagesListScreen);

		} else {

			NotificationMessagesScreen.notificaionMessageListScreen.updateView();

		}
	}

	public void removeNotificaionsMessgesList() {
		notificaitonMessagesListScreen = null;
	}

	/**
	 * Chooses arrows from page and total. Example with 5 pages: page 3 shows both, page 5 only
	 * previous, page 1 only next. With one page, neither is shown.
	 */
	private void navigationControler() {
		if (Resources.getResources().getNotifications().getTotalPages() > 1) {

			if (Resources.getResources().getNotifications().getPageNumber() > 1
					&& Resources.getResources().getNotifications().getPageNumber() != Resources.getResources()
							.getNotifications().getTotalPages()) {
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.VISIBLE);
			} else if (Resources.getResources().getNotifications().getPageNumber() == Resources.getResources()
					.getNotifications().getTotalPages()
					&& Resources.getResources().getNotifications().getTotalPages() > 1) {
				nextPageButton.setVisibility(View.GONE);
				prevPageButton.setVisibility(View.VISIBLE);
			} else if (Resources.getResources().getNotifications().getTotalPages() > Resources.getResources()
					.getNotifications().getPageNumber()) {
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.GONE);
			}
		} else {
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {

		int actionPerformed = arg1.getAction();

		// Each new touch on the list shows the arrows again, and the delayed hide follows.
		if (actionPerformed == MotionEvent.ACTION_DOWN) {
			showHideNextPrevButton();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == nextPageButton) {
			// countvar records the paging direction, 1 for next and 0 for previous. The reply then
			// arrives through updateView.
			Notifications.countvar = 1;
			NetManager.getUserNotifications(notificationListScreen, notificationListScreen,
					Resources.getResources().getNotifications(), Resources.getResources().getNotifications().getPageNumber() + 1);
		} else if (view == prevPageButton) {
			Notifications.countvar = 0;
			NetManager.getUserNotifications(notificationListScreen, notificationListScreen,
					Resources.getResources().getNotifications(), Resources.getResources().getNotifications().getPageNumber() - 1);
		}
	}

	/**
	 * Works like showNotificationMessagesListScreen: it starts CommentViewScreen once, then
	 * refreshes it until removeCommentViewList clears the intent.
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

	public void removeCommentViewList() {
		commentViewScreen = null;
	}

	public void arrowRightClick(View view) {
		// Opens the last long-pressed row, or row 0 after a repaint. The size check keeps index 0
		// valid, but a stale arrowPosition is not checked against the current size.
		if (commentDataBuffer != null && commentDataBuffer.size() > 0) {
			sugg = (Suggestion) commentDataBuffer.get(arrowPosition);
			Resources.getResources().setSingleComment(sugg);
			CommentViewScreen.object = this;
			CommentViewScreen.parentObject = this;
			NetManager.getUserComment(notificationListScreen, notificationListScreen, Resources.getResources()
					.getCommentView(), String.valueOf(sugg.getContentId()), String.valueOf(sugg.getSuggestionType()),
					Resources.getResources().getCommentView().getPageNumber(), Resources.getResources().getCommentView()
							.getPageSize(), String.valueOf(sugg.getParentCommentId()));
		}
	}

	private void showHideNextPrevButton() {

		navigationControler();
		nextPrevHandler.postDelayed(showToast, 2000);
	}
}

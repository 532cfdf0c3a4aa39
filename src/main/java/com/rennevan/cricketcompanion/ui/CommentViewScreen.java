/*
 * Shows one comment with a paged list of its replies, reading all data from the shared Resources
 * singleton's single comment and comment view model rather than from the launching intent.
 * onCreate fills the header and list from that model, and onClick starts network requests for the
 * next or previous page. When results arrive, updateView posts to RefreshHandler, so repaintScreen
 * rebuilds the adapter and page label on the handler's thread. Static fields object and
 * parentObject, set by the screen that opens this one, decide which opener removeIntent notifies
 * and how a reply request is filled in. Page arrows are shown according to the page number and
 * total, and a posted runnable hides them two seconds later.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Comment;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.CommentList;
import com.rennevan.autumn.model.CommentView;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.CommentViewAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

/**
 * Acts as selection, long-press and touch listener of its own list, and as click and touch
 * listener of the arrows, reply button and notification views, so each handler below tells its
 * sources apart by comparing the view it receives.
 */
public class CommentViewScreen extends MainListActivity implements AdapterView.OnItemSelectedListener,
		android.view.View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener {
	/**
	 * Set to the running instance in onCreate; onItemLongClick and onClick use it as the context
	 * and pass it to AddCommentScreen as its parent.
	 */
	public static CommentViewScreen commentViewScreen = null;
	/**
	 * The screen that opened this one: removeIntent checks its type to decide which screen to
	 * notify, and it is handed to NetManager.getUserComment on paging.
	 */
	public static Object object = null;
	/**
	 * Its runtime type picks the comment type and content id that onClick puts on a reply request.
	 */
	public static Object parentObject = null;
	/**
	 * Replies on the current page, taken from the model's temp buffer; list positions index
	 * straight into it in onItemLongClick.
	 */
	private Vector<Suggestion> commentDataBuffer = null;
	private CommentViewAdapter adapter = null;
	private TextView pageCountTextView = null;
	private TextView userName = null;
	private TextView postedOn = null;
	private TextView commentString = null;
	private TextView headingTitle = null;
	private ImageView notificationImage = null;
	private TextView notificationCounter = null;
	private TextView notificationSimpleText = null;
	private Button nextPageButton = null;
	private Button prevPageButton = null;
	private Button replyMenuButton = null;
	private Suggestion sugg = null;
	/**
	 * Copied from the model when its status is -1, otherwise reset to type -1 with empty title and
	 * body.
	 */
	public int alertType = 0;
	public String alertTitle = "";
	public String alertBody = "";
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	/**
	 * Non-null once the notifications screen has been started from here;
	 * showNotificationListScreen then refreshes that screen instead of starting another, until
	 * removeNotificationList clears it.
	 */
	Intent notificationListScreen = null;

	@Override
	protected void onStart() {
		// Opens an analytics session for this activity; onStop closes it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Also set again in onResume, so the shared context points back here after returning from
		// another screen.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.comment_view);

		nextPageButton = (Button) findViewById(R.id.arrow_nextpg_commentview_id);
		prevPageButton = (Button) findViewById(R.id.arrow_prevpg_commentview_id);
		replyMenuButton = (Button) findViewById(R.id.menubutton_commentview_screen);
		notificationImage = (ImageView) findViewById(R.id.commentview_notification_icon);
		notificationCounter = (TextView) findViewById(R.id.commentview_notification_countertext);
		notificationSimpleText = (TextView) findViewById(R.id.commentview_notification_plaintext);
		replyMenuButton.setText("Reply");

		headingTitle = (TextView) findViewById(R.id.headingText);
		headingTitle.setText("COMMENTS VIEW");
		headingTitle.setTypeface(Utils.getCustomFont(this));

		// Must be set before any listener is registered, since onClick and onItemLongClick read
		// it.
		commentViewScreen = this;

		// May be null; the branch below falls back to a fixed page label and skips the adapter and
		// list listeners.
		commentDataBuffer = Resources.getResources().getCommentView().getTempBuffer();

		pageCountTextView = (TextView) findViewById(R.id.commentview_pagecount);

		userName = (TextView) findViewById(R.id.commentUserName);
		postedOn = (TextView) findViewById(R.id.commentPostedOn);
		commentString = (TextView) findViewById(R.id.commentComment);

		// The header shows the comment itself, taken from the model's single comment, while the
		// list holds its replies.
		userName.setText(Resources.getResources().getSingleComment().getUserName());
		postedOn.setText(Resources.getResources().getSingleComment().getPostedOn());
		commentString.setText(Resources.getResources().getSingleComment().getSuggestionDesc());

		userName.setTypeface(Resources.getResources().getCustomTextFont());
		postedOn.setTypeface(Resources.getResources().getCustomTextFont());
		commentString.setTypeface(Resources.getResources().getCustomTextFont());

		// Falls back to "0" when the stored counter is null or empty.
		if (Resources.getResources().getNotificationCounter() != null
				&& Resources.getResources().getNotificationCounter().length() > 0)
			notificationCounter.setText(Resources.getResources().getNotificationCounter());
		else
			notificationCounter.setText("0");
		if (commentDataBuffer != null) {
			adapter = new CommentViewAdapter(this, commentDataBuffer);
			setListAdapter(adapter);

			// Builds the label from the model, e.g. page 2 with 5 pages gives "Page 2 of 5".
			pageCountTextView.setText("Page " + Resources.getResources().getCommentView().getPageNumber()
					+ " of " + Resources.getResources().getCommentView().getTotalPages());
			getListView().setOnItemSelectedListener(this);
			getListView().setOnTouchListener(this);
			getListView().setOnItemLongClickListener(this);
			getListView().setScrollbarFadingEnabled(false);
			getListView().setScrollContainer(true);
		} else
			pageCountTextView.setText("Page 1 of 1");
		pageCountTextView.setTypeface(Resources.getResources().getCustomTextFont());

		// A status of -1 means the model carries an alert, which is shown through the shared popup
		// screen with the model's type, title and body.
		if (Resources.getResources().getCommentView().getStatus() == -1) {
			alertType = Resources.getResources().getCommentView().alertType;
			alertTitle = Resources.getResources().getCommentView().alertTitle;
			alertBody = Resources.getResources().getCommentView().alertBody;
			Resources.getResources().getPopUpScreen().showAlert(this, alertType, alertTitle, alertBody, true);
		} else {
			alertType = -1;
			alertTitle = "";
			alertBody = "";

		}
		// Shows the arrows that fit the current page, then schedules them to hide again.
		showHideNextPrevButton();
		nextPageButton.setOnClickListener(this);
		prevPageButton.setOnClickListener(this);
		replyMenuButton.setOnClickListener(this);
		notificationImage.setOnTouchListener(this);
		notificationCounter.setOnTouchListener(this);
		notificationSimpleText.setOnTouchListener(this);

		loadGoogleAds();
	}

	/**
	 * Runs through RefreshHandler after a page request: it re-reads the alert status, binds a new
	 * adapter over the fresh temp buffer, updates the page label and closes the progress display;
	 * it does not redraw the arrows, which reappear on the next touch of the list.
	 */
	private void repaintScreen() {
		if (Resources.getResources().getCommentView().getStatus() == -1) {
			alertType = Resources.getResources().getCommentView().alertType;
			alertTitle = Resources.getResources().getCommentView().alertTitle;
			alertBody = Resources.getResources().getCommentView().alertBody;
			Resources.getResources().getPopUpScreen().showAlert(this, alertType, alertTitle, alertBody, true);
		} else {
			alertType = -1;
			alertTitle = "";
			alertBody = "";
		}
		commentDataBuffer = Resources.getResources().getCommentView().getTempBuffer();
		adapter = new CommentViewAdapter(this, commentDataBuffer);
		setListAdapter(adapter);
		adapter.notifyDataSetInvalidated();

		pageCountTextView = (TextView) this.findViewById(R.id.commentview_pagecount);
		pageCountTextView.setText("Page " + Resources.getResources().getCommentView().getPageNumber()
				+ " of " + Resources.getResources().getCommentView().getTotalPages());
		// Closes the progress display that was open while the page was loading.
		Resources.getResources().getProgresBar().finishActivityManual();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}

	/**
	 * Posts the repaint with no delay; any repaint still pending is dropped first, so several
	 * quick calls give a single repaint.
	 */
	public void updateView() {
		mRedrawHandler.sleep(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held Back key runs the cleanup; super.onKeyDown then handles
		// Back as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Resources.getResources().setIRequestCode(0);
			removeIntent();
			Resources.getResources().commentView = null;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Highlights the pressed row orange, resets every other visible row to grey, then opens popup
	 * type 5 with the author and full text. Returning false reports the long click as not
	 * consumed.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
		row.setBackgroundResource(R.drawable.orang_over);
		TextView senderName = (TextView) row.findViewById(R.id.commentview_sendername);
		senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
		senderName.setTypeface(Resources.getResources().getCustomTextFont());

		TextView senderDateTime = (TextView) row.findViewById(R.id.commentview_senderdateandtime);
		senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));
		senderDateTime.setTypeface(Resources.getResources().getCustomTextFont());

		TextView senderCommentText = (TextView) row.findViewById(R.id.commentview_sendercommenttext);
		senderCommentText.setTextColor(getResources().getColor(R.color.text_color_listitems));
		senderCommentText.setTypeface(Resources.getResources().getCustomTextFont());

		// The parent's children are only the visible rows, so the adapter position becomes a child
		// index, e.g. position 7 with first visible position 5 gives child 2.
		int diplayPosition = position - parent.getFirstVisiblePosition();

		for (int i = 0; i < parent.getChildCount(); i++) {

			if (i != diplayPosition) {
				// Each child's row view is found by the recent_match_id id before its background
				// and texts are reset.
				row = parent.getChildAt(i).findViewById(R.id.recent_match_id);
				row.setBackgroundResource(R.drawable.grey_normal);
				senderName = (TextView) row.findViewById(R.id.commentview_sendername);
				senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
				senderName.setTypeface(Resources.getResources().getCustomTextFont());

				senderDateTime = (TextView) row.findViewById(R.id.commentview_senderdateandtime);
				senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));
				senderDateTime.setTypeface(Resources.getResources().getCustomTextFont());

				senderCommentText = (TextView) row.findViewById(R.id.commentview_sendercommenttext);
				senderCommentText.setTextColor(getResources().getColor(R.color.text_color_listitems));
				senderCommentText.setTypeface(Resources.getResources().getCustomTextFont());
			}
		}
		// The adapter position indexes commentDataBuffer directly, as the adapter was built over
		// that same vector.
		sugg = commentDataBuffer.get(position);
		Resources.getResources().getPopUpScreen()
				.showAlert(commentViewScreen, 5, sugg.getUserName(), sugg.getSuggestionDesc(), true);

		return false;
	}

	/**
	 * Gives a row selected by key or trackball the same orange highlight and greys the others,
	 * without opening the popup.
	 */
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) {
		row.setBackgroundResource(R.drawable.orang_over);

		TextView senderName = (TextView) row.findViewById(R.id.commentview_sendername);
		senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
		senderName.setTypeface(Resources.getResources().getCustomTextFont());

		TextView senderDateTime = (TextView) row.findViewById(R.id.commentview_senderdateandtime);
		senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));
		senderDateTime.setTypeface(Resources.getResources().getCustomTextFont());

		TextView senderCommentText = (TextView) row.findViewById(R.id.commentview_sendercommenttext);
		senderCommentText.setTextColor(getResources().getColor(R.color.text_color_listitems));
		senderCommentText.setTypeface(Resources.getResources().getCustomTextFont());

		int diplayPosition = position - parent.getFirstVisiblePosition();

		for (int i = 0; i < parent.getChildCount(); i++) {

			if (i != diplayPosition) {
				row = parent.getChildAt(i).findViewById(R.id.recent_match_id);
				row.setBackgroundResource(R.drawable.grey_normal);
				senderName = (TextView) row.findViewById(R.id.commentview_sendername);
				senderName.setTextColor(getResources().getColor(R.color.text_color_listitems));
				senderName.setTypeface(Resources.getResources().getCustomTextFont());

				senderDateTime = (TextView) row.findViewById(R.id.commentview_senderdateandtime);
				senderDateTime.setTextColor(getResources().getColor(R.color.text_color_listitems));
				senderDateTime.setTypeface(Resources.getResources().getCustomTextFont());

				senderCommentText = (TextView) row.findViewById(R.id.commentview_sendercommenttext);
				senderCommentText.setTextColor(getResources().getColor(R.color.text_color_listitems));
				senderCommentText.setTypeface(Resources.getResources().getCustomTextFont());
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * On the first call this starts the notifications screen; later calls, until
	 * removeNotificationList, refresh the open screen through its static instance.
	 */
	public void showNotificationListScreen() {
		if (notificationListScreen == null) {
			notificationListScreen = new Intent(this, NotificationsScreen.class);
			startActivity(notificationListScreen);
		} else
			NotificationsScreen.notificationListScreen.updateView();
	}

	public void removeNotificationList() {
		notificationListScreen = null;
	}

	/**
	 * Resets CommentList.countvar to -1 and drops the shared comment view model, then tells a
	 * NotificationsScreen or StadiumScreen opener to drop its reference to this screen;
	 * CommentListScreen and AddCommentScreen openers need no call.
	 */
	private void removeIntent() {
		CommentList.countvar = -1;
		Resources.getResources().commentView = null;

		if (object instanceof CommentListScreen) {
		} else if (object instanceof NotificationsScreen) {
			((NotificationsScreen) object).removeCommentViewList();
		} else if (object instanceof AddCommentScreen) {
		} else if (object instanceof StadiumScreen) {
			((StadiumScreen) object).removeCommentViewList();
		}
	}

	/**
	 * Starts whatever intent it is given and does nothing else.
	 */
	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Runs the same cleanup as Back, then closes this screen.
	 */
	public void arrowLeftClick(View view) {

		removeIntent();
		super.finish();
		finish();
	}

	public void arrowRightClick(View view) {

	}

	public void showLeaderBoardScreen() {
		Intent leaderBoardIntent = new Intent(this, LeaderBoardScreen.class);
		startActivity(leaderBoardIntent);

	}

	public void showCommentListScreen() {
		Intent commentListIntent = new Intent(this, CommentListScreen.class);
		startActivity(commentListIntent);
	}

	/**
	 * Picks arrow visibility from page number and total, e.g. with 3 pages: page 1 shows next
	 * only, page 2 shows both, page 3 shows previous only; with one page or fewer both are hidden.
	 */
	private void navigationControler() {
		if (Resources.getResources().getCommentView().getTotalPages() > 1) {
			if (Resources.getResources().getCommentView().getPageNumber() > 1
					&& Resources.getResources().getCommentView().getPageNumber() != Resources
							.getResources().getCommentView().getTotalPages()) {
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.VISIBLE);
			} else if (Resources.getResources().getCommentView().getPageNumber() == Resources
					.getResources().getCommentView().getTotalPages()
					&& Resources.getResources().getCommentView().getTotalPages() > 1) {
				nextPageButton.setVisibility(View.GONE);
				prevPageButton.setVisibility(View.VISIBLE);
			} else if (Resources.getResources().getCommentView().getTotalPages() > Resources
					.getResources().getCommentView().getPageNumber()) {
				nextPageButton.setVisibility(View.VISIBLE);
				prevPageButton.setVisibility(View.GONE);
			}
		} else {
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A touch on the notification icon or texts clears the first-request flags of the stadium and
	 * current matches models, registers this screen as the notifications screen's opener and
	 * requests page 1 of notifications; a press on any other view, the list here, shows the arrows
	 * again. Returning false leaves the event to the view's own handling, so the list still
	 * scrolls.
	 */
	public boolean onTouch(View v, MotionEvent me) {
		if (v == notificationCounter || v == notificationImage || v == notificationSimpleText) {
			Resources.getResources().getStadium().isFirstRequestDone = false;
			Resources.getResources().getCurrentMatches().isFirstRequestDone = false;
			NotificationsScreen.object = this;
			NetManager.getUserNotifications(this, this, Resources.getResources().getNotifications(), 1);
		} else {
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				showHideNextPrevButton();
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void onClick(View view) {
		// Paging asks for the thread of the comment shown, as NotificationsScreen does.
		Comment requestObject = new Comment();
		// The content id, type and parent comment id of the shown comment identify the thread; all
		// three are sent as strings.
		requestObject.cid = String.valueOf(Resources.getResources().getSingleComment().getContentId());
		requestObject.sType = String.valueOf(Resources.getResources().getSingleComment().getSuggestionType());
		requestObject.pComment = String.valueOf(Resources.getResources().getSingleComment().getParentCommentId());
		AddCommentScreen.parentobject = commentViewScreen;
		requestObject.parentObject = parentObject;
		if (view == nextPageButton) {
			// Paging forward sets countvar to 1 and backward to 0 before the request; both ask for
			// the model's current page size.
			CommentView.countvar = 1;
			NetManager.getUserComment(commentViewScreen, object, Resources.getResources().getCommentView(),
					requestObject.cid, requestObject.sType, Resources.getResources().getCommentView()
							.getPageNumber() + 1, Resources.getResources().getCommentView().getPageSize(),
					requestObject.pComment);

		} else if (view == prevPageButton) {
			CommentView.countvar = 0;
			NetManager.getUserComment(commentViewScreen, object, Resources.getResources().getCommentView(),
					requestObject.cid, requestObject.sType, Resources.getResources().getCommentView()
							.getPageNumber() - 1, Resources.getResources().getCommentView().getPageSize(),
					requestObject.pComment);

		} else if (view == replyMenuButton) {
			// A reply gets its own request object, which is stored in Resources for
			// AddCommentScreen to read rather than passed in the intent.
			Comment addCommentObj = new Comment();
			AddCommentScreen.parentobject = commentViewScreen;
			addCommentObj.parentObject = parentObject;
			// A leaderboard parent gives type "4" with the season as content id; commentary, live
			// update and full scorecard parents give type "2" and set no content id; a news parent
			// gives type "3" with the news item id. In these cases the parent comment is the shown
			// comment's suggestion id.
			if (parentObject instanceof LeaderBoardScreen) {
				addCommentObj.sType = "4";
				addCommentObj.cid = new StringBuilder().append(
						Resources.getResources().getLeaderBoard().getSeasonId()).toString();
				addCommentObj.pComment = new StringBuilder().append(
						Resources.getResources().getSingleComment().getSuggestionId()).toString();
			} else if (parentObject instanceof CommentryScreen) {
				addCommentObj.sType = "2";
				addCommentObj.pComment = new StringBuilder().append(
						Resources.getResources().getSingleComment().getSuggestionId()).toString();
			} else if (parentObject instanceof LiveUpdateScreen) {
				addCommentObj.sType = "2";
				addCommentObj.pComment = new StringBuilder().append(
						Resources.getResources().getSingleComment().getSuggestionId()).toString();
			} else if (parentObject instanceof FullScoreCardTabView) {
				addCommentObj.sType = "2";
				addCommentObj.pComment = new StringBuilder().append(
						Resources.getResources().getSingleComment().getSuggestionId()).toString();
			} else if (parentObject instanceof NewsDetailScreen) {
				addCommentObj.sType = "3";
				addCommentObj.cid = new StringBuilder().append(
						Resources.getResources().getNews().news_Item_ID).toString();
				addCommentObj.pComment = new StringBuilder().append(
						Resources.getResources().getSingleComment().getSuggestionId()).toString();
			} else {
				// For any other parent the reply reuses the shown comment's own type, content id
				// and parent comment id, so it joins the same thread as that comment rather than
				// nesting under it.
				addCommentObj.sType = new StringBuilder().append(
						Resources.getResources().getSingleComment().getSuggestionType()).toString();
				addCommentObj.cid = new StringBuilder().append(
						Resources.getResources().getSingleComment().getContentId()).toString();
				addCommentObj.pComment = new StringBuilder().append(
						Resources.getResources().getSingleComment().getParentCommentId()).toString();
			}
			Resources.getResources().setCommentRequestObject(addCommentObj);
			Intent intent = new Intent(commentViewScreen, AddCommentScreen.class);
			startActivity(intent);
		}
	}

	/**
	 * Runs the delayed arrow hiding on the thread that created the activity.
	 */
	private Handler nextPrevHandler = new Handler();

	// Hides the page arrows again after the delay
	private Runnable showToast = new Runnable() {

		public void run() {
			nextPageButton.setVisibility(View.GONE);
			prevPageButton.setVisibility(View.GONE);
		}
	};

	/**
	 * Each call shows the right arrows and posts another hide 2000 ms later; hides posted earlier
	 * are not removed, so the arrows disappear when the oldest pending hide runs.
	 */
	private void showHideNextPrevButton() {
		navigationControler();
		nextPrevHandler.postDelayed(showToast, 2000);
	}

	/**
	 * Subclassed so that any message it receives, whatever its contents, triggers repaintScreen on
	 * this handler's thread.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			repaintScreen();
		}

		/**
		 * Removes pending messages with what 0, then queues a new one, so at most one repaint
		 * waits at a time; updateView passes 0, so it runs on the next pass of the message loop.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

}

/*
 * Builds and starts every backend request the app makes. Each public method turns its arguments
 * and some shared app state into a form-style query string and picks an endpoint path under the
 * base url and a one-byte job code. It then passes all three to a new HTTPWorker and starts it.
 * Most methods keep the same order: log an analytics event, optionally stamp a fresh request code
 * on the Resources singleton, build the query, construct the worker (which is handed that request
 * code), link worker and DataListener both ways, set isLive, then call start. Nothing is returned;
 * replies reach callers only through the listener given to setDataListener. Shared Resources flags
 * such as isAdsOrAlertRequest are overwritten here, so the request started last decides their
 * value.
 */
package com.rennevan.autumn.net;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.preferences.CricketGeniusPreferences;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.NewsDetailScreen;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class NetManager {

	/**
	 * Base address that every endpoint path below is appended to. It is public, static and not
	 * final, so any code that reassigns it changes the target of every request built after that
	 * moment.
	 */
	public static String url = "http://api.example/autumn5";
	/**
	 * Job codes travel with each worker so the listener can tell replies apart. They are bytes, so
	 * every value must stay within -128 to 127. The numbers are not contiguous and several methods
	 * share one code, so a new constant must not reuse a value a listener already switches on.
	 */
	public final static byte JOBCODE_THEMES = 0;
	public final static byte JOBCODE_LIVEUPDATE = 1;
	public final static byte JOBCODE_FIXTURES = 2;
	public final static byte JOBCODE_GRAPHSCREEN = 3;
	public final static byte JOBCODE_WAGONWHEELSCREEN = 4;
	public final static byte JOBCODE_ICC_RANKING = 5;
	public static final byte JOBCODE_PENDING_NOTIFICATIONS = 6;
	public final static byte JOBCODE_SCOREBOARD = 7;
	public final static byte JOBCODE_RECENTMATCHESLIST = 8;
	public final static byte JOBCODE_RECENTMATCHESFULLSCORECARD = 9;
	public final static byte JOBCODE_LIVEMATCHESLIST = 10;
	public final static byte JOBCODE_ADSIMAGES = 11;
	public final static byte JOBCODE_ALERTSADS = 12;
	public final static byte JOBCODE_NOTIFICATIONS = 13;
	public final static byte JOBCODE_USER_SPEC_MSG = 17;
	public final static byte JOBCODE_LIVESERIESLIST = 16;
	public final static byte JOBCODE_TOURNAMENTRESULTMATCHESLIST = 15;
	public static final byte JOBCODE_RESULT_SERIES_TYPE = 70;
	public final static byte JOBCODE_POOLDATA = 18;
	public final static byte JOBCODE_POOLREPLY = 19;
	public final static byte JOBCODE_PLAYERPROFILE = 21;

	public final static byte JOBCODE_MESSAGE = 22;
	public final static byte JOBCODE_BRAND = 25;
	public final static byte JOBCODE_SQUAD = 26;
	public final static byte JOBCODE_REGISTER = 44;
	public static final byte JOBCODE_QUIZ = 24;
	public static final byte JOBCODE_QUIZREPLY = 29;
	public static final byte JOBCODE_GET_GENERAL_ALERT = 30;
	public static final byte JOBCODE_REPLY_GENERAL_ALERT_QUIZ = 32;
	public static final byte JOBCODE_REPLY_GENERAL_ALERT_POLL = 31;
	public static final byte JOBCODE_REPLY_GENERAL_ALERT_OPEN_QUIZ = 33;
	public static final byte JOBCODE_REPLY_GENERAL_ALERT_COMMENT = 34;
	public static final byte JOBCODE_NEWSITEM = 36;
	public static final byte JOBCODE_NEWS = 37;
	public static final byte JOBCODE_SHORT_STRORY_NEWS = 39;

	public static final byte JOBCODE_DOWNLOAD_ITEMS_LIST = 40;
	public final static byte JOBCODE_DOWNLOAD_ITEM = 41;
	public final static byte JOBCODE_DOWNLOAD_CATEGORY = 42;

	/**
	 * The explicit (byte) casts change nothing while the value is at most 127; a literal of 128 or
	 * more would wrap to a negative code.
	 */
	public static final byte JOBCODE_PAVILION = (byte) 50;
	public static final byte JOBCODE_PAVILION_RECEIVED_MESSAGES = (byte) 51;
	public static final byte JOBCODE_PAVILION_SEND_MESSAGE = (byte) 102;


	public static final byte JOBCODE_COMMENTARY = 46;
	public static final byte JOBCODE_UPDATEPROFILE = (byte) 47;
	public static final byte JOBCODE_COMMUNITYLOGIN = (byte) 49;
	public static final byte JOBCODE_PROFILERESTORE = (byte) 64;


	public static final byte JOBCODE_ICCWORLDCUP2011 = (byte) 100;
	public static final byte JOBCODE_REGISTRATION = (byte) 101;
	public static final byte JOBCODE_POST_TWITTER_MESSAGE = (byte) 103;
	public static final byte JOBCODE_GET_TWITTER_MESSAGE = (byte) 104;
	public static final byte JOBCODE_UPDATE_REGISTRATION = (byte) 105;
	public static final byte JOBCODE_ADD_FRIEND_GROUP = (byte) 106;
	public static final byte JOBCODE_SYNC_CONTACTS = (byte) 107;

	/**
	 * Job code for the match pulse and match status requests. It is private and never assigned
	 * anywhere in this class, so it always stays 0, the same value as JOBCODE_THEMES.
	 */
	private static byte TEMP_JOBCODE = 0;


	/**
	 * Records subject as an analytics event through FlurryAgent.logEvent; the context argument is
	 * not passed on to the call.
	 */
	private static void setTrakingInfo(Context context, String subject) {

		FlurryAgent.logEvent(subject);

	}
	/**
	 * Asks the chat service to add userId to group groupId. Both values are ints, so they go into
	 * the query without encoding; for group 4 and user 9 the body is p.groupId=4&friendId=9.
	 */
	public static void addUserToChat(Context context, Object dataObj,
			DataListener dataListener, int groupId, int userId) {

		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "AddUserChat");

		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		// The request code stamped just above is read back when the worker is built, so that stamp
		// must stay before the HTTPWorker constructor or the worker would carry the previous
		// request's code.
		String lurl = NetManager.url + "/chat/add-new-friend.action";
		sb.append("p.groupId=").append(groupId);
		sb.append("&friendId=").append(userId);

		// The request code is passed as a value when the worker is built, so later stamps made by
		// other requests do not change the code this worker already holds.
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ADD_FRIEND_GROUP,
				sb.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		// setDataListener gives the worker its reply target and setHTTPWorker gives the listener a
		// handle on the worker; both links are made before start is called, so the worker is never
		// started unlinked.
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		// isLive is set on every worker built in this class, always before start.
		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Renames a chat group. The title is URL-encoded as UTF-8, so a title of 'Fans & Friends' is
	 * sent as Fans+%26+Friends. A null groupName makes URLEncoder.encode throw
	 * NullPointerException before any request starts. JOBCODE_ADD_FRIEND_GROUP is reused, so the
	 * listener sees the same code as for addUserToChat.
	 */
	public static void updateGroupInfo(Context context, Object dataObj,
			DataListener dataListener, int groupId, String groupName) {

		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "UpdateGroup");

		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url + "/chat/update-group-info.action";
		sb.append("p.groupId=").append(groupId);
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run. If it did, the p.groupTitle key would already be in the body with an empty value,
		// because the key is appended before the encode call.
		try {
			sb.append("&p.groupTitle=").append(URLEncoder.encode(groupName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ADD_FRIEND_GROUP,
				sb.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Fetches social messages for a match. No fresh request code is stamped here, so the worker
	 * gets whatever code Resources holds from the last request that stamped one. The obj pair is
	 * added only for a non-null twitterId; for match 12 and no id the body is &tid=12.
	 */
	public static void getTwitterMessgees(Context context, Object dataObj,
			DataListener dataListener, int matchId, String twitterId) {

		setTrakingInfo(context, "GetTwitterMessage");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("&tid=");
		stringBuffer.append(matchId);
		if (twitterId != null) {
			stringBuffer.append("&obj=");
			stringBuffer.append(twitterId);
		}

		String lurl = NetManager.url + "/user/crowd/my-social-detail.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_GET_TWITTER_MESSAGE,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		// The shared isAdsOrAlertRequest flag is set after the worker is built but before it
		// starts. It lives on Resources rather than on this worker, so a later request can
		// overwrite it.
		Resources.getResources().isAdsOrAlertRequest = true;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Posts the user's own message for a match. The message must be non-null, since
	 * URLEncoder.encode throws NullPointerException on null; twitterId is appended as given,
	 * without encoding.
	 */
	public static void postMyTwitterMessage(Context context, Object dataObj,
			DataListener dataListener, int matchId, String message,
			String twitterId) {

		setTrakingInfo(context, "PostTwitterReply");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("&tid=");
		stringBuffer.append(matchId);
		stringBuffer.append("&mess=");
		try {
			stringBuffer.append(URLEncoder.encode(message, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (twitterId != null) {
			stringBuffer.append("&obj=");
			stringBuffer.append(twitterId);
		}

		// Only this endpoint differs from postTwitterReplies. Both send the same tid, mess and obj
		// pairs, log the same analytics subject and use JOBCODE_POST_TWITTER_MESSAGE, so a
		// listener cannot tell the two replies apart by job code.
		String lurl = NetManager.url + "/user/crowd/my-social-post.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_POST_TWITTER_MESSAGE,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		Resources.getResources().isAdsOrAlertRequest = true;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}



	/**
	 * Sends exactly the parameters of postMyTwitterMessage, to the my-social-comments endpoint
	 * instead; the same non-null rule applies to message.
	 */
	public static void postTwitterReplies(Context context, Object dataObj,
			DataListener dataListener, int matchId, String message,
			String twitterId) {

		setTrakingInfo(context, "PostTwitterReply");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("&tid=");
		stringBuffer.append(matchId);
		stringBuffer.append("&mess=");
		try {
			stringBuffer.append(URLEncoder.encode(message, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (twitterId != null) {
			stringBuffer.append("&obj=");
			stringBuffer.append(twitterId);
		}

		String lurl = NetManager.url + "/user/crowd/my-social-comments.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_POST_TWITTER_MESSAGE,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		Resources.getResources().isAdsOrAlertRequest = true;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Polls for pending comment notifications with no query at all: the worker gets null instead
	 * of a string. No analytics event is logged and no request code is stamped before the worker
	 * is built.
	 */
	public static void getPendingNotifications(Context context,
			Object dataObj, DataListener dataListener) {

		String lurl = NetManager.url
				+ "/user/comments-notification.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_PENDING_NOTIFICATIONS,
				null, lurl, Resources.getResources()
				.getIRequestCode());
		Resources.getResources().isAdsOrAlertRequest = true;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Requests the international teams list. The url parameter is used twice: its incoming value
	 * is first sent as rType, and only afterwards is the variable overwritten with the endpoint.
	 * Swapping these two steps would send the endpoint as rType. For tRes 480_800 and url T the
	 * body is &tres=480_800&rType=T.
	 */
	public static void getCountryWiseScheduleList(Context context,
			Object dataObj, DataListener dataListener, String tRes,

			String url) {
		setTrakingInfo(context, "CountriesList");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("&tres=");
		stringBuffer.append(tRes);
		if (url != null) {
			stringBuffer.append("&rType=");
			stringBuffer.append(url);
		}

		url = NetManager.url + "/international-teams.action";
		// JOBCODE_ICC_RANKING is reused here, the same code the ranking, comment list and sub-menu
		// requests carry.
		HTTPWorker worker = new HTTPWorker(JOBCODE_ICC_RANKING,
				stringBuffer.toString(), url, Resources.getResources()
				.getIRequestCode());
		worker.isCommunityRequest = false;

		worker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(worker);

		worker.isLive = true;
		worker.start();

	}
	/**
	 * Loads one page of the user's comment notifications. The page size is not a parameter; it
	 * comes from the notifications object held by Resources. So page 2 with a stored page size of
	 * 20 gives pn=2&isp=Y&psize=20.
	 */
	public static void getUserNotifications (Context context,
			Object dataObj, DataListener dataListener, int page) {

		setTrakingInfo(context, "CommentsNotification");

		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("pn=");
		stringBuffer.append(page);
		stringBuffer.append("&isp=");
		stringBuffer.append("Y");
		stringBuffer.append("&psize=");
		stringBuffer.append(Resources.getResources().getNotifications().getPageSize());

		String lurl = NetManager.url + "/user/user-comments-notification.action";

		HTTPWorker httpWorker = new HTTPWorker(NetManager.JOBCODE_NOTIFICATIONS,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}


	/**
	 * Loads comments of type type for the content typeId, one window at a time. PAGE_SIZE goes out
	 * unchanged as l.to and from as l.from. For type N, id 7, from 0 and size 10 in GMT mode the
	 * body is stype=N&cid=7&tz=&l.to=10&l.from=0.
	 */
	public static void getCommentsList(Context context,
			Object dataObj, DataListener dataListener, String typeId,
			String type, int from, int PAGE_SIZE) {

		setTrakingInfo(context, "CommentsList");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("stype=");
		stringBuffer.append(type);
		if (typeId != null) {
			stringBuffer.append("&cid=");
			stringBuffer.append(typeId);
		}
		// The tz key is always sent. In GMT mode its value stays empty; otherwise it is the time
		// zone string held by Resources.
		stringBuffer.append("&tz=");

		final boolean isGMT = SettingsPreferencesUtills.getSettingsPreferences().isGMT(context);
		if(!isGMT){
			stringBuffer.append(Resources.getResources().getTimeZone());
		}
		stringBuffer.append("&l.to=");
		stringBuffer.append(PAGE_SIZE);
		stringBuffer.append("&l.from=");
		stringBuffer.append(from);
		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/user/view-user-comments.action";

		// This worker captures the request code stamped just above, under JOBCODE_ICC_RANKING.
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICC_RANKING,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}
	/**
	 * Loads one page of replies under comment commentId. The body starts with jobcode=5 because
	 * appending the byte JOBCODE_ICC_RANKING prints its numeric value. parentCommentId is appended
	 * as given, so a null one goes out as the text null.
	 */
	public static void getUserComment(Context context,
			Object dataObj, DataListener dataListener, String commentId,
			String stype, int pageNumber, int pageSize, String parentCommentId) {

		setTrakingInfo(context, "CommentsDetail");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("jobcode=");
		stringBuffer.append(JOBCODE_ICC_RANKING);
		stringBuffer.append("&cid=");
		stringBuffer.append(commentId);
		stringBuffer.append("&stype=");
		stringBuffer.append(stype);
		stringBuffer.append("&pn=");
		stringBuffer.append(pageNumber);
		stringBuffer.append("&psize=");
		stringBuffer.append(pageSize);
		stringBuffer.append("&pCommId=");
		stringBuffer.append(parentCommentId);
		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/user/view-user-comments.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICC_RANKING,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}
	/**
	 * Loads one sub-menu of the main menu recorded in Resources.mainMenuId. The screen size is
	 * read from Resources and sent as width_height, e.g. res=480_800. item, type and the paging
	 * values are sent unchanged, after the same jobcode=5 prefix as getUserComment.
	 */
	public static void getWorldCupData(Context context, Object dataObj,
			DataListener dataListener, int item, int type, String tres, int itemsOnPage, int pageNo) {

		setTrakingInfo(context, "Series-Tab");

		StringBuffer sb = new StringBuffer();
		sb.append("jobcode=");
		sb.append(JOBCODE_ICC_RANKING);
		sb.append("&mmid=");
		sb.append(Resources.getResources().mainMenuId);
		sb.append("&smid=");
		sb.append(item);
		sb.append("&stype=");
		sb.append(type);
		sb.append("&tres=");
		sb.append(tres);
		sb.append("&pSize=");
		sb.append(itemsOnPage);
		sb.append("&pn=");
		sb.append(pageNo);
		sb.append("&res=");
		sb.append(Resources.getResources().getWidth()).append("_").append(Resources.getResources().getHight());
		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url
		+ "/application-sub-menus.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICC_RANKING,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}
	/**
	 * Sends brand id, screen size, a schedule count and the stored flag code to the
	 * application-hidden endpoint. No isCommunityRequest value is set on this worker, unlike most
	 * methods here.
	 */
	public static void sendApplicationHiddenRequest(Context context,
			Object dataObj, DataListener dataListener) {
		setTrakingInfo(context, "Application-Hidden");

		StringBuffer sb = new StringBuffer();
		sb.append("&brandId=");
		sb.append(Resources.getResources().brandId);

		sb.append("&res=");
		sb.append(Resources.getResources().getWidth()).append("_")
		.append(Resources.getResources().getHight());

		sb.append("&cs=");
		// cs carries Resources.hiddenScheduleCount only when the schedule setting is on, otherwise
		// 0. The setting is read through the application context of CCApplication, not through the
		// context argument.
		if(SettingsPreferencesUtills.getSettingsPreferences().getScheduleON(CCApplication.getInstance().getApplicationContext()))
			sb.append(Resources.getResources().hiddenScheduleCount);
		else
			sb.append("0");

		sb.append("&flagv=");
		sb.append(UserPreferences.getPreferences().getFlagCode(context));


		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/application-hidden-request.action";
		// This request is the one that carries JOBCODE_ICCWORLDCUP2011.
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICCWORLDCUP2011, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Loads the list of live matches with an empty query string. initialSleep is copied onto the
	 * worker before start, as getLiveUpdates, getCommentaryScreen and the pavilion polls also do.
	 */
	public static void getLiveMatchesList(Context context, Object dataObj,
			DataListener dataListener, long initialSleep) {

		setTrakingInfo(context, "CurrentMatches");

		StringBuffer stringBuffer = new StringBuffer();

		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/live/live-matches.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_LIVEMATCHESLIST,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.initialSleep = initialSleep;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Sends a suggestion text for the content typeId. Unlike addComment, which posts to the same
	 * endpoint, no fresh request code is stamped. In non-GMT mode the body looks like
	 * suggdesc=Good+game&st=S&cid=4&tz=ZONE&l.from=0, with ZONE standing for the time zone string
	 * held by Resources.
	 */
	public static void sendSuggestion(Context context, Object dataObj,
			DataListener dataListener, String suggestionDescription,
			String typeId, String commentType, int iFrom) {

		setTrakingInfo(context, "SendSuggestion");

		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("suggdesc=");
		try {
			stringBuffer.append(URLEncoder.encode(suggestionDescription,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stringBuffer.append("&st=");
		stringBuffer.append(commentType);
		if (typeId != null) {
			stringBuffer.append("&cid=");
			stringBuffer.append(typeId);
		}

		stringBuffer.append("&tz=");

		final boolean isGMT = SettingsPreferencesUtills.getSettingsPreferences().isGMT(context);
		if(!isGMT){
			stringBuffer.append(Resources.getResources().getTimeZone());
		}

		stringBuffer.append("&l.from=");
		stringBuffer.append(iFrom);


		String lurl = NetManager.url + "/user/user-suggestion.action";

		// JOBCODE_THEMES is the job code of every request this class sends to the user-suggestion
		// endpoint: sendSuggestion, addComment and sendFeedBack.
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_THEMES,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Name: addComment
	 * Desc: Posts a comment on the content cid of type sType, or a reply to the comment
	 * pComment (null for none); fbYN tells whether it is shared on Facebook too.
	 */
	public static void addComment(Context context, Object dataObj,
			DataListener dataListener, String text, String sType, String cid,
			String pComment, String fbYN) {

		// Unlike sendSuggestion, no tz or paging pairs are sent. fbYN is appended even when null,
		// which sends the text null; text must be non-null for URLEncoder.encode.
		setTrakingInfo(context, "AddComment");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("suggdesc=");
		try {
			stringBuffer.append(URLEncoder.encode(text,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stringBuffer.append("&st=").append(sType);
		if (cid != null) {
			stringBuffer.append("&cid=").append(cid);
		}
		if (pComment != null) {
			stringBuffer.append("&pCommId=").append(pComment);
		}
		stringBuffer.append("&fb=").append(fbYN);

		// A fresh request code is stamped here, so each posted comment carries its own code rather
		// than one left over from an earlier request.
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url + "/user/user-suggestion.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_THEMES,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Sends a subject and a description to the suggestion endpoint; both must be non-null. Both
	 * are encoded inside one try block, so an encoding failure after the subject would drop the
	 * whole description pair; with UTF-8 that failure is not expected.
	 */
	public static void sendFeedBack(Context context, Object dataObj,
			DataListener dataListener, String strSubject, String strDescription) {

		setTrakingInfo(context, "SendFeedBack");

		StringBuffer stringBuffer = new StringBuffer();
		try {
			stringBuffer.append("suggsub=");
			stringBuffer.append(URLEncoder.encode(strSubject, "utf-8"));
			stringBuffer.append("&suggdesc=");
			stringBuffer.append(URLEncoder.encode(strDescription, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String lurl = NetManager.url + "/user/user-suggestion.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_THEMES,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);

		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Asks for the share image of the current match. Both mi and alc are filled from the static
	 * RunratePanel.currentMatchId, so for match 55 the body is mi=55&alc=55; that field must be
	 * set before this call.
	 */
	public static void sendShareDialogData(Context context, Object dataObj,
			DataListener dataListener) {

		setTrakingInfo(context, "FB-ShareMatchAlert");

		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("mi=");
		stringBuffer.append(RunratePanel.currentMatchId);
		stringBuffer.append("&alc=");
		stringBuffer.append(RunratePanel.currentMatchId);

		String lurl = NetManager.url + "/fb/share-match-alert-image.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_THEMES,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);

		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}
	/**
	 * Sends the user's answer to a poll. objData must be a Context, since it is cast to one for
	 * tracking and for setDataListener; any other object throws ClassCastException. The reply goes
	 * to the popup held by Resources, and unlike most methods here no setHTTPWorker back-link is
	 * made.
	 */
	public static void sendPoolRepy(Object objData, int desiredAnswer,
			int iPollID) {
		setTrakingInfo((Context) objData, "Pool Reply");

		// The shared isAdsOrAlertRequest flag is raised before the worker is built.
		Resources.getResources().isAdsOrAlertRequest = true;
		StringBuffer stringBuffer = new StringBuffer();

		// For a 480x800 screen, answer 2, poll 31 and current match 55 the body is
		// res=480_800&ua=2&pid=31&mi=55.
		stringBuffer.append("res=");
		stringBuffer.append(Resources.getResources().getWidth()).append("_")
		.append(Resources.getResources().getHight());

		stringBuffer.append("&ua=");
		stringBuffer.append(desiredAnswer);
		stringBuffer.append("&pid=");
		stringBuffer.append(iPollID);
		stringBuffer.append("&mi=");
		stringBuffer.append(RunratePanel.currentMatchId);


		String lurl = NetManager.url + "/pool/pool-reply.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_POOLREPLY,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.setDataListener(((Context) objData), objData,
				Resources.getResources().getPopup());
		httpWorker.isCommunityRequest = false;

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Same flow as sendPoolRepy, including the Context cast and the popup listener. The answer is
	 * tied to iQuizID through qid and posted to the quiz reply endpoint with JOBCODE_QUIZREPLY.
	 */
	public static void sendQuizRepy(Object objData, int desiredAnswer,
			int iQuizID) {
		setTrakingInfo((Context) objData, "Quiz Reply");

		Resources.getResources().isAdsOrAlertRequest = true;
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("res=");
		stringBuffer.append(Resources.getResources().getWidth()).append("_")
		.append(Resources.getResources().getHight());

		stringBuffer.append("&ua=");
		stringBuffer.append(desiredAnswer);
		stringBuffer.append("&qid=");
		stringBuffer.append(iQuizID);
		stringBuffer.append("&mi=");
		stringBuffer.append(RunratePanel.currentMatchId);

		String lurl = NetManager.url + "/quiz/quiz-reply.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_QUIZREPLY,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.setDataListener(((Context) objData), objData,
				Resources.getResources().getPopup());
		httpWorker.isCommunityRequest = false;

		httpWorker.isLive = true;
		httpWorker.start();

	}

	// Specific Alert
	public static void getSpecificAlertMessage(Context context,
			String alertType, String matchId) {
		// Dispatches an alert by its type string: P, Q and M fetch match-specific poll, quiz and
		// message data, while GP, GQ and GM fetch the general ones. A null or unrecognised type
		// does nothing. The context is passed both as context and as dataObj to the fetch methods.
		if (alertType != null) {
			// The match-specific branches look up the stored id with Integer.parseInt(matchId), so
			// a non-numeric matchId throws NumberFormatException here. The general branches pass
			// matchId on without parsing it.
			if (alertType.equals("P")) {
				// Each branch sets the general-question flag on Resources before fetching: false
				// in the match branches, true in the general ones.
				Resources.getResources().setGeneraQuestionAvailable(false);
				getPoolData(context, context, CricketGeniusPreferences
						.getPreferences()
						.getPoolId(context, Integer.parseInt(matchId)), false,
						matchId);
			} else if (alertType
					.equals("Q")) {
				Resources.getResources().setGeneraQuestionAvailable(false);
				// Quizzes fetched from here are always requested from position 1 with
				// isAdsOrAlertRequest true.
				getQuizData(context, context, CricketGeniusPreferences
						.getPreferences().getQuizId(context,
								Integer.parseInt(matchId)), 1, true, false,
								matchId);
			} else if (alertType.equals("M")) {
				Resources.getResources().setGeneraQuestionAvailable(false);
				getMessageData(context, context, CricketGeniusPreferences
						.getPreferences().getMessageId(context,
								Integer.parseInt(matchId)), false, matchId);
			} else if (alertType.equals("GP")) {
				// General pool data
				Resources.getResources().setGeneraQuestionAvailable(true);
				// The general id read from preferences is turned into a string by concatenation
				// with an empty string before being passed as the poll id.
				getPoolData(context, context,
						CricketGeniusPreferences.getPreferences()
						.getGeneralPoolId(context) + "", true, matchId);
			} else if (alertType.equals("GQ")) {
				Resources.getResources().setGeneraQuestionAvailable(true);
				getQuizData(context, context, CricketGeniusPreferences
						.getPreferences().getGeneralQuizId(context) + "", 1,
						true, true, matchId);
			} else if (alertType.equals("GM")) {
				Resources.getResources().setGeneraQuestionAvailable(true);
				getMessageData(context, context, CricketGeniusPreferences
						.getPreferences().getGeneralMessageId(context) + "",
						true, matchId);
			}

		}
	}

	/**
	 * Loads quiz data and hands it to the popup held by Resources rather than to a caller's
	 * listener. isAdsOrAlertRequest is copied onto the shared Resources flag, so this method,
	 * unlike the others, can also clear the flag.
	 */
	public static void getQuizData(Context context, Object dataObj,
			String QuizId, int from, boolean isAdsOrAlertRequest,
			boolean isGeneralQuiz, String matchlId) {

		setTrakingInfo(context, "Quiz");

		Resources.getResources().isAdsOrAlertRequest = isAdsOrAlertRequest;
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("fl=");
		stringBuffer.append(from);

		// Match quizzes send the match and quiz ids; general quizzes send only gqid. With from 1,
		// match 55 and quiz 9 the body starts fl=1&mi=55&qid=9; for general quiz 9 it starts
		// fl=1&gqid=9.
		if (!isGeneralQuiz) {
			stringBuffer.append("&mi=");
			stringBuffer.append(matchlId);
			stringBuffer.append("&qid=");
			stringBuffer.append(QuizId);
		} else {
			stringBuffer.append("&gqid=");
			stringBuffer.append(QuizId);
		}

		stringBuffer.append("&res=");
		stringBuffer.append(Resources.getResources().getWidth()).append("_")
		.append(Resources.getResources().getHight());

		String lurl = NetManager.url
		+ "/quiz/quiz.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_QUIZ,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.setDataListener(context, dataObj, Resources.getResources()
				.getPopup());
		httpWorker.isCommunityRequest = false;
		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads message data for the popup in Resources. The id parameter is named pollId but goes out
	 * as mid or gmid. In the general branch the buffer is still empty, so the body begins with
	 * &gmid=.
	 */
	public static void getMessageData(Context context, Object dataObj,
			String pollId, boolean isGeneralId, String matchId) {

		setTrakingInfo(context, "Message");

		Resources.getResources().isAdsOrAlertRequest = true;
		StringBuffer stringBuffer = new StringBuffer();
		if (!isGeneralId) {
			stringBuffer.append("mi=");
			stringBuffer.append(matchId);
			stringBuffer.append("&mid=");
			stringBuffer.append(pollId);
		} else {
			stringBuffer.append("&gmid=");
			stringBuffer.append(pollId);
		}
		stringBuffer.append("&res=");
		stringBuffer.append(Resources.getResources().getWidth()).append("_")
		.append(Resources.getResources().getHight());
		String lurl = NetManager.url
		+ "/message/message.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_MESSAGE,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(context, dataObj, Resources.getResources()
				.getPopup());
		httpWorker.isCommunityRequest = false;
		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads poll data for the popup, split like getMessageData: mi and pid for a match poll, gpid
	 * alone for a general one, then res in both cases. For match 55 and poll 31 the body starts
	 * mi=55&pid=31.
	 */
	public static void getPoolData(Context context, Object dataObj,
			String PoolID, boolean isGeneralPool, String matchID) {

		setTrakingInfo(context, "Pool");
		Resources.getResources().isAdsOrAlertRequest = true;
		StringBuffer stringBuffer = new StringBuffer();
		if (!isGeneralPool) {
			stringBuffer.append("mi=");
			stringBuffer.append(matchID);
			stringBuffer.append("&pid=");
			stringBuffer.append(PoolID);

		} else {
			stringBuffer.append("&gpid=");
			stringBuffer.append(PoolID);
		}

		stringBuffer.append("&res=");
		stringBuffer.append(Resources.getResources().getWidth()).append("_")
		.append(Resources.getResources().getHight());
		String lurl = NetManager.url + "/pool/pool.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_POOLDATA,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(context, dataObj, Resources.getResources()
				.getPopup());
		httpWorker.isCommunityRequest = false;
		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads recently finished matches with an empty query; the shared isAdsOrAlertRequest flag is
	 * raised and a fresh request code stamped before the worker is built.
	 */
	public static void getRecentMatchesList(Context context, Object dataObj,
			DataListener dataListener) {
		setTrakingInfo(context, "RecentMatches");

		StringBuffer stringBuffer = new StringBuffer();
		Resources.getResources().isAdsOrAlertRequest = true;
		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url
		+ "/recentmatches/recent-matches-list.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_RECENTMATCHESLIST,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);
		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Loads the recent series list with an empty query and JOBCODE_LIVESERIESLIST; no
	 * isCommunityRequest value is set on this worker.
	 */
	public static void getRecentSeriesList(Context context, Object dataObj,
			DataListener dataListener) {
		setTrakingInfo(context, "Results");

		StringBuffer stringBuffer = new StringBuffer();

		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url
		+ "/recentmatches/recent-series-list.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_LIVESERIESLIST,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);
		httpWorker.isLive = true;
		httpWorker.start();

	}
	/**
	 * Loads the result types of tournament iTourID with JOBCODE_RESULT_SERIES_TYPE; initialSleep
	 * is set to 0 explicitly.
	 */
	public static void getSeriesWiseResultsScreen(Context context,
			Object dataObj, DataListener dataListener, int iTourID) {

		setTrakingInfo(context, "SeriesWiseResult");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tid=");
		stringBuffer.append(iTourID);

		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/recentmatches/recent-series-types.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_RESULT_SERIES_TYPE,
				stringBuffer.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.initialSleep = 0;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads results of one tournament filtered by type. minfo carries Resources.isMatchInfo, the
	 * same value getLiveUpdates compares with 1; for tour 8, info 0 and type 2 the body is
	 * tid=8&minfo=0&type=2.
	 */
	public static void getTournamentResultMatchesList(Context context,
			Object dataObj, DataListener dataListener, int iTourID, int type) {

		setTrakingInfo(context, "TournamentResult");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tid=");
		stringBuffer.append(iTourID);
		stringBuffer.append("&minfo=");
		stringBuffer.append(Resources.getResources().isMatchInfo );
		stringBuffer.append("&type=");
		stringBuffer.append(type);


		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		final String lurl = NetManager.url + "/recentmatches/recent-series-data.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_TOURNAMENTRESULTMATCHESLIST,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);
		httpWorker.isLive = true;
		httpWorker.start();

	}


	/**
	 * Loads the download categories with an empty query and JOBCODE_DOWNLOAD_CATEGORY.
	 */
	public static void getCategoriesData(Context context, Object dataObj,
			DataListener dataListener) {
		setTrakingInfo(context, "DownloadsSection");
		StringBuffer stringBuffer = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		final String lurl = NetManager.url + "/download/download-catagory.action";
		final HTTPWorker httpWorker = new HTTPWorker(
				JOBCODE_DOWNLOAD_CATEGORY, stringBuffer
				.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads the stored data of a finished match; minfo comes from Resources.isMatchInfo, e.g.
	 * mi=40&minfo=1.
	 */
	public static void getRecentMatchesFullScoreScreen(Context context,
			Object dataObj, DataListener dataListener, int matchId) {

		setTrakingInfo(context, "FullScoreCard-RecentMatch");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("mi=");
		stringBuffer.append(matchId);

		stringBuffer.append("&minfo=");
		stringBuffer.append(Resources.getResources().isMatchInfo);
		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/recentmatches/recent-match-data.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_RECENTMATCHESFULLSCORECARD,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Sends the same mi and minfo pairs as getRecentMatchesFullScoreScreen and logs the same
	 * analytics subject, but posts to the live update endpoint that getLiveUpdates uses. It shares
	 * JOBCODE_RECENTMATCHESFULLSCORECARD with getRecentMatchesFullScoreScreen, so the listener
	 * receives one code for both.
	 */
	public static void getLiveMatchInfoScreen(Context context, Object dataObj,
			DataListener dataListener, int matchId) {

		setTrakingInfo(context, "FullScoreCard-RecentMatch");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("mi=");
		stringBuffer.append(matchId);
		stringBuffer.append("&minfo=");
		stringBuffer.append(Resources.getResources().isMatchInfo );
		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/live/live-update.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_RECENTMATCHESFULLSCORECARD,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);
		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Loads the fixtures calendar for time zone tz. subject is the analytics event name, chosen by
	 * the caller.
	 */
	public static void getFixture(Context context, Object dataObj,
			DataListener dataListener, String tz, String tourId,
			String subject) {

		setTrakingInfo(context, subject);

		StringBuffer sb = new StringBuffer();

		sb.append("tz=");
		sb.append(tz);
		// The tour filter is added only when tourId is neither null nor empty, so null and "" both
		// give just tz=X, while tourId 6 gives tz=X&tId=6.
		if (tourId != null && !"".equals(tourId)) {
			sb.append("&tId=");
			sb.append(tourId);
		}
		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/calendar.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_FIXTURES, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	//News
	public static void getNewsItemList(Context context, Object dataObj,
			DataListener dataListener, int news_Channel_ID,int news_Item_Id ) {

		// Loads the news items of one channel that follow the item lastNewsItemId.
		setTrakingInfo(context, "NewsList");

		StringBuffer sb = new StringBuffer();
		sb.append("channelId=");
		sb.append(news_Channel_ID);

		sb.append("&lastNewsItemId=");
		sb.append(news_Item_Id);

		sb.append("&res=");

		// Thumbnail size follows screen width: 240 or less asks for 32_32, anything wider, such as
		// 320, asks for 38_38.
		if (Resources.getResources().getWidth() <=240)
			sb.append("32_32");
		else
			sb.append("38_38");


		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/news/news-item.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_NEWSITEM, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads one news item in full. item is written to the static NewsDetailScreen.jobocde before
	 * the worker exists, so that field changes whether or not the request succeeds. channelId is a
	 * fixed value here rather than a parameter; the image size is 150_80 for widths up to 240 and
	 * 300_150 above.
	 */
	public static void getDetailedNews(Context context, Object dataObj,
			DataListener dataListener, int news_Item_ID , int item ) {

		setTrakingInfo(context, "NewsDetail");

		StringBuffer sb = new StringBuffer();
		NewsDetailScreen.jobocde=item;
		sb.append("channelId=");
		sb.append("12");

		sb.append("&newsItemId=");
		sb.append(news_Item_ID);

		sb.append("&res=");
		if(Resources.getResources().getWidth()<=240)
			sb.append("150_80");
		else
			sb.append("300_150");


		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/news/detail-news.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_NEWS, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}


	//Download Story News
	public static void getDownloadableItemsList(Context context, Object dataObj,
			DataListener dataListener, int iCategoryID,int pageNo ,String tRES,  int pageSize, int width, int hieght) {


		// Loads one page of downloadable items in category iCategoryID. The dc key goes out with
		// an empty value, and the image size comes from the width and hieght arguments rather than
		// from Resources. Category 3, page 1, size 10, tRes A and 240x320 give
		// cid=3&dc=&pn=1&pSize=10&tRes=A&res=240_320.
		setTrakingInfo(context, "DownloadsItemList");
		final StringBuffer sb = new StringBuffer();
		sb.append("cid=");
		sb.append(iCategoryID);
		sb.append("&dc=");

		sb.append("&pn=");
		sb.append(pageNo);

		sb.append("&pSize=");
		sb.append(pageSize);

		sb.append("&tRes=");
		sb.append(tRES);

		sb.append("&res=");
		sb.append(width).append("_")
		.append(hieght);

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		final String lurl = NetManager.url + "/download/download-selected-cat-list.action";
		final HTTPWorker httpWorker = new HTTPWorker(JOBCODE_DOWNLOAD_ITEMS_LIST, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());

		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.isCommunityRequest = false;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads the leaderboard seasons with a null body and without stamping a new request code;
	 * JOBCODE_UPDATEPROFILE is reused.
	 */
	public static void getSeasonsListScreen(Context context, Object dataObj,
			DataListener dataListener){

		setTrakingInfo(context, "LeaderBoardSeasonsList");
		final String lurl = NetManager.url + "/seasons-list.action";
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE,null, lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
		
	}
	/**
	 * Loads one page of the user's points; page 1 of size 20 gives pn=1&ps=20, sent with
	 * JOBCODE_COMMUNITYLOGIN.
	 */
	public static void getMyPointsScreen(Context context, Object dataObj,
			DataListener dataListener, int pageNumber,int pageSize){

		setTrakingInfo(context, "MyPoints");
		final StringBuffer sb = new StringBuffer();
		sb.append("pn=");
		sb.append(pageNumber);

		sb.append("&ps=");
		sb.append(pageSize);


		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/my-points.action";

		final HTTPWorker httpWorker = new HTTPWorker(JOBCODE_COMMUNITYLOGIN, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads a leaderboard page under JOBCODE_COMMUNITYLOGIN; subject names the analytics event.
	 */
	public static void getLeaderBoardScreen(Context context, Object dataObj,
			DataListener dataListener, int pageNumber,int pageSize,int seasonId,String catagary,String subject){

		setTrakingInfo(context, subject);
		final StringBuffer sb = new StringBuffer();
		sb.append("pn=");
		sb.append(pageNumber);

		sb.append("&ps=");
		sb.append(pageSize);

		// A seasonId of 0 and a null catagary both mean no filter, so page 1 of size 20 with
		// neither is pn=1&ps=20, while season 3 adds &sid=3.
		if(seasonId!=0){
			sb.append("&sid=");
			sb.append(seasonId);
		}
		if(catagary!=null){
			sb.append("&cName=");
			sb.append(catagary);
		}



		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/leader-board.action";

		final HTTPWorker httpWorker = new HTTPWorker(JOBCODE_COMMUNITYLOGIN, sb.toString(),
				lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	public static void getLiveUpdates(Context context, Object dataObj,
			DataListener dataListener, int matchId, String specialRequest,
			long initialSleep) {

		StringBuffer stringBuffer = new StringBuffer();

		// The analytics subject follows Resources.isMatchInfo: exactly 1 logs MatchInfo, any other
		// value logs LiveScoreCard.
		if(Resources.getResources().isMatchInfo ==1)
			setTrakingInfo(context, "MatchInfo") ;
		else
			setTrakingInfo(context, "LiveScoreCard");

		// the match asked for, as getLiveMatchInfoScreen sends it, and the players whose images are still missing
		stringBuffer.append("mi=").append(matchId).append("&minfo=").append(Resources.getResources().isMatchInfo);
		// pids is added only for a non-null specialRequest, so match 7 with info 0 and no request
		// is just mi=7&minfo=0.
		if (specialRequest != null)
			stringBuffer.append("&pids=").append(specialRequest);

		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/live/live-update.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_LIVEUPDATE,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		// initialSleep is copied onto the worker before start, as in getLiveMatchesList.
		httpWorker.initialSleep = initialSleep;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);
		httpWorker.isLive = true;

		httpWorker.start();
	}

	/**
	 * Loads the full scorecard of a live match; only mi is sent, with JOBCODE_SCOREBOARD.
	 */
	public static void getFullScoreScreen(Context context, Object dataObj,
			DataListener dataListener, int matchId) {

		setTrakingInfo(context, "FullScoreCard-LiveMatch");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("mi=");
		stringBuffer.append(matchId);

		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/live/full-score-card.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_SCOREBOARD,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads a window of commentary for matchId under JOBCODE_COMMENTARY.
	 */
	public static void getCommentaryScreen(Context context, Object dataObj,
			DataListener dataListener, int to, int from, int matchId,
			int initialSleep) {

		setTrakingInfo(context, "Commentary");

		StringBuffer stringBuffer = new StringBuffer();

		// A value of -1 for to or from leaves that bound out. To 10, from -1 and match 5 give
		// l.to=10&mi=5; to -1 and from 20 give &l.from=20&mi=5, which starts with an ampersand
		// because nothing came before it.
		if (to != -1) {

			stringBuffer.append("l.to=");
			stringBuffer.append(to);
		}

		if (from != -1) {
			stringBuffer.append("&l.from=");
			stringBuffer.append(from);

		}
		stringBuffer.append("&mi=");
		stringBuffer.append(matchId);

		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/live/commentry.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_COMMENTARY,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		// initialSleep arrives as an int here and is widened when stored on the worker.
		httpWorker.initialSleep = initialSleep;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Loads match highlights with the same -1 rule for to and from as getCommentaryScreen, but mi
	 * comes first, so every later pair starts with an ampersand, e.g. mi=5&l.to=10. JOBCODE_THEMES
	 * is used.
	 */
	public static void getMatchHighLightsScreen(Context context,
			Object dataObj, DataListener dataListener, int matchId,
			int to, int from) {

		setTrakingInfo(context, "MatchHighlights");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("mi=");
		stringBuffer.append(matchId);


		if (to != -1) {

			stringBuffer.append("&l.to=");
			stringBuffer.append(to);
		}

		if (from != -1) {
			stringBuffer.append("&l.from=");
			stringBuffer.append(from);

		}

		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		String lurl = NetManager.url + "/live/match-high-light.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_THEMES,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads the squad of team teamId in match matchId without stamping a new request code; match 5
	 * and team 2 give &mi=5&ti=2.
	 */
	public static void getSquadeProfileScreen(Context context, Object dataObj,
			DataListener dataListener, int teamId, int matchId) {

		setTrakingInfo(context, "SquadsList");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("&mi=");
		stringBuffer.append(matchId);
		stringBuffer.append("&ti=");
		stringBuffer.append(teamId);

		String lurl = NetManager.url + "/live/squad.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_SQUAD,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.isCommunityRequest = false;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();

	}

	/**
	 * Loads overs-graph data for a match; graphCode picks the graph and the width and hieght
	 * arguments its size, so match 5, code 1 and 320x200 give mi=5&gc=1&res=320_200.
	 */
	public static void getGraphScreen(Context context, Object dataObj,
			DataListener dataListener, int matchId, int graphCode, int width,
			int hieght) {

		setTrakingInfo(context, "MatchGraph");

		StringBuffer sb = new StringBuffer();

		sb.append("mi=");
		sb.append(matchId);
		sb.append("&gc=");
		sb.append(graphCode);
		sb.append("&res=");
		sb.append(width).append("_").append(hieght);
		// generate request code
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url + "/live/overs-graph-data.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_GRAPHSCREEN,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.isCommunityRequest = false;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads a player profile with an image, img always 1. teamName and rType are appended without
	 * encoding. Here isLive is set before setDataListener, the reverse of most methods; both still
	 * happen before start.
	 */
	public static void getPlayerProfileData(Context context, Object dataObj,
			DataListener dataListener, int iPlayerID, int iMatchID,
			String teamName, String rType) {

		setTrakingInfo(context, "PlayerProfile");

		StringBuffer sb = new StringBuffer();
		sb.append("pid=");
		sb.append(iPlayerID);
		sb.append("&mi=");
		sb.append(iMatchID);
		sb.append("&tn=");
		sb.append(teamName);
		sb.append("&imgRes=");

		// Screen width above 320 asks for a 190_210 image and 320 or less for 110_120, so a
		// 480-wide screen sends imgRes=190_210 and a 320-wide one imgRes=110_120.
		if (Resources.getResources().getWidth() > 320) {
			sb.append("190_210");
		} else {
			sb.append("110_120");
		}

		sb.append("&img=");
		sb.append("1");
		sb.append("&rtype=");
		sb.append(rType);

		String lurl = NetManager.url
		+ "/live/player-profile.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_PLAYERPROFILE,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isLive = true;
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.isCommunityRequest = false;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.start();
	}

	/**
	 * Loads a wagon-wheel graph for one player in a match. The image size comes from i_Width and
	 * i_Hieght, e.g. res=300_300, and teamName goes in unencoded.
	 */
	public static void getWagonWheelsScreen(Context context, Object dataObj,
			DataListener dataListener, int matchId, int playerId,
			String teamName, int i_Width, int i_Hieght) {

		setTrakingInfo(context, "WagonWheelGraph");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("mi=");
		stringBuffer.append(matchId);
		stringBuffer.append("&pid=");
		stringBuffer.append(playerId);
		stringBuffer.append("&tn=");
		stringBuffer.append(teamName);
		stringBuffer.append("&res=");
		stringBuffer.append(i_Width).append("_").append(i_Hieght);

		String lurl = NetManager.url
		+ "/live/wagon-graph.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_WAGONWHEELSCREEN,
				stringBuffer.toString(), lurl,
				Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.isCommunityRequest = false;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	// registrations
	public static void getRegistrationKey(Context context, Object dataObj,
			DataListener dataListener, String mobileNumber, String emailId,
			String name, String age, String selectedGender,
			String selectedState, String selectedTelCo, String appVersion,
			String deviceModel, String acceptMarketing, String displayName,
			String password) {

		// Registers a user. The shared isAdsOrAlertRequest flag is cleared first. Every field is
		// passed through URLEncoder.encode inside one try block, so each must be non-null: a null
		// throws NullPointerException and no request starts.
		setTrakingInfo(context, "UserRegistration");

		Resources.getResources().isAdsOrAlertRequest = false;
		StringBuffer sb = new StringBuffer();
		sb.append("phone=");
		try {
			sb.append(URLEncoder.encode(mobileNumber, "utf-8"));

			sb.append("&email=");
			sb.append(URLEncoder.encode(emailId, "utf-8"));
			sb.append("&name=");
			sb.append(URLEncoder.encode(name, "utf-8"));
			sb.append("&age=");
			sb.append(URLEncoder.encode(age, "utf-8"));
			sb.append("&sex=");
			sb.append(URLEncoder.encode(selectedGender, "utf-8"));
			sb.append("&state=");
			sb.append(URLEncoder.encode(selectedState, "utf-8"));
			sb.append("&ma=");
			sb.append(URLEncoder.encode(acceptMarketing, "utf-8"));
			sb.append("&uname=");
			sb.append(URLEncoder.encode(displayName, "utf-8"));
			sb.append("&pass=");
			sb.append(URLEncoder.encode(password, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// generate request code

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		// JOBCODE_REGISTER is shared with signInUser and forgetPassword, so the listener gets one
		// code for all three replies.
		final String lurl = NetManager.url + "/user/user-reg.action";

		final HTTPWorker httpWorker = new HTTPWorker(JOBCODE_REGISTER,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Sends the profile fields, each URL-encoded, to the profile update endpoint; email leads here
	 * while phone leads in getRegistrationKey. All arguments must be non-null, and the shared
	 * isAdsOrAlertRequest flag is cleared first.
	 */
	public static void updateProfile(Context context, Object dataObj,
			DataListener dataListener, String emailId, String name,
			String mobileNo, String age, String selectedGender,
			String selectedState, String acceptMarketing, String displayName,
			String password) {

		setTrakingInfo(context, "UpdateBasicProfile");

		Resources.getResources().isAdsOrAlertRequest = false;
		StringBuffer sb = new StringBuffer();
		try {

			sb.append("email=");
			sb.append(URLEncoder.encode(emailId, "utf-8"));


			sb.append("&name=");
			sb.append(URLEncoder.encode(name, "utf-8"));

			sb.append("&phone=");
			sb.append(URLEncoder.encode(mobileNo, "utf-8"));


			sb.append("&age=");
			sb.append(URLEncoder.encode(age, "utf-8"));


			sb.append("&sex=");
			sb.append(URLEncoder.encode(selectedGender, "utf-8"));


			sb.append("&state=");
			sb.append(URLEncoder.encode(selectedState, "utf-8"));


			sb.append("&ma=");
			sb.append(URLEncoder.encode(acceptMarketing, "utf-8"));



			sb.append("&uname=");
			sb.append(URLEncoder.encode(displayName, "utf-8"));


			sb.append("&pass=");
			sb.append(URLEncoder.encode(password, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/user-pro-update.action";
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Signs a user in. userId and password are encoded in separate try blocks; fp is always Y and
	 * flag goes out unencoded as fb. User a b, password p and flag N give
	 * &uname=a+b&fp=Y&pass=p&fb=N.
	 */
	public static void signInUser(Context context, Object dataObj,
			DataListener dataListener,String userId,String password,String flag) {

		setTrakingInfo(context, "UserSignin");

		final StringBuffer sb = new StringBuffer();


		sb.append("&uname=");
		try {
			sb.append(URLEncoder.encode(userId, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sb.append("&fp=");
		sb.append("Y");

		sb.append("&pass=");
		try {
			sb.append(URLEncoder.encode(password, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sb.append("&fb=");
		sb.append(flag);



		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/user-signin.action";
		final HTTPWorker httpWorker = new HTTPWorker(JOBCODE_REGISTER,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Asks for password recovery: type goes out as stype and the encoded value as svalue, so type
	 * 1 and value x@y give &stype=1&svalue=x%40y.
	 */
	public static void forgetPassword(Context context, Object dataObj,
			DataListener dataListener,int type,String value) {

		setTrakingInfo(context, "ForgetPassword");

		final StringBuffer sb = new StringBuffer();
		sb.append("&stype=");
		sb.append(type);

		sb.append("&svalue=");
		try {
			sb.append(URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/user-forgot-password.action";
		final HTTPWorker httpWorker = new HTTPWorker(JOBCODE_REGISTER,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads match pulse data for matchId under TEMP_JOBCODE, which is 0; the body is &mi=N.
	 */
	public static void getMatchPulseData(Context context, Object dataObj,
			DataListener dataListener,int matchId) {

		setTrakingInfo(context, "MatchPulse");
		final StringBuffer sb = new StringBuffer();

		sb.append("&mi=");
		sb.append(matchId);

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url + "/live/match-pulse.action" ;
		final HTTPWorker httpWorker = new HTTPWorker(TEMP_JOBCODE,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Same shape as getMatchPulseData, but the match comes from the static
	 * RunratePanel.currentMatchId instead of a parameter.
	 */
	public static void getMatchStatusData(Context context, Object dataObj,
			DataListener dataListener) {

		setTrakingInfo(context, "SendMatchStatus");
		final StringBuffer sb = new StringBuffer();

		sb.append("&mi=");
		sb.append(RunratePanel.currentMatchId);

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url + "/live/send-match-status.action" ;
		final HTTPWorker httpWorker = new HTTPWorker(TEMP_JOBCODE,
				sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}



	//community
	public static void sendRankingTypeRequest(Context context, Object dataObj,
			DataListener dataListener, String teamIds) {

		// Loads ranking types. prid is sent only for non-null teamIds; otherwise the body is
		// empty. Stamping the request code before building the body works because the worker reads
		// it only when it is constructed. The shared isAdsOrAlertRequest flag is cleared first.
		setTrakingInfo(context, "ICCRankingType");


		Resources.getResources().isAdsOrAlertRequest = false;
		StringBuffer sb = new StringBuffer();
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		if (teamIds != null) {
			sb.append("&prid=");
			sb.append(teamIds);
		}

		String lurl = NetManager.url + "/rank-type.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICC_RANKING, sb
				.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);

		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads rankings, each filter sent only when non-null, so prId 3 and rTypeId 2 give
	 * &prid=3&rt=2 and two nulls give an empty body. subject names the analytics event.
	 */
	public static void sendTeamAndPlayerRankingRequest(Context context,
			Object dataObj, DataListener dataListener, String rTypeId,
			String prId, String subject) {

		setTrakingInfo(context, subject);
		Resources.getResources().isAdsOrAlertRequest = false;
		StringBuffer sb = new StringBuffer();
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		if (prId != null) {
			sb.append("&prid=");
			sb.append(prId);
		}

		if (rTypeId != null) {
			sb.append("&rt=");
			sb.append(rTypeId);
		}

		String lurl = NetManager.url + "/icc-ranking.action";

		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICC_RANKING, sb
				.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);

		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads a page of the extended profile from a body the caller has started. The caller's
	 * StringBuffer is changed in place: &pn= and the page number are appended to it, so reusing
	 * the same buffer for the next page leaves both pn pairs in it.
	 */
	public static void sendLoadExtendedProfileRequest(Context context,
			Object dataObj, DataListener dataListener, int pageNo,
			StringBuffer sb,String subject) {

		setTrakingInfo(context, subject);
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url
		+ "/user/load-user-extended-profile.action";


		sb.append("&pn=");
		sb.append(pageNo);
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_COMMUNITYLOGIN, sb
				.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Reads the extended-profile quiz id stored in preferences and requests that quiz; dataObj
	 * must be a Context, since it is cast to one.
	 */
	public static void generalInfoQuiz(Object dataObj, String newGIQReq) {
		int id = CricketGeniusPreferences.getPreferences().getExtendedProfileQuizId(((Context) dataObj));
		NetManager.getQuizInfoData(dataObj, id, newGIQReq);
	}

	/**
	 * Loads a general-info quiz for the popup in Resources. newGIQReq is appended as given; id 4,
	 * value Y and a 480x800 screen give giqid=4&newGIQReq=Y&res=480_800.
	 */
	public static void getQuizInfoData(Object dataObj, int QuizId,
			String newGIQReq) {

		setTrakingInfo((Context)dataObj, "ExtendedProfileQuiz");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());


		Resources.getResources().isAdsOrAlertRequest = true;
		StringBuffer sb = new StringBuffer();
		sb.append("giqid=");
		sb.append(QuizId);
		sb.append("&newGIQReq=");
		sb.append(newGIQReq);
		sb.append("&res=");
		sb.append(Resources.getResources().getWidth()).append("_").append(Resources.getResources().getHight());
		String lurl = NetManager.url + "/quiz/general-info-quiz.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_QUIZ,
				sb.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(((Context) dataObj), dataObj,
				Resources.getResources().getPopup());
		httpWorker.isCommunityRequest = false;
		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Completes the caller's reply body and posts it; the buffer is changed in place. qid comes
	 * from Resources.alertReplyType, giqid from the stored quiz id and newGIQReq from the static
	 * Resources.newGIQRequest, so these must be set before the call. No analytics event is logged
	 * and no back-link is made.
	 */
	public static void sendExtendedProfilePopupResult(Object dataObj,
			StringBuffer sb) {

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		sb.append("&qid=");
		sb.append(Resources.getResources().alertReplyType);
		sb.append("&giqid=");
		sb.append(CricketGeniusPreferences.getPreferences().getExtendedProfileQuizId((Context) dataObj));
		sb.append("&newGIQReq=");
		sb.append(Resources.newGIQRequest);

		String lurl = NetManager.url
		+ "/quiz/general-info-quiz-reply.action";
		HTTPWorker httpWorker = new HTTPWorker(JOBCODE_ICC_RANKING, sb
				.toString(), lurl, Resources.getResources().getIRequestCode());
		httpWorker.setDataListener(((Context) dataObj), dataObj,
				Resources.getResources().getPopup());
		httpWorker.isLive = true;
		httpWorker.start();

	}
	/**
	 * Logs the event and delegates the download to the flag manager held by Resources; no
	 * HTTPWorker is built here.
	 */
	public static void getFlagsFromServer(Context context) {

		setTrakingInfo(context, "TeamFlagsUpdate");

		Resources.getResources().getFlagManager().getFlagImages();
	}
	/**
	 * Delegates to the ads manager held by Resources with the same arguments; nothing is logged.
	 */
	public static void getAdsFromServer(Context context ,String uc,String lastAdId,String deviceId) {
		Resources.getResources().getAddsManager().getFullScreenAdds(context,uc,lastAdId,deviceId);
	}

	/**
	 * Sends the single pair fb=y to the endpoint and job code updateProfile uses; no analytics
	 * event is logged.
	 */
	public static void sendFBHiddenRequest(Context context, Object dataObj,
			DataListener dataListener) {

		StringBuffer sb = new StringBuffer();

		sb.append("fb=y");

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		final String lurl = NetManager.url + "/user/user-pro-update.action";
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE,sb.toString(), lurl, Resources.getResources()
				.getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads the contacts stored under tid tId; no analytics event is logged.
	 */
	public static void getUploadedContacts(Context context, Object dataObj,
			DataListener dataListener, int tId) {
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		String lurl = NetManager.url + "/user/pavilion/load-contacts.action";

		sb.append("tid=").append(tId);
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Sends invitations to the chosen contacts. The stored phone and display name go in unencoded,
	 * then cdetail lists every entry as encoded-value=key==. Only the value is encoded, and
	 * Hashtable key order is unspecified, so entries may come in any order; one entry with key k1
	 * and value a b gives a+b=k1==. An empty table leaves cdetail empty.
	 */
	public static void sendPavilionInvitation(Context context, Object dataObj,
			DataListener dataListener, int tourId,
			Hashtable<String, String> selectedContacts) {
		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "SendPavillonInvitation");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/pavilion/send-invitation.action";
		sb.append("tid=");
		sb.append(tourId);
		sb.append("&phone=").append(UserPreferences.getPreferences().getPhone(context));
		sb.append("&name=").append(UserPreferences.getPreferences().getDisplayNAME(context));
		sb.append("&cdetail=");
		final Enumeration<String> e = selectedContacts.keys();

		try {
			// An encoding failure would end the loop partway and leave the entries added so far in
			// the body.
			while (e.hasMoreElements()) {
				final String key = (String) e.nextElement();
				sb.append(URLEncoder.encode(selectedContacts.get(key), "utf-8")
						+ "=" + key + "==");
			}

		} catch (final UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Loads the user's pavilions of one group type; the body is &gtype=N and initialSleep is
	 * passed to the worker.
	 */
	public static void getMyPavilion(Context context, Object dataObj,
			DataListener dataListener, int groupType, int initialSleep) {
		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "MyPavillon");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/pavilion/my-pavilions.action";
		sb.append("&gtype=").append(groupType);
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.initialSleep = initialSleep;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Same shape as getMyPavilion, against the my-friends endpoint.
	 */
	public static void getMyFriends(Context context, Object dataObj,
			DataListener dataListener,int groupType,int initialSleep) {
		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "MyFriend");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/pavilion/my-friends.action";
		sb.append("&gtype=").append(groupType);
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.initialSleep = initialSleep;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads the conversation of group gId with the given users. Each id is followed by ==, so ids
	 * 3 and 8 with gId 12 give gid=12&uid=3==8==; an empty list sends uid with an empty value.
	 */
	public static void getGroupConversation(Context context, Object dataObj,
			DataListener dataListener, String gId,List<String> ids) {
		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "GroupConversation");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/pavilion/group-conversation.action";
		sb.append("gid=").append(gId).append("&uid=");
		for (final String id : ids) {
			sb.append(id).append("==");
		}


		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Starts a conversation: uids goes out as given, the message is encoded and must be non-null,
	 * then gtype follows, e.g. gid=2&userids=U&message=hi&gtype=1.
	 */
	public static void startGroupConversation(Context context, Object dataObj,
			DataListener dataListener,int gid,String uids,String message,int groupType) {
		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "StartConversation");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/pavilion/start-conversation.action";
		sb.append("gid=").append(gid).append("&userids=").append(uids);
		sb.append("&message=");
		try {
			sb.append(URLEncoder.encode(message, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&gtype=");
		sb.append(groupType);

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Creates a chat group. The user key from settings is sent as p.userId and also prefixes
	 * p.randomCode, followed by Utils.getRandomCode().
	 */
	public static void createGroup(Context context, Object dataObj,
			DataListener dataListener,String uids,String groupTitle,String groupMessage,
			int groupType) {

		StringBuffer sb = new StringBuffer();
		setTrakingInfo(context, "CreateGroup");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/chat/create-group.action";


		sb.append("&p.userId=").append(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
		sb.append("&p.groupMemberIds=").append(uids);
		sb.append("&p.randomCode=").append(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context)).append(Utils.getRandomCode());
		// Any Exception is caught, so a null message leaves p.message empty and skips the title
		// pair; groupType is still appended and the request still starts.
		try {
			sb.append("&p.message=").append(URLEncoder.encode(groupMessage,"utf-8"));
			sb.append("&p.groupTitle=").append(URLEncoder.encode(groupTitle,"utf-8"));
		} catch (final Exception e) {
			e.printStackTrace();

		}
		sb.append("&p.groupType=").append(groupType);
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_PAVILION, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Sends a text chat message. randomCode serves twice: parsed as a long it becomes the shared
	 * request code instead of the clock, and prefixed with userId it becomes p.randomCode. User 5
	 * and code 1700 give request code 1700 and p.randomCode=51700. A non-numeric randomCode throws
	 * NumberFormatException before any body is built.
	 */
	public static void sendPavilionMessage(Context context, Object dataObj,
			DataListener dataListener,int userId,int groupId,String message,int mesageType,String randomCode) {


		{
			setTrakingInfo(context, "SendPavillonMessage");
			StringBuffer sb = new StringBuffer();
			Resources.getResources().setIRequestCode(Long.parseLong(randomCode));
			final String lurl = NetManager.url + "/chat/send-message.action";
			sb.append("&p.userId=").append(userId);
			sb.append("&p.groupId=").append(groupId);
			try {
				sb.append("&p.message=").append(URLEncoder.encode(message, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append("&p.messageType=").append(mesageType);
			sb.append("&p.randomCode=").append(userId).append(randomCode);

			final HTTPWorker httpWorker = new HTTPWorker(
					NetManager.JOBCODE_PAVILION_SEND_MESSAGE, sb.toString(), lurl,
					Resources.getResources().getIRequestCode());
			httpWorker.isCommunityRequest = false;
			httpWorker.setDataListener(context, dataObj, dataListener);
			dataListener.setHTTPWorker(httpWorker);

			httpWorker.isLive = true;
			httpWorker.start();
		}
	}

	/**
	 * Same body and request code rules as the text-only overload; the worker is built with the
	 * constructor that also takes the file and its mime type.
	 */
	public static void sendPavilionMessage(Context context, Object dataObj,
			DataListener dataListener,int userId,int groupId,String message,int mesageType,String randomCode,final File file,String mimeType) {

		setTrakingInfo(context, "SendPavillonMessage");
		StringBuffer sb = new StringBuffer();
		Resources.getResources().setIRequestCode(Long.parseLong(randomCode));
		final String lurl = NetManager.url + "/chat/send-message.action";


		sb.append("&p.userId=").append(userId);
		sb.append("&p.groupId=").append(groupId);
		try {
			sb.append("&p.message=").append(URLEncoder.encode(message, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&p.messageType=").append(mesageType);
		sb.append("&p.randomCode=").append(userId).append(randomCode);

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_PAVILION_SEND_MESSAGE, sb.toString(), lurl,
				Resources.getResources().getIRequestCode(),file,mimeType);

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * rndCode becomes the shared request code exactly as in sendPavilionMessage, so it must be
	 * numeric; message goes into the buffer unencoded.
	 */
	public static void sendFile(Context context, Object dataObj,
			DataListener dataListener,int senderId, int groupId,
			String message, String rndCode, Uri uri, String mimeType) {
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(Long.parseLong(rndCode));
		sb.append("&p.userId=").append(senderId);
		sb.append("&p.groupId=").append(groupId);
		sb.append("&p.message=").append(message);
		sb.append("&p.randomCode=").append(senderId).append(rndCode);
	}


	/**
	 * Fetches chat messages newer than messageId. isLogin goes out as p.memberListRequired,
	 * rendered as true or false; runTime goes to the worker's initialSleep, and fragment is passed
	 * to the worker constructor. User 5, group 2, last id 40 and limit 20 give a body beginning
	 * &p.userId=5&p.memberListRequired=false&p.groupId=2&p.lastMessageReceivedId=40&p.maxMessagesLimit=20.
	 */
	public static void receiveGroupMessages(Context context, Object dataObj,
			DataListener dataListener,int userId,int maxMessages,int conersationId,boolean isLogin,int messageId,int opponent,String selectedGroupIds,
			int groupType,long runTime,Fragment fragment){
		setTrakingInfo(context, "GetPavillonMessage");
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/chat/get-message.action";


		sb.append("&p.userId=").append(userId);
		sb.append("&p.memberListRequired=").append(isLogin);

		sb.append("&p.groupId=").append(conersationId);
		sb.append("&p.lastMessageReceivedId=").append(messageId);

		sb.append("&p.maxMessagesLimit=").append(maxMessages);
		sb.append("&p.groupIds=").append(selectedGroupIds);

		sb.append("&p.opponentId=").append(opponent);
		sb.append("&p.groupType=").append(groupType);

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_PAVILION_RECEIVED_MESSAGES, sb.toString(), lurl,
				Resources.getResources().getIRequestCode(),fragment);

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		httpWorker.initialSleep = runTime;
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads the conversation list with a null body; the request code is stamped before the event
	 * is logged.
	 */
	public static void loadConversationsList(Context context, Object dataObj,
			DataListener dataListener){
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		setTrakingInfo(context, "LoadConversationList");
		final String lurl = NetManager.url + "/user/pavilion/load-conversation-list.action";

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, null, lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Loads incoming friend requests; myName goes out unencoded as userId.
	 */
	public static void getFriendRequestsList(Context context, Object dataObj,
			DataListener dataListener, String myName){
		StringBuffer sb = new StringBuffer();
		
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		setTrakingInfo(context, "ReciveFriednRequest");
		final String lurl = NetManager.url + "/chat/receive-friend-request.action";
		sb.append("userId=").append(myName);


		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Posts to the unfriend endpoint with selectedFriendName as userId, conV as friendId and msg
	 * as isBlock, all unencoded, e.g. userId=x&friendId=3&isBlock=Y.
	 */
	public static void sendBlackUnBloackRequest(Context context, Object dataObj,
			DataListener dataListener, String selectedFriendName, int conV, String msg){
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/chat/unfriend.action";
		setTrakingInfo(context, "UnFriend");

		sb.append("userId=").append(selectedFriendName);
		sb.append("&friendId=").append(conV);
		sb.append("&isBlock=").append(msg);
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Answers a friend invitation: msg goes out as status, with the same userId and friendId pairs
	 * as sendBlackUnBloackRequest.
	 */
	public static void sendIgnoreAcceptFriendRequest(Context context, Object dataObj,
			DataListener dataListener, String selectedFriendName, int conV, String msg){
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		setTrakingInfo(context, "ResponseFriendsInvitaion");
		final String lurl = NetManager.url + "/chat/response-friends-invitation.action";

		sb.append("userId=").append(selectedFriendName);
		sb.append("&friendId=").append(conV);
		sb.append("&status=").append(msg);

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Posts an invitation with selectedFriendName as userId and conV as friendId; both are sent
	 * unencoded.
	 */
	public static void addUserToPavilion(Context context, Object dataObj,
			DataListener dataListener, String selectedFriendName, int conV){
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		setTrakingInfo(context, "InviteFriend");
		final String lurl = NetManager.url + "/chat/invite-friend.action";
		sb.append("userId=").append(selectedFriendName);
		sb.append("&friendId=").append(conV);

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Renames conversation gId; the new title is encoded and must be non-null.
	 */
	public static void editConversationTitle(Context context, Object dataObj,
			DataListener dataListener, int gId, String newTitle){
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		setTrakingInfo(context, "EditConversationTitle");
		final String lurl = NetManager.url + "/user/pavilion/edit-conversation-title.action";
		sb.append("&gid=").append(gId);
		try {
			sb.append("&conTitle=").append(URLEncoder.encode(newTitle, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Removes member leavingUserId from conversation gId; group 2 and member 9 give
	 * &gid=2&memid=9.
	 */
	public static void removePavilionGroupUser(Context context, Object dataObj,
			DataListener dataListener, int gId, int leavingUserId){
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		setTrakingInfo(context, "LeaveFromConversation");
		final	String lurl = NetManager.url + "/user/pavilion/leave-from-conversasation.action"; 
		sb.append("&gid=").append(gId);
		sb.append("&memid=").append(leavingUserId);

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Adds users to conversation gId; memid puts == after each id, as getGroupConversation does
	 * for uid, so ids 3 and 8 give &gid=2&memid=3==8==.
	 */
	public static void addNewUserToConversation(Context context, Object dataObj,
			DataListener dataListener, int gId, List<String> idsList){

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		setTrakingInfo(context, "AddUserToConversation");
		final String lurl = NetManager.url + "/user/pavilion/add-user-to-conversasation.action";

		final StringBuffer sb = new StringBuffer();
		sb.append("&gid=").append(gId);
		sb.append("&memid=");
		for (final String userid : idsList) {
			sb.append(userid).append("==");
		}

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());
		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Updates the stored user's phone, name and email. The user key from settings is encoded with
	 * the other fields, so none of them may be null.
	 */
	public static void updateUserRegistration(Context context, Object dataObj,
			DataListener dataListener,String mobile,String name, String emailId,File file,String mimeType ){
		StringBuffer sb = new StringBuffer();

		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/update-user-profile.action";
		setTrakingInfo(context, "UpdateUserProfile");
		try {
			sb.append("userId=").append(URLEncoder.encode(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context),"utf-8"));
			sb.append("&phone=").append(URLEncoder.encode(mobile,"utf-8"));
			sb.append("&name=").append(URLEncoder.encode(name,"utf-8"));
			sb.append("&email=").append(URLEncoder.encode(emailId,"utf-8"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final HTTPWorker httpWorker ;
		// A null file selects the plain worker constructor; otherwise the file and mimeType go to
		// the constructor that takes them.
		if(file==null)
			httpWorker = new HTTPWorker(
					NetManager.JOBCODE_UPDATE_REGISTRATION, sb.toString(), lurl, Resources
					.getResources().getIRequestCode());
		else
			httpWorker = new HTTPWorker(
					NetManager.JOBCODE_UPDATE_REGISTRATION, sb.toString(), lurl, Resources
					.getResources().getIRequestCode(),file,mimeType);

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
	/**
	 * Registers a user for team teamId with phone, name and email, all encoded and non-null;
	 * teamId is an int and goes in unencoded.
	 */
	public static void userRegistration(Context context, Object dataObj,
			DataListener dataListener, int teamId,String mobile,String name, String emailId,File file,String mimeType ){
		StringBuffer sb = new StringBuffer();

		setTrakingInfo(context, "UserRegistration");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/user-reg.action";

		try {

			sb.append("tid=").append(teamId);
			sb.append("&phone=").append(URLEncoder.encode(mobile,"utf-8"));
			sb.append("&name=").append(URLEncoder.encode(name,"utf-8"));
			sb.append("&email=").append(URLEncoder.encode(emailId,"utf-8"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		final HTTPWorker httpWorker ;
		// Same file rule as updateUserRegistration: null picks the plain constructor, otherwise
		// the file-taking one.
		if(file==null)
			httpWorker= new HTTPWorker(NetManager.JOBCODE_REGISTRATION,
					sb.toString(), lurl, Resources.getResources()
					.getIRequestCode());
		else
			httpWorker= new HTTPWorker(NetManager.JOBCODE_REGISTRATION,
					sb.toString(), lurl, Resources.getResources()
					.getIRequestCode(),file,mimeType);

		httpWorker.isCommunityRequest = false;

		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Sends phoneNumbers, unencoded, as the userId value with JOBCODE_SYNC_CONTACTS.
	 */
	public static void syncContacts(Context context, Object dataObj,
			DataListener dataListener, String phoneNumbers){
		StringBuffer sb = new StringBuffer();

		setTrakingInfo(context, "UpdateUserConatct");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());
		final String lurl = NetManager.url + "/user/update-user-contact.action";

		sb.append("userId=").append(phoneNumbers);
		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_SYNC_CONTACTS, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}

	/**
	 * Builds the same tid, phone, name and cdetail body as sendPavilionInvitation, with the same
	 * ordering and encoding rules. It posts that body to the user registration endpoint with
	 * JOBCODE_UPDATEPROFILE and logs UserRegistration as the analytics subject.
	 */
	public static void getMatchCenter(Context context, Object dataObj,
			DataListener dataListener,int tourId, Hashtable<String, String> selectedContacts ){
		StringBuffer sb = new StringBuffer();

		setTrakingInfo(context, "UserRegistration");
		Resources.getResources().setIRequestCode(System.currentTimeMillis());

		final String lurl = NetManager.url + "/user/user-reg.action";


		sb.append("tid=");
		sb.append(tourId);

		sb.append("&phone=").append(UserPreferences.getPreferences().getPhone(context));
		sb.append("&name=").append(UserPreferences.getPreferences().getDisplayNAME(context));

		sb.append("&cdetail=");

		final Enumeration<String> e = selectedContacts.keys();

		try {
			while (e.hasMoreElements()) {
				final String key = e.nextElement();
				sb.append(URLEncoder.encode(selectedContacts.get(key), "utf-8")
						+ "=" + key + "==");
			}

		} catch (final UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}

		final HTTPWorker httpWorker = new HTTPWorker(
				NetManager.JOBCODE_UPDATEPROFILE, sb.toString(), lurl, Resources
				.getResources().getIRequestCode());

		httpWorker.isCommunityRequest = false;
		httpWorker.setDataListener(context, dataObj, dataListener);
		dataListener.setHTTPWorker(httpWorker);

		httpWorker.isLive = true;
		httpWorker.start();
	}
}

/*
 * Keeps one process-wide object that screens and reply handlers reach through getResources(), so
 * whatever one screen stores here is what the next screen reads. Almost every object field is
 * built by its getter on first use and then reused, so a request sent by one screen and the code
 * that reads its reply meet on the same listener. Device facts are read once by the private
 * constructor from the application context. The class also starts the generic menu requests and
 * screens, and it sends quiz, poll, comment and feedback replies. It sets match reminders as well,
 * and runs the periodic notification poll.
 */
package com.rennevan.autumn.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;

import com.rennevan.autumn.bo.Comment;
import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.bo.Messages;
import com.rennevan.autumn.bo.News;
import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.bo.QuizPollOption;
import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.bo.Suggestion;
import com.rennevan.autumn.bo.TourSeries;
import com.rennevan.autumn.fragments.MatchView;
import com.rennevan.autumn.model.AcceptIgnoreFriendRequest;
import com.rennevan.autumn.model.AddPavilionUserToConversation;
import com.rennevan.autumn.model.AddUserToGroupChat;
import com.rennevan.autumn.model.AddUserToPavilion;
import com.rennevan.autumn.model.BlockUnBlockFriendRequest;
import com.rennevan.autumn.model.ChangePavilionGroupTitle;
import com.rennevan.autumn.model.CommentList;
import com.rennevan.autumn.model.CommentView;
import com.rennevan.autumn.model.Commentary;
import com.rennevan.autumn.model.CountryWiseSchedule;
import com.rennevan.autumn.model.CountryWiseScheduleMatches;
import com.rennevan.autumn.model.CreateGroup;
import com.rennevan.autumn.model.CurrentMatches;
import com.rennevan.autumn.model.DownloadItem;
import com.rennevan.autumn.model.DownloadSection;
import com.rennevan.autumn.model.ExtendedProfile;
import com.rennevan.autumn.model.FacebookUpdateProfile;
import com.rennevan.autumn.model.FeedBack;
import com.rennevan.autumn.model.ForgetPassword;
import com.rennevan.autumn.model.FriendRequestList;
import com.rennevan.autumn.model.FullScoreCard;
import com.rennevan.autumn.model.Graphs;
import com.rennevan.autumn.model.GridItem;
import com.rennevan.autumn.model.HeadingDetail;
import com.rennevan.autumn.model.HeadingDetailMultiple;
import com.rennevan.autumn.model.ImageText;
import com.rennevan.autumn.model.LeaderBoard;
import com.rennevan.autumn.model.Login;
import com.rennevan.autumn.model.MainList;
import com.rennevan.autumn.model.MatchHeighlights;
import com.rennevan.autumn.model.MatchInfo;
import com.rennevan.autumn.model.MatchPulse;
import com.rennevan.autumn.model.MyFriends;
import com.rennevan.autumn.model.MyPavilion;
import com.rennevan.autumn.model.MyPoints;
import com.rennevan.autumn.model.MySocial;
import com.rennevan.autumn.model.NewsDetail;
import com.rennevan.autumn.model.NewsList;
import com.rennevan.autumn.model.NotificationMessages;
import com.rennevan.autumn.model.Notifications;
import com.rennevan.autumn.model.PavilionContacts;
import com.rennevan.autumn.model.PavilionContactsInvitation;
import com.rennevan.autumn.model.PavilionGroupConversation;
import com.rennevan.autumn.model.PendingNotification;
import com.rennevan.autumn.model.PlayerProfile;
import com.rennevan.autumn.model.PlayerRanking;
import com.rennevan.autumn.model.PopUp;
import com.rennevan.autumn.model.RankingType;
import com.rennevan.autumn.model.ReceiveGroupMessages;
import com.rennevan.autumn.model.RecentMatches;
import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.model.RemovePavilionGroupUser;
import com.rennevan.autumn.model.Result;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.model.Schedule;
import com.rennevan.autumn.model.SeasonList;
import com.rennevan.autumn.model.SendMatchStatus;
import com.rennevan.autumn.model.SendMessage;
import com.rennevan.autumn.model.SeriesWiseResult;
import com.rennevan.autumn.model.SingleLine;
import com.rennevan.autumn.model.SquadProfile;
import com.rennevan.autumn.model.Stadium;
import com.rennevan.autumn.model.SyncContacts;
import com.rennevan.autumn.model.TableFormat;
import com.rennevan.autumn.model.TeamRanking;
import com.rennevan.autumn.model.TournamentResult;
import com.rennevan.autumn.model.TournamentTab;
import com.rennevan.autumn.model.TwitterReplies;
import com.rennevan.autumn.model.TwoLargeLines;
import com.rennevan.autumn.model.TwoSmallLines;
import com.rennevan.autumn.model.UpdateGroupInfo;
import com.rennevan.autumn.model.UpdateProfile;
import com.rennevan.autumn.model.UserRegistration;
import com.rennevan.autumn.model.WagonWheelGraph;
import com.rennevan.autumn.net.AddsManager;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.FlagManager;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.GridViewScreen;
import com.rennevan.cricketcompanion.ui.HeadingMultipleDetailScreen;
import com.rennevan.cricketcompanion.ui.LiveUpdateScreen;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.PopUpScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.RegisteratinScreen;
import com.rennevan.cricketcompanion.ui.RegistrationProgressScreen;
import com.rennevan.cricketcompanion.ui.ScheduleService;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;
import com.rennevan.cricketcompanion.ui.TableFormatScreen;
import com.rennevan.cricketcompanion.ui.TextImageScreen;
import com.rennevan.cricketcompanion.ui.TwoLargeLinesScreen;
import com.rennevan.cricketcompanion.ui.TwoSmallLinesScreen;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Name: Resources
 * Desc: The app-wide singleton. It holds the device facts sent with requests, the shared reply
 * listeners (one per model class, created on first use), the user's current selections, the
 * caches shared by the screens, and the requests and screen changes that several listeners share.
 * Screens test Resources.resources against null to find out that the process was restarted.
 */
public class Resources {

	/**
	 * getResources() fills this on the first call in a process, so it is null only before that
	 * first call or after code sets it to null.
	 */
	public static Resources resources = null;

	/** Sent as ivu; "Y" lets the loading screen fetch ads and the main screen poll notifications. */
	public static String isValidUser = "Y";
	/** URL of the app update offered by alert type 12. */
	public static String updateAppURL = null;
	public static String newGIQRequest = null;
	public static boolean isFirstRequestUpdateDone = false;
	public static boolean registrationAlert = false;
	public static boolean IS_SMS_NOTIFICATION_RECEIVED = false;

	/** Period of the main menu notification poll, in milliseconds. */
	private static final long NOTIFICATION_POLL_TIME = 60000L;

	/*-----------< Requests >-----------*/
	private long iRequestCode = 0;
	private DataListener currentDataListener = null;
	public boolean isAdsOrAlertRequest = false;
	public long downLoadData = 0;

	/*-----------< Device facts >-----------*/
	private int width = 0;
	private int hight = 0;
	/**
	 * Stays empty when the device has no telephony service.
	 */
	private String telco = "";
	/**
	 * Stays empty if the package lookup fails.
	 */
	private String version = "";
	/**
	 * Captured from Build.MODEL when the singleton is built.
	 */
	private String phoneModel = Build.MODEL;
	private String brandInfo = "";
	private String distribution = "";
	public int brandId = 0;
	public int hiddenScheduleCount = 0;
	/**
	 * Null until setCustomFont is called; the same holds for customTextFont.
	 */
	private Typeface customFont = null;
	private Typeface customTextFont = null;
	/**
	 * Created by the first getTextToSpeech call, together with the context passed to that call.
	 */
	private TextToSpeech textToSpeech = null;

	/*-----------< Helpers >-----------*/
	private PopUpScreen popUpScreen = null;
	private AddsManager addsManager = null;
	private FlagManager flagManager = null;
	/**
	 * Non-null only while a notification poll is scheduled; cancelTimerTask sets it back to null.
	 */
	private Timer notificationTimer = null;

	/*-----------< Listeners >-----------*/
	private AcceptIgnoreFriendRequest acceptIgnoreFriendRequest = null;
	private AddPavilionUserToConversation addPavilionUserToConversation = null;
	private AddUserToGroupChat addUserToGroupChat = null;
	private AddUserToPavilion addUserToPavilion = null;
	private BlockUnBlockFriendRequest blockUnBlcokRequest = null;
	private ChangePavilionGroupTitle changePavilionGroupTitle = null;
	private Commentary commentary = null;
	public CommentList commentList = null;
	public CommentView commentView = null;
	private CountryWiseSchedule countryWiseSchedule = null;
	private CreateGroup createGroup = null;
	private CurrentMatches currentMatches = null;
	public DownloadItem downloadItem = null;
	private DownloadSection downloadSection = null;
	private ExtendedProfile extendedProfile = null;
	private FacebookUpdateProfile fbUpdateProfile = null;
	private FeedBack feedBack = null;
	private ForgetPassword forgetPassword = null;
	private FriendRequestList friendRequestList = null;
	private FullScoreCard fullScoreCard = null;
	private Graphs graphs = null;
	private GridItem gridItem = null;
	private HeadingDetail headingDetail = null;
	private HeadingDetailMultiple headingMultiple = null;
	private ImageText imageText = null;
	public LeaderBoard leaderBoard = null;
	private Login login = null;
	private MainList mainList = null;
	public MatchHeighlights matchHeighlights = null;
	private MatchInfo matchInfo = null;
	private MatchPulse matchPulse = null;
	private MyFriends myFriends = null;
	private MyPavilion myPavilion = null;
	private MyPoints myPoints = null;
	private MySocial mySocial = null;
	private NewsDetail newsDetail = null;
	private NewsList newsList = null;
	public Notifications notifications = null;
	private PavilionContacts pavilionContacts = null;
	private PavilionContactsInvitation pavilionContactsInvitation = null;
	private PavilionGroupConversation pavilionGroupConversation = null;
	private PendingNotification pendingNotification = null;
	private PlayerProfile playerProfile = null;
	private PlayerRanking playerRankingScreen = null;
	private PopUp popup = null;
	/**
	 * Reply reader for the Twitter replies request that SocialFragment sends.
	 */
	private TwitterReplies postTwitteReplies = null;
	private RankingType rankingType = null;
	private ReceiveGroupMessages receiveGroupMessages = null;
	private RecentMatches recentMatches = null;
	private Registration registration = null;
	private RemovePavilionGroupUser removePavilionGroupUser = null;
	private Result result = null;
	private Schedule schedule = null;
	private CountryWiseScheduleMatches scheduleMatchesList = null;
	private SeasonList seasonList = null;
	private SendMatchStatus sendMatchStatus = null;
	private SendMessage sendMessage = null;
	private SeriesWiseResult seriesWiseResult = null;
	private SingleLine singleLine = null;
	private SquadProfile squadProfile = null;
	private Stadium stadium = null;
	private SyncContacts syncContact = null;
	private TableFormat tableFormat = null;
	private TeamRanking teamRanking = null;
	private TournamentResult tournamentResult = null;
	private TournamentTab tournamentTab = null;
	private TwoLargeLines twoLargeLines = null;
	private TwoSmallLines twoSmallLines = null;
	private UpdateGroupInfo updateGroupInfo = null;
	private UpdateProfile updateProfile = null;
	private UserRegistration userRegistration = null;
	private WagonWheelGraph wagonWheelGraph = null;
	public NotificationMessages notificationMassages = null;

	/*-----------< Selection and state >-----------*/
	private Matches matches = null;
	private News news = null;
	private TourSeries tourSeries = null;
	private Suggestion singleComment = null;
	private Messages singleMessage = null;
	private Comment commentRequestObject = null;
	private Comment feedBackData = null;
	private PavilionGroup currentGroup = null;
	private PavilionUser currentFriendRequestObject = null;
	private List<PavilionUser> pavillonUser = null;
	private Object quizOrignateClassObj = null;
	private Object settingModeNavigationParent = null;
	private ProgressBarScreen progresBar = null;
	private RegistrationProgressScreen registrationProgresBar = null;
	public LiveUpdateScreen liveUpdateScreen = null;
	private int currentMatchId = 0;
	private int currentMatchType = 0;
	private int newsListScreenPostion = 0;
	private int currentUserId = 0;
	private int currentBlockStatus = 0;
	private int messageType = 0;
	private int totalNotificatoCounter = 0;
	private int stadiumScreenSettingTabPosition = 0;
	public int mainMenuId = 0;
	public int isMatchInfo = 0;
	public int alertReplyType = 0;
	private String screensTitle = null;
	private String rankingScreensTitle = null;
	private String seasonName = null;
	private String smsMsg = null;
	private String saveParam = null;
	private String wap_Url = null;
	private String liveUpdateScreenTicker = null;
	private String mainMenuNotificationCounter = null;
	private String notificationCounter = null;
	private String faceBookUsage = "N";
	private String twitterUsage = "N";
	private String profileName = null;
	private String profileEmail = null;
	private String updatedGroupName = null;
	public String userNameString = null;

	/*-----------< Quiz and poll reply >-----------*/
	private int currentOption = 0;
	private int quizId = 0;
	/**
	 * Decides in sendQuizOrPollReply whether the reply goes out as a poll or a quiz answer.
	 */
	private int currentQuizPoolAlertType = 0;
	/**
	 * Null until setQuizItemVector is called. sendQuizOrPollReply reads it without a check.
	 */
	private Vector<QuizPollOption> quizItemVector = null;

	/*-----------< Flags >-----------*/
	public boolean addCommentsFlage = false;
	public boolean feedBackFlage = false;
	public boolean replyFlag = false;
	public boolean isShareDialogData = false;
	public boolean fromLiveMatches = false;
	public boolean downloadBrandImages = false;
	public boolean isPointTable = false;
	public boolean isFirstTimeSchedule = false;
	public boolean isFirstTimeScheduleMsg = false;
	public boolean isSettingsChanged = false;
	private boolean appLacunchedFromNotification = false;
	private boolean commentryProgressBar = false;
	private boolean liveScreenDisplay = true; // the live scorecard shows until another match view replaces it
	private boolean seasonLeaderBoard = false;
	private boolean showPromotionalAds = false;
	private boolean wagonWheelPanel = false;
	private boolean wagonWheelRequest = false;
	private boolean generaQuestionAvailable = false;
	private boolean fullScoreCardMatchInfo = false;
	private boolean repaintingLeaderBoard = false;
	private boolean matchSummeryDisplay = false;

	/*-----------< Caches >-----------*/
	private Hashtable<String, Bitmap> countryFlags = null;
	/**
	 * Created here and never replaced, so getPlayerImages always returns the same table.
	 */
	private Hashtable<Integer, Bitmap> playerImages = new Hashtable<Integer, Bitmap>();
	/**
	 * Keyed by match id. A second put for the same id replaces the earlier view.
	 */
	private Map<String, View> savedMatchesHasMap = new HashMap<String, View>();
	private Map<String, MatchView> savedMatchesViewHasMap = new HashMap<String, MatchView>();
	/**
	 * stadiumData and inMemoryBitmap start null and are built empty by their getters; a setter
	 * given null makes the next get start a new empty map.
	 */
	private Map<Integer, InputStream> stadiumData = null;
	private Map<String, Bitmap> inMemoryBitmap = null;
	/**
	 * Twitter replies keyed by the post's whole comment id. The Facebook map below is keyed by the
	 * second "_" segment of the id.
	 */
	private Hashtable<String, Vector<SocialData>> twitterCommentHasMap = new Hashtable<String, Vector<SocialData>>();
	/**
	 * Filled from download threads by getTwitterProfilePicture. Hashtable locks each put and get,
	 * so those threads and the UI do not interleave inside one call.
	 */
	private Hashtable<String, Bitmap> twitterImagesHashMap = new Hashtable<String, Bitmap>();
	private Hashtable<String, Vector<SocialData>> facebookCommentHasMap = new Hashtable<String, Vector<SocialData>>();
	private Hashtable<String, Bitmap> facebookImagesHashMap = new Hashtable<String, Bitmap>();
	/**
	 * Built here, so getNewsHashMapValue gives null for an id that was never stored rather than
	 * throwing.
	 */
	private Map<Integer, NewsDetail> newsHashMap = new HashMap<Integer, NewsDetail>();
	/**
	 * Null until initilizePageReferenceMap runs, and every call to it starts an empty map.
	 */
	private Map<Integer, Integer> pageReferenceMap = null;
	private Vector fullScoreCardVector = null;
	private Vector pointsTableVector = null;
	private Vector<Inning> pointsWorldCupTableVector = null;
	private Vector<Matches> scheduleMatchesListVector = null;
	private CommunicationUtil communicationUtil = null;
	private InputStream inputStream = null;

	/**
	 * Name: Resources
	 * Desc: reads the device facts once; called only through getResources().
	 */
	private Resources() {
		// The application object supplies the context, so the constructor works before any screen
		// exists; the context is kept only in this local. If CCApplication has no instance yet,
		// the next line throws.
		Context context = CCApplication.getInstance();
		width = context.getResources().getDisplayMetrics().widthPixels;
		hight = context.getResources().getDisplayMetrics().heightPixels;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, telco keeps its empty default.
		if (telephonyManager != null)
			telco = telephonyManager.getNetworkOperatorName();
		// If the package lookup fails, the trace is printed and version stays empty.
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the instance on the first call and returns that same instance on every later call
	 * until resources is set to null.
	 */
	public static Resources getResources() {
		if (resources == null)
			resources = new Resources();
		return resources;
	}

	/**
	 * Name: hasTwitterData
	 * Desc: true when a Twitter token and secret are stored.
	 */
	public static boolean hasTwitterData(Context context) {
		// Both parts must be non-empty. A stored token with an empty secret counts as not signed
		// in, so SocialFragment starts the sign-in again.
		return !Utils.isNullOrEmptyString(UserPreferences.getPreferences().getTwitterAccessToken(context))
				&& !Utils.isNullOrEmptyString(UserPreferences.getPreferences().getTwitterSecret(context));
	}

	/*-----------< Requests >-----------*/
	public long getIRequestCode() {
		return iRequestCode;
	}

	public void setIRequestCode(long iRequestCode) {
		this.iRequestCode = iRequestCode;
	}

	/**
	 * Replaces the previous listener, so a second call before a reply arrives leaves only the
	 * newer listener here.
	 */
	public void setDatalistener(DataListener dataListener) {
		currentDataListener = dataListener;
	}

	public DataListener getCurrentDataListener() {
		return currentDataListener;
	}

	/*-----------< Device facts >-----------*/
	public int getWidth() {
		return width;
	}

	public int getHight() {
		return hight;
	}

	public String getTelco() {
		return telco;
	}

	public String getversion() {
		return version;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public String getBrandInfo() {
		return brandInfo;
	}

	public String getDistribution() {
		return distribution;
	}

	/**
	 * Read on every call, so a change to the device's zone shows at once; the value is an ID such
	 * as "Europe/London".
	 */
	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public Typeface getCustomFont() {
		return customFont;
	}

	public void setCustomFont(Typeface customFont) {
		this.customFont = customFont;
	}

	public Typeface getCustomTextFont() {
		return customTextFont;
	}

	public void setCustomTextFont(Typeface customTextFont) {
		this.customTextFont = customTextFont;
	}

	/**
	 * The engine is built once, with the first caller's context and no init listener. Later calls
	 * return it and ignore their context argument.
	 */
	public TextToSpeech getTextToSpeech(Context context) {
		if (textToSpeech == null)
			textToSpeech = new TextToSpeech(context, null);
		return textToSpeech;
	}

	/**
	 * Name: getArray
	 * Desc: the help wizard's pages, in order.
	 */
	public int[] getArray() {
		// Built fresh on every call, so a caller may change its copy. Pages sit at indices 0 to 5.
		return new int[] { R.drawable.wiz_1, R.drawable.wiz_2, R.drawable.wiz_3, R.drawable.wiz_4,
				R.drawable.wiz_5, R.drawable.wiz_6 };
	}

	/**
	 * Name: setFlagArray
	 * Desc: the bundled team flags, used when no downloaded flag exists; GetFlageCode indexes it.
	 */
	public int[] setFlagArray() {
		// Fifty entries with flags_nn at index nn, so valid indices run from 0 to 49. A fresh
		// array is built on every call.
		return new int[] { R.drawable.flags_00, R.drawable.flags_01, R.drawable.flags_02, R.drawable.flags_03,
				R.drawable.flags_04, R.drawable.flags_05, R.drawable.flags_06, R.drawable.flags_07,
				R.drawable.flags_08, R.drawable.flags_09, R.drawable.flags_10, R.drawable.flags_11,
				R.drawable.flags_12, R.drawable.flags_13, R.drawable.flags_14, R.drawable.flags_15,
				R.drawable.flags_16, R.drawable.flags_17, R.drawable.flags_18, R.drawable.flags_19,
				R.drawable.flags_20, R.drawable.flags_21, R.drawable.flags_22, R.drawable.flags_23,
				R.drawable.flags_24, R.drawable.flags_25, R.drawable.flags_26, R.drawable.flags_27,
				R.drawable.flags_28, R.drawable.flags_29, R.drawable.flags_30, R.drawable.flags_31,
				R.drawable.flags_32, R.drawable.flags_33, R.drawable.flags_34, R.drawable.flags_35,
				R.drawable.flags_36, R.drawable.flags_37, R.drawable.flags_38, R.drawable.flags_39,
				R.drawable.flags_40, R.drawable.flags_41, R.drawable.flags_42, R.drawable.flags_43,
				R.drawable.flags_44, R.drawable.flags_45, R.drawable.flags_46, R.drawable.flags_47,
				R.drawable.flags_48, R.drawable.flags_49 };
	}

	/**
	 * Name: GetFlageCode
	 * Desc: index into setFlagArray() for a team short name. The code holds no table from team
	 * names to the bundled flags, so every team gets flags_00.
	 */
	public int GetFlageCode(String teamShortName) {
		return 0;
	}

	/*-----------< Helpers >-----------*/
	public PopUpScreen getPopUpScreen() {
		// One PopUpScreen serves every caller. SocialFragment's alerts and the quiz and poll type
		// constants in sendQuizOrPollReply all come from this one instance.
		if (popUpScreen == null)
			popUpScreen = new PopUpScreen();
		return popUpScreen;
	}

	public AddsManager getAddsManager() {
		if (addsManager == null)
			addsManager = new AddsManager();
		return addsManager;
	}

	public FlagManager getFlagManager() {
		if (flagManager == null)
			flagManager = new FlagManager();
		return flagManager;
	}

	/*-----------< Selection and state >-----------*/
	public Matches getMatches() {
		return matches;
	}

	public void setMatches(Matches matches) {
		this.matches = matches;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public TourSeries getTourSeries() {
		return tourSeries;
	}

	public void setTourSeries(TourSeries tourSeries) {
		this.tourSeries = tourSeries;
	}

	public Suggestion getSingleComment() {
		return singleComment;
	}

	public void setSingleComment(Suggestion singleComment) {
		this.singleComment = singleComment;
	}

	public Messages getSingleMessage() {
		return singleMessage;
	}

	public void setSingleMessage(Messages singleMessage) {
		this.singleMessage = singleMessage;
	}

	public Comment getCommentRequestObject() {
		return commentRequestObject;
	}

	public void setCommentRequestObject(Comment commentRequestObject) {
		this.commentRequestObject = commentRequestObject;
	}

	public Comment getFeedBackData() {
		return feedBackData;
	}

	public void setFeedBackData(Comment feedBackData) {
		this.feedBackData = feedBackData;
	}

	public PavilionGroup getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentGroup(PavilionGroup currentGroup) {
		this.currentGroup = currentGroup;
	}

	public PavilionUser getCurrentFriendRequestObject() {
		return currentFriendRequestObject;
	}

	public void setCurrentFriendRequestObject(PavilionUser currentFriendRequestObject) {
		this.currentFriendRequestObject = currentFriendRequestObject;
	}

	public List<PavilionUser> getPavillonUser() {
		return pavillonUser;
	}

	public void setPavillonUser(List<PavilionUser> pavillonUser) {
		this.pavillonUser = pavillonUser;
	}

	public Object getQuizOrignateClassObj() {
		return quizOrignateClassObj;
	}

	public void setQuizOrignateClassObj(Object quizOrignateClassObj) {
		this.quizOrignateClassObj = quizOrignateClassObj;
	}

	public Object getSettingModeNavigationParent() {
		return settingModeNavigationParent;
	}

	public void setSettingModeNavigationParent(Object settingModeNavigationParent) {
		this.settingModeNavigationParent = settingModeNavigationParent;
	}

	public ProgressBarScreen getProgresBar() {
		return progresBar;
	}

	public void setProgresBar(ProgressBarScreen progresBar) {
		this.progresBar = progresBar;
	}

	public void setRegistrationProgresBar(RegistrationProgressScreen registrationProgresBar) {
		this.registrationProgresBar = registrationProgresBar;
	}

	public int getCurrentMatchId() {
		return currentMatchId;
	}

	public void setCurrentMatchId(int currentMatchId) {
		this.currentMatchId = currentMatchId;
	}

	public int getCurrentMatchType() {
		return currentMatchType;
	}

	public void setCurrentMatchType(int currentMatchType) {
		this.currentMatchType = currentMatchType;
	}

	public int getNewsListScreenPostion() {
		return newsListScreenPostion;
	}

	public void setNewsListScreenPostion(int newsListScreenPostion) {
		this.newsListScreenPostion = newsListScreenPostion;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getCurrentBlockStatus() {
		return currentBlockStatus;
	}

	public void setCurrentBlockStatus(int currentBlockStatus) {
		this.currentBlockStatus = currentBlockStatus;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMassageTyep(int messageType) {
		this.messageType = messageType;
	}

	public void setIsMatchInfo(int isMatchInfo) {
		this.isMatchInfo = isMatchInfo;
	}

	public void setTotalNotificatoCounter(int totalNotificatoCounter) {
		this.totalNotificatoCounter = totalNotificatoCounter;
	}

	public void setStadiumScreenSettingTabPosition(int stadiumScreenSettingTabPosition) {
		this.stadiumScreenSettingTabPosition = stadiumScreenSettingTabPosition;
	}

	public String getScreensTitle() {
		return screensTitle;
	}

	public void setScreensTitle(String screensTitle) {
		this.screensTitle = screensTitle;
	}

	public String getRankingScreensTitle() {
		return rankingScreensTitle;
	}

	public void setRankingScreensTitle(String rankingScreensTitle) {
		this.rankingScreensTitle = rankingScreensTitle;
	}

	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	public String getSmsMsg() {
		return smsMsg;
	}

	public void setSmsMsg(String smsMsg) {
		this.smsMsg = smsMsg;
	}

	public String getSaveParam() {
		return saveParam;
	}

	public void setSaveParam(String saveParam) {
		this.saveParam = saveParam;
	}

	public String getWap_Url() {
		return wap_Url;
	}

	public void setWap_Url(String wap_Url) {
		this.wap_Url = wap_Url;
	}

	public String getLiveUpdateScreenTicker() {
		return liveUpdateScreenTicker;
	}

	public void setLiveUpdateScreenTicker(String liveUpdateScreenTicker) {
		this.liveUpdateScreenTicker = liveUpdateScreenTicker;
	}

	public String getMainMenuNotificationCounter() {
		return mainMenuNotificationCounter;
	}

	public void setMainMenuNotificationCounter(String mainMenuNotificationCounter) {
		this.mainMenuNotificationCounter = mainMenuNotificationCounter;
	}

	public String getNotificationCounter() {
		return notificationCounter;
	}

	public void setNotificationCounter(String notificationCounter) {
		this.notificationCounter = notificationCounter;
	}

	public String getFaceBookUsage() {
		return faceBookUsage;
	}

	public void setFaceBookUsage(String faceBookUsage) {
		this.faceBookUsage = faceBookUsage;
	}

	public String getTwitterUsage() {
		return twitterUsage;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileEmail() {
		return profileEmail;
	}

	public void setProfileEmail(String profileEmail) {
		this.profileEmail = profileEmail;
	}

	public String getUpdatedGroupName() {
		return updatedGroupName;
	}

	public void setUpdatedGroupName(String updatedGroupName) {
		this.updatedGroupName = updatedGroupName;
	}

	/**
	 * A user counts as registered exactly when a non-empty user key is stored in the settings;
	 * SocialFragment tests this before it offers to share.
	 */
	public boolean isUserRegistered(Context context) {
		return !Utils.isNullOrEmptyString(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
	}

	/*-----------< Quiz and poll reply >-----------*/
	public void setCurrentOption(int currentOption) {
		this.currentOption = currentOption;
	}

	public int getCurrentOption() {
		return currentOption;
	}

	public void setQuizId(int quizId) {
		this.quizId = quizId;
	}

	public void setQuizItemVector(Vector<QuizPollOption> quizItemVector) {
		this.quizItemVector = quizItemVector;
		// A new question starts on its first option (PopUp marks it checked), not on the last one picked.
		this.currentOption = 0;
	}

	public void setCurrentQuizPoolAlertType(int currentQuizPoolAlertType) {
		this.currentQuizPoolAlertType = currentQuizPoolAlertType;
	}

	/*-----------< Flags >-----------*/
	public boolean isAppLacunchedFromNotification() {
		return appLacunchedFromNotification;
	}

	public void setAppLacunchedFromNotification(boolean appLacunchedFromNotification) {
		this.appLacunchedFromNotification = appLacunchedFromNotification;
	}

	public boolean isCommentryProgressBar() {
		return commentryProgressBar;
	}

	public void setCommentryProgressBar(boolean commentryProgressBar) {
		this.commentryProgressBar = commentryProgressBar;
	}

	public boolean isLiveScreenDisplay() {
		return liveScreenDisplay;
	}

	public void setLiveScreenDisplay(boolean liveScreenDisplay) {
		this.liveScreenDisplay = liveScreenDisplay;
	}

	public boolean isSeasonLeaderBoard() {
		return seasonLeaderBoard;
	}

	public void setSeasonLeaderBoard(boolean seasonLeaderBoard) {
		this.seasonLeaderBoard = seasonLeaderBoard;
	}

	public boolean isShowPromotionalAds() {
		return showPromotionalAds;
	}

	public void setShowPromotionalAds(boolean showPromotionalAds) {
		this.showPromotionalAds = showPromotionalAds;
	}

	public boolean isWagonWheelPanel() {
		return wagonWheelPanel;
	}

	public void setWagonWheelPanel(boolean wagonWheelPanel) {
		this.wagonWheelPanel = wagonWheelPanel;
	}

	public boolean isWagonWheelRequest() {
		return wagonWheelRequest;
	}

	public void setWagonWheelRequest(boolean wagonWheelRequest) {
		this.wagonWheelRequest = wagonWheelRequest;
	}

	public boolean isGeneraQuestionAvailable() {
		return generaQuestionAvailable;
	}

	public void setGeneraQuestionAvailable(boolean generaQuestionAvailable) {
		this.generaQuestionAvailable = generaQuestionAvailable;
	}

	public void setFullScoreCardMatchInfo(boolean fullScoreCardMatchInfo) {
		this.fullScoreCardMatchInfo = fullScoreCardMatchInfo;
	}

	public void setRepaintingLeaderBoard(boolean repaintingLeaderBoard) {
		this.repaintingLeaderBoard = repaintingLeaderBoard;
	}

	public void setMatchSummeryDisplay(boolean matchSummeryDisplay) {
		this.matchSummeryDisplay = matchSummeryDisplay;
	}

	/**
	 * Name: setLiveScreenTypes
	 * Desc: puts the live match fragment back on the screen type of the last live reply.
	 */
	public void setLiveScreenTypes() {
		// getStadium() builds a Stadium if none exists yet, in which case the panel gets the
		// responseCode of a new Stadium.
		RunratePanel.getRunratePanel().screenType = getStadium().responseCode;
	}

	/*-----------< Caches >-----------*/
	public Hashtable<String, Bitmap> getCountryFlags() {
		return countryFlags;
	}

	public void setCountryFlags(Hashtable<String, Bitmap> countryFlags) {
		this.countryFlags = countryFlags;
	}

	/**
	 * Returns the cache itself rather than a copy, so a caller's puts and removes change what
	 * every screen sees.
	 */
	public Hashtable<Integer, Bitmap> getPlayerImages() {
		return playerImages;
	}

	public Map<String, View> getSavedMatchesHasMap() {
		return savedMatchesHasMap;
	}

	/**
	 * Keeps one view per match id; a later call for the same id replaces the earlier view.
	 */
	public void setSavedMatchesHasMap(String matchId, View matchView) {
		savedMatchesHasMap.put(matchId, matchView);
	}

	public Map<String, MatchView> getSavedMatchesViewHasMap() {
		return savedMatchesViewHasMap;
	}

	public void setSavedMatchesViewHasMap(String key, MatchView matchView) {
		savedMatchesViewHasMap.put(key, matchView);
	}

	/**
	 * Built on the first get, and built again after setStadiumData(null).
	 */
	public Map<Integer, InputStream> getStadiumData() {
		if (stadiumData == null)
			stadiumData = new HashMap<Integer, InputStream>();
		return stadiumData;
	}

	public void setStadiumData(Map<Integer, InputStream> stadiumData) {
		this.stadiumData = stadiumData;
	}

	/**
	 * Same lazy rule as getStadiumData: built on the first get, and built again after a null set.
	 */
	public Map<String, Bitmap> getInMemoryBitmap() {
		if (inMemoryBitmap == null)
			inMemoryBitmap = new HashMap<String, Bitmap>();
		return inMemoryBitmap;
	}

	public void setInMemoryBitmap(Map<String, Bitmap> inMemoryBitmap) {
		this.inMemoryBitmap = inMemoryBitmap;
	}

	/**
	 * Returns the live table. SocialFragment treats a missing key as a post with no replies and
	 * shows an empty thread.
	 */
	public Hashtable<String, Vector<SocialData>> getTwitterCommentHasMap() {
		return twitterCommentHasMap;
	}

	public Hashtable<String, Bitmap> getTwitterImagesHashMap() {
		return twitterImagesHashMap;
	}

	/**
	 * Returns the live table, keyed by the second "_" segment of a Facebook comment id; e.g. post
	 * "123_456" reads the key "456".
	 */
	public Hashtable<String, Vector<SocialData>> getFacebookCommentHasMap() {
		return facebookCommentHasMap;
	}

	public Hashtable<String, Bitmap> getFacebookImagesHashMap() {
		return facebookImagesHashMap;
	}

	/**
	 * Name: getTwitterProfilePicture
	 * Desc: downloads the picture at url on its own thread and keeps it in the Twitter image map
	 * under key.
	 */
	public void getTwitterProfilePicture(final String url, final String key) {
		// Each call starts its own thread and returns at once, so the picture shows up in the map
		// some time later. A caller that reads the map straight away may still find no entry for
		// key.
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for data it cannot decode. Then nothing is stored
					// and the key keeps any earlier bitmap. Errors are only printed.
					if (bitmap != null)
						twitterImagesHashMap.put(key, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The int is boxed for the lookup; an id that was never stored gives null.
	 */
	public NewsDetail getNewsHashMapValue(int newsId) {
		return newsHashMap.get(newsId);
	}

	/**
	 * A later call for the same id replaces the stored detail.
	 */
	public void setHashMapValues(int newsId, NewsDetail newsDetail) {
		newsHashMap.put(newsId, newsDetail);
	}

	/**
	 * Drops every earlier page mapping, so pages must be stored again after each call.
	 */
	public void initilizePageReferenceMap() {
		pageReferenceMap = new HashMap<Integer, Integer>();
	}

	/**
	 * initilizePageReferenceMap must run first, or this put finds a null map and throws.
	 */
	public void setMPageReferenceMapValues(int page, int newsId) {
		pageReferenceMap.put(page, newsId);
	}

	/**
	 * The stored Integer is unboxed to int, so a page with no entry throws NullPointerException
	 * rather than returning 0.
	 */
	public int getPageReferenceMapValue(int page) {
		return pageReferenceMap.get(page);
	}

	public Vector getFullScoreCardVector() {
		return fullScoreCardVector;
	}

	public void setFullScoreCardVector(Vector<?> fullScoreCardVector) {
		this.fullScoreCardVector = fullScoreCardVector;
	}

	/**
	 * The field is a raw Vector filled through setPointsTableVector(Vector<?>), so the Inning
	 * element type is not checked here. A wrong element type only fails when a caller reads an
	 * element as Inning.
	 */
	public Vector<Inning> getPointsTableVector() {
		return pointsTableVector;
	}

	public void setPointsTableVector(Vector<?> pointsTableVector) {
		this.pointsTableVector = pointsTableVector;
	}

	public Vector<Inning> getPointsWorldCupTableVector() {
		return pointsWorldCupTableVector;
	}

	public void setPointsWorldCupTableVector(Vector<Inning> pointsWorldCupTableVector) {
		this.pointsWorldCupTableVector = pointsWorldCupTableVector;
	}

	public void setScheduleMatchesListVector(Vector<Matches> scheduleMatchesListVector) {
		this.scheduleMatchesListVector = scheduleMatchesListVector;
	}

	public void setCommunicationUtil(CommunicationUtil communicationUtil) {
		this.communicationUtil = communicationUtil;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/*-----------< Menu screen requests (as MainScreen sends them) >-----------*/
	public void sendSingleLineScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		// The seven plain menu requests below differ only in the listener they pass, which is the
		// object that later reads the reply for that screen type. context and dataObj go through
		// unchanged, and the trailing arguments are the same fixed values in each.
		NetManager.getWorldCupData(context, dataObj, getSingleLine(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendTwoSmallLineScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		NetManager.getWorldCupData(context, dataObj, getTwoSmallLines(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendTwoLargeLinesScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		NetManager.getWorldCupData(context, dataObj, getTwoLargeLines(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendImageTextScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		NetManager.getWorldCupData(context, dataObj, getImageText(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendHeadingDetailScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		NetManager.getWorldCupData(context, dataObj, getHeadingDetail(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendHeadingDetailMultipleScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		NetManager.getWorldCupData(context, dataObj, getHeadingMultiple(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendTableFormatScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		NetManager.getWorldCupData(context, dataObj, getTableFormat(), itemId, serverType, "31_27", 0, 0);
	}

	public void sendGridScreenRequest(Context context, Object dataObj, int itemId, int serverType) {
		// The item id is stored on the shared grid listener before the request goes out, so the
		// reply can be matched to the item. Unlike the plain requests, the grid asks for page 1
		// with the listener's own thumbnail resolution and page size.
		getGridItem().setItemId(itemId);
		NetManager.getWorldCupData(context, dataObj, getGridItem(), itemId, serverType,
				getGridItem().getThumbnailResolution(), getGridItem().getItemsPerPage(2), 1);
	}

	/*-----------< Screen changes >-----------*/
	private void startScreen(Object from, Class<?> screen) {
		// from must be a Context; any other object throws ClassCastException here. Each call
		// builds a new Intent for the screen class, with no extras.
		Context context = (Context) from;
		context.startActivity(new Intent(context, screen));
	}

	public void displayProgressBarScreen(Object from) {
		startScreen(from, ProgressBarScreen.class);
	}

	public void displaySingleLineNextScreen(Object from) {
		startScreen(from, SingleLineScreen.class);
	}

	public void displayTwoSmallLineScreen(Object from) {
		startScreen(from, TwoSmallLinesScreen.class);
	}

	public void displayTwoLargeLineScreen(Object from) {
		startScreen(from, TwoLargeLinesScreen.class);
	}

	public void displayImageTextScreen(Object from) {
		startScreen(from, TextImageScreen.class);
	}

	/**
	 * Name: displayHeadingDetailScreen
	 * Desc: shows getHeadingDetail() in the display-only list screen, with HeadingDetailAdapter.
	 */
	public void displayHeadingDetailScreen(Object from) {
		Context context = (Context) from;
		// Reuses TwoSmallLinesScreen, and the HEADING_DETAIL extra set to true tells it to show
		// the heading-detail data.
		context.startActivity(new Intent(context, TwoSmallLinesScreen.class).putExtra(TwoSmallLinesScreen.HEADING_DETAIL, true));
	}

	public void displayHeadingDetailMultipleScreen(Object from) {
		startScreen(from, HeadingMultipleDetailScreen.class);
	}

	public void displayTableFormatScreen(Object from) {
		startScreen(from, TableFormatScreen.class);
	}

	/** A new page for an open grid repaints it. */
	public void displayGridViewScreen(Object from) {
		if (from instanceof GridViewScreen)
			((GridViewScreen) from).updateView();
		else
			startScreen(from, GridViewScreen.class);
	}

	/**
	 * Name: repainMainScreen
	 * Desc: redraws the main menu, if it is open.
	 */
	public void repainMainScreen() {
		if (MainScreen.mainScreenObj != null)
			MainScreen.mainScreenObj.updateViewMainScreen();
	}

	/*-----------< Pending actions and shared requests >-----------*/
	/**
	 * Name: sendQuizOrPollReply
	 * Desc: sends the option chosen in the open poll (types 8, 9) or quiz (types 11, 15).
	 */
	public void sendQuizOrPollReply(Object context) {
		// Requires setQuizItemVector to have run, and currentOption must be inside the vector.
		// Example: three options with the second one picked gives currentOption 1, which sends
		// elementAt(1).optionId together with quizId. Any alert type other than the four named
		// sends nothing.
		PopUpScreen popUp = getPopUpScreen();
		int optionId = quizItemVector.elementAt(currentOption).optionId;
		if (currentQuizPoolAlertType == popUp.ALERT_TYPE_GEN_POLL || currentQuizPoolAlertType == popUp.ALERT_TYPE_POOLS)
			NetManager.sendPoolRepy(context, optionId, quizId);
		else if (currentQuizPoolAlertType == popUp.ALERT_TYPE_QUIZ || currentQuizPoolAlertType == popUp.ALERT_TYPE_GEN_QUIZ)
			NetManager.sendQuizRepy(context, optionId, quizId);
	}

	/**
	 * Name: sendShareDialogDataRequest
	 * Desc: asks the server to share the current match alert; the reply is an alert, read by PopUp.
	 */
	public void sendShareDialogDataRequest(Context context) {
		NetManager.sendShareDialogData(context, context, getPopup());
	}

	/**
	 * Name: sendAddCommentRequest
	 * Desc: posts the comment (or, with pComment, the reply to a thread) kept by AddCommentScreen.
	 * fbYN tells whether it goes to Facebook too. A reply's answer is the thread (CommentView).
	 */
	public void sendAddCommentRequest(Comment comment, String fbYN) {
		// comment.object serves both as the Context and as the data object. Example: a top-level
		// comment has pComment null, so CommentList reads the reply; a reply to a thread goes to
		// CommentView instead.
		NetManager.addComment((Context) comment.object, comment.object, comment.pComment == null ? getCommentList()
				: getCommentView(), comment.text, comment.sType, comment.cid, comment.pComment, fbYN);
	}

	/**
	 * Name: sendSuggestion
	 * Desc: sends the feedback kept while the user registered or logged in.
	 */
	public void sendSuggestion(Comment comment) {
		// comment.object must be a Context, since it is cast to one and also passed on as the data
		// object; subject and text are sent as given.
		NetManager.sendFeedBack((Context) comment.object, comment.object, getFeedBack(), comment.subject,
				comment.text);
	}

	/**
	 * Name: setUserName
	 * Desc: takes the user name picked in the suggested-names alert into the registration screen.
	 */
	public void setUserName(Context context) {
		// currentOption indexes the suggested names, so it must be inside that array. The name is
		// stored before the cast, so a context that is not a RegisteratinScreen still changes
		// userNameString before the cast throws.
		userNameString = getRegistration().getItems()[currentOption];
		((RegisteratinScreen) context).repaintScreen();
	}

	/**
	 * Name: hiddenRegisterFavorites
	 * Desc: sets a reminder (ScheduleService) for each match, alarmTime milliseconds from now.
	 */
	public void hiddenRegisterFavorites(Vector<Matches> matchesVector) {
		// The application context is used, so the alarms do not depend on any screen staying
		// alive.
		Context context = CCApplication.getInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		for (Matches match : matchesVector) {
			// The match id is the request code, so each match gets its own PendingIntent. A
			// repeated match id gives the same PendingIntent, and AlarmManager then replaces that
			// match's earlier alarm.
			PendingIntent pendingIntent = PendingIntent.getService(context, match.matchId,
					new Intent(context, ScheduleService.class), 0);
			// The time is wall-clock and wakes the device; e.g. alarmTime 3600000 fires one hour
			// after this call.
			alarmManager.set(AlarmManager.RTC_WAKEUP, now + match.alarmTime, pendingIntent);
		}
	}

	/**
	 * Name: setNotificationTimerTask
	 * Desc: polls the pending notification count for the main menu until cancelTimerTask.
	 */
	public void setNotificationTimerTask() {
		// Cancelling first means at most one poll timer runs, however often this is called.
		cancelTimerTask();
		notificationTimer = new Timer();
		notificationTimer.schedule(new TimerTask() {
			public void run() {
				// MainScreen.mainScreenObj is read afresh on each tick. Ticks run on the Timer's
				// own thread and do nothing while no main screen exists.
				MainScreen mainScreen = MainScreen.mainScreenObj;
				if (mainScreen != null)
					NetManager.getPendingNotifications(mainScreen, mainScreen, getPendingNotification());
			}
		}, 0, NOTIFICATION_POLL_TIME);
	}

	public void cancelTimerTask() {
		// Setting the field to null makes repeated calls harmless and lets
		// setNotificationTimerTask build a new Timer, because a cancelled Timer cannot be
		// scheduled again.
		if (notificationTimer != null) {
			notificationTimer.cancel();
			notificationTimer = null;
		}
	}

	/*-----------< Listeners (created on first use; screens null the public ones) >-----------*/
	public AcceptIgnoreFriendRequest getAcceptIgnoreFriendRequest() {
		// Like every getter below, this builds its listener on the first call and then returns the
		// same object, so a request and the code reading its reply share one instance and its
		// state.
		if (acceptIgnoreFriendRequest == null)
			acceptIgnoreFriendRequest = new AcceptIgnoreFriendRequest();
		return acceptIgnoreFriendRequest;
	}

	public AddPavilionUserToConversation getAddPavilionUserToConversation() {
		if (addPavilionUserToConversation == null)
			addPavilionUserToConversation = new AddPavilionUserToConversation();
		return addPavilionUserToConversation;
	}

	public AddUserToGroupChat getAddUserToGroupChat() {
		if (addUserToGroupChat == null)
			addUserToGroupChat = new AddUserToGroupChat();
		return addUserToGroupChat;
	}

	public AddUserToPavilion getAddUserToPavilion() {
		if (addUserToPavilion == null)
			addUserToPavilion = new AddUserToPavilion();
		return addUserToPavilion;
	}

	public BlockUnBlockFriendRequest getBlockUnBlcokRequest() {
		if (blockUnBlcokRequest == null)
			blockUnBlcokRequest = new BlockUnBlockFriendRequest();
		return blockUnBlcokRequest;
	}

	public ChangePavilionGroupTitle getChangePavilionGroupTitle() {
		if (changePavilionGroupTitle == null)
			changePavilionGroupTitle = new ChangePavilionGroupTitle();
		return changePavilionGroupTitle;
	}

	/**
	 * SocialFragment reads and resets the pending alert fields of this shared Commentary when
	 * responseCode is 3.
	 */
	public Commentary getCommentary() {
		if (commentary == null)
			commentary = new Commentary();
		return commentary;
	}

	/**
	 * sendAddCommentRequest uses this listener for new top-level comments.
	 */
	public CommentList getCommentList() {
		if (commentList == null)
			commentList = new CommentList();
		return commentList;
	}

	/**
	 * sendAddCommentRequest uses this listener for replies to a thread, so their answer refreshes
	 * the thread.
	 */
	public CommentView getCommentView() {
		if (commentView == null)
			commentView = new CommentView();
		return commentView;
	}

	public CountryWiseSchedule getCountryWiseSchedule() {
		if (countryWiseSchedule == null)
			countryWiseSchedule = new CountryWiseSchedule();
		return countryWiseSchedule;
	}

	public CreateGroup getCreateGroup() {
		if (createGroup == null)
			createGroup = new CreateGroup();
		return createGroup;
	}

	public CurrentMatches getCurrentMatches() {
		if (currentMatches == null)
			currentMatches = new CurrentMatches();
		return currentMatches;
	}

	public DownloadItem getDownloadItem() {
		if (downloadItem == null)
			downloadItem = new DownloadItem();
		return downloadItem;
	}

	public DownloadSection getDownloadSection() {
		if (downloadSection == null)
			downloadSection = new DownloadSection();
		return downloadSection;
	}

	public ExtendedProfile getExtendedProfile() {
		if (extendedProfile == null)
			extendedProfile = new ExtendedProfile();
		return extendedProfile;
	}

	public FacebookUpdateProfile getFbUpdateProfile() {
		if (fbUpdateProfile == null)
			fbUpdateProfile = new FacebookUpdateProfile();
		return fbUpdateProfile;
	}

	/**
	 * sendSuggestion passes this listener with the kept feedback.
	 */
	public FeedBack getFeedBack() {
		if (feedBack == null)
			feedBack = new FeedBack();
		return feedBack;
	}

	public ForgetPassword getForgetPassword() {
		if (forgetPassword == null)
			forgetPassword = new ForgetPassword();
		return forgetPassword;
	}

	public FriendRequestList getFriendRequestList() {
		if (friendRequestList == null)
			friendRequestList = new FriendRequestList();
		return friendRequestList;
	}

	public FullScoreCard getFullScoreCard() {
		if (fullScoreCard == null)
			fullScoreCard = new FullScoreCard();
		return fullScoreCard;
	}

	public Graphs getGraphs() {
		if (graphs == null)
			graphs = new Graphs();
		return graphs;
	}

	/**
	 * sendGridScreenRequest sets the item id on this instance, and the instance also supplies the
	 * thumbnail resolution and page size.
	 */
	public GridItem getGridItem() {
		if (gridItem == null)
			gridItem = new GridItem();
		return gridItem;
	}

	public HeadingDetail getHeadingDetail() {
		if (headingDetail == null)
			headingDetail = new HeadingDetail();
		return headingDetail;
	}

	public HeadingDetailMultiple getHeadingMultiple() {
		if (headingMultiple == null)
			headingMultiple = new HeadingDetailMultiple();
		return headingMultiple;
	}

	public ImageText getImageText() {
		if (imageText == null)
			imageText = new ImageText();
		return imageText;
	}

	public LeaderBoard getLeaderBoard() {
		if (leaderBoard == null)
			leaderBoard = new LeaderBoard();
		return leaderBoard;
	}

	public Login getLogin() {
		if (login == null)
			login = new Login();
		return login;
	}

	public MainList getMainList() {
		if (mainList == null)
			mainList = new MainList();
		return mainList;
	}

	public MatchHeighlights getMatchHeighlights() {
		if (matchHeighlights == null)
			matchHeighlights = new MatchHeighlights();
		return matchHeighlights;
	}

	public MatchInfo getMatchInfo() {
		if (matchInfo == null)
			matchInfo = new MatchInfo();
		return matchInfo;
	}

	public MatchPulse getMatchPulse() {
		if (matchPulse == null)
			matchPulse = new MatchPulse();
		return matchPulse;
	}

	public MyFriends getMyFriends() {
		if (myFriends == null)
			myFriends = new MyFriends();
		return myFriends;
	}

	public MyPavilion getMyPavilion() {
		if (myPavilion == null)
			myPavilion = new MyPavilion();
		return myPavilion;
	}

	public MyPoints getMyPoints() {
		if (myPoints == null)
			myPoints = new MyPoints();
		return myPoints;
	}

	public MySocial getMySocial() {
		if (mySocial == null)
			mySocial = new MySocial();
		return mySocial;
	}

	public NewsDetail getNewsDetail() {
		if (newsDetail == null)
			newsDetail = new NewsDetail();
		return newsDetail;
	}

	public NewsList getNewsList() {
		if (newsList == null)
			newsList = new NewsList();
		return newsList;
	}

	public Notifications getNotifications() {
		if (notifications == null)
			notifications = new Notifications();
		return notifications;
	}

	public PavilionContacts getPavilionContacts() {
		if (pavilionContacts == null)
			pavilionContacts = new PavilionContacts();
		return pavilionContacts;
	}

	public PavilionContactsInvitation getPavilionContactsInvitation() {
		if (pavilionContactsInvitation == null)
			pavilionContactsInvitation = new PavilionContactsInvitation();
		return pavilionContactsInvitation;
	}

	public PavilionGroupConversation getPavilionGroupConversation() {
		if (pavilionGroupConversation == null)
			pavilionGroupConversation = new PavilionGroupConversation();
		return pavilionGroupConversation;
	}

	public NotificationMessages getNotificationMassages() {
		if (notificationMassages == null)
			notificationMassages = new NotificationMessages();
		return notificationMassages;
	}

	/**
	 * The poll timer calls this from its own thread, so the first PendingNotification may be built
	 * off the UI thread.
	 */
	public PendingNotification getPendingNotification() {
		if (pendingNotification == null)
			pendingNotification = new PendingNotification();
		return pendingNotification;
	}

	public PlayerProfile getPlayerProfile() {
		if (playerProfile == null)
			playerProfile = new PlayerProfile();
		return playerProfile;
	}

	public PlayerRanking getPlayerRankingScreen() {
		if (playerRankingScreen == null)
			playerRankingScreen = new PlayerRanking();
		return playerRankingScreen;
	}

	/**
	 * sendShareDialogDataRequest passes this PopUp as the reader of the share reply.
	 */
	public PopUp getPopup() {
		if (popup == null)
			popup = new PopUp();
		return popup;
	}

	/** The replies' reader (TwitterReplies): PostTwitterMessageReplies asks for the replies with it. */
	public TwitterReplies getPostTwitteReplies() {
		if (postTwitteReplies == null)
			postTwitteReplies = new TwitterReplies();
		return postTwitteReplies;
	}

	public RankingType getRankingType() {
		if (rankingType == null)
			rankingType = new RankingType();
		return rankingType;
	}

	public ReceiveGroupMessages getReceiveGroupMessages() {
		if (receiveGroupMessages == null)
			receiveGroupMessages = new ReceiveGroupMessages();
		return receiveGroupMessages;
	}

	public RecentMatches getRecentMatches() {
		if (recentMatches == null)
			recentMatches = new RecentMatches();
		return recentMatches;
	}

	/**
	 * setUserName reads the suggested names from this instance's items.
	 */
	public Registration getRegistration() {
		if (registration == null)
			registration = new Registration();
		return registration;
	}

	public RemovePavilionGroupUser getRemovePavilionGroupUser() {
		if (removePavilionGroupUser == null)
			removePavilionGroupUser = new RemovePavilionGroupUser();
		return removePavilionGroupUser;
	}

	public Result getResult() {
		if (result == null)
			result = new Result();
		return result;
	}

	public Schedule getSchedule() {
		if (schedule == null)
			schedule = new Schedule();
		return schedule;
	}

	public CountryWiseScheduleMatches getScheduleMatchesList() {
		if (scheduleMatchesList == null)
			scheduleMatchesList = new CountryWiseScheduleMatches();
		return scheduleMatchesList;
	}

	public SeasonList getSeasonList() {
		if (seasonList == null)
			seasonList = new SeasonList();
		return seasonList;
	}

	public SendMatchStatus getSendMatchStatus() {
		if (sendMatchStatus == null)
			sendMatchStatus = new SendMatchStatus();
		return sendMatchStatus;
	}

	public SendMessage getSendMessage() {
		if (sendMessage == null)
			sendMessage = new SendMessage();
		return sendMessage;
	}

	public SeriesWiseResult getSeriesWiseResult() {
		if (seriesWiseResult == null)
			seriesWiseResult = new SeriesWiseResult();
		return seriesWiseResult;
	}

	public SingleLine getSingleLine() {
		if (singleLine == null)
			singleLine = new SingleLine();
		return singleLine;
	}

	public SquadProfile getSquadProfile() {
		if (squadProfile == null)
			squadProfile = new SquadProfile();
		return squadProfile;
	}

	/**
	 * SocialFragment reads the pending alert fields of this shared Stadium, and setLiveScreenTypes
	 * reads its responseCode.
	 */
	public Stadium getStadium() {
		if (stadium == null)
			stadium = new Stadium();
		return stadium;
	}

	public SyncContacts getSyncContact() {
		if (syncContact == null)
			syncContact = new SyncContacts();
		return syncContact;
	}

	public TableFormat getTableFormat() {
		if (tableFormat == null)
			tableFormat = new TableFormat();
		return tableFormat;
	}

	public TeamRanking getTeamRanking() {
		if (teamRanking == null)
			teamRanking = new TeamRanking();
		return teamRanking;
	}

	public TournamentResult getTournamentResult() {
		if (tournamentResult == null)
			tournamentResult = new TournamentResult();
		return tournamentResult;
	}

	public TournamentTab getTournamentTab() {
		if (tournamentTab == null)
			tournamentTab = new TournamentTab();
		return tournamentTab;
	}

	public TwoLargeLines getTwoLargeLines() {
		if (twoLargeLines == null)
			twoLargeLines = new TwoLargeLines();
		return twoLargeLines;
	}

	public TwoSmallLines getTwoSmallLines() {
		if (twoSmallLines == null)
			twoSmallLines = new TwoSmallLines();
		return twoSmallLines;
	}

	public UpdateGroupInfo getUpdateGroupInfo() {
		if (updateGroupInfo == null)
			updateGroupInfo = new UpdateGroupInfo();
		return updateGroupInfo;
	}

	public UpdateProfile getUpdateProfile() {
		if (updateProfile == null)
			updateProfile = new UpdateProfile();
		return updateProfile;
	}

	public UserRegistration getUserRegistration() {
		if (userRegistration == null)
			userRegistration = new UserRegistration();
		return userRegistration;
	}

	public WagonWheelGraph getWagonWheelGraph() {
		if (wagonWheelGraph == null)
			wagonWheelGraph = new WagonWheelGraph();
		return wagonWheelGraph;
	}
}

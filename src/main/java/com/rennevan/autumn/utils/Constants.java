/*
 * Holds shared numeric codes, single-letter and digit flag strings, preference key names and
 * default user-facing text that other classes compare against or display. Some fields are final
 * and the rest are plain static, so the plain ones can be reassigned at run time, and every reader
 * then sees the new value.
 */
package com.rennevan.autumn.utils;

public class Constants
{
    
    public static final int DEFAULT_SCREEN_STYPE = 1;
    public static final int DEFAULT_SCREEN_CID = 1;
    
    /* file types */
    public static int FILE_TYPE_IMAGE = 1;
    public static int FILE_TYPE_VIDO = 2;
    
    /* screen type identifiers */
    public final static int LIVE_SCREEN_STYPE = 2;
    /**
     * Live, commentary and full-score screens all use stype 2, so a comparison against any one of
     * these three also matches the other two.
     */
    public final static int COMMENTARY_SCREEN_STYPE = 2;
    public final static int FULLSCORE_SCREEN_STYPE = 2;
    public final static int NEWS_DETAIL_SCREEN_STYPE = 3;
    public final static int LEADER_BOARD_SCREEN_STYPE = 4;
    public static int FILE_TYPE_AUDIO = 3;
    public static int FILE_TYPE_CONTACT = 4;
    public static int FILE_TYPE_DOCUMENT = 5;
    
    public static int MESSAGE_TYPE_TEXT = 1;
    public static int MESSAGE_TYPE_FILE = 2;
    
    /**
     * Group type codes do not follow declaration order: one-to-one is 1, one-to-many is 2 and
     * pavilion is 3.
     */
    public static int GROUP_TYPE_PAVILLION = 3;
    public static int GROUP_TYPE_ONE_2ONE = 1;
    public static int GROUP_TYPE_ONE_2MANY = 2;
    
    /**
     * Message source filters are strings, 0 for Facebook, 1 for Twitter and 2 for all sources, so
     * compare them with equals rather than ==.
     */
    public static String FACEBOOK_MSG = "0";
    public static String TWITTER_MSG = "1";
    public static String ALL_MSG = "2";
    public static String DEFAULT_COMMENT_ID = "-1";
    
    public static final String FLASH_CONFIG = "flash_config";
    
    public static int LIST_DISPLAY_TYPE_COMMENTS = 1;
    public static int LIST_DISPLAY_TYPE_REPLIES = 2;
	
	//Friend types
    public static int FRIEND_TYPE=0;
    public static int FRIEND_TYPE_INVITE=1;
    public static int FRIEND_TYPE_REQUEST=2;

	public static String PROJECT_ID = "YOUR_PROJECT_ID";
    
    public static int PACKAGE_TYPE = 0;
	public static int CLASS_TYPE = 1;
	
	public static String PROFILE_IMAGE = "profileImage.jpg";
    
    /**
     * User-block and friend-request actions are sent as single-letter strings, so compare them
     * with equals, not ==.
     */
    public static String BLOCK_USER = "N";
    public static String UNBLOCK_USER = "Y";
    public static String ACCEPT_USER_REQUEST = "A";
    public static String IGNORE_USER_REQUEST = "D";
    public static int APP_VERSION=16;
    
    public static final String VIBERATE_CONFIG = "viberate_config";
    public static final String SOUND_CONFIG = "sound_config";
    public static final String TIME_ZONE_CONFIG = "time_zone_config";
    
    /**
     * The database block states are ints, 0 and 1, separate from the letter codes above.
     */
    public static int BLOCK_USER_DATABASE = 0;
    public static int UNBLOCK_USER_DATABASE = 1;
    
    public static final String CATAGARY_ID_KEY = "cat_id_key";
    
    public static final String VIEW_TYPE_KEY = "view_key";
    
    public static final String PLAYER_INDEX = "player_index_key";
    public static final String SQUARD_INDEX = "squard_index_key";
    public static final String GRAPH_INDEX = "graph_index_key";
    
    /**
     * Match info source index: 0 selects recent matches and 1 selects live matches.
     */
    public static int RECENT_MATCHES_MATCHINFO = 0;
    public static int LIVE_MATCHES_MATCHINFO = 1;
	

	  //DEFAULTS AND ERRORS MESSAGES
	  public static String DEFAULT_GROUP_NAME = "New Group";
	  public static String DEFAULT_PAVILION_GROUP_NAME = "My Pavilion";
	  public static String DEFAULT_ERROR_NET_TITLE = "Unable to connect";
	  public static String DEFAULT_ERROR_NET_BODY = "Please check your connection and try again later.";
	  public static String DEFAULT_ERROR_REGISTRATION_TITLE = "Registration";
	  public static String DEFAULT_ERROR_REGISTRATION_BODY = "Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?";
}

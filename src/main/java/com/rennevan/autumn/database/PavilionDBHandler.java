/*
 * Defines the SQLite table and column names for groups, group members, messages and friends, plus
 * the operations used to store and query Pavilion groups, messages and users. open() and close()
 * bracket the other calls. Messages can be looked up either by server id or by random code. Users
 * are linked to groups by user id and network group id, singly or in batches.
 */
package com.rennevan.autumn.database;

import android.database.sqlite.SQLiteException;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface PavilionDBHandler {
    /**
     * Each block of names below starts with its table constant and lists the columns declared with
     * it, beginning with the groups table.
     */
    public static final String GROUPS_TABLE = "grps_tbl";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_TYPE = "group_type";
    public static final String UNREAD_MESSAGES = "unread_messages";
    public static final String GROUP_NAME = "group_name";
    public static final String RANDOM_CODE = "random_code";
    
    /**
     * Table linking users to groups, followed by the user columns declared with it.
     */
    public static final String GROUP_FRIENDS_TABLE = "grp_frnds_tbl";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String FRIEND_TYPE = "friendType";
    public static final String FRIEND_BLOCK_STATUS = "friend_block_status";
    public static final String FRIEND_IMAGE = "friendImage";
    
    
    /**
     * Message table and its columns; DATE is declared after this block, so the code here ties it
     * to no single table.
     */
    public static final String MESSAGES_TABLE = "msgs_tbl";
    public static final String MSG_ID = "msg_id";
    public static final String SERVER_ID = "server_id";
    public static final String MSG_TXT = "text";
    public static final String MESSAGE_FILE_NAME = "message_file_name";
    public static final String MESSAGE_FILE_TYPE = "message_file_type"; 
    public static final String MESSAGE_TYPE = "message_type";
    
    public static final String DATE = "created_date";
    
    
    /**
     * Friends table, with a last update time column.
     */
    public static final String FRIENDS_TABLE = "frnds_tbl";
    public static final String LAST_UPDATE_TIME = "last_update_time";
    
    
    
    /**
     * Declares SQLiteException, so opening can fail at runtime and callers must be ready for it.
     */
    public void open() throws SQLiteException;

    public void close();

    /**
     * This overload and the next share their leading arguments: this one carries the message as a
     * byte array, the next one an int status instead.
     */
    public void createMessage(String randomCode, int serverId, String text, String textSymbol, int isMessageNew, int messageType, byte[] binaryMessageObject, String messageFileName, int messageFileType);

    public void createMessage(String randomCode, int serverId, String text, String textSymbol, int isMessageNew, int messageType, int messageStatus, String messageFileName, int messageFileType);

    public List<PavilionMessage> getPavilionMessages();

    public boolean deleteMessage();

    public Vector<PavilionMessage> getGroupMessages(int networkGroupId);

    /**
     * Takes a random code id instead of the network group id that the other group methods take.
     */
    public void setUnreadGroupMessagesCount(int randomCodeId, int unReadMessagesCount, String groupName);

    public void createGroup(int networkGroupId, int networkGroupType, String gruopName, int randomCodekey, String uniqueId);

    /**
     * The three updateGroup overloads take different field sets: the unread count, the random code
     * with a unique id, or only the name.
     */
    public void updateGroup(int networkGroupId, int networkGroupType, int unReadMessages, String gruopName);
    
    public void updateGroup(int networkGroupId, int networkGroupType, int randomCodekey, String gruopName, String uniqueId);

    public void updateGroup(int networkGroupId,String gruopName);

    public boolean isGroupExist(int networkGroupId);

    public List<PavilionGroup> getFriendGroups();

    public PavilionGroup getGroupInfo(int networkGroupId);

    /**
     * Overload that also carries the friend's name, id and image path and type with the message.
     */
    public void createMessage(String randomCode, int serverId, String text, String textSymbol, int isMessageNew, String friendName, int friendId, String friendImagePath, int friendImageType);

    public void updateMessage(PavilionMessage message);

    public void updateMessage(String randomCode, int serverId, String text);

    public void createMessages(List<PavilionMessage> list);

    public void updateMessages(List<PavilionMessage> list);

    /**
     * Returns a PavilionUser rather than a boolean, unlike isFriendExist.
     */
    public PavilionUser hasFriend(int userId);

    public List<PavilionUser> getGroupFriends(int networkGroupId);

    public List<PavilionUser> getGroupFriendsWithOutAppUser(int networkGroupId, int appUserId);

    public void addFriendToGroup(int userId, int networkGroupId);

    public void insertPavilionFriend(int userId, String friendName, byte[] ImageArray, int friendAtatus, int blockStatus);

    public boolean isFriendExistInGroup(int userId, int networkGroupId);

    public boolean isFriendExist(int userId);

    public int getTotalGroupMessagesCount(int networkGroupId);

    public boolean isMessageExist(int serverMsgId);

    public boolean isMessageExistByRandomCode(String randomeCode);

    /**
     * Takes the same argument list as the int-status createMessage overload.
     */
    public void updateMessage(String randomCode, int serverId, String text, String textSymbol, int isMessageNew, int messageType, int messageStatus, String messageFileName, int messageFileType);

    public int getPavilionGroupId();

    public Map<Integer, PavilionGroup> getAllGroups();

    /**
     * Batch form of addFriendToGroup, taking an array of user ids for one group.
     */
    public void addFriendsToGroup(int pavillionId, int[] friendsArray);
    
    /**
     * Batch form of insertPavilionFriend, taking PavilionUser objects instead of separate fields.
     */
    public void insertPavilionFriends(List<PavilionUser> pavilionUserlist);

	/**
	 * Same parameter list as insertPavilionFriend.
	 */
	void updatePavilionFriend(int userId, String friendName,
			byte[] friendImage, int status, int blockStatus);
	public Map<Integer, PavilionUser> getPavilionUsers();
	
}

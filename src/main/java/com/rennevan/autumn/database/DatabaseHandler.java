/*
 * Stores and reads the app's local SQLite data: news items, branding splash images, country flag
 * images, one user image, social media comments, per-match quiz ids, and the friends, groups,
 * memberships and messages behind the PavilionDBHandler interface. The constructor only builds the
 * nested open helper. open must run before any other method, because each of them works through
 * the shared db field, which stays null until then. The helper creates all ten tables on a new
 * database and, on a version change, drops and recreates them. Most readers query, walk the cursor
 * row by row into business objects and close it, while two return the cursor itself.
 */
package com.rennevan.autumn.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.bo.PavilionMessage;
import com.rennevan.autumn.bo.PavilionUser;
import com.rennevan.autumn.bo.Quiz;
import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Constants;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DatabaseHandler implements PavilionDBHandler{
	/**
	 * Used for the Activity cast in the branding methods and for reading the user key and display
	 * name from preferences in the group friend queries.
	 */
	private Context context=null;

	/**
	 * Shared connection set by open and released by close; it is null before open, so any query
	 * made earlier throws NullPointerException.
	 */
	private SQLiteDatabase db;

	/**
	 * These values are the column names in both the CREATE TABLE strings and the queries. onCreate
	 * runs only on a new database, so a renamed value reaches existing installs only after a
	 * DATABASE_VERSION change rebuilds the schema.
	 */
	public static final String BRANDING_SPLASH_IMAGE_COLUMN = "branding_splash";
	public static final String NEWS_IMAGE_COLUMN = "news_image";
	public static final String NEWS_ITEM_ID_COLUMN = "news_itme_id";
	public static final String NEWS_STATUS_COLUMN = "news_status";
	public static final String NEWS_DATE_COLUMN = "news_date";
	public static final String NEWS_TITLE_COLUMN = "news_title";
	public static final String NAME = "name";
	public static final String USER_IMAGE = "user_image";

	private static final String COUNTRY_FLAGIMAGE_COLUMN = "country_flagimage";
	private static final String COUNTRY_SHORTNAME_COLUMN = "country_shortname";

	/**
	 * Autoincrement primary key of every table created by the helper; the branding methods address
	 * rows by it.
	 */
	private static final String AUTOINCREMENTED_ID_COLUMN = "_id";
	private static final String DATABASE_NAME = "CricketCompanion.db";

	/**
	 * Raising this number makes the helper call onUpgrade on existing installs, which drops every
	 * table and recreates it empty. For example, an install at 30 opened with 31 starts over with
	 * no cached news, flags, images, comments, quiz ids, friends, groups or messages.
	 */
	private static final int DATABASE_VERSION = 31;

	/**
	 * Created in the constructor; the file itself is opened only when open asks the helper for a
	 * connection.
	 */
	private DatabaseOpenHelper dbHelper;
	private static final String NEWS_TABLE = "news_tbl";
	private static final String BRANDING_TABLE = "branding_tble";
	private static final String FLAGS_TABLE = "flags_tble";
	private static final String USER_IMAGE_TABLE = "user_img_tble";
	private static final String SOCIAL_DATA_TABLE = "social_data_table";
	private static final String QUIZ_TABLE = "quizTable";
	/**
	 * The match id column is the key that every quiz lookup and update filters on; the other three
	 * hold the ids copied from a Quiz.
	 */
	private static final String QUIZ_ID = "quizId";
	private static final String POOL_ID= "poold";
	private static final String MESSAGE_ID= "messageld";
	private static final String MATCH_ID= "matchld";

	/**
	 * Column names of the social comments table; getSocialMediaMessages reads them back by
	 * position in a fixed projection order.
	 */
	private static final String SOCIAL_USER_MESSAGE = "social_user_message";
	private static final String SOCIAL_USER_IMAGE = "social_user_image";
	private static final String SOCIAL_USER_ID = "user_id";
	private static final String SOCIAL_POSTING_DATE = "social_posting_date";
	private static final String SOCIAL_IS_FACEBOOK_TWITTER_MSG="social_is_facbook_twitter_msg";
	private static final String SOCIAL_COMMENT_ID="commentId";
	private static final String SOCIAL_PARENT_COMMENT_ID="parentCommentId";
	private static final String SOCIAL_USER_NAME="userName";


	/**
	 * Builds the helper only; no database file is touched until open is called.
	 */
	public DatabaseHandler(Context context) {
		this.context=context;
		dbHelper = new DatabaseOpenHelper(context, DATABASE_NAME , null,DATABASE_VERSION);
	}

	/**
	 * Does nothing when open was never called. After closing, db still refers to the closed
	 * connection, so open must run again before any further query.
	 */
	public void close() {
		if(db!=null)
			db.close();
	}

	/**
	 * Opens a database connection.The connection can already be created or not
	 * @throws SQLiteException
	 */
	public void open() throws SQLiteException {

		try {
			// The first call creates the file or upgrades it through the helper's onCreate or
			// onUpgrade.
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			// If this second attempt also throws SQLiteException, the exception reaches the
			// caller, as the throws clause declares.
			db = dbHelper.getReadableDatabase();
		}

	}

	// ===================================================================//
	// ------------------------QUIZ TABLE FUNCTION -------------------------//
	// ===================================================================//

	/**
	 * Gets quiz id from database based on match id
	 *
	 * @param matchId
	 *            match id
	 * @return quiz id
	 */
	public int getQuizId(int matchId) {
		// -1 means no quiz row for the match. The match id is not unique, so with several rows
		// only the first returned counts: rows with quiz ids 7 and 9 for match 5 yield 7 if 7
		// comes first.
		int quizId=-1;
		Cursor cursor = db.query(QUIZ_TABLE, new String[] {
				QUIZ_ID,MATCH_ID },  MATCH_ID + " = "
				+ matchId, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			quizId = cursor.getInt(0);
		}
		cursor.close();
		return quizId;
	}
	/**
	 * Same lookup as getQuizId, reading the pool id column instead; -1 when no row has the match
	 * id.
	 */
	public int getPoolId(int matchId) {
		int poolId=-1;
		Cursor cursor = db.query(QUIZ_TABLE, new String[] {
				POOL_ID,MATCH_ID },  MATCH_ID + " = "
				+ matchId, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			poolId = cursor.getInt(0);
		}
		cursor.close();
		return poolId;
	}
	/**
	 * Same lookup as getQuizId, reading the message id column instead; -1 when no row has the
	 * match id.
	 */
	public int getMessageId(int matchId) {
		int messageId=-1;
		Cursor cursor = db.query(QUIZ_TABLE, new String[] {
				MESSAGE_ID,MATCH_ID },  MATCH_ID + " = "
				+ matchId, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			messageId = cursor.getInt(0);
		}
		cursor.close();
		return messageId;
	}

	/**
	 * Inserts quiz item into database
	 *
	 * @param quiz
	 *            quiz with quiz, pool, message and match ids
	 */
	public void insertQuizDataItem(Quiz quiz) {
		// Inserts without checking; nothing in the schema stops a second row for the same match,
		// and isMatchQuizExist is the check available before calling this.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(QUIZ_ID, quiz.getQuizId());
		newTaskValues.put(POOL_ID, quiz.getPoolId());
		newTaskValues.put(MESSAGE_ID, quiz.getMessageId());
		newTaskValues.put(MATCH_ID, quiz.getMatchId());
		db.insert(QUIZ_TABLE, null, newTaskValues);
	}

	/**
	 * Update quiz id with respect to match id
	 *
	 * @param quizId
	 *            quiz id
	 * @param matchId
	 *            match id
	 * @return true if a row was updated
	 */
	public boolean updateQuizId(int quizId,int matchId) {

		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(QUIZ_ID , quizId);
		// Changes every row with this match id. false means none exists, and no row is created
		// then, so a new match needs insertQuizDataItem.
		return db.update(QUIZ_TABLE, newTaskValues, MATCH_ID+"="+matchId, null) > 0;
	}
	/**
	 * Update pool id  with respect to match id
	 *
	 * @param poolId
	 *            pool id
	 * @param matchId
	 *            match id
	 * @return true if a row was updated
	 */
	public boolean updatePoolId(int poolId,int matchId) {

		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(POOL_ID , poolId);
		return db.update(QUIZ_TABLE, newTaskValues, MATCH_ID+"="+matchId, null) > 0;
	}
	/**
	 * Update message id  with respect to match id
	 *
	 * @param messageId
	 *            message id
	 * @param matchId
	 *            match id
	 * @return true if a row was updated
	 */
	public boolean updateMessageId(int messageId,int matchId) {

		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(MESSAGE_ID , messageId);
		return db.update(QUIZ_TABLE, newTaskValues, MATCH_ID+"="+matchId, null) > 0;
	}
	/**
	 * To check whether a quiz exists for the match
	 *
	 * @param matchId
	 *            match id
	 * @return true if a quiz with the match id exists on database
	 */
	public boolean isMatchQuizExist(int matchId) {
		// On an empty cursor isAfterLast is already true, so the flag stays false; with a match,
		// moveToFirst puts the cursor on the row and the flag becomes true.
		boolean isGroupdExit = false;
		Cursor cursor = db.query(QUIZ_TABLE, new String[] {
				MATCH_ID }, MATCH_ID + " = "
				+ matchId, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			isGroupdExit = true;
			cursor.moveToNext();
		}
		cursor.close();
		return isGroupdExit;
	}
	// ===================================================================//
	// ------------------------SOCIAL DATA TABLE FUNCTION -------------------------//
	// ===================================================================//

	/**
	 * Inserting facebook and twitter comments into database
	 * @param socialData which contains user message and comment timings and platform(facebook/twitter)
	 */
	public void insertSocialDataItem(SocialData socialData) {
		// Message, posting date, platform flag and user id are NOT NULL in the table, so a null
		// from any of those getters makes the insert fail; SQLiteDatabase.insert reports that as
		// -1 and nothing is stored.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(SOCIAL_USER_MESSAGE, socialData.getMessage());
		newTaskValues.put(SOCIAL_USER_IMAGE, socialData.getImageUrl());
		newTaskValues.put(SOCIAL_USER_ID,	socialData.getUserId());
		newTaskValues.put(SOCIAL_POSTING_DATE,	socialData.getPostingDate());
		newTaskValues.put(SOCIAL_IS_FACEBOOK_TWITTER_MSG,	socialData.getIsFacebookTwitterMsg());
		newTaskValues.put(SOCIAL_COMMENT_ID, socialData.getCommentId());
		newTaskValues.put(SOCIAL_PARENT_COMMENT_ID,	socialData.getParentCommentId());
		newTaskValues.put(SOCIAL_USER_NAME,	socialData.getUserName());
		db.insert(SOCIAL_DATA_TABLE, null, newTaskValues);
	}
	/**
	 * update facebook and twitter comments into database
	 * @param socialData which contains user message and comment timings and platform(facebook/twitter)
	 */
	public boolean updateSocailDataItem(SocialData socialData) {
		// Rows are matched by comment id, bound as a string, and all eight columns are overwritten
		// from the object. true means at least one row matched; false means nothing was stored,
		// and insertSocialDataItem is the call that adds a new row.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(SOCIAL_USER_MESSAGE, socialData.getMessage());
		newTaskValues.put(SOCIAL_USER_IMAGE, socialData.getImageUrl());
		newTaskValues.put(SOCIAL_USER_ID,	socialData.getUserId());
		newTaskValues.put(SOCIAL_POSTING_DATE,	socialData.getPostingDate());
		newTaskValues.put(SOCIAL_IS_FACEBOOK_TWITTER_MSG,	socialData.getIsFacebookTwitterMsg());
		newTaskValues.put(SOCIAL_COMMENT_ID, socialData.getCommentId());
		newTaskValues.put(SOCIAL_PARENT_COMMENT_ID,	socialData.getParentCommentId());
		newTaskValues.put(SOCIAL_USER_NAME,	socialData.getUserName());
		return db.update(SOCIAL_DATA_TABLE, newTaskValues, SOCIAL_COMMENT_ID+"=?" , new String[] {String.valueOf(socialData.getCommentId())}) > 0;
	}

	/**
	 * Get a facebook and twitter comments
	 * @param isFaceBookTwitterMsg platform filter, or Constants.ALL_MSG for all platforms
	 * @param parentCommentId parent comment id
	 * @return facebook and twitter comments(List<SocialData>)
	 */
	public List<SocialData> getSocialMediaMessages(String isFaceBookTwitterMsg, String parentCommentId) {
		List<SocialData> socialMessages = new Vector<SocialData>();
		Cursor cursor =	null;
		// Constants.ALL_MSG skips the platform filter. Both branches restrict the rows to the
		// given parent comment id.
		if(isFaceBookTwitterMsg.equals(Constants.ALL_MSG)){
			cursor = db.query(SOCIAL_DATA_TABLE, new String[] {
					SOCIAL_USER_IMAGE, SOCIAL_USER_ID, SOCIAL_POSTING_DATE, SOCIAL_USER_MESSAGE, SOCIAL_IS_FACEBOOK_TWITTER_MSG,
					SOCIAL_COMMENT_ID, SOCIAL_PARENT_COMMENT_ID,SOCIAL_USER_NAME },  SOCIAL_PARENT_COMMENT_ID+ "= ?" , new String[] {String.valueOf(parentCommentId)}, null, null, null, null);
		}else{

			// The platform condition is joined with AND, so only comments of that platform under
			// that parent are returned.
			cursor = db.query(SOCIAL_DATA_TABLE, new String[] {
					SOCIAL_USER_IMAGE, SOCIAL_USER_ID, SOCIAL_POSTING_DATE, SOCIAL_USER_MESSAGE, SOCIAL_IS_FACEBOOK_TWITTER_MSG,
					SOCIAL_COMMENT_ID, SOCIAL_PARENT_COMMENT_ID,SOCIAL_USER_NAME },  SOCIAL_IS_FACEBOOK_TWITTER_MSG
					+ " = "+ isFaceBookTwitterMsg+ " AND "+SOCIAL_PARENT_COMMENT_ID+ "= ?" , new String[] {String.valueOf(parentCommentId)}, null, null, null, null);
		}
		// On an empty result moveToFirst is skipped and isAfterLast is already true, so the loop
		// never runs and an empty list is returned.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		while (!cursor.isAfterLast()) {
			try {
				// Indexes 0 to 7 follow the projection order above; reordering one side without
				// the other swaps fields. A row that throws is skipped without a log and the walk
				// goes on.
				SocialData message = new SocialData();
				message.setImageUrl(cursor.getString(0));
				message.setUserId(cursor.getString(1));
				message.setPostingDate(cursor.getString(2));
				message.setMessage(cursor.getString(3));
				message.setIsFacebookTwitterMsg(cursor.getString(4));
				message.setCommentId(cursor.getString(5));
				message.setParentCommentId(cursor.getString(6));
				message.setUserName(cursor.getString(7));
				socialMessages.add(message);
			} catch (Exception ex) {
			}
			cursor.moveToNext();
		}
		cursor.close();
		return socialMessages;
	}

	/**
	 * Counts news rows by fetching only the title column; updateExtrasNews uses the count to
	 * decide how many rows to trim.
	 */
	public int getTotalNewsSize(){
		Cursor cursor = db.query(NEWS_TABLE, new String[] {
				NEWS_TITLE_COLUMN }, null, null, null, null, null);
		return cursor.getCount();
	}

	public void updateExtrasNews(){
		int limit=getTotalNewsSize();

		// Only the oldest rows beyond ten are selected. For example, with 14 stored items the
		// limit is 4, so the 4 lowest item ids are deleted and 10 remain; with ten or fewer none is.
		if(limit>=10){
			limit=getTotalNewsSize()-10;
		} else {
			limit=0;
		}

		// The limit becomes the SQL LIMIT, and ascending item id order picks the lowest ids first.
		// A limit of 0 returns no rows, so moveToFirst is false and nothing is deleted.
		Cursor cursor = db.query(NEWS_TABLE, new String[] {
				NEWS_ITEM_ID_COLUMN, NEWS_TITLE_COLUMN, NEWS_STATUS_COLUMN,
				NEWS_DATE_COLUMN, NEWS_IMAGE_COLUMN }, null, null, null, null, NEWS_ITEM_ID_COLUMN+" ASC", String.valueOf(limit));
		if (cursor.moveToFirst()) {
			do {
				long delId = cursor
						.getInt(cursor.getColumnIndex(NEWS_ITEM_ID_COLUMN));
				// removeNews deletes every row carrying that item id, so when ids repeat more rows
				// can go than the limit counted.
				removeNews(delId);

			} while (cursor.moveToNext());
		}
	}


	/**
	 * Returns the open cursor, highest item id first; the caller owns it and must close it.
	 */
	public Cursor getDatabaseNews() {

		Cursor cursor = db.query(NEWS_TABLE, new String[] {
				NEWS_ITEM_ID_COLUMN, NEWS_TITLE_COLUMN, NEWS_STATUS_COLUMN,
				NEWS_DATE_COLUMN, NEWS_IMAGE_COLUMN }, null, null, null, null,
				NEWS_ITEM_ID_COLUMN+" DESC", null);

		return cursor;
	}
	/**
	 * Deletes the news item with the given id
	 *
	 * @param rowIndex
	 *            news item id
	 * @return true or false based on update
	 */
	public boolean removeNews(long rowIndex) {
		// Item id is not unique in the schema, so every row with it is deleted; true when at least
		// one row went.
		return db.delete(NEWS_TABLE, NEWS_ITEM_ID_COLUMN + "=" + rowIndex,
				null) > 0;
	}

	/**
	 * Deletes all records in table
	 *
	 * @return false if nothing was deleted, true otherwise (also on error)
	 */
	public boolean removeAllNews() {
		boolean flag = true;
		try {
			flag = db.delete(NEWS_TABLE, null, null) > 0;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Update news status by News item id
	 *
	 * @param newsItemId
	 *            news item Id
	 * @param status
	 *            news status
	 * @return true or false based on update
	 */
	public boolean updateSocialDataItem(long newsItemId, int status) {
		// Sets the status of all news rows with this item id and reports whether any matched;
		// updateNewsItem performs the same update.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(NEWS_STATUS_COLUMN, status);
		return db.update(NEWS_TABLE, newTaskValues, NEWS_ITEM_ID_COLUMN
				+ "=" + newsItemId, null) > 0;

	}

	/**
	 * Inserting news item into table
	 *
	 * @param newsItmeId
	 *            news item Id
	 * @param title
	 *            news title
	 * @param status
	 *            news status
	 * @param date
	 *            news date
	 * @param imageByte
	 *            news image
	 */
	public void insertNewsItem(int newsItmeId, String title, int status,
			String date, byte[] imageByte) {
		ContentValues newTaskValues = new ContentValues();

		// No existence check: two calls with one item id store two rows, and getDatabaseNews then
		// returns both.
		newTaskValues.put(NEWS_ITEM_ID_COLUMN, newsItmeId);
		newTaskValues.put(NEWS_TITLE_COLUMN, title);
		newTaskValues.put(NEWS_STATUS_COLUMN, status);
		newTaskValues.put(NEWS_DATE_COLUMN, date);
		newTaskValues.put(NEWS_IMAGE_COLUMN, imageByte);

		db.insert(NEWS_TABLE, null, newTaskValues);

	}

	/**
	 * Update news status by news item id
	 *
	 * @param newsItemId
	 *            news item Id
	 * @param status
	 *            news status
	 * @return true or false based on update
	 */
	public boolean updateNewsItem(long newsItemId, int status) {

		// false when no row carries the id; no row is inserted in that case.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put(NEWS_STATUS_COLUMN, status);
		return db.update(NEWS_TABLE, newTaskValues, NEWS_ITEM_ID_COLUMN
				+ "=" + newsItemId, null) > 0;

	}

	// ===================================================================//
	// ------------------------BRANDED SPLASH TABLE FUNCTION -------------------------//
	// ===================================================================//

	/**
	 * Gets branded splash image from database
	 *
	 * @return splash image
	 */
	public Cursor getDatabaseSplashImage() {

		// The cursor is handed to the hosting Activity to manage with its lifecycle, so context
		// must be an Activity; otherwise the cast throws ClassCastException.
		Cursor cursor = db.query(BRANDING_TABLE, new String[] {
				BRANDING_SPLASH_IMAGE_COLUMN }, null,
				null, null, null, null, null);

		((Activity) context).startManagingCursor(cursor);

		return cursor;
	}

	/**
	 * Insert/update splash image in database
	 *
	 * @param key
	 *            key
	 * @param imageByte
	 *            iamge
	 * @return row id of the inserted image, or 15 when an existing one was updated
	 */
	public long insertBrandingSplash(int key, byte[] imageByte) {

		ContentValues contentValues = new ContentValues();
		contentValues.put(BRANDING_SPLASH_IMAGE_COLUMN, imageByte);

		// Looks up the row whose autoincrement _id equals key. On a new table the first insert
		// gets _id 1, so repeated calls with key 1 insert once and then update that row.
		Cursor cursor = db.query(true, BRANDING_TABLE, new String[] {
				BRANDING_SPLASH_IMAGE_COLUMN }, AUTOINCREMENTED_ID_COLUMN
				+ "=" + key, null, null, null, null, null);
		((Activity) context).startManagingCursor(cursor);
		int count = cursor.getCount();

		long i = 15;
		if (count == 0) {
			// insert returns the new _id, or -1 if it fails.
			i = db.insert(BRANDING_TABLE, null, contentValues);

		} else {
			updateBrandingTable(key, imageByte);
		}

		return i;
	}

	/**
	 * Update branding splash image
	 *
	 * @param rowIndex
	 *            row index
	 * @param imageByte
	 *            iamge
	 * @return true or false based on update
	 */
	public boolean updateBrandingTable(long rowIndex, byte[] imageByte) {

		ContentValues newValue = new ContentValues();
		newValue.put(BRANDING_SPLASH_IMAGE_COLUMN, imageByte);
		// true when a row with that _id existed and was rewritten.
		return db.update(BRANDING_TABLE, newValue,
				AUTOINCREMENTED_ID_COLUMN + "=" + rowIndex, null) > 0;
	}

	// ======================================================================//
	// ---------------------------------COUNTRY FLAGS FUNCTION----------------------------------------//
	// ======================================================================//
	/**
	 * Inserting Country Name and corresponding Country Flag into Database
	 */
	public void insertCountryFlagImages(String shortName, byte[] imageBytes) {
		// Appends a row even when the short name is already stored. getAllCountryFlags keys its
		// map by short name, so for a duplicate the row read last wins; removeAllCountryFlags
		// before a full reload keeps one row per country.
		ContentValues contentValues = new ContentValues();
		contentValues.put(COUNTRY_SHORTNAME_COLUMN, shortName);
		contentValues.put(COUNTRY_FLAGIMAGE_COLUMN, imageBytes);
		db.insert(FLAGS_TABLE, null, contentValues);
	}

	/**
	 * Deleting flag images and coresponding country names from Database
	 *
	 * @return true or false based update
	 */
	public boolean removeAllCountryFlags() {
		// Empties the flags table; false when it was already empty.
		return db.delete(FLAGS_TABLE, null, null) > 0;
	}

	/**
	 * Reading Country Name and corresponding Country Flag from Database
	 */
	public void getAllCountryFlags() {

		// Stays null when the table is empty, because the loop below never runs then, and that
		// null is what gets published to Resources.
		Hashtable<String, Bitmap> hash = null;
		Cursor cursor = db.query(FLAGS_TABLE, new String[] {
				COUNTRY_SHORTNAME_COLUMN, COUNTRY_FLAGIMAGE_COLUMN }, null,
				null, null, null, null);
		String shortName;
		byte[] imageBytes;
		Bitmap imageBitmap = null;
		if (cursor.getCount() > 0) {
			hash = new Hashtable<String, Bitmap>();
			cursor.moveToFirst();
		}

		while (!cursor.isAfterLast()) {
			try {
				shortName = cursor.getString(cursor
						.getColumnIndex(COUNTRY_SHORTNAME_COLUMN));
				imageBytes = cursor.getBlob(cursor
						.getColumnIndex(COUNTRY_FLAGIMAGE_COLUMN));
				// decodeByteArray returns null for bytes it cannot decode, so such a row is left
				// out of the map by the check below.
				if (imageBytes != null) {
					imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
							imageBytes.length);
				}

				if (shortName != null && imageBitmap != null) {
					hash.put(shortName, imageBitmap);
				}

			} catch (Exception e) {

			}
			cursor.moveToNext();
		}
		cursor.close();
		// The result is published through the Resources singleton instead of being returned; it
		// holds one decoded Bitmap per distinct short name.
		Resources.getResources().setCountryFlags(hash);
	}

	// ======================================================================//
	// ----------------------USER IMAGE TABLE FUNCTION----------------------------//
	// ======================================================================//

	/**
	 * Replaces the stored user image
	 *
	 * @param name
	 * @param imageByte
	 * @return row id of the inserted image
	 */
	public long saveUserImage(String name, byte[] imageByte) {

		// Stays 0 if the insert throws. insert itself reports failure as -1, for example when name
		// is null, since the name column is NOT NULL.
		long val = 0;
		ContentValues newValues = new ContentValues();
		try {
			// Clearing the table first leaves only the newest image, and readFromDB reads back the
			// last row.
			db.delete(USER_IMAGE_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			newValues.put(NAME, name);
			newValues.put(USER_IMAGE, imageByte);
			val = db.insert(USER_IMAGE_TABLE, null, newValues);
			System.out.println(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Reads the stored user image
	 */
	public byte[] readFromDB() {
		// Selects all columns, so the blob is located by name through getColumnIndex.
		Cursor cur = db.query(USER_IMAGE_TABLE, null, null, null, null, null, null);
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			cur.moveToNext();
		}
		// Reads the last row of the result. On an empty table moveToLast fails and getBlob throws,
		// so an image must have been saved through saveUserImage first.
		cur.moveToLast();
		byte[] byteImage = cur.getBlob(cur.getColumnIndex(USER_IMAGE));
		cur.close();
		return byteImage;
	}


	/**
	 * Owns the schema: the framework calls onCreate when the file does not exist yet and onUpgrade
	 * when its stored version is below DATABASE_VERSION.
	 */
	private static class DatabaseOpenHelper extends SQLiteOpenHelper {

		/**
		 * The news item id is a plain int without a unique constraint, so repeated inserts of one
		 * id keep separate rows; the date column is declared DATETIME, and insertNewsItem writes
		 * it as a string.
		 */
		private static final String CREATE_NEWS_TBL = "create table "
				+ NEWS_TABLE + " ("
				+ AUTOINCREMENTED_ID_COLUMN
				+ " integer primary key autoincrement, "
				+ NEWS_ITEM_ID_COLUMN + "  int , " + NEWS_TITLE_COLUMN
				+ "  text  , " + NEWS_STATUS_COLUMN + "  int  , "
				+ NEWS_DATE_COLUMN + "  DATETIME  , " + NEWS_IMAGE_COLUMN
				+ " BLOB);";

		private static final String CREATE_BRANDING_TBL = "create table "
				+ BRANDING_TABLE + " ("
				+ AUTOINCREMENTED_ID_COLUMN
				+ " integer primary key autoincrement, "
				+ BRANDING_SPLASH_IMAGE_COLUMN + " BLOB);";

		private static final String CREATE_FLAGIMAGES_TBL = "create table "
				+ FLAGS_TABLE + " ("
				+ AUTOINCREMENTED_ID_COLUMN
				+ " integer primary key autoincrement, "
				+ COUNTRY_SHORTNAME_COLUMN + "  text  , "
				+ COUNTRY_FLAGIMAGE_COLUMN + " BLOB);";

		/**
		 * The Pavilion tables use literal names and columns that the friend, group and message
		 * methods repeat as plain strings, so a rename here has to be repeated in every such
		 * query.
		 */
		private static final String CREATE_PAVILION_FRIENDS_TBL= "create table frnds_tbl (_id integer primary key autoincrement, user_id int, user_name text, friendImage BLOB, friendType int, friend_block_status int);";

		private static final String CREATE_PAVILION_GROUPS_TBL= "create table grps_tbl (_id integer primary key autoincrement, group_id int, group_type int, group_name text, unread_messages int, last_update_time text);";
		private static final String CREATE_PAVILION_MESSAGES_TBL = "create table msgs_tbl (_id integer primary key autoincrement, msg_id int, user_id int, user_name text, created_date text, message_file_type text, message_file_name text, group_id int, random_code text, message_type int, text text);";

		/**
		 * Membership table between groups and friends: one row per pair, with no unique constraint
		 * on the pair.
		 */
		private static final String CREATE_PAVILION_GROUP_FRIENDS_TBL= "create table grp_frnds_tbl (_id integer primary key autoincrement, group_id int, user_id int);";

		/**
		 * Only this table and the social table use IF NOT EXISTS; on a new file all tables are
		 * absent anyway. The name column is NOT NULL.
		 */
		private static final String CREATE_USER_IMG_TBL = "create table if not exists "+USER_IMAGE_TABLE+" ("
				+ AUTOINCREMENTED_ID_COLUMN+" INTEGER primary key autoincrement, "
				+ NAME+" TEXT not null, "
				+ USER_IMAGE+" BLOB);";

		/**
		 * Message, posting date, platform flag and user id are NOT NULL; image, comment ids and
		 * user name may be null.
		 */
		private static final String CREATE_SOCIAL_DATA_TBL = "create table if not exists "+SOCIAL_DATA_TABLE+" ("+ AUTOINCREMENTED_ID_COLUMN+" INTEGER primary key autoincrement, "+ SOCIAL_USER_MESSAGE+" TEXT not null , " +
				SOCIAL_POSTING_DATE+" TEXT not null , "+ SOCIAL_IS_FACEBOOK_TWITTER_MSG+" TEXT not null ,"+
				SOCIAL_USER_ID+" TEXT not null ,"+ SOCIAL_USER_IMAGE+" text ," +
				SOCIAL_COMMENT_ID+" TEXT," +SOCIAL_PARENT_COMMENT_ID+" TEXT,"+SOCIAL_USER_NAME+" TEXT);";

		/**
		 * One row per stored quiz; match id is not unique, which is why the quiz getters take the
		 * first matching row.
		 */
		private static final String CREATE_QUESTION_TBL = "create table "
				+ QUIZ_TABLE + " ("
				+ AUTOINCREMENTED_ID_COLUMN+" integer primary key autoincrement, "
				+ QUIZ_ID + " int, "
				+ POOL_ID + " int, "
				+ MESSAGE_ID + " int, "
				+ MATCH_ID + " int);";



		public DatabaseOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {

			super(context, name, factory, version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// The tables declare no foreign keys, so the order of these statements does not
			// matter.
			db.execSQL(CREATE_NEWS_TBL);
			db.execSQL(CREATE_BRANDING_TBL);
			db.execSQL(CREATE_FLAGIMAGES_TBL);
			db.execSQL(CREATE_PAVILION_FRIENDS_TBL);
			db.execSQL(CREATE_PAVILION_GROUPS_TBL);
			db.execSQL(CREATE_PAVILION_MESSAGES_TBL);
			db.execSQL(CREATE_PAVILION_GROUP_FRIENDS_TBL);
			db.execSQL(CREATE_USER_IMG_TBL);
			db.execSQL(CREATE_SOCIAL_DATA_TBL);
			db.execSQL(CREATE_QUESTION_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oldVersion and newVersion are not consulted: every upgrade drops all tables and
			// rebuilds them through onCreate, so all stored data has to be fetched again.
			db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS branding_splash");
			db.execSQL("DROP TABLE IF EXISTS "
					+ FLAGS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS frnds_tbl");
			db.execSQL("DROP TABLE IF EXISTS grps_tbl");
			db.execSQL("DROP TABLE IF EXISTS msgs_tbl");
			db.execSQL("DROP TABLE IF EXISTS grp_frnds_tbl");
			db.execSQL("DROP TABLE IF EXISTS "+ USER_IMAGE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ SOCIAL_DATA_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ BRANDING_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ QUIZ_TABLE);
			onCreate(db);
		}
	}

	@Override
	public void insertPavilionFriend(int usrId,String name,byte[] frindImage,int friendType,int friendBlockStatus)
	{
		// No duplicate check on user_id; isFriendExist tests for a row first, and
		// updatePavilionFriend changes one in place. The printed value is the new row id or -1.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("user_id", usrId);
		newTaskValues.put("user_name", name);
		newTaskValues.put("friendImage", frindImage);
		newTaskValues.put("friendType", friendType);
		newTaskValues.put("friend_block_status", friendBlockStatus);
		long i=db.insert("frnds_tbl", null, newTaskValues);
		System.out.println(i);
	}

	@Override
	public void updatePavilionFriend(int usrId,String name,byte[] frindImage,int friendType ,int friendBlockStatus)
	{
		// Rewrites name, image and type on every row with this user id; the block status stays as
		// it is, and only the two-argument overload changes it.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("user_id", usrId);
		newTaskValues.put("user_name", name);
		newTaskValues.put("friendImage", frindImage);
		newTaskValues.put("friendType", friendType);
		int i = db.update("frnds_tbl", newTaskValues, "user_id" + "=" + usrId, null);
		System.out.println(i);
	}


	/**
	 * Changes only the block status; the friend lists filtered on Constants.UNBLOCK_USER_DATABASE
	 * reflect it on their next query.
	 */
	public void updatePavilionFriend(int userId,int friendBlockStatus) {
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("friend_block_status", friendBlockStatus);
		int i = db.update("frnds_tbl", newTaskValues, "user_id" + "=" + userId, null);

		System.out.println(i);
	}


	@Override
	public PavilionUser hasFriend(int usrId)
	{
		// Returns a PavilionUser with only id and name filled, or null when no row has the id;
		// with duplicate rows the first row's name is used.
		Cursor cursor = db.query("frnds_tbl", new String[] { "user_name"}, "user_id"+" = "+usrId, null, null, null, null, null);

		String name = null;
		PavilionUser friend = null;
		if (cursor.getCount() > 0)
		{
			if(cursor.moveToFirst())
			{
				name = cursor.getString(0);
				friend = new PavilionUser();
				friend.id = usrId;
				friend.name = name;
			}
		}
		cursor.close();
		return friend;
	}

	@Override
	public void insertPavilionFriends(List<PavilionUser> frnds)
	{
		// Inserts each friend as its own statement with no transaction, so a failure partway
		// leaves the earlier friends stored.
		Iterator<PavilionUser> it = frnds.iterator();
		while(it.hasNext())
		{
			PavilionUser frnd = it.next();
			this.insertPavilionFriend(frnd.id, frnd.name, frnd.friendImage, frnd.friendType,frnd.friendBlockStatus);
		}
	}

	@Override
	public void createGroup(int grpId, int grpType, String name,int unreadMessages,String lastUpdateTime)
	{
		// Adds a group row without checking isGroupExist; the updateGroup overloads change an
		// existing one.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("group_id", grpId);
		newTaskValues.put("group_type", grpType);
		newTaskValues.put("group_name", name);
		newTaskValues.put("unread_messages", unreadMessages);
		newTaskValues.put("last_update_time", lastUpdateTime);
		db.insert("grps_tbl", null, newTaskValues);
	}

	@Override
	public void addFriendToGroup(int groupId,int frndId)
	{
		// Repeating the same pair adds a second membership row, and that friend then appears twice
		// in the group friend joins; isFriendExistInGroup tests for the pair.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("group_id", groupId);
		newTaskValues.put("user_id", frndId);
		db.insert("grp_frnds_tbl", null, newTaskValues);
	}

	@Override
	public void addFriendsToGroup(int groupId, int[] frndIds)
	{
		// Adds the ids one at a time; an empty array adds nothing.
		for(int id : frndIds)
		{
			this.addFriendToGroup(groupId, id);
		}
	}

	/**
	 * Stores msg_id 0, the value deleteMessage removes. The String named fileType goes to
	 * message_file_name and the int to message_file_type, as in the other overloads.
	 */
	public void createMessage(String msg, int senderId, String senderName,String createdDate, int groupId,int messageType,byte[] messageFile,String fileType,int fileTypeId)
	{
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("text", msg);
		newTaskValues.put("user_id", senderId);
		newTaskValues.put("user_name", senderName);
		newTaskValues.put("created_date", createdDate);
		newTaskValues.put("group_id", groupId);
		newTaskValues.put("msg_id", 0);
		newTaskValues.put("message_type", messageType);
		newTaskValues.put("message_file_name", fileType);
		newTaskValues.put("message_file_type", fileTypeId);
		db.insert("msgs_tbl", null, newTaskValues);
	}

	/**
	 * msg_id starts at 0, and the random code identifies the row until updateMessage(randomCode,
	 * messageId, dateTime) replaces the 0 with a real id and date; rows still at 0 are what
	 * deleteMessage removes.
	 */
	@Override
	public void createMessage(String msg,int senderId,String senderName,String createdDate,int groupId,String randomCode,int messageType,String fileType,int fileTypeId)
	{
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("text", msg);
		newTaskValues.put("user_id", senderId);
		newTaskValues.put("user_name", senderName);
		newTaskValues.put("created_date", createdDate);
		newTaskValues.put("msg_id", 0);
		newTaskValues.put("group_id", groupId);
		newTaskValues.put("random_code", randomCode);
		newTaskValues.put("message_type", messageType);
		newTaskValues.put("message_file_name", fileType);
		newTaskValues.put("message_file_type", fileTypeId);
		db.insert("msgs_tbl", null, newTaskValues);
	}
	/**
	 * Stores the given msgId directly, so isMessageExist and the msg_id-based updateMessage can
	 * find the row; createMessages uses this overload.
	 */
	@Override
	public void createMessage(String msg, int senderId, String senderName,
			String createdDate,int msgId ,int groupId,int messageType,String fileType,int fileTypeId) {

		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("text", msg);
		newTaskValues.put("user_id", senderId);
		newTaskValues.put("user_name", senderName);
		newTaskValues.put("msg_id", msgId);
		newTaskValues.put("created_date", createdDate);
		newTaskValues.put("group_id", groupId);
		newTaskValues.put("message_type", messageType);
		newTaskValues.put("message_file_name", fileType);
		newTaskValues.put("message_file_type", fileTypeId);
		db.insert("msgs_tbl", null, newTaskValues);

	}

	@Override
	public void createMessages(List<PavilionMessage> msgs)
	{
		Iterator<PavilionMessage> it = msgs.iterator();
		while(it.hasNext())
		{
			PavilionMessage msg = it.next();
			// The fields map by position onto the overload above: from becomes user_name, id
			// becomes msg_id, fileName and fileType fill the two file columns.
			this.createMessage(msg.text, msg.senderId, msg.from, msg.date, msg.id, msg.groupId,msg.messageType,msg.fileName,msg.fileType);
		}
	}

	@Override
	public void updateMessage(PavilionMessage msg) {
		ContentValues values = new ContentValues();
		// The selection matches by sender, so every message row of msg.senderId gets msg.id; three
		// rows from sender 12 all end up with the same msg_id. The quoted id is compared with the
		// int column after SQLite's type conversion.
		values.put("msg_id", msg.id);

		StringBuilder whereClause = new StringBuilder();
		whereClause.append("user_id").append("= '").append(msg.senderId).append("'");
		db.update("msgs_tbl", values, whereClause.toString(), null);

	}

	@Override
	public void updateMessages(List<PavilionMessage> msgs) {
		// Applies updateMessage once per element in list order, so for rows of one sender the id
		// of that sender's last element is what remains.
		Iterator<PavilionMessage> it = msgs.iterator();
		while(it.hasNext())
		{
			PavilionMessage msg = it.next();
			this.updateMessage(msg);
		}
	}

	@Override
	public List<PavilionMessage> getPavilionMessages()
	{
		List<PavilionMessage> msgs = new Vector<PavilionMessage>();
		// Reads only messages of the group from getPavilionGroupId, the first of type 3; with no
		// such group the id is -1 and only rows stored with group id -1 would match. Sender name,
		// type and file fields are not read.
		Cursor cursor = db.query("msgs_tbl", new String[] {
				"msg_id",
				"user_id",
				"created_date",
				"group_id" ,
				"text" }, "group_id"+" = "+this.getPavilionGroupId(), null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		while (!cursor.isAfterLast()) {
			try {
				PavilionMessage message = new PavilionMessage();
				message.id = cursor.getInt(0);
				message.senderId = cursor.getInt(1);
				message.date = cursor.getString(2);
				cursor.getString(3);
				message.text = cursor.getString(4);
				msgs.add(message);
			} catch (Exception ex) {
			}
			cursor.moveToNext();
		}
		cursor.close();
		return msgs;
	}

	@Override
	public int getPavilionGroupId()
	{
		// -1 when no group of type 3 is stored; with several, the first returned row decides.
		int groupId=-1;
		Cursor cursor = db.query("grps_tbl", new String[] {
				"group_id" }, "group_type = 3", null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			groupId = cursor.getInt(0);
		}
		cursor.close();
		return groupId;
	}

	@Override
	public Vector<PavilionMessage> getGroupMessages(int groupId) {
		Vector<PavilionMessage> groupMessages = new Vector<PavilionMessage>();
		// The projection order fixes the indexes 0 to 7 read below; groupId on each message comes
		// from the argument, not from a column.
		Cursor cursor = db.query("msgs_tbl", new String[] {
				"msg_id",
				"user_id",
				"user_name",
				"created_date",
				"text",
				"message_type",
				"message_file_name",
				"message_file_type"},  "group_id"+" = "+groupId , null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		while (!cursor.isAfterLast()) {
			try {
				PavilionMessage message = new PavilionMessage();
				message.id = cursor.getInt(0);
				message.senderId = cursor.getInt(1);
				message.from = cursor.getString(2);
				message.date = cursor.getString(3);
				message.text = cursor.getString(4);
				message.messageType= cursor.getInt(5);
				message.fileName=cursor.getString(6);
				message.fileType=cursor.getInt(7);
				message.groupId=groupId;
				groupMessages.add(message);
			} catch (Exception ex) {
				// A row that fails to read is logged and skipped; the remaining rows are still
				// returned.
				Log.e("Error in getting group messages!",ex.getMessage());
			}
			cursor.moveToNext();
		}
		cursor.close();
		return groupMessages;
	}

	@Override
	public List<PavilionGroup> getFriendGroups()
	{
		List<PavilionGroup> groups = new Vector<PavilionGroup>();
		// Only type 1 groups are loaded, and each costs two more queries, getGroupFriends for
		// members and getGroupMessages for the conversation, so n groups run 2n + 1 queries.
		Cursor groupsCursor = db.query("grps_tbl", new String[] {
				"group_id",
				"group_type",
				"group_name"}, "group_type = 1" , null, null, null, null, null);
		if (groupsCursor.getCount() > 0) {
			groupsCursor.moveToFirst();
		}
		while (!groupsCursor.isAfterLast()) {
			try {
				PavilionGroup grp = new PavilionGroup();
				grp.id = groupsCursor.getInt(0);
				grp.type = groupsCursor.getInt(1);
				grp.name = groupsCursor.getString(2);
				List<PavilionUser> friends = this.getGroupFriends(grp.id);
				grp.members = null;
				grp.members = friends;
				grp.setConversations(null);
				grp.setConversations(this.getGroupMessages(grp.id));
				// getConversations here returns the vector just set, so this logs each group's
				// message count.
				Log.e("called from database handler ","************************"+grp.getConversations().size());
				groups.add(grp);
			}
			catch (Exception e)
			{
				Log.e("Flags images missing",e.getMessage());
			}
			groupsCursor.moveToNext();
		}
		groupsCursor.close();
		return groups;
	}

	@Override
	public List<PavilionUser> getGroupFriends(int groupId)
	{
		// The join keeps friends whose friendType equals Constants.FRIEND_TYPE and whose block
		// status equals Constants.UNBLOCK_USER_DATABASE; both constants are written into the SQL
		// text, while the group id is bound as the single argument.
		List<PavilionUser> pavilionFriends = new Vector<PavilionUser>();
		StringBuffer query = new StringBuffer();
		query.append("SELECT ").append("f.").append("user_id").append(", ");
		query.append("f.").append("user_name").append(", ");
		query.append("f.").append("friendImage");
		query.append(" FROM ").append("frnds_tbl").append(" f ");
		query.append("join ").append("grp_frnds_tbl").append(" gUsers ");
		query.append("on f.").append("user_id").append(" = gUsers.").append("user_id");
		query.append(" where gUsers.").append("group_id").append("=?").append(" AND ");
		query.append("f.").append("friendType").append("=").append(Constants.FRIEND_TYPE);
		query.append(" AND ").append("friend_block_status").append("=").append(Constants.UNBLOCK_USER_DATABASE);
		Cursor groupFriendsCursor = db.rawQuery(query.toString(), new String[] {groupId+""});
		if (groupFriendsCursor.getCount() > 0)
		{
			groupFriendsCursor.moveToFirst();
			PavilionUser user = new PavilionUser();
			user.id=Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
			user.name=UserPreferences.getPreferences().getDisplayNAME(context);
			user.friendImage=null;
		}
		// Each joined row becomes a PavilionUser with id, name and image; a friend with two
		// membership rows in the group is listed twice.
		while (!groupFriendsCursor.isAfterLast())
		{
			try
			{
				PavilionUser user = new PavilionUser();
				user.id = groupFriendsCursor.getInt(0);
				user.name = groupFriendsCursor.getString(1);
				user.friendImage = groupFriendsCursor.getBlob(2);
				pavilionFriends.add(user);
			}
			catch (Exception ex)
			{
				Log.e("error in getting group friends!", ex.getMessage());
			}
			groupFriendsCursor.moveToNext();
		}
		groupFriendsCursor.close();
		return pavilionFriends;
	}

	@Override
	public Vector<PavilionUser> getGroupFriendsWithOutAppUser(int groupId,int userId)
	{
		// Same join and filters as getGroupFriends, also reading block status, but the member
		// whose id equals userId is dropped: with members 4, 9 and 12 and userId 9, the result
		// holds 4 and 12.
		Vector<PavilionUser> pavilionFriends = new Vector<PavilionUser>();
		StringBuffer query = new StringBuffer();

		query.append("SELECT ").append("f.").append("user_id").append(", ");
		query.append("f.").append("user_name").append(", ");
		query.append("f.").append("friendImage").append(", ");
		query.append("f.").append("friend_block_status");
		query.append(" FROM ").append("frnds_tbl").append(" f ");
		query.append("join ").append("grp_frnds_tbl").append(" gUsers ");
		query.append("on f.").append("user_id").append(" = gUsers.").append("user_id");
		query.append(" where gUsers.").append("group_id").append("=?").append(" AND ");
		query.append("f.").append("friendType").append("=").append(Constants.FRIEND_TYPE);
		query.append(" AND ").append("friend_block_status").append("=").append(Constants.UNBLOCK_USER_DATABASE);
		Cursor groupFriendsCursor = db.rawQuery(query.toString(), new String[] {groupId+""});
		if (groupFriendsCursor.getCount() > 0)
		{
			groupFriendsCursor.moveToFirst();
			PavilionUser user = new PavilionUser();
			user.id=Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
			user.name=UserPreferences.getPreferences().getDisplayNAME(context);
			user.friendImage=null;
		}
		while (!groupFriendsCursor.isAfterLast())
		{
			try
			{
				PavilionUser user = new PavilionUser();
				user.id = groupFriendsCursor.getInt(0);
				if(userId!=user.id){
					user.name = groupFriendsCursor.getString(1);
					user.friendImage = groupFriendsCursor.getBlob(2);
					user.friendBlockStatus = groupFriendsCursor.getInt(3);
					pavilionFriends.add(user);
				}
			}
			catch (Exception ex)
			{
				Log.e("error in getting group friends!", ex.getMessage());
			}
			groupFriendsCursor.moveToNext();
		}
		groupFriendsCursor.close();
		return pavilionFriends;
	}

	/**
	 * Differs from getGroupFriendsWithOutAppUser only by leaving out the block status condition,
	 * so blocked members are returned too, each with friendBlockStatus set from its row.
	 */
	public Vector<PavilionUser> getAllGroupFriendsWithOutAppUser(int groupId,int userId)
	{
		Vector<PavilionUser> pavilionFriends = new Vector<PavilionUser>();
		StringBuffer query = new StringBuffer();
		query.append("SELECT ").append("f.").append("user_id").append(", ");
		query.append("f.").append("user_name").append(", ");
		query.append("f.").append("friendImage").append(", ");
		query.append("f.").append("friend_block_status");
		query.append(" FROM ").append("frnds_tbl").append(" f ");
		query.append("join ").append("grp_frnds_tbl").append(" gUsers ");
		query.append("on f.").append("user_id").append(" = gUsers.").append("user_id");
		query.append(" where gUsers.").append("group_id").append("=?").append(" AND ");
		query.append("f.").append("friendType").append("=").append(Constants.FRIEND_TYPE);
		Cursor groupFriendsCursor = db.rawQuery(query.toString(), new String[] {groupId+""});
		if (groupFriendsCursor.getCount() > 0)
		{
			groupFriendsCursor.moveToFirst();
			PavilionUser user = new PavilionUser();
			user.id=Integer.parseInt(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(context));
			user.name=UserPreferences.getPreferences().getDisplayNAME(context);
			user.friendImage=null;
		}
		while (!groupFriendsCursor.isAfterLast())
		{
			try
			{
				PavilionUser user = new PavilionUser();
				user.id = groupFriendsCursor.getInt(0);
				if(userId!=user.id){
					user.name = groupFriendsCursor.getString(1);
					user.friendImage = groupFriendsCursor.getBlob(2);
					user.friendBlockStatus = groupFriendsCursor.getInt(3);
					pavilionFriends.add(user);
				}
			}
			catch (Exception ex)
			{
				Log.e("error in getting group friends!", ex.getMessage());
			}
			groupFriendsCursor.moveToNext();
		}
		groupFriendsCursor.close();
		return pavilionFriends;
	}

	@Override
	public Map<Integer, PavilionUser> getPavilionUsers()
	{
		// LinkedHashMap keeps the query's row order; if two rows share a user id, the later one
		// replaces the value while the key keeps its first position.
		Map<Integer, PavilionUser> pavilion = new LinkedHashMap<Integer, PavilionUser>();
		Cursor pavilionCursor = db.query("frnds_tbl", new String[] {
				"user_id",
				"user_name",
				"friendImage"}, "friendType"+"="+Constants.FRIEND_TYPE+" AND "+"friend_block_status"+"="+Constants.UNBLOCK_USER_DATABASE, null, null, null, null, null);
		if (pavilionCursor.getCount() > 0)
		{
			pavilionCursor.moveToFirst();
		}
		while (!pavilionCursor.isAfterLast())
		{
			try
			{
				PavilionUser frnd = new PavilionUser();
				frnd.id = pavilionCursor.getInt(0);
				frnd.name = pavilionCursor.getString(1);
				frnd.friendImage = pavilionCursor.getBlob(2);
				pavilion.put(frnd.id, frnd);
			}
			catch (Exception ex)
			{
				Log.e("error in getting pavilion users!", ex.getMessage());
			}
			pavilionCursor.moveToNext();
		}
		pavilionCursor.close();
		return pavilion;
	}

	@Override
	public void setUnreadGroupMessagesCount(int grpId, int unreadMessages, String lastUpdateTime )
	{
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("unread_messages", unreadMessages);
		newTaskValues.put("last_update_time", lastUpdateTime);
		// Updates every row with this group id; nothing is inserted when the group is missing.
		db.update("grps_tbl", newTaskValues, "group_id"+" = "+grpId, null);
	}

	@Override
	public Map<Integer, PavilionGroup> getAllGroups()
	{
		// All groups of every type, keyed by group id in query order; unlike getFriendGroups,
		// members and conversations are not loaded.
		LinkedHashMap<Integer, PavilionGroup> groups = new LinkedHashMap<Integer, PavilionGroup>();
		Cursor remainingGroupsCursor = db.query("grps_tbl", new String[] {
				"group_id",
				"group_type",
				"group_name",
				"unread_messages",
				"last_update_time" }, null, null, null, null, null, null);
		if (remainingGroupsCursor.getCount() > 0)
		{
			remainingGroupsCursor.moveToFirst();
		}
		while (!remainingGroupsCursor.isAfterLast())
		{
			try
			{
				PavilionGroup group = new PavilionGroup();
				group.id = remainingGroupsCursor.getInt(0);
				group.type = remainingGroupsCursor.getInt(1);
				group.name = remainingGroupsCursor.getString(2);
				group.unReadMessages=remainingGroupsCursor.getInt(3);
				group.lastActivityTime=remainingGroupsCursor.getString(4);
				groups.put(group.id,group);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			remainingGroupsCursor.moveToNext();
		}
		remainingGroupsCursor.close();
		return groups;
	}

	@Override
	public int getTotalGroupMessagesCount(int groupId)
	{
		// count(*) yields exactly one row, holding 0 for a group with no messages.
		Cursor groupListCursor = db.rawQuery("select count(*) from  msgs_tbl where group_id="+groupId, null);
		if (groupListCursor.getCount() > 0)
		{
			groupListCursor.moveToFirst();
		}
		int count=0;
		if(!groupListCursor.isAfterLast()) {
			count = groupListCursor.getInt(0);
			groupListCursor.moveToNext();
		}
		groupListCursor.close();
		return count;
	}

	@Override
	public boolean isGroupExist(int groupId) {
		// Same empty-cursor reasoning as isMatchQuizExist: with no match isAfterLast is true and
		// false is returned.
		boolean isGroupdExit = false;
		Cursor cursor = db.query("grps_tbl", new String[] {
				"group_id" }, "group_id" + " = "
				+ groupId, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			isGroupdExit = true;
			cursor.moveToNext();
		}
		cursor.close();
		return isGroupdExit;
	}

	@Override
	public boolean isMessageExist(int msgId) {
		boolean isMSGExit = false;
		// Passing 0 finds any locally created message that has not yet received an id, since those
		// rows are stored with msg_id 0.
		Cursor cursor = db.query("msgs_tbl", new String[] {
				"msg_id" }, "msg_id" + " = "
				+ msgId, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			isMSGExit = true;
			cursor.moveToNext();
		}
		cursor.close();
		return isMSGExit;
	}

	@Override
	public void updateGroup(int grpId, int grpType, int unreadMessages,String lastUpdateTime) {
		// group_id is set to the value it is matched on; the name is left untouched, while the
		// five-argument overload also sets it.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("group_id", grpId);
		newTaskValues.put("group_type", grpType);
		newTaskValues.put("unread_messages", unreadMessages);
		newTaskValues.put("last_update_time", lastUpdateTime);
		db.update("grps_tbl", newTaskValues, "group_id"+"="+grpId, null);
	}


	@Override
	public void updateGroup(int grpId, int grpType, int unreadMessages,String lastUpdateTime, String groupName) {
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("group_id", grpId);
		newTaskValues.put("group_type", grpType);
		newTaskValues.put("unread_messages", unreadMessages);
		newTaskValues.put("group_name", groupName);
		newTaskValues.put("last_update_time", lastUpdateTime);
		db.update("grps_tbl", newTaskValues, "group_id" + "=" + grpId, null);

	}
	/**
	 * Renames only; the log line shows the name, the id and the number of rows changed, 0 when the
	 * id is unknown.
	 */
	public void updateGroup(int grpId,String grpName){
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("group_name", grpName);
		int rows = db.update("grps_tbl", newTaskValues, "group_id"+"="+grpId, null);
		Log.e("Rows affected by update group name function ","****************"+grpName+"="+grpId+"********************************** "+rows);
	}

	@Override
	public void updateMessage(String msg, int senderId, String senderName,
			String createdDate, int msgId, int groupId,int messageType,String fileName, int fileType) {
		// Matched by msg_id, so it reaches only rows that already carry their id. A null fileName
		// keeps the stored file name, while the file type is always overwritten; an
		// SQLiteException is logged and not rethrown.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("text", msg);
		newTaskValues.put("user_id", senderId);
		newTaskValues.put("user_name", senderName);
		newTaskValues.put("created_date", createdDate);
		newTaskValues.put("group_id", groupId);
		newTaskValues.put("message_type", messageType);
		if(fileName!=null)
			newTaskValues.put("message_file_name", fileName);
		newTaskValues.put("message_file_type", fileType);
		try {
			db.update("msgs_tbl", newTaskValues, "msg_id"+"="+msgId, null);
		} catch (SQLiteException sql) {
			Log.e("", "", sql);
		}
	}
	/**
	 * Returns null when the id is unknown; otherwise only name and type are filled, and if reading
	 * them throws, the partly filled group is still returned.
	 */
	public PavilionGroup getGroupInfo(int groupId){
		PavilionGroup group=null;
		Cursor cursor = db.query("grps_tbl", new String[] {
				"group_name","group_type" }, "group_id" + " = "
				+ groupId, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			try {
				group = new PavilionGroup();
				group.name = cursor.getString(0);
				group.type = cursor.getInt(1);
			} catch (Exception ex) {
				Log.e("Error in getting group messages!",ex.getMessage());
			}
			cursor.moveToNext();
		}
		cursor.close();
		return group;
	}

	@Override
	public boolean isFriendExist(int friendId) {
		// Looks for the user id in frnds_tbl regardless of friend type or block status.
		boolean isFrindExit = false;
		Cursor cursor = db.query("frnds_tbl", new String[] {
				"user_id" }, "user_id" + " = "
				+ friendId, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			isFrindExit = true;
			cursor.moveToNext();
		}
		cursor.close();
		return isFrindExit;
	}

	@Override
	public boolean isFriendExistInGroup(int friendId, int groupId) {
		// true only when a membership row pairs this group with this user; the friend's own row in
		// frnds_tbl is not consulted.
		boolean isGroupFriendExit=false;
		Cursor cursor = db.query("grp_frnds_tbl", new String[] {
				"user_id","group_id" }, "group_id" + " = "
				+ groupId +" AND "+"user_id"+" = "+friendId, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			isGroupFriendExit = true;
			cursor.moveToNext();
		}
		cursor.close();
		return isGroupFriendExit;
	}

	@Override
	public boolean isMessageExistByRandomCode(String randomCode) {
		// The code is trimmed before binding, so the stored value has to equal the trimmed form
		// exactly; a null code throws NullPointerException at trim.
		boolean isMSGExit = false;
		Cursor cursor = db.query("msgs_tbl", new String[] {
				"random_code" }, "random_code" + " = ?",
				new String[] {randomCode.trim()}, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		if (!cursor.isAfterLast()) {
			isMSGExit = true;
			cursor.moveToNext();
		}
		cursor.close();
		return isMSGExit;
	}
	@Override
	public void updateMessage(String randomCode, int messageId, String dateTime)
	{
		// Sets the id and date on every row carrying this random code, which turns a locally
		// created message into one that isMessageExist finds by its new id.
		ContentValues newTaskValues = new ContentValues();
		newTaskValues.put("msg_id", messageId);
		newTaskValues.put("created_date", dateTime);
		try {
			db.update("msgs_tbl", newTaskValues, "random_code"+"=?", new String[] {String.valueOf(randomCode)});
		} catch (SQLiteException sql) {
			Log.e("", "", sql);
		}
	}

	@Override
	public boolean deleteMessage() {
		// Removes every message whose msg_id is still 0, that is, rows from the createMessage
		// overloads that store 0 and never received an id; true when any went.
		return db.delete("msgs_tbl", "msg_id"+"=0", null) > 0;
	}
	public Vector<PavilionUser> getPavilionUsersInvites()
	{
		// Unblocked friends whose type is Constants.FRIEND_TYPE_INVITE, each with id, name and
		// image.
		Vector<PavilionUser> pavilionList = new Vector<PavilionUser>();
		Cursor pavilionCursor = db.query("frnds_tbl", new String[] {
				"user_id",
				"user_name",
				"friendImage"}, "friendType"+"="+Constants.FRIEND_TYPE_INVITE+" AND "+"friend_block_status"+"="+Constants.UNBLOCK_USER_DATABASE, null, null, null, null, null);
		if (pavilionCursor.getCount() > 0) {
			pavilionCursor.moveToFirst();
		}
		while (!pavilionCursor.isAfterLast()) {
			try {
				PavilionUser frnd = new PavilionUser();
				frnd.id = pavilionCursor.getInt(0);
				frnd.name = pavilionCursor.getString(1);
				frnd.friendImage = pavilionCursor.getBlob(2);
				pavilionList.add(frnd);
			} catch (Exception ex) {
				Log.e("error in getting pavilion users!", ex.getMessage());
			}
			pavilionCursor.moveToNext();
		}
		pavilionCursor.close();
		return pavilionList;
	}

	public Vector<PavilionUser> getPavilionUsersFriends(String userId)
	{
		Vector<PavilionUser> pavilionList = new Vector<PavilionUser>();
		// userId is written straight into the selection, so it must be numeric text such as "42"
		// for the != comparison. Unlike getPavilionUsers, blocked friends are included, each with
		// its block status.
		Cursor pavilionCursor = db.query("frnds_tbl", new String[] {
				"user_id",
				"user_name",
				"friendImage" ,
				"friend_block_status"},
					"friendType"+"="+Constants.FRIEND_TYPE +
					" AND "+"user_id"+"!="+userId, null, null, null, null, null);
		if (pavilionCursor.getCount() > 0) {
			pavilionCursor.moveToFirst();
		}
		while (!pavilionCursor.isAfterLast()) {
			try {
				PavilionUser frnd = new PavilionUser();
				frnd.id = pavilionCursor.getInt(0);
				frnd.name = pavilionCursor.getString(1);
				frnd.friendImage = pavilionCursor.getBlob(2);
				frnd.friendBlockStatus=pavilionCursor.getInt(3);
				pavilionList.add(frnd);
			} catch (Exception ex) {
				Log.e("error in getting pavilion users!", ex.getMessage());
			}
			pavilionCursor.moveToNext();
		}
		pavilionCursor.close();
		return pavilionList;
	}

	public boolean deleteFriend(int friendId,int friendType)
	{
		// Both friendType and user_id have to match, so deleting one type leaves rows of another
		// type for the same user; memberships in grp_frnds_tbl are not removed.
		return db.delete("frnds_tbl", "friendType"+"="+friendType+
				" AND "+"user_id"+"=" + friendId, null) > 0;
	}
}

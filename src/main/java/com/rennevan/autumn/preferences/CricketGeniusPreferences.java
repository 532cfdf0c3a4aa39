package com.rennevan.autumn.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rennevan.autumn.bo.Quiz;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.cricketcompanion.ui.R;

/**
 * This Class include all preferences data.
 * 
 */
public class CricketGeniusPreferences
{

	/** Database instance. */
	private DatabaseHandler db = null;

	/** Preferencs information instance. */
	private static CricketGeniusPreferences gatePreferencesInformation;

	/**
	 * Create single instance of CricketGeniusPreferences class
	 * 
	 * @return CricketGeniusPreferences instance
	 */
	public static CricketGeniusPreferences getPreferences()
	{
		// Created on first call and reused afterwards.
		if (gatePreferencesInformation == null)
			gatePreferencesInformation = new CricketGeniusPreferences();

		return gatePreferencesInformation;
	}

	/**
	 * Retrieve pool id from database
	 * 
	 * @param aContext
	 *            current activity context
	 * @param aMatchId
	 *            match identifier
	 * @return pool id from database
	 */
	public String getPoolId(final Context aContext, final int aMatchId)
	{

		// The int from the database is passed through and only turned into a decimal string, so
		// whatever it returns for an unknown match reaches the caller as text.
		db = new DatabaseHandler(aContext);
		db.open();
		int poolId = db.getPoolId(aMatchId);
		db.close();
		return String.valueOf(poolId);
	}

	/**
	 * Save pool id into database
	 * 
	 * @param aContext
	 *            current activity context
	 * @param aPoolId
	 *            pool id value which need to store into database
	 * @param aMatchId
	 *            match identifier
	 */
	public void setPoolId(final Context aContext, final int aPoolId, final int aMatchId)
	{
		// Pool, quiz and message ids share one row per match id. Whichever setter runs first
		// inserts the row; later setters update only their own column.
		db = new DatabaseHandler(aContext);
		db.open();
		boolean matchExist = db.isMatchQuizExist(aMatchId);
		if (matchExist) // if exists update the pool id
			db.updatePoolId(aPoolId, aMatchId);
		else
		// otherwise insert a new entry
		{
			// Only the pool id and match id are set; the quiz and message ids keep the Quiz
			// defaults until their setters run.
			Quiz quiz_obj = new Quiz();
			quiz_obj.setPoolId(aPoolId);
			quiz_obj.setMatchId(aMatchId);
			db.insertQuizDataItem(quiz_obj);
		}
		// Each method opens a new handler and closes it before returning; the field keeps only the
		// last one.
		db.close();
	}

	/**
	 * Retrieve quiz id from database
	 * 
	 * @param aContext
	 *            current activity context
	 * @param aMatchId
	 *            match identifier
	 * @return quiz id from database
	 */
	public String getQuizId(final Context aContext, final int aMatchId)
	{
		db = new DatabaseHandler(aContext);
		db.open();
		int quizId = db.getQuizId(aMatchId);
		db.close();
		return String.valueOf(quizId);
	}

	/**
	 * Save quiz id into database
	 * 
	 * @param aContext
	 *            current activity context
	 * @param aQuizId
	 *            quiz id value which need to store into database
	 * @param aMatchId
	 *            match identifier
	 */
	public void setQuizId(final Context aContext, final int aQuizId, final int aMatchId)
	{
		db = new DatabaseHandler(aContext);
		db.open();
		boolean matchExist = db.isMatchQuizExist(aMatchId);
		if (matchExist) // if exists update the quiz id
			db.updateQuizId(aQuizId, aMatchId);
		else
		// otherwise insert a new entry
		{
			// Only the quiz id and match id are set here; the other ids keep the Quiz defaults.
			Quiz quiz_obj = new Quiz();
			quiz_obj.setQuizId(aQuizId);
			quiz_obj.setMatchId(aMatchId);
			db.insertQuizDataItem(quiz_obj);
		}
		db.close();
	}

	/**
	 * Retrieve message id from database
	 * 
	 * @param aContext
	 *            current activity context
	 * @param aMatchId
	 *            match identifier
	 * @return message id from database
	 */
	public String getMessageId(final Context aContext, final int aMatchId)
	{
		db = new DatabaseHandler(aContext);
		db.open();
		int messageId = db.getMessageId(aMatchId);
		db.close();
		return String.valueOf(messageId);
	}

	/**
	 * Save message id into database
	 * 
	 * @param aContext
	 *            current activity context
	 * @param aMessageId
	 *            message id value which need to store into database
	 * @param aMatchId
	 *            match identifier
	 */
	public void setMessageId(final Context aContext, final int aMessageId, final int aMatchId)
	{
		db = new DatabaseHandler(aContext);
		db.open();
		boolean matchExist = db.isMatchQuizExist(aMatchId);
		if (matchExist) // if exists update the message id
			db.updateMessageId(aMessageId, aMatchId);
		else
		// otherwise insert a new entry
		{
			// Only the message id and match id are set here; the other ids keep the Quiz defaults.
			Quiz quiz_obj = new Quiz();
			quiz_obj.setMessageId(aMessageId);
			quiz_obj.setMatchId(aMatchId);
			db.insertQuizDataItem(quiz_obj);
		}
		db.close();
	}

	/**
	 * Retrieve general pool id from sharedpreferences
	 * 
	 * @param context
	 *            current context
	 * @return general pool id
	 */
	public int getGeneralPoolId(Context context)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means no value was ever saved. The key is the string resource's text, so changing
		// that text loses the stored value.
		return mprefs.getInt(context.getString(R.string.GENERAL_POLL_ID), -1);
	}

	/**
	 * Save general pool id into sharedpreferences
	 * 
	 * @param context
	 *            current activity context
	 * @param value
	 *            general pool id from server
	 */
	public void setGeneralPoolId(Context context, int value)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit() writes synchronously and returns whether it succeeded; the result is ignored
		// here.
		mprefs.edit().putInt(context.getString(R.string.GENERAL_POLL_ID), value).commit();
	}

	/**
	 * Retrieve general quiz id from shared preferences
	 * 
	 * @param context
	 *            current activity context
	 * @return general quiz id
	 */
	public int getGeneralQuizId(Context context)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means no general quiz id was saved yet.
		return mprefs.getInt(context.getString(R.string.GENERAL_QUIZ_ID), -1);
	}

	/**
	 * Save general quiz id into shared preferences
	 * 
	 * @param context
	 *            current activity context
	 * @param value
	 *            general quiz id from server
	 */
	public void setGeneralQuizId(Context context, int value)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		mprefs.edit().putInt(context.getString(R.string.GENERAL_QUIZ_ID), value).commit();
	}

	/**
	 * Retrieve general message id from shared preferences
	 * 
	 * @param context
	 *            current activity context
	 * @return general message id
	 */
	public int getGeneralMessageId(Context context)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means no general message id was saved yet.
		return mprefs.getInt(context.getString(R.string.GENERAL_MESSAGE_ID), -1);
	}

	/**
	 * Save general message id into shared preferences
	 * 
	 * @param context
	 *            current activity context
	 * @param value
	 *            general message id from server
	 */
	public void setGeneralMessageId(Context context, int value)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		mprefs.edit().putInt(context.getString(R.string.GENERAL_MESSAGE_ID), value).commit();
	}

	/**
	 * Retrieve extended profile quiz id from shared preferences
	 * 
	 * @param context
	 *            current activity context
	 * @return extended profile quiz id
	 */
	public int getExtendedProfileQuizId(Context context)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means no extended profile quiz id was saved yet.
		return mprefs.getInt(context.getString(R.string.EXTENDED_PROFILE_QUIZ_ID), -1);
	}

	/**
	 * Save extended profile quiz id into shared preferences
	 * 
	 * @param context
	 *            current activity context
	 * @param value
	 *            extended profile quiz id from server
	 */
	public void setExtendedProfileQuizId(Context context, int value)
	{
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(context);
		mprefs.edit().putInt(context.getString(R.string.EXTENDED_PROFILE_QUIZ_ID), value).commit();
	}
}

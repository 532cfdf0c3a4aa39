/*
 * Holds one match record that mixes fixture details, alarm fields, a tournament flag with series
 * data, and standings fields such as wins and points.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

import java.util.Vector;

public class Matches {
	public String teamA;
	public String teamB;
	public String date;
	public String time;
	public String matchSummary;
	public int testOdiAvailable = 0;
	public String alertID = "-1";
	public String venue;
	public String tournamentName;
	public String matchNumber;
	public int matchType;
	public int matchId;
	public boolean isChecked = false;
	public String line1Data;
	
	public String line3Data;
	/**
	 * alarmTimeAttribute is created with six zero-filled slots, and alarmTime starts at 0.
	 */
	public int[]alarmTimeAttribute = new int[6];
	public long alarmTime = 0;
	public boolean isTournament = false;
	/**
	 * seriesData stays null until assigned; isTournament is a separate flag and is not derived
	 * from it.
	 */
	public Vector<TourSeries>seriesData=null;
	
	public String tie = null;
	public String teamName = null;
	public String matchPlayed = null;
	public String wins = null;
	public String losed = null;
	public String netResult = null;
	public String points = null;
	public Bitmap matchFlage = null;
	
	public int seriesID = 0;
	public int seriesType = 0;
	public String seriesName = null;
}

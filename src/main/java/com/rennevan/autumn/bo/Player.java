/*
 * Holds one player's career statistics and styles as display strings, plus an optional photo.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class Player {

	/**
	 * Every string starts empty rather than null, so unset fields read as empty text; only
	 * playerPhoto starts null.
	 */
	public String PlayerName = "";
	public String TeamName = "";
	public String MathcesPlayed = "";
	public String InningsPlayed = "";
	public String NotOutCount = "";
	public String TotalRuns = "";
	public String TotalHundreds = "";
	public String TotalFifties = "";
	public String TotalOvers = "";
	public String BattingAverage = "";
	public String HighestScore = "";
	public String Overs = "";
	public String Wickets = "";
	public String BowlingAverage = "";
	public String StrikeRate = "";
	public String BestBowling = "";
	public String Catches = "";
	public String Stumpings = "";
	public String battingStyle = "";
	public String bowlingStyle = "";
    public Bitmap playerPhoto = null;
}

/*
 * Holds one batsman's scorecard line, with each statistic kept as a String plus an optional image.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class Batter {
	public String name;
	public String runs;
	public String balls;
	public String fours;
	public String sixes;
	public String minutesFaced;
	public String strikeRate;
    public String status;
    public Bitmap playerImage;
    public String playerID;
}

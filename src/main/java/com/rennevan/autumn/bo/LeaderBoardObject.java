/*
 * Holds one leaderboard row: a label, points starting at 0, and a flag image.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class LeaderBoardObject {
	public String lable = null;
	public int points = 0;
	public Bitmap flagImage = null;
}

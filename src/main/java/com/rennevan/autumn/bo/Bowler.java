/*
 * Holds one bowler's figures, each kept as a String, with an optional player image and id.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class Bowler {
	public String name;
	public String overs;
	public String maiden;
	public String runs;
	public String wickets;
	public String noBall;
	public String wide;
	public String economy;
	public Bitmap playerImage;
	public String playerId;
}

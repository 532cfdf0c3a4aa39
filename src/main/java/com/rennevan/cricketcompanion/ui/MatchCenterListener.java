/*
 * Callback contract for screens that can start a progress intent or open the match center.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;

public interface MatchCenterListener {
	void showProgressBar(final Intent progressBarscreen);
	public void showMatchCenter();
}

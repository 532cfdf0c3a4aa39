package com.rennevan.autumn.fragments;

import android.app.Activity;
import android.view.View;

import com.rennevan.autumn.bo.AdsInfo;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.LiveScoreAdsHandler;

/**
 * Base for match screens. It keeps the owning Activity, which subclasses use as context.
 */
abstract public class MatchView {

	private Activity activity;

	public MatchView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Parent Activity
	 */
	protected Activity getParentActivity() {
		return activity;
	}

	/**
	 * Abstract methods to be implemented by inherited classes
	 */
	public abstract View showView(View contentView, String MatchID);

	// Stores the id of the next live score ad, if any are queued
	public void handleLiveScoreAds() {
		// getAdData is only asked for an ad while the counter is above zero.
		if (LiveScoreAdsHandler.getAdHandler().getAdCounterSize() > 0) {
			AdsInfo info = LiveScoreAdsHandler.getAdHandler().getAdData();
			UserPreferences.getPreferences().setLiveAdId(getParentActivity(),
					info.adId);
		}
	}

}

/*
 * Keeps one shared first-in, first-out queue of ad records. Callers append with saveAdData, read
 * the oldest with getAdData and then drop it with removeAdData, so ads are served in the order
 * they were saved.
 */
package com.rennevan.autumn.utils;

import com.rennevan.autumn.bo.AdsInfo;

import java.util.Vector;

public class AdHandler {

	private static AdHandler adHandler;

	private Vector<AdsInfo> adInfoHolder = new Vector<AdsInfo>();

	public static AdHandler getAdHandler() {
		if (adHandler == null) {
			adHandler = new AdHandler();
		}
		return adHandler;
	}

	public void saveAdData(AdsInfo adsInfo) {
		adInfoHolder.add(adsInfo);
	}

	public AdsInfo getAdData() {
		// Vector.get(0) throws on an empty queue, so callers must check getAdCounterSize first.
		return adInfoHolder.get(0);
	}

	public int getAdCounterSize() {
		return adInfoHolder.size();
	}

	public void removeAdData() {
		if (adInfoHolder.size() > 0)
			adInfoHolder.remove(0);
	}

	public void clearAdData() {
		adInfoHolder.clear();
	}

}

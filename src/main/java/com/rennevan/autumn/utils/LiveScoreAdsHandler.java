/*
 * Holds a second shared ad queue, separate from the general ad handler but behaving the same way.
 * Records are appended at the tail, read from the head and removed from the head.
 */
package com.rennevan.autumn.utils;

import com.rennevan.autumn.bo.AdsInfo;

import java.util.Vector;

public class LiveScoreAdsHandler {

	  private static LiveScoreAdsHandler adHandler;

	  private Vector<AdsInfo> liveAdInfoHolder = new Vector<AdsInfo>();

	  public static LiveScoreAdsHandler getAdHandler(){
	    if(adHandler == null){
	      adHandler = new LiveScoreAdsHandler();
	    }
	    return adHandler;
	  }

	  public void saveAdData(AdsInfo adsInfo){
	    liveAdInfoHolder.add(adsInfo);
	  }

	  public AdsInfo getAdData(){
	    return liveAdInfoHolder.get(0);
	  }

	  public int getAdCounterSize(){
	    return liveAdInfoHolder.size();
	  }

	  public void removeAdData(){
	    // The size guard turns removal from an empty queue into a no-op, unlike getAdData, which
	    // throws when the queue is empty.
	    if(liveAdInfoHolder.size() > 0)
	      liveAdInfoHolder.remove(0);
	  }

	  public void clearAdData()
	  {
	    liveAdInfoHolder.clear();
	  }

	}

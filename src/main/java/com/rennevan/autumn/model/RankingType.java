/*
 * Loads the list of ranking categories from the server and tells the calling screen to continue. A
 * positive leading count brings that many entries. These are stored in a fresh vector that
 * getRankingTypeVector exposes, and the caller moves on only while the worker is still live. A
 * count of zero or below brings an alert record instead. Alert ids 12 and 22 carry one extra URL
 * string kept in Resources, and the request is cancelled after the alert. startProgressBar shows
 * ProgressBarScreen for two screen types and registers this object as the data listener.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.RankingTypeData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.ProgressBarScreen;
import com.rennevan.cricketcompanion.ui.RankingTypeScreen;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;
import java.util.Vector;

public class RankingType implements DataListener {

    public HTTPWorker httpWorker = null;

    /**
     * Replaced only when a positive count arrives. The alert path and the error path keep the
     * previous list.
     */
    private Vector<RankingTypeData> rankingTypeVector = null;

    /**
     * Created on the first startProgressBar call and reused afterwards, even when the other screen
     * type calls later.
     */
    Intent intent = null;

    public Vector<RankingTypeData> getRankingTypeVector() {
        return rankingTypeVector;
    }

    public void cancleRequest() {
        if (httpWorker != null) {
            httpWorker.isLive = false;
            httpWorker = null;
        }
        Resources.getResources().setIRequestCode(0);
    }

    @Override
    public void dataArrived(Object obj, InputStream iStream) {
        try {
            CommunicationUtil commUtil = new CommunicationUtil();
            int count = commUtil.readInt(iStream);
            if (count > 0) {
                // A new vector replaces the old one instead of being cleared in place, so earlier
                // getRankingTypeVector results keep their entries.
                rankingTypeVector = null;
                rankingTypeVector = new Vector<RankingTypeData>();
                rankingTypeVector.clear();
                for (int i = 0; i < count; i++) {

                    RankingTypeData rankingType = new RankingTypeData();
                    // Each entry is int, string, int, int, e.g. a count of 2 reads eight values in
                    // that order.
                    rankingType.id = commUtil.readInt(iStream);
                    rankingType.rankingTypeName = commUtil.readString(iStream);
                    rankingType.parRankingId = commUtil.readInt(iStream);
                    rankingType.rankingTypeId = commUtil.readInt(iStream);
                    rankingTypeVector.add(rankingType);
                }
                System.gc();
                Runtime.getRuntime().gc();
                // The list is stored even when the worker is no longer live. Only the screen
                // change is skipped.
                if (httpWorker != null && httpWorker.isLive) {
                    if (obj instanceof StadiumScreen) {
                        ((StadiumScreen) obj).showRankingTypeScreen();
                    } else if (obj instanceof RankingTypeScreen) {
                        ((RankingTypeScreen) obj).showRankingScreen();
                    } else if (obj instanceof MainScreen) {
                        ((MainScreen) obj).showRankingTypeScreen();
                    }
                }
            } else {

                int alertId = commUtil.readInt(iStream);
                final String alertTitle = commUtil.readString(iStream);
                final String alertBody = commUtil.readString(iStream);

                // Only these two ids carry the extra string, read after title and body. For any
                // other id, nothing more is read.
                if (alertId == 12) {
                    Resources.updateAppURL = commUtil.readString(iStream);
                } else if (alertId == 22) {
                    Resources.getResources().setWap_Url(
                            commUtil.readString(iStream));
                }
                Resources
                        .getResources()
                        .getPopUpScreen()
                        .showAlert((Context) obj, alertId, alertTitle,alertBody, true);
                // Resets the shared request code to 0 once the alert has been handed to the pop-up
                // screen.
                cancleRequest();
            }

            // Cleared after either branch completes. An exception skips this step.
            if (Resources.getResources().downloadBrandImages) {
                Resources.getResources().downloadBrandImages = false;
            }
        } catch (Exception ex) {
            // Only these two screen types get the fixed message. A MainScreen caller sees nothing,
            // though the request is still cancelled.
            if (obj instanceof StadiumScreen) {

                Resources.getResources().getPopUpScreen()
                        .showAlert((StadiumScreen) obj, 5, "Info",
                                "Rankings are not available. Please retry later.", true);
            } else if (obj instanceof RankingTypeScreen) {

                Resources.getResources().getPopUpScreen()
                        .showAlert((RankingTypeScreen) obj, 5, "Info",
                                "Rankings are not available. Please retry later.", true);
            }

            cancleRequest();
        }
        
    }

    @Override
    public void setHTTPWorker(HTTPWorker worker) {
        httpWorker = worker;
    }

    @Override
    public void startProgressBar(Object obj) {
        // Unlike the other screen types, MainScreen callers get no progress screen and no listener
        // registration here.
        if (obj instanceof StadiumScreen) {
            if (intent == null)
                intent = new Intent((StadiumScreen) obj,
                        ProgressBarScreen.class);
            ((StadiumScreen) obj).showProgressBar(intent);
            Resources.getResources().setDatalistener(this);
        } else if (obj instanceof RankingTypeScreen) {
            if (intent == null)
                intent = new Intent((RankingTypeScreen) obj,
                        ProgressBarScreen.class);
            ((RankingTypeScreen) obj).showProgressBar(intent);
            Resources.getResources().setDatalistener(this);
        }

    }
}

/*
 * Reads a server reply holding a list of two-line text entries, or an alert record, for the screen
 * that made the request. startProgressBar shows the progress screen and registers this object with
 * Resources as the data listener; dataArrived then fills drawingData, which the screen reads
 * through getDrawingVector. The screen opens only while the HTTP worker given to setHTTPWorker is
 * still live, and cancleRequest clears that worker and resets the request code.
 */
package com.rennevan.autumn.model;

import android.content.Context;
import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.TwoLineItem;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;

import java.io.InputStream;
import java.util.Vector;

public class TwoSmallLines implements DataListener {
    public HTTPWorker httpWorker = null;

    private Vector<TwoLineItem> drawingData = null;

    Intent intent = null;

    public Vector<TwoLineItem> getDrawingVector() {
        return drawingData;
    }

    @Override
    public void cancleRequest() {
        if (httpWorker != null) {
            httpWorker.isLive = false;
            httpWorker = null;
        }
        Resources.getResources().setIRequestCode(0);

    }

    @Override
    public void dataArrived(final Object tempObject, InputStream ins) {
        try {
            CommunicationUtil communicationUtil = new CommunicationUtil();

            // A value of 1 means item data follows; anything else means an alert type, title and
            // message follow.
            int data_Avaialable = communicationUtil.readInt(ins);
            if (data_Avaialable == 1) {

                int drawingSize = communicationUtil.readInt(ins);
                // Each entry is exactly two strings, so a reply with drawingSize 3 carries six
                // strings in line1, line2 order. The vector is replaced only in this branch, so
                // after an alert reply the getter keeps returning the earlier list.
                drawingData = new Vector<TwoLineItem>();

                for (int i = 0; i < drawingSize; i++) {

                    TwoLineItem drawingObject = new TwoLineItem();

                    drawingObject.line1Data = communicationUtil.readString(ins);
                    drawingObject.line2Data = communicationUtil.readString(ins);
                    drawingData.addElement(drawingObject);
                }

                // On success this branch neither cancels the request nor shows an alert; the
                // screen opens only if the worker has not been cancelled or dropped.
                if (httpWorker != null && httpWorker.isLive) {

                    Resources.getResources()
                            .displayTwoSmallLineScreen(tempObject);
                }
            } else {
                int alertType = communicationUtil.readInt(ins);
                String alertTitle = communicationUtil.readString(ins);
                String alertMessage = communicationUtil.readString(ins);
                // Types 12 and 22 are followed by one more string that must be read here: 12
                // stores the update URL, 22 the WAP URL.
                if (alertType == 12) {

                    Resources.updateAppURL = communicationUtil.readString(ins);

                } else if (alertType == 22) {
                    Resources.getResources().setWap_Url(
                            communicationUtil.readString(ins));
                }

                // The alert is shown on the screen that asked. The request is cancelled in every
                // case.
                if (tempObject instanceof Context) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((Context) tempObject,
                                    alertType, alertTitle, alertMessage, true);
                } else if (tempObject instanceof MainScreen) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((MainScreen) tempObject, alertType,
                                    alertTitle, alertMessage, true);
                }
                cancleRequest();
                System.gc();
                Runtime.getRuntime().gc();

            }
            // Cleared after either kind of reply, but skipped when a read throws.
            if (Resources.getResources().downloadBrandImages) {
                Resources.getResources().downloadBrandImages = false;
            }
        } catch (Exception e) {
            // A read failure in either branch shows a fixed message and cancels the request.
            if (tempObject instanceof Context) {
                Resources.getResources().getPopUpScreen()
                        .showAlert((Context) tempObject,
                                5,
                                "Info",
                                "Results info is not available. Please retry later.", true);
            } else if (tempObject instanceof MainScreen) {
                Resources
                        .getResources()
                        .getPopUpScreen()
                        .showAlert((MainScreen) tempObject,
                                5,
                                "Info",
                                "Results info is not available. Please retry later.", true);
            }
            cancleRequest();
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    @Override
    public void setHTTPWorker(HTTPWorker hTTPWorker) {
        this.httpWorker = hTTPWorker;
    }

    @Override
    public void startProgressBar(Object object) {
        Resources.getResources().displayProgressBarScreen(object);

        Resources.getResources().setDatalistener(this);
    }

}

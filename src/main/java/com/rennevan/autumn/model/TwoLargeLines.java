/*
 * Parses a server reply for a list of items shown as two large lines each, or an alert when the
 * server has no data, and hands the result to the screen that asked. startProgressBar runs when
 * the request starts: it shows a progress screen and registers this object with Resources as the
 * data listener, and the HTTP worker arrives through setHTTPWorker. dataArrived then builds
 * drawingData, which the screen reads back through getDrawingVector, and it opens the screen only
 * while that worker is still live. cancleRequest marks the worker dead and drops it, so a list
 * that arrives afterwards is parsed but not displayed.
 */
package com.rennevan.autumn.model;

import android.content.Intent;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.Item;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.cricketcompanion.ui.MainScreen;
import com.rennevan.cricketcompanion.ui.SingleLineScreen;
import com.rennevan.cricketcompanion.ui.TwoLargeLinesScreen;

import java.io.InputStream;
import java.util.Vector;

public class TwoLargeLines implements DataListener {

    public HTTPWorker httpWorker = null;

    /**
     * Replaced only when a reply carries data; after an alert reply, or before any reply, it keeps
     * its earlier contents, which may be null.
     */
    private Vector<Item> drawingData = null;

    Intent intent = null;

    public Vector<Item> getDrawingVector() {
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

            // Flag 1 means an item list follows; any other value means an alert record follows
            // instead.
            int data_Avaialable = communicationUtil.readInt(ins);

            if (data_Avaialable == 1) {

                int drawingSize = communicationUtil.readInt(ins);
                // A fresh vector is assigned before parsing, so if a read fails partway the getter
                // returns the items read so far.
                drawingData = new Vector<Item>();

                for (int i = 0; i < drawingSize; i++) {

                    Item drawingObject = new Item();

                    // Fields come in a fixed stream order: id, title, description, image flag,
                    // optional image, view type, server type. For example, two items whose image
                    // flags are 1 and 0 carry one image between them, right after the first item's
                    // flag.
                    drawingObject.setItem_ID(communicationUtil.readInt(ins));
                    drawingObject.setTitle(communicationUtil.readString(ins));
                    drawingObject.setItemDiscription(communicationUtil
                            .readString(ins));

                    // read byte whether Selected images is exist or not
                    int isImgExist = communicationUtil.readInt(ins);
                    if (isImgExist == 1) {

                        try {
                            drawingObject.setSelectedImage(communicationUtil
                                    .readImage(ins));
                        } catch (Exception e) {
                            // item is kept without an image
                        }
                    }

                    drawingObject.setViewType(communicationUtil.readInt(ins));
                    drawingObject.setServerType(communicationUtil.readInt(ins));

                    drawingData.addElement(drawingObject);

                }

                // Covers both a cancelled request (worker set to null) and one marked not live;
                // either way the parsed list is kept but no screen opens. An empty list (size 0)
                // still opens the screen.
                if (httpWorker != null && httpWorker.isLive) {

                    Resources.getResources().displayTwoLargeLineScreen(tempObject);
                }
            } else {
                int alertType = communicationUtil.readInt(ins);
                String alertTitle = communicationUtil.readString(ins);
                String alertMessage = communicationUtil.readString(ins);

                // Types 12 and 22 carry one more string after the message, which must be consumed
                // here: 12 sets the static update URL, 22 the WAP URL.
                if (alertType == 12) {

                    Resources.updateAppURL = communicationUtil.readString(ins);

                } else if (alertType == 22) {
                    Resources.getResources().setWap_Url(
                            communicationUtil.readString(ins));
                }

                // Only these three screen types get an alert; any other requester gets none, but
                // the request is still cancelled below.
                if (tempObject instanceof MainScreen) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((MainScreen) tempObject, alertType,
                                    alertTitle, alertMessage, true);
                } else if (tempObject instanceof SingleLineScreen) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((SingleLineScreen) tempObject,
                                    alertType, alertTitle, alertMessage, true);
                } else if (tempObject instanceof TwoLargeLinesScreen) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((TwoLargeLinesScreen) tempObject,
                                    alertType, alertTitle, alertMessage, true);
                }
                cancleRequest();
                System.gc();
                Runtime.getRuntime().gc();

            }

            // Reached after both the list reply and the alert reply, but skipped when a read
            // throws.
            if (Resources.getResources().downloadBrandImages) {
                Resources.getResources().downloadBrandImages = false;
            }
        } catch (Exception e) {
            // Any read error in either branch ends here with a fixed message and cancels the
            // request.
            if (tempObject instanceof MainScreen) {
                Resources
                        .getResources()
                        .getPopUpScreen()
                        .showAlert((MainScreen) tempObject,
                                5,
                                "Info",
                                "Info is not available. Please retry later.", true);
            } else if (tempObject instanceof SingleLineScreen) {
                Resources
                        .getResources()
                        .getPopUpScreen()
                        .showAlert((SingleLineScreen) tempObject,
                                5,
                                "Info",
                                "Info is not available. Please retry later.", true);
            } else if (tempObject instanceof TwoLargeLinesScreen) {
                Resources
                        .getResources()
                        .getPopUpScreen()
                        .showAlert((TwoLargeLinesScreen) tempObject,
                                5,
                                "Info",
                                "Info is not available. Please retry later.", true);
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

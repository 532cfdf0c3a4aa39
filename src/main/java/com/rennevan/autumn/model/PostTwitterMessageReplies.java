/*
 * Handles the server's reply to posting a Twitter reply. On a leading 1, it shows the returned
 * alert, then loads every stored top-level Twitter message from the local database. It joins their
 * comment ids and asks NetManager to fetch messages for them, with Resources' PostTwitteReplies
 * listener receiving the result. Any other leading value shows only the returned alert. Read or
 * cast failures show a fixed error alert.
 */
package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Constants;

import java.io.InputStream;
import java.util.List;

public class PostTwitterMessageReplies implements DataListener {

    private HTTPWorker httpWorker = null;
    private DatabaseHandler databaseHandler = null;

    @Override
    public void startProgressBar(Object context) {
    }

    @Override
    public void dataArrived(final Object context, InputStream iStream) {
        CommunicationUtil commUtil = new CommunicationUtil();
        try {
            int dataAvaiable = commUtil.readInt(iStream);
            if (dataAvaiable == 1) {
                final int alertType = commUtil.readInt(iStream);
                final String alertTitle = commUtil.readString(iStream);
                final String alertBody = commUtil.readString(iStream);
                // The alert is shown before the database read, so it appears even if the follow-up
                // request is never made.
                Resources.getResources().getPopUpScreen()
                        .showAlert((Context) context, alertType, alertTitle, alertBody, true);

                databaseHandler = new DatabaseHandler((Context) context);
                databaseHandler.open();
                // DEFAULT_COMMENT_ID as parent limits the query to top-level Twitter messages, the
                // rows PostTwitterMessage stores.
                List<SocialData> twitterMessageListData = databaseHandler.getSocialMediaMessages(Constants.TWITTER_MSG, Constants.DEFAULT_COMMENT_ID);
                databaseHandler.close();

                // Each id is followed by "==", e.g. ids a and b give "a==b==", including a
                // trailing separator.
                StringBuffer twitterIds = new StringBuffer();

                for (SocialData socialData : twitterMessageListData) {
                    twitterIds.append(socialData.getCommentId() + "==");
                }

                // With no stored messages, the string stays empty and no follow-up request is
                // sent.
                if (twitterIds.length() > 0) {
                    // The same context object is passed both as a Context and as a plain Object.
                    NetManager.getTwitterMessgees(
                            (Context) context, context,
                            Resources.getResources().getPostTwitteReplies(), 2, twitterIds.toString());
                }
            } else {
                final int alertType = commUtil.readInt(iStream);
                final String alertTitle = commUtil.readString(iStream);
                final String alertBody = commUtil.readString(iStream);
                Resources
                        .getResources()
                        .getPopUpScreen()
                        .showAlert((Context) context, alertType, alertTitle,
                                alertBody, true);
            }
        } catch (Exception ex) {
            Resources.getResources().getPopUpScreen()
                    .showAlert((Context) context, 5, "Error", "Data not available.", true);
        }
    }

    @Override
    public void setHTTPWorker(HTTPWorker worker) {
        httpWorker = worker;
    }

    @Override
    public void cancleRequest() {
    }
}

/*
 * Handles the server's reply to posting a Twitter message. When the leading int is 1 and the type
 * id is 2, it reads a tweet record and an alert. It stores the tweet as a top-level SocialData row
 * in the local database, refreshes the StadiumScreen social fragment on the UI thread, and shows
 * the alert. Any other leading value carries only an alert record. The Twitter branch needs the
 * context to be a StadiumScreen. Any other context fails at the cast after the row is already
 * inserted, and the catch then shows the fixed error alert.
 */
package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.InputStream;

public class PostTwitterMessage implements DataListener {

    private HTTPWorker httpWorker = null;
    private DatabaseHandler databaseHandler = null;

    @Override
    public void startProgressBar(Object context) {
    }

    @Override
    public void dataArrived(Object context, InputStream iStream) {
        CommunicationUtil commUtil = new CommunicationUtil();
        try {
            int dataAvaiable = commUtil.readInt(iStream);
            // Only the exact value 1 reads a tweet. Every other value, positive ones included,
            // goes to the alert-only branch.
            if (dataAvaiable == 1) {
                int typeId = commUtil.readInt(iStream);
                // A type id other than 2 reads nothing more and shows nothing.
                if (typeId == 2) { // Twitter

                    // Read order is date, comment id, message, user name, image URL, then alert
                    // type, title and body.
                    String created_Date = commUtil.readString(iStream);
                    final String comment_Id = commUtil.readString(iStream);
                    String Message = commUtil.readString(iStream);
                    String username = commUtil.readString(iStream);
                    String imgUrl = commUtil.readString(iStream);

                    final int alertType = commUtil.readInt(iStream);
                    final String alertTitle = commUtil.readString(iStream);
                    final String alertBody = commUtil.readString(iStream);

                    SocialData socialMessage = new SocialData();
                    socialMessage.setIsFacebookTwitterMsg(Constants.TWITTER_MSG);
                    socialMessage.setMessage(Message);
                    socialMessage.setPostingDate(created_Date);
                    // The user id comes from local settings rather than from the stream.
                    socialMessage.setUserId(SettingsPreferencesUtills
                            .getSettingsPreferences().getUserKey((Context) context));
                    socialMessage.setUserName(username);
                    socialMessage.setImageUrl(imgUrl);
                    socialMessage.setCommentId(comment_Id);
                    // Top-level rows carry DEFAULT_COMMENT_ID as their parent.
                    // PostTwitterMessageReplies selects rows by that parent when it collects ids.
                    socialMessage.setParentCommentId(Constants.DEFAULT_COMMENT_ID);

                    // An exception between open and close skips close and goes to the catch.
                    databaseHandler = new DatabaseHandler((Context) context);
                    databaseHandler.open();
                    databaseHandler.insertSocialDataItem(socialMessage);
                    databaseHandler.close();

                    ((StadiumScreen) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((StadiumScreen) context).getSocialFragment().updateArticleView(((StadiumScreen) context).getSocialFragment().getView());
                        }
                    });

                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((Context) context, alertType, alertTitle,
                                    alertBody, true);

                }
            } else {
                // The failure record has no leading type id. It starts directly with alert type,
                // title and body.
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

    /**
     * Unlike the other listeners, this one leaves the worker and the shared request code
     * untouched.
     */
    @Override
    public void cancleRequest() {
    }
}

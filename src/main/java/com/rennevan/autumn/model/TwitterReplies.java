package com.rennevan.autumn.model;

import android.content.Context;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.CommunicationUtil;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.utils.Constants;

import java.io.InputStream;
import java.util.Vector;

/**
 * Parses tweet replies into the shared Twitter comment map, keyed by tweet ID. It changes no
 * screen; it only fills the map and fetches profile pictures that are not cached.
 */
public class TwitterReplies implements DataListener {

    /* HTTPWorker object */
    private HTTPWorker httpWorker = null;

    /**********************************************************
     * @fn dataArrived
     * @brief To Get Data Arrive From Server
     * @param tempObject
     * @param ins
     * @return void
     **********************************************************/
    @Override
    public void dataArrived(Object tempObject, InputStream ins) {
        CommunicationUtil commUtil = new CommunicationUtil();
        try {

            // 1 means reply data follows. Any other value is followed by an alert type, title and
            // message.
            int data_Avaialable = commUtil.readInt(ins);

            if (data_Avaialable == 1) {
                /**
                 * Read no. of particular tweet replies
                 */
                int noOfParticularTweetReplies = commUtil.readInt(ins);
                /**
                 * Clear the TwitterHashMap
                 */
                Resources.getResources().getTwitterCommentHasMap().clear();
                /**
                 * Run for loop for noOfParticularTweetReplies i.e each replies
                 * of particular time line
                 */
                for (int i = 0; i < noOfParticularTweetReplies; i++) {
                    /**
                     * Read Tweet ID
                     */
                    String tweetID = commUtil.readString(ins);
                    /**
                     * Read no. of comments of corresponding time line
                     */
                    int noOfTweets = commUtil.readInt(ins);
                    // A new vector for each tweet ID. If the stream repeats a tweet ID, put
                    // replaces the earlier entry.
                    Vector<SocialData> facebookCommentVector = new Vector<SocialData>();
                    /**
                     * Run for loop for noOfTweets
                     */
                    for (int j = 0; j < noOfTweets; j++) {
                        /**
                         * read name
                         */
                        String name = commUtil.readString(ins);
                        /**
                         * read message of tweet
                         */
                        String tweetMessage = commUtil.readString(ins);
                        /**
                         * read image of tweet
                         */
                        String imageUrl = commUtil.readString(ins);
                        /**
                         * read time of tweet
                         */
                        String time = commUtil.readString(ins);
                        /**
                         * Instantiate SocialData
                         */
                        SocialData socialData = new SocialData();
                        // Replies carry no user or comment id, so those are empty strings. The
                        // tweet ID goes in as the parent comment id, which ties each reply to its
                        // tweet.
                        socialData.setIsFacebookTwitterMsg(Constants.TWITTER_MSG);
                        socialData.setMessage(tweetMessage);
                        socialData.setPostingDate(time);
                        socialData.setUserId("");
                        socialData.setUserName(name);
                        socialData.setCommentId("");
                        socialData.setParentCommentId(tweetID);
                        socialData.setImageUrl(imageUrl);

                        // fetch the profile picture only if it is not cached yet
                        if(Resources.getResources().getTwitterImagesHashMap().get(imageUrl)==null){
                        	// The same URL is passed for both arguments, and the map checked above
                        	// is looked up by that URL.
                        	Resources.getResources().getTwitterProfilePicture(imageUrl, imageUrl);
                        }
                        /**
                         * Add the replies in Vector
                         */
                        facebookCommentVector.add(socialData);
                    }
                    /**
                     * Add the vector of all replies in HashMap with TweetID as
                     * key
                     */
                    Resources.getResources().getTwitterCommentHasMap()
                            .put(tweetID, facebookCommentVector);
                }

            } else {
                int alertType = commUtil.readInt(ins);
                String alertTitle = commUtil.readString(ins);
                String alertMessage = commUtil.readString(ins);
                // Alert type 30 is read but never shown. Other types raise a popup on the caller,
                // which must be a Context.
                if (alertType != 30) {
                    Resources
                            .getResources()
                            .getPopUpScreen()
                            .showAlert((Context) tempObject, alertType,
                                    alertTitle, alertMessage, true);
                }
            }

        } catch (Exception e) {
            // After a read failure the map holds only the tweets parsed so far, because it was
            // cleared before the loop.
            Resources
                    .getResources()
                    .getPopUpScreen()
                    .showAlert((Context) tempObject,
                            5,
                            "Error",
                            "Data not available.", true);
        }

    }

    /**********************************************************
     * @fn setHTTPWorker
     * @brief sets the httpWorker instance.
     * @param hTTPWorker
     * @return void
     **********************************************************/
    @Override
    public void setHTTPWorker(HTTPWorker hTTPWorker) {
        this.httpWorker = hTTPWorker;
    }

    @Override
    public void cancleRequest() {
    }

    /**
     * Shows no progress bar and does not register this listener with Resources.
     */
    @Override
    public void startProgressBar(Object object) {
       
    }

}

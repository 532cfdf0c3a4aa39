/*
 * Stored posts are read from the local database, and their replies are read from the per-network
 * maps in Resources. selectedComment switches setMessages between the list of posts and one post's
 * thread, and it also decides whether a send becomes a new post or a reply. Twitter sign-in is
 * split between postOnTwitterComment and verifier(), which share the twitter and requestToken
 * fields. verifier() therefore needs the same fragment instance that started the sign-in. The text
 * to send is kept in message between the send button and the dialog's later calls.
 */
package com.rennevan.autumn.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.SocialData;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FacebookLogin;
import com.rennevan.autumn.model.PostTwitterMessage;
import com.rennevan.autumn.model.PostTwitterMessageReplies;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.uiadapters.SocialMessageRepliesListAdapter;
import com.rennevan.autumn.uiadapters.SocialMessagesListAdapter;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CustomDialogClass;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.List;
import java.util.Vector;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Name: SocialFragment
 * Desc: The social tab of StadiumScreen. Lists the stored Facebook/Twitter posts
 * (social_data_table, top-level rows); a tap shows that post with its replies and "all" goes back.
 * Send asks through the Facebook/Twitter dialog (CustomDialogClass type 36), whose submit calls
 * clearFiled and then postFacebookComment and/or postOnTwitterComment. With a post open, the text
 * is sent as a reply to it. Twitter's OAuth callback comes back through verifier(). Showing the
 * tab asks for the replies to the stored Twitter posts.
 */
public class SocialFragment extends Fragment {

	/**
	 * The app's Twitter consumer key and secret, as Twitter issues them to the app.
	 */
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Inflated only once and reused whenever the view is recreated, so the list and the text box
	 * keep the same view objects.
	 */
	private View root = null;
	private ListView messagesList = null;
	private EditText msgEt = null;
	private TextView noSocialData = null;
	/**
	 * The post whose replies are shown, or null while all posts are listed.
	 */
	private SocialData selectedComment = null;
	/**
	 * Text taken from the box on send, kept for the posts that follow the dialog.
	 */
	private String message = "";
	/**
	 * Twitter's client and the request token of the sign-in in progress, read back by verifier().
	 */
	private Twitter twitter = null;
	private RequestToken requestToken = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (root == null) {
			root = inflater.inflate(R.layout.social_fragment_screen, container, false);
		}
		updateArticleView(root);
		return root;
	}

	/**
	 * Called on every onCreateView. It looks the widgets up again and replaces their listeners, so
	 * repeated calls do not stack click handlers.
	 */
	public void updateArticleView(View root) {
		messagesList = (ListView) root.findViewById(R.id.msgs_list);
		msgEt = (EditText) root.findViewById(R.id.msg_box);
		noSocialData = (TextView) root.findViewById(R.id.no_social_data);
		root.findViewById(R.id.msg_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is empty after trimming sends nothing; e.g. "   " trims to length 0
				// and the tap is ignored.
				if (msgEt.getText().toString().trim().length() > 0) {
					// Unregistered users get the registration prompt (alert type 24) instead, and
					// their text is neither kept nor cleared.
					if (!Resources.getResources().isUserRegistered(getActivity())) {
						CustomDialogClass.parentObject = getActivity();
						Resources.getResources().getPopUpScreen().showAlert(getActivity(), 24, "Registration", "Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?", true);
					} else {
						// The untrimmed text is kept, so leading and trailing spaces go out as
						// they were typed.
						message = msgEt.getText().toString();
						Resources.getResources().getPopUpScreen().showAlert(getActivity(), CustomDialogClass.ALERT_TYPE_FACEBOOK_TWITTER, "Share", message, true);
					}
				}
			}
		});
		root.findViewById(R.id.allImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the selection makes setMessages list all top-level posts again.
				selectedComment = null;
				setMessages();
			}
		});
		messagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made while a thread is open are ignored, because those rows are replies and
				// cannot be opened as posts.
				if (selectedComment == null) {
					// The adapter's own vector is read, so the position maps to the same row that
					// was drawn.
					selectedComment = ((SocialMessagesListAdapter) parent.getAdapter()).getVector().get(position);
					setMessages();
				}
			}
		});
		setMessages();
		// The replies to the stored Twitter posts, for the counts and the open post (TwitterReplies).
		StringBuffer twitterIds = new StringBuffer();
		DatabaseHandler db = new DatabaseHandler(getActivity());
		db.open();
		for (SocialData post : db.getSocialMediaMessages(Constants.TWITTER_MSG, Constants.DEFAULT_COMMENT_ID))
			twitterIds.append(post.getCommentId()).append("==");
		db.close();
		// No request is sent when no Twitter posts are stored.
		if (twitterIds.length() > 0)
			NetManager.getTwitterMessgees(getActivity(), getActivity(), Resources.getResources().getPostTwitteReplies(),
					StadiumScreen.TWITTER, twitterIds.toString());
		// A score alert that arrived while another tab was shown is shown here once, then cleared
		// (as in OldSocialFragment).
		if (Resources.getResources().getStadium().responseCode == 3) {
			if (Resources.getResources().getCommentary().alertType != -1) {
				Resources.getResources().getPopUpScreen().showAlert(getActivity(), Resources.getResources().getCommentary().alertType,
						Resources.getResources().getCommentary().alertTitle, Resources.getResources().getCommentary().alertBody, true);
				Resources.getResources().getCommentary().alertType = -1;
				Resources.getResources().getCommentary().alertTitle = "";
				Resources.getResources().getCommentary().alertBody = "";
			}
		} else if (Resources.getResources().getStadium().alertType != -1) {
			Resources.getResources().getPopUpScreen().showAlert(getActivity(), Resources.getResources().getStadium().alertType,
					Resources.getResources().getStadium().alertTitle, Resources.getResources().getStadium().alertBody, true);
			Resources.getResources().getStadium().alertType = -1;
			Resources.getResources().getStadium().alertTitle = "";
			Resources.getResources().getStadium().alertBody = "";
		}
	}

	/**
	 * All top-level posts from the database, or the open post with its replies (Facebook replies
	 * are keyed by the part of the id after "_", Twitter replies by the whole id).
	 */
	@SuppressWarnings("unchecked")
	private void setMessages() {
		// The database is opened and closed around each read. An empty result shows the no-data
		// text in place of the list.
		if (selectedComment == null) {
			DatabaseHandler db = new DatabaseHandler(getActivity());
			db.open();
			List<SocialData> messages = db.getSocialMediaMessages(Constants.ALL_MSG, Constants.DEFAULT_COMMENT_ID);
			db.close();
			messagesList.setAdapter(new SocialMessagesListAdapter(getActivity(), messages));
			noSocialData.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
		} else {
			Object replies;
			// A Facebook id needs at least one "_": with none, index 1 does not exist and the
			// split throws.
			if (selectedComment.getIsFacebookTwitterMsg().equals(Constants.FACEBOOK_MSG))
				replies = Resources.getResources().getFacebookCommentHasMap().get(selectedComment.getCommentId().split("_")[1]);
			else
				replies = Resources.getResources().getTwitterCommentHasMap().get(selectedComment.getCommentId());
			// A post with no cached replies gets an empty list, so the thread view still opens.
			if (replies == null)
				replies = new Vector<SocialData>();
			messagesList.setAdapter(new SocialMessageRepliesListAdapter(getActivity(), (List<SocialData>) replies, selectedComment));
			// The no-data text stays hidden in thread view even when there are no replies.
			noSocialData.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by the dialog's submit before the posts; the text was already kept in message.
	 */
	public void clearFiled() {
		// Only the box is cleared; message keeps the text for the posts that follow.
		msgEt.setText("");
	}

	/**
	 * Without a Facebook token this starts the Facebook login (StadiumScreen gets the result);
	 * otherwise the text goes to the server's social post for Facebook (tid
	 * StadiumScreen.FACEBOOK), as a reply when a post is open.
	 */
	public void postFacebookComment() {
		// An empty or missing token starts the login and nothing is posted in this call.
		if (Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(getActivity()))) {
			FacebookLogin mFacebookLogin = new FacebookLogin();
			mFacebookLogin.startFBLogin((StadiumScreen) getActivity(), (StadiumScreen) getActivity());
		} else if (selectedComment == null) {
			// The Facebook send goes through the same NetManager calls as Twitter; only the tid
			// tells them apart.
			NetManager.postMyTwitterMessage(getActivity(), getActivity(), new PostTwitterMessage(), StadiumScreen.FACEBOOK, message, null);
		} else {
			// A reply carries the open post's whole comment id, for Facebook as well as for
			// Twitter.
			NetManager.postTwitterReplies(getActivity(), getActivity(), new PostTwitterMessageReplies(), StadiumScreen.FACEBOOK, message,
					selectedComment.getCommentId());
		}
	}

	/**
	 * Without Twitter data this opens Twitter's sign-in page, whose callback comes back through
	 * StadiumScreen.onNewIntent to verifier(); otherwise the text is posted (tid
	 * StadiumScreen.TWITTER), or sent as a reply to the open post.
	 */
	public void postOnTwitterComment() {
		if (!Resources.hasTwitterData(getActivity())) {
			try {
				// A new Twitter client is made for each sign-in, and the fields keep it and its
				// request token for verifier().
				twitter = new TwitterFactory().getInstance();
				twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET);
				// The request token is bound to the callback URL, which is where the browser
				// returns after the user approves.
				requestToken = twitter.getOAuthRequestToken(StadiumScreen.TWITTER_CALLBACK_URL);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
			} catch (TwitterException e) {
				// A failure shows alert type 5 with Twitter's own message, and the fields may be
				// left half set.
				Resources.getResources().getPopUpScreen().showAlert(getActivity(), 5, "Twitter", e.getMessage(), true);
			}
		} else if (selectedComment == null) {
			NetManager.postMyTwitterMessage(getActivity(), getActivity(), new PostTwitterMessage(), StadiumScreen.TWITTER, message, null);
		} else {
			NetManager.postTwitterReplies(getActivity(), getActivity(), new PostTwitterMessageReplies(), StadiumScreen.TWITTER, message,
					selectedComment.getCommentId());
		}
	}

	/**
	 * Twitter's OAuth callback (StadiumScreen.onNewIntent): trades the callback's oauth_verifier
	 * for the access token and secret, keeps them, and goes on as a signed-in Twitter user
	 * (StadiumScreen.twitterOauthLogin: the Twitter contacts to invite).
	 */
	public void verifier() {
		// When twitter or requestToken is null, as after the fragment is recreated, the exchange
		// throws and the catch below shows the failure alert.
		Uri uri = ((StadiumScreen) getActivity()).getTwitterUri();
		try {
			// The verifier is read from the oauth_verifier query parameter of the callback URI
			// that StadiumScreen kept.
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, uri.getQueryParameter("oauth_verifier"));
			UserPreferences.getPreferences().setTwitterAccessToken(getActivity(), accessToken.getToken());
			UserPreferences.getPreferences().setTwitterSecret(getActivity(), accessToken.getTokenSecret());
			// The login flag is set only after both the token and the secret are stored, so
			// hasTwitterData is true for the next send.
			UserPreferences.getPreferences().setTwitterLogin(getActivity(), true);
			((StadiumScreen) getActivity()).twitterOauthLogin();
		} catch (Exception e) {
			// Any exception, including a missing verifier or a network error, ends in the same
			// generic alert, and no stored Twitter value changes.
			Resources.getResources().getPopUpScreen().showAlert(getActivity(), 5, "Twitter", "Twitter sign-in failed.", true);
		}
	}
}

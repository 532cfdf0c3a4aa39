/*
 * Lets the user write a comment and post it through the shared Resources request, optionally
 * shared to Facebook and Twitter. onCreate wires the send button to onClick and hides each share
 * box whose usage flag is N. onClick validates the text and fills the shared comment request. It
 * then either starts Facebook login, shows a registration prompt or sends the request, binding the
 * comment to the current match when the opener is a StadiumScreen. Facebook login reports back
 * through onSuccess and onFail. onCreate and onResume set CCApplication.currentActicityContext,
 * which onFail checks.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Comment;
import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FacebookLogin;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;

public class AddCommentScreen extends MainSimpleActivity implements
		View.OnClickListener, FacebookCallback {

	/**
	 * Not assigned in this class; onClick tests its type to decide whether the comment is bound to
	 * a match.
	 */
	public static Object parentobject = null;

	private EditText commentText = null;

	private Button addCommentMenuButton = null;
	private CheckBox facebooLogin;
	private CheckBox twitterLogin;
	/**
	 * Share flags, each Y or N: index 0 is Facebook and index 1 is Twitter. onClick rewrites both
	 * from the checkboxes before any send.
	 */
	private String socialLogin[] = { "Y", "Y" };
	private TextView headingTitle = null;
	
	@Override
	protected void onStart() {
		// The analytics session opens before super.onStart and closes in onStop after
		// super.onStop, so it spans the screen's visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		this.setContentView(R.layout.add_comment);
		
		headingTitle = (TextView) findViewById(R.id.headingText);
		headingTitle.setTypeface(Utils.getCustomFont(this));
		commentText = (EditText) findViewById(R.id.add_comment_screen_detail);

		addCommentMenuButton = (Button) findViewById(R.id.menubutton_addcomment_screen);
		addCommentMenuButton.setOnClickListener(this);

		this.facebooLogin = (CheckBox) this
				.findViewById(R.id.facebook_login_checkbox);
		this.twitterLogin = (CheckBox) this
				.findViewById(R.id.twitter_login_checkbox);

		// Usage flags are compared case-insensitively. Hiding a box changes only its visibility,
		// and onClick still reads its checked state.
		if (Resources.getResources().getFaceBookUsage().equalsIgnoreCase("N")) {
			this.facebooLogin.setVisibility(View.GONE);
		}

		if (Resources.getResources().getTwitterUsage().equalsIgnoreCase("N")) {
			this.twitterLogin.setVisibility(View.GONE);
		}
		
		// Called last, once the layout is in place.
		super.loadGoogleAds();
	}

	/**
	 * This callback is invoked when the left arrow key is pressed, this
	 * closes the screen.
	 * 
	 * @param v
	 *            The current view clicked
	 */
	public void arrowLeftClick(View v) {
		super.finish();
		this.finish();
	}

	/**
	 * This callback is invoked when the right arrow key is pressed, it does
	 * nothing.
	 * 
	 * @param v
	 *            The current view clicked
	 */
	public void arrowRightClick(View v) {

	}

	public void menuallyFinish() {

		finish();

	}

	/**
	 * Show feed back screen.
	 */
	public void showFeedBackScreen() {

		Intent intent = new Intent(this, FeedBackScreen.class);
		this.startActivity(intent);
	}
	
	public void showCommenViewScreen() {
		// Refreshes the comment view through its static instance field rather than by starting an
		// activity.
		CommentViewScreen.commentViewScreen.updateView();

	}

	public void showCommentListScreen() {

	}

	public void showProgressBar(Intent intent) {

		// Starts whatever activity the caller built; nothing here draws a progress bar itself.
		this.startActivity(intent);
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();
		// Reclaims the shared current-activity field on return, since other screens overwrite it
		// and onFail reacts only when it points to an AddCommentScreen.
		CCApplication.currentActicityContext = this;
	}
	
	@Override
	protected void onStop() {
	
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onClick(View _v) {
		if (this.facebooLogin.isChecked()) {
			this.socialLogin[0] = "Y";
		} else {
			this.socialLogin[0] = "N";
		}

		if (this.twitterLogin.isChecked()) {
			this.socialLogin[1] = "Y";
		} else {
			this.socialLogin[1] = "N";
		}

		// Rejects input that is empty or only whitespace. For example, three spaces trim to length
		// 0 and lead to the Empty field alert.
		if (!this.commentText.getText().toString().equals("")
				&& this.commentText.getText().toString().trim().length() > 0) {

			// The shared request object is reused: its object and text are overwritten and it is
			// stored back before branching, so the request held in Resources already carries this
			// text.
			Comment comment = Resources.getResources()
					.getCommentRequestObject();
			comment.object = this;
			comment.text = this.commentText.getText().toString().trim();
			Resources.getResources().setCommentRequestObject(comment);

			// Order matters. A ticked Facebook box without a token starts Facebook login first,
			// and onSuccess continues from there. The Twitter branches apply only after that. An
			// unregistered user without a Facebook token gets the registration prompt. The
			// branches that clear the box send the comment at once.
			if (Utils.isNullOrEmptyString(UserPreferences.getPreferences()
					.getFbAccessToken(this))
					&& this.facebooLogin.isChecked()) {

				Resources.getResources().addCommentsFlage = true;
				FacebookLogin fbLogin = new FacebookLogin();
				fbLogin.startFBLogin(this, this);

			} else if (Utils.isNullOrEmptyString(UserPreferences
					.getPreferences().getTwitterAccessToken(this))
					&& this.twitterLogin.isChecked()) {

				Resources.getResources().addCommentsFlage = true;

			}

			else if (UserPreferences.getPreferences()
					.getTwitterAccessToken(this).length() > 0
					&& this.twitterLogin.isChecked()) {

				Resources.getResources().addCommentsFlage = true;

				// The comment is bound to a match only when the opener is a StadiumScreen: sType
				// becomes 2 and cid takes the id at the stadium's current match index. For
				// example, matchIds {101, 205} with current match 1 gives cid 205.
				if (!(parentobject instanceof CommentListScreen)
						&& !(parentobject instanceof CommentViewScreen)
						&& parentobject instanceof StadiumScreen) {

					comment.sType = "2";
					comment.cid = ""
							+ RunratePanel.getRunratePanel().matchIds[((StadiumScreen) parentobject)
									.getCurrentMatch()];

				}
				// The box is cleared before the send call, so the text leaves the screen whatever
				// the outcome, while the comment keeps its trimmed copy.
				commentText.setText("");
				// Only the Facebook flag, socialLogin[0], is passed; the Twitter box affects only
				// which branch runs.
				Resources.getResources().sendAddCommentRequest(comment, socialLogin[0]);

			} else if (UserPreferences.getPreferences().getFbAccessToken(this)
					.length() > 0
					&& this.facebooLogin.isChecked()) {

				Resources.getResources().addCommentsFlage = true;
				// Same match binding as in the Twitter branch above.
				if (!(parentobject instanceof CommentListScreen)
						&& !(parentobject instanceof CommentViewScreen)
						&& parentobject instanceof StadiumScreen) {

					comment.sType = "2";
					comment.cid = ""
							+ RunratePanel.getRunratePanel().matchIds[((StadiumScreen) parentobject)
									.getCurrentMatch()];

				}

				commentText.setText("");
				Resources.getResources().sendAddCommentRequest(comment, socialLogin[0]);
			}

			else if (!Resources.getResources().isUserRegistered(this)
					&& Utils.isNullOrEmptyString(UserPreferences
							.getPreferences().getFbAccessToken(this))) {

				// Stores this screen as the dialog's parent before the alert is shown; this branch
				// sets no flag and sends nothing.
				CustomDialogClass.parentObject = this;
				Resources.getResources().getPopUpScreen().showAlert(this, 24,
						"Registration",
						"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?",
						true);

			} else {

				// Reached only with neither share box ticked and the user either registered or
				// holding a Facebook token, so the comment goes out with socialLogin[0] set to N.
				Resources.getResources().addCommentsFlage = true;

				if (!(parentobject instanceof CommentListScreen)
						&& !(parentobject instanceof CommentViewScreen)
						&& parentobject instanceof StadiumScreen) {

					comment.sType = "2";
					comment.cid = ""
							+ RunratePanel.getRunratePanel().matchIds[((StadiumScreen) parentobject)
									.getCurrentMatch()];

				}

				commentText.setText("");
				Resources.getResources().sendAddCommentRequest(comment, socialLogin[0]);

			}

		} else {

			// Blank input shows alert code 5 and leaves the shared request object untouched.
			Resources.getResources().getPopUpScreen().showAlert(this, 5,
					"Info", "Empty field not allowed", true);
		}
	}

	@Override
	public void onSuccess() {

		// Runs after Facebook login succeeds, passing this screen as both context and callback for
		// the hidden request built from Resources' Facebook profile data.
		NetManager.sendFBHiddenRequest(this, this, Resources.getResources()
				.getFbUpdateProfile());
	}

	@Override
	public void onFail(String msg) {
	

		// Ignores the failure unless an AddCommentScreen is the current activity, so no dialog
		// appears over another screen.
		if (CCApplication.currentActicityContext instanceof AddCommentScreen) {
			Log.i("<<<<<<>>>>>>>>", "onFail Fb" + msg);

			// If showing the dialog throws, the message falls back to a long toast on the current
			// activity.
			try {
				showFBALert(msg);
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(CCApplication.currentActicityContext, msg,
						Toast.LENGTH_LONG).show();
			}

		}

	}

	// show fb error alert.
	private void showFBALert(String msg) {

		// The OK listener is empty, so the neutral button only closes the dialog.
		new AlertDialog.Builder(this).setTitle("Error").setMessage(msg)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}

}

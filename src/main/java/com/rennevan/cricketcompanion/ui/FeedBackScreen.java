package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Comment;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;

/**
 * This is the class which has views and other methods to draw FeedBack screen.
 * 
 */
public class FeedBackScreen extends Activity implements View.OnClickListener, View.OnFocusChangeListener {


	private  EditText subject = null; //Subject information.
	private  EditText detail = null;  //Detail feedback.
	public Object parentobject = null;
	private TextView headingTitle = null;//To show heading
	private TextView subjectTextView; //Subject text view
	private TextView detailTextView; //Detail text view
    private ImageButton sendFeedBackButton; //Send button 

    /**
     * Showing Flurry data
     */
    @Override
    protected void onStart() {
    	// The Flurry session opened here is closed in onStop, so each start is paired with one
    	// end.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	super.onStart();
    }

    @Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		// Records this screen as the app's current activity before the layout is set.
		CCApplication.currentActicityContext = FeedBackScreen.this;
		
		setContentView(R.layout.feedback_screen);
        
		
		// A null Resources holder means the shared app state is gone. The screen then restarts the
		// app instead of building, and every view field stays null.
		if(Resources.resources != null){
			headingTitle = (TextView)findViewById(R.id.headingText);
			headingTitle.setTypeface(Utils.getCustomFont(this));

			subject = (EditText)  findViewById(R.id.feedback_screen_subject); //Subject information
			detail = (EditText)  findViewById(R.id.feedback_screen_detail); //subject Detail

			// Screens at most 240 wide get 4 detail lines, and 241 to 320 get 6. Wider screens
			// keep the layout's own line count. For example, a width of 300 gives 6.
			if(Resources.getResources().getWidth() <= 240)
			{
				detail.setLines(4);

			}
			else if(Resources.getResources().getWidth() <= 320)
			{
				detail.setLines(6);

			}
			subjectTextView = (TextView)  findViewById(R.id.feedback_screen_subjectheading); //Subject label
			detailTextView = (TextView)  findViewById(R.id.feedback_screen_detailheading); //Detail label
			sendFeedBackButton = (ImageButton) findViewById(R.id.sendbutton_feedback_screen);
			//Setting font, typeface and styles..
			subjectTextView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			detailTextView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			// setting click listeners
			sendFeedBackButton.setOnClickListener(this);
			// Focus listeners bold the label of whichever field has focus.
			subject.setOnFocusChangeListener(this);
			detail.setOnFocusChangeListener(this);
		}
		else {
			Utils.restartAppAfterProcessKilled(FeedBackScreen.this);
		}



	}

    //When user comes to this screen, show the soft keyboard.
	@Override
	protected void onResume() {
		super.onResume();
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard rather than only showing it. It also needs detail to have been
        // set in onCreate.
        inputManager.toggleSoftInputFromWindow(detail.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	//end session onStop
	@Override
   protected void onStop() {
   	super.onStop();
   	FlurryAgent.onEndSession(this);
   }

	/**
	 * Close button is clicked..
	 */
	public void arrowLeftClick(View view) {
		super.finish(); //close this screen
		finish(); 		
	}

	/**
	 * Right button is clicked.. No need of functionality..
	 */
	public void arrowRightClick(View view) {

	}

	/**
	 * Close this screen.
	 */
	public void menuallyFinish() { //Manually called close button
		finish();
	}



	/**
	 * Both fields must hold at least one non-space character. Only the check trims; the text is
	 * stored and sent exactly as typed.
	 */
	@Override
	public void onClick(View arg0) {
		// check whether field has empty values..
		if(!subject.getText().toString().equals("") && !detail.getText().toString().equals("") && 
				subject.getText().toString().trim().length() > 0 && detail.getText().toString().trim().length() > 0){ // Check fields have non space values..
			
			Comment feedBackData = new Comment ();
			feedBackData.object = FeedBackScreen.this;
			feedBackData.subject = subject.getText()+""; 
			feedBackData.text = detail.getText()+"";

			// The feedback is stored before the registration check, so it is set whichever branch
			// runs.
			Resources.getResources().setFeedBackData(feedBackData);
			
			// check whether user has been registered or not.
			if(Resources.getResources().isUserRegistered(FeedBackScreen.this) ||
					!(Utils.isNullOrEmptyString(UserPreferences.getPreferences().getFbAccessToken(this))) ||
					!(Utils.isNullOrEmptyString(UserPreferences.getPreferences().getTwitterAccessToken(this)))){ // if user is registered use already existing data to send feedback
				
				// A user counts as registered if any of these hold: app registration, a Facebook
				// token, or a Twitter token.
				Registration.Parentobject = FeedBackScreen.this;
				NetManager.sendFeedBack(
						this,
						FeedBackScreen.this,
						Resources.getResources().getFeedBack(), 
						subject.getText().toString(), 
						detail.getText().toString());
			}
			else {
			
				// Sets the parent object and the feedback flag before the registration prompt is
				// shown.
				CustomDialogClass.parentObject = FeedBackScreen.this;
				Resources.getResources().feedBackFlage = true;
				Resources.getResources().getPopUpScreen().showAlert(FeedBackScreen.this, 24, "Registration", 
						"Dear user, you must register yourself with Cricket Companion in order to continue. Do you want to register now?", 
						true);
			}
		}
		else {
			Resources.getResources().getPopUpScreen().showAlert(FeedBackScreen.this, 5, "Info", "Empty field not allowed", true);
		}
	}
	
	/**
	 * Starts whatever intent it is given.
	 */
	public void showProgressBar(Intent intent)
	{
		startActivity(intent);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
			// Only gaining focus changes the labels, so the last focused field's label stays bold.
			if (view == subject && hasFocus){
				subjectTextView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
				detailTextView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
			}
			if (view == detail && hasFocus){
				subjectTextView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
				detailTextView.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
			}
	}
	
	/**
	 * Opens the feedback screen.
	 */
	public void showFeedBackScreen(){
		// Starts a new instance of this screen.
		Intent feedBack = new Intent (this, FeedBackScreen.class);
		startActivity(feedBack);
	}
}

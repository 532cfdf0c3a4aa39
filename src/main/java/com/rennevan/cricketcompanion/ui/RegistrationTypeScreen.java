/*
 * Lists login choices and starts the matching flow, either at once when a row is clicked or, for a
 * row chosen earlier, when the right arrow is pressed. Row clicks and selections both store the
 * row's label in selectedField, make that row bold and set the other visible rows to normal. The
 * dispatch then compares selectedField, ignoring case, with fixed labels to open phone
 * verification, the login screen or a Facebook login. As the FacebookCallback, it sends a profile
 * update request and closes the screen on success; on failure it shows an error dialog only while
 * this screen type is current and not closing.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.autumn.bo.FacebookCallback;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.FacebookLogin;
import com.rennevan.autumn.model.ForgetPassword;
import com.rennevan.autumn.model.Login;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.CricketGeniusAdapter;

public class RegistrationTypeScreen extends ListActivity implements AdapterView.OnItemSelectedListener,FacebookCallback{

	private final String SIGN_UP = "Sign up";
	private final String SIGN_IN = "Sign in";
	private final String SIGN_IN_FB = "Sign in on Facebook";
	private final String MY_PROFILE = "My Profile";
	
	private CricketGeniusAdapter adapter = null;
	/**
	 * The list is built from these two labels; the SIGN_UP and SIGN_IN cases in the dispatch match
	 * only when a row's text equals one of those labels.
	 */
	private final String [] MYPROF_ITEMS = {MY_PROFILE,SIGN_IN_FB};
	/**
	 * Label of the last clicked or selected row; while it is empty, no label matches, so
	 * arrowRightClick does nothing.
	 */
	private String selectedField = "";
	private RegistrationTypeScreen registrationTypeScreen = null;
	/**
	 * Must hold a Context when onSuccess reaches its last branch, because it is cast and used as
	 * the owner of the success alert.
	 */
	public static Object parentObject = null;
	private TextView headingTitle = null;
	/**
	 * Set when back is pressed, so onFail does not open a dialog on a screen that is closing.
	 */
	private boolean isFinnished = false;
	@Override	 	
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
 	    // Recorded as the current activity; onFail checks this before showing anything.
 	    CCApplication.currentActicityContext=this;
 	   
        setContentView(R.layout.recentmatcheslist_screen);
        headingTitle = (TextView)findViewById(R.id.headingText);
	    isFinnished = false;
        headingTitle.setText("LOGIN");
	    headingTitle.setTypeface(Resources.getResources().getCustomFont());
	    registrationTypeScreen = this;
	    adapter = new CricketGeniusAdapter(this,MYPROF_ITEMS);
	    setListAdapter(adapter);
	    getListView().setOnItemSelectedListener(this);
		getListView().setScrollbarFadingEnabled(false);
		getListView().setScrollContainer(true);
	 }
	@Override	 	
	public void onListItemClick(ListView list, View view, int position, long id) {
		
			// The clicked row's label becomes bold; the loop then sets every other visible child
			// to normal, comparing the child index directly with position.
			TextView linkText = (TextView)view.findViewById(R.id.cricketGen_screen_label);
			    selectedField = linkText.getText().toString();
			    linkText.setTextColor(getResources().getColor(R.color.text_color_listitems));
				linkText.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			for(int i=0;i<list.getChildCount();i++){	
				if(i!=position){
						View view1 =  list.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
		   				TextView textView = (TextView)view1.findViewById(R.id.cricketGen_screen_label);
		   				textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
					    textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
					}
			}
			
			 // A click acts at once. My Profile or Sign up opens phone verification. Sign in first
			 // passes this screen to Login and ForgetPassword, then opens LoginScreen with
			 // ISFB_LOGIN "N". The Facebook row starts FacebookLogin here, with this screen as the
			 // callback.
			 if(selectedField.equalsIgnoreCase(SIGN_UP) || selectedField.equalsIgnoreCase(MY_PROFILE)){
				 Intent _intent = new Intent(this, PhoneVerificationActivity.class);
				startActivity(_intent);
			}  else  if(selectedField.equalsIgnoreCase(SIGN_IN)){
				Login.registationTypeObject = registrationTypeScreen;
				ForgetPassword.registationTypeObject = registrationTypeScreen;
				Intent _intent = new Intent(this, LoginScreen.class);
				_intent.putExtra("ISFB_LOGIN", "N");
				startActivity(_intent);
			}
			 else  if(selectedField.equalsIgnoreCase(SIGN_IN_FB)){
				 Log.i("logging into fb","logging into fb");
					FacebookLogin facebookLogin = new FacebookLogin();
					facebookLogin.startFBLogin(RegistrationTypeScreen.this, RegistrationTypeScreen.this);
				 
				}
	 }
	/**
	 * Public close hook for code that holds a reference to this screen.
	 */
	public void manuallyFinsh(){
		finish();
	}
	 /**
	  * Keyboard or trackball selection only records and highlights the row; the action waits for
	  * arrowRightClick.
	  */
	 @Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long arg3) {
		 TextView linkText = (TextView)view.findViewById(R.id.cricketGen_screen_label);
		    selectedField = linkText.getText().toString();
		    linkText.setTextColor(getResources().getColor(R.color.text_color_listitems));
			linkText.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		for(int i=0;i<adapter.getChildCount();i++){	
			if(i!=position){
					View view1 =  adapter.getChildAt(i).findViewById(R.id.cricketGen_screen_id);
	   				TextView textView = (TextView)view1.findViewById(R.id.cricketGen_screen_label);
	   				textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
				    textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				}
		}		
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	public void showProgressBar(Intent intent){
		startActivity(intent);
	}
	
	public void arrowLeftClick(View view){
		super.finish();
		finish();
	}
	
	/**
	 * Runs the action for selectedField. Unlike a row click, the Facebook choice here opens
	 * LoginScreen with ISFB_LOGIN "Y" instead of starting FacebookLogin directly.
	 */
	public void arrowRightClick(View view){
		if(selectedField.equalsIgnoreCase(SIGN_UP) || selectedField.equalsIgnoreCase(MY_PROFILE)){
			 Intent _intent = new Intent(this, PhoneVerificationActivity.class);
			startActivity(_intent);
		}  else  if(selectedField.equalsIgnoreCase(SIGN_IN)){
			Login.registationTypeObject = registrationTypeScreen;
			ForgetPassword.registationTypeObject = registrationTypeScreen;
			Intent _intent = new Intent(this, LoginScreen.class);
			_intent.putExtra("ISFB_LOGIN", "N");
			startActivity(_intent);
		}
		 else  if(selectedField.equalsIgnoreCase(SIGN_IN_FB)){
			 Login.registationTypeObject = registrationTypeScreen;
			 ForgetPassword.registationTypeObject = registrationTypeScreen;
			 Intent _intent = new Intent(this, LoginScreen.class);
				_intent.putExtra("ISFB_LOGIN", "Y");
				startActivity(_intent);
			}
	};
	@Override
	public void onSuccess() {
		// The profile update request is sent before the screen closes. Every branch finishes this
		// screen, and the success alert appears only when none of the feedback, reply or comment
		// flags is set; parentObject owns it because this activity is finishing.
		NetManager.sendFBHiddenRequest(this, this, Resources.getResources().getFbUpdateProfile());
		if(Resources.getResources().feedBackFlage){
			finish();
		}else if(Resources.getResources().replyFlag){
			finish();
		}
		else if(Resources.getResources().addCommentsFlage){
			finish();
		}else{
			finish();
			Resources.getResources().getPopUpScreen().showAlert((Context)parentObject, 5, "Success", "You have successfully logged in to Facebook.", true);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Falls through to the superclass afterwards, so normal back handling still closes the
			// screen.
			isFinnished = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onFail(String error) {
		Log.i("<<<<<<>>>>>>>>", "onFail Fb"+error);
		// The instanceof check tests only the type, so any RegistrationTypeScreen recorded as
		// current passes; if showing the dialog throws, the error appears as a long toast instead.
		if(CCApplication.currentActicityContext instanceof RegistrationTypeScreen){
			try {
				if(!isFinnished)
				
						showFBALert(error);
			} catch(Exception e) {
				Log.i("FB EXCEPTION OCCURED", "<<<<CATCH>>>>>");
				e.printStackTrace();
				Toast toast = Toast.makeText(this, error, Toast.LENGTH_LONG);
				toast.show();
			}	
		}

	}
	
	
	private void showFBALert(String error) {
		new AlertDialog.Builder(this)
	    .setTitle("Error")
	    .setMessage(error)
	    .setNeutralButton("OK", new android.content.DialogInterface.OnClickListener(){

			// Does nothing beyond the dialog's own dismissal when the button is pressed.
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
	    }
	            ).show();
	}
}

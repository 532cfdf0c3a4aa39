/*
 * Collects the user's registration or profile-update details, validates them and sends them
 * through NetManager. onCreate fills the form from UserPreferences, and the stored user name sets
 * the mode. With no stored name the menu button reads "Register", the user name stays editable and
 * the email is prefilled from a device account; with one it reads "Update Profile" and the user
 * name is locked. On submit, a chain of checks stops at the first failure with an alert; otherwise
 * the values are written into the shared Registration object and getRegistrationKey or
 * updateProfile is called. The extended-profile button works only for registered users, opening
 * cached data or loading it first.
 */
package com.rennevan.cricketcompanion.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.Registration;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;

import java.util.regex.Pattern;

/**
 * It will handle user Registration
 */

public class RegisteratinScreen extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	private TextView name = null;
	private TextView age = null;
	private TextView phone = null;
	private TextView email = null;
	private TextView password = null;
	private TextView confirmPassword = null;
	private TextView userName = null;
	private CheckBox marketing = null;
	/**
	 * Set at submit time to "male" when the male button is checked and to "female" otherwise,
	 * including when neither button is checked.
	 */
	private String genderLabel = "";
	/**
	 * Filled by populateRegisterationItem; null or empty selects register mode in onCreate and
	 * handleMenuControl.
	 */
	private String userNameString = null;
	private RadioButton maleButton = null;
	private RadioButton femaleButton = null;
	/**
	 * Self reference passed to updateProfile as both activity and callback, and used for one
	 * alert.
	 */
	private RegisteratinScreen registerationScreen = null;
	private LinearLayout layout;
	/**
	 * True for register and false for update; handleMenuControl recomputes it before each
	 * menu-button submit.
	 */
	private boolean isRegister = true;
	private Button profileButton = null;
	private Button extendedProfileButton = null;
	private Button registerUpdateProfileMenuButton = null;
	
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.registration_screen);
		if (Resources.resources != null) {
			layout = (LinearLayout) findViewById(R.id.myprofile_screen_id);
			profileButton = (Button) findViewById(R.id.profile_button);
			extendedProfileButton = (Button) findViewById(R.id.extendedprofile_button);
			profileButton.setTypeface(Resources.getResources().getCustomFont());
			extendedProfileButton.setTypeface(Resources.getResources().getCustomFont());
			registerationScreen = this;
			age = (TextView) findViewById(R.id.myprofile_screen_age);
			name = (TextView) findViewById(R.id.myprofile_screen_name);
			registerUpdateProfileMenuButton = (Button) findViewById(R.id.menubutton_myprofile_screen);
			maleButton = (RadioButton) findViewById(R.id.myprofile_screen_gender_male);
			femaleButton = (RadioButton) findViewById(R.id.myprofile_screen_gender_fmale);
			phone = (TextView) findViewById(R.id.myprofile_screen_phone);
			email = (TextView) findViewById(R.id.myprofile_screen_email);
			password = (TextView) findViewById(R.id.myprofile_screen_password);
			confirmPassword = (TextView) findViewById(R.id.myprofile_screen_confirm_password);
			userName = (TextView) findViewById(R.id.myprofile_screen_userName);

			marketing = (CheckBox) findViewById(R.id.myprofile_screen_marketing);
			
			registerUpdateProfileMenuButton.setOnClickListener(this);
			layout.setOnTouchListener(this);
			// Must run before handleMenuControl and the check below, because it is what sets
			// userNameString.
			populateRegisterationItem();
			handleMenuControl();
			// In register mode setEmailFromDevice may overwrite the email text that was just
			// filled from preferences.
			if (userNameString == null || "".equals(userNameString)) {
				userName.setClickable(true);
				userName.setEnabled(true);
				setEmailFromDevice();	
			} else {
				// Only update mode renames the profile button.
				profileButton.setText("MY PROFILE");
				userName.setClickable(false);
				userName.setEnabled(false);
			}			
			profileButton.setOnClickListener(this);
			extendedProfileButton.setOnClickListener(this);
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * Scans every device account and writes each name that matches Android's email pattern and
	 * contains "gmail" into the email field, so with several matches the last one wins. With no
	 * match the field is left as it was.
	 */
	public void setEmailFromDevice() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS; 
		Account[] accounts = AccountManager.get(this).getAccounts();
		Log.i("ACCOUTS", "<><>" + accounts.length);
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		        String possibleEmail = account.name;
		        if(possibleEmail.contains("gmail")) {
		        	email.setText(possibleEmail);
		        }
		        Log.i("EMAIL >>>", "<><> "+possibleEmail);
		    }
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a press-down on the background layout toggles the soft keyboard; returning false
		// lets the event reach other handlers.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == layout) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Toggles the keyboard with SHOW_FORCED each time the screen resumes, using the name
		// field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(name.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Public so other classes can close this screen.
	 */
	public void manuallyFinish() {
		super.finish();
		finish();
	}

	// populate the registration item if user has any data.
	private void populateRegisterationItem() {

		userName.setText(UserPreferences.getPreferences().getPreferencesUserName(this));

		password.setText(UserPreferences.getPreferences().getPreferencesPassword(this));

		confirmPassword.setText(UserPreferences.getPreferences().getPreferencesPassword(this));

		name.setText(UserPreferences.getPreferences().getDisplayNAME(this));

		email.setText(UserPreferences.getPreferences().getEmail(this));

		// A non-empty stored email counts as an existing profile: gender is restored (any value
		// other than "Male", ignoring case, checks female) and the user name is locked.
		if (!"".equals(UserPreferences.getPreferences().getEmail(this))) {
			if (UserPreferences.getPreferences().getGender(this).equalsIgnoreCase("Male")) {
				maleButton.setChecked(true);
			} else {
				femaleButton.setChecked(true);
			}

			userName.setFocusable(false);
			userName.setEnabled(false);
		}

		// A stored age of "0" is shown blank so the empty-field check catches it on submit.
		if (UserPreferences.getPreferences().getAGE(this).equalsIgnoreCase("0"))
			age.setText("");
		else
			age.setText(UserPreferences.getPreferences().getAGE(this));

		phone.setText(UserPreferences.getPreferences().getPhone(this));

		userNameString = UserPreferences.getPreferences().getPreferencesUserName(this);

		// Only the exact value "Y" checks the box; any other value leaves it unchecked.
		if (UserPreferences.getPreferences().isMarketingAllow(this).equals("Y"))
			marketing.setChecked(true);
		else
			marketing.setChecked(false);
	}
	
	// validate the registration data collected from user and send it.
	private void getDataFromNetwork() {
		String ischecked;
		// appVersion stays empty and is sent as such with the registration request.
		String appVersion = "";
		String phoneModel = Resources.getResources().getPhoneModel();

		if (marketing.isChecked())
			ischecked = "Y";
		else
			ischecked = "N";
		if (maleButton.isChecked()) {

			genderLabel = "male";
		} else
			genderLabel = "female";
		// The password fields are not trimmed, unlike the others, so a password of only spaces
		// passes this check.
		if (name.getText().toString().trim().equals("") || age.getText().toString().trim().equals("")
				|| phone.getText().toString().trim().equals("") || email.getText().toString().trim().equals("")
				|| userName.getText().toString().trim().equals("") || password.getText().toString().equals("")
				|| confirmPassword.getText().toString().equals("")) {
			Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Empty fields are not allowed", true);
		} else if (age.getText().toString().equals("0") || age.getText().toString().equals("00")
				|| age.getText().toString().equals("000")) {
			Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Age is not valid.", true);
		} else if (!Utils.isValidEmailId(email.getText().toString())) {
			Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Email address is not valid.", true);
		} else if (phone.getText().toString().length() < 7) {
			Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Phone number is not valid.", true);
		} else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
			Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Password Mismatched.", true);
		} else {
			// Values go into the shared Registration object first; the request then receives that
			// same object plus the raw field values.
			Resources.getResources().getRegistration().setValues(name.getText().toString(),
					age.getText().toString(), genderLabel, phone.getText().toString(), email.getText().toString(),
					ischecked, userName.getText().toString(), password.getText().toString(),
					confirmPassword.getText().toString());
			
			NetManager.getRegistrationKey(this, this, Resources
					.getResources().getRegistration(), phone.getText().toString(), email
					.getText().toString(), name.getText().toString(), age.getText()
					.toString(), genderLabel.toString(), "", Resources
					.getResources().getTelco(), appVersion, phoneModel, ischecked, userName
					.getText().toString(), password.getText().toString());
		}

	}

	// finish registration screen.
	public void backToMainScreen() {
		finish();
	}

	// show progress bar activity.
	public void showProgressBar(Intent intentObj) {
		startActivity(intentObj);
	}

	// starts extended profile screen.
	public void showExtendedProfileScreen() {
		// Opens the extended profile with ISNETWORK_REQUEST true, while the cached path in onClick
		// passes false.
		ExtendedProfileScreen.parentObject = this;
		Intent intentObj = new Intent(this, ExtendedProfileScreen.class);
		intentObj.putExtra("ISNETWORK_REQUEST",true);
		startActivity(intentObj);
	}

	/**
	 * Sets both the mode flag and the menu button label from userNameString.
	 */
	private void handleMenuControl() {
		if (userNameString == null || "".equals(userNameString)) {
			isRegister = true;
			registerUpdateProfileMenuButton.setText("Register");
		} else {
			isRegister = false;
			registerUpdateProfileMenuButton.setText("Update Profile");
		}
	}


	@Override
	public void onClick(View view) {
		
		// Clicks on the profile button fall through with no action.
		if(view != profileButton) {
		if(view == extendedProfileButton) {
			
		    // Unregistered users only get an alert and nothing is opened or loaded.
		    if(!Resources.getResources().isUserRegistered(this)){
		    	Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Dear user, you must register yourself with Cricket Companion in order to continue.", true);
		    } else{
		    	if (Resources.getResources().getExtendedProfile().getExtendedProfileData().size() > 0) {
					ExtendedProfileScreen.parentObject = this;
					Intent intentObj = new Intent(this, ExtendedProfileScreen.class);
					intentObj.putExtra("ISNETWORK_REQUEST",false);
					startActivity(intentObj);
				} else {
					// With no cached data, a load request is sent whose purpose text is
					// "save=null", since concatenating null gives the text "null".
					Resources.getResources().setSaveParam(null);
					StringBuffer purposeBuffer = new StringBuffer();
					purposeBuffer.append("save=" + null);
					NetManager.sendLoadExtendedProfileRequest(this, this, Resources.getResources()
							.getExtendedProfile(), 1, purposeBuffer, "LoadExtendedProfile");
				}
		    }
		} else if (view == registerUpdateProfileMenuButton) {
			// The mode is recomputed before each submit, so it follows the current userNameString.
			handleMenuControl();
			if(isRegister) {
				getDataFromNetwork();
			} else {
	    	String ischecked;
	    	if (marketing.isChecked())
				ischecked = "Y";
			else
				ischecked = "N";
			if (maleButton.isChecked()) {
				
				genderLabel = "male";
			}
			else
				genderLabel = "female";
			// Update mode leaves the password fields out of the empty check, so two blank
			// passwords pass the later equality check ("" equals "").
			if (name.getText().toString().trim().equals("") || age.getText().toString().trim().equals("") || phone.getText().toString().trim().equals("") ||
					email.getText().toString().trim().equals("") || userName.getText().toString().trim().equals("") ) {
				Resources.getResources().getPopUpScreen().showAlert(registerationScreen, 5, "Info", "Empty fields are not allowed", true);
			}
			else if (age.getText().toString().equals("0") || age.getText().toString().equals("00") || age.getText().toString().equals("000")) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Age is not valid.", true);
			} else if (!Utils.isValidEmailId(email.getText().toString())) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Email address is not valid.", true);
			} else if (phone.getText().toString().length() < 7) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Phone number is not valid.", true);
			} else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Password Mismatched.", true);
			} else {
				Resources
				.getResources()
				.getRegistration()
				.setValues(name.getText().toString(), age
								.getText().toString(), genderLabel,
								phone.getText().toString(), email
										.getText().toString(),
						ischecked, userName.getText()
								.toString(), password
								.getText().toString(),
								confirmPassword.getText().toString());

					// Static flag set before the request, marking the registration data as a
					// profile update.
					Registration.isUpdateProfile = true;

					NetManager.updateProfile(registerationScreen, registerationScreen, 
							Resources.getResources().getRegistration(), 
							email.getText().toString(), 
						  name.getText().toString(), 
						  phone.getText().toString(), 
						  age.getText().toString(), 
						  genderLabel, "", ischecked, userName.getText().toString(), password.getText().toString());
			}
			}
		}
		}
	}
	
	// network call back with registration information.
	public void repaintScreen() {	
		userName.setText(Resources.getResources().userNameString);		
	}

	public void arrowRightClick(View view) {
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}
}

/*
 * Collects name, email and an optional camera photo and sends them either as a new registration or
 * as a profile update. The photo arrives as bytes from CameraActivity, is shown at once, and on
 * submit is written to a cache file that goes with the request. Results come back through the
 * listener methods: moveToNextScreen shows an alert whose OK sets the fresh-register flag that
 * onResume acts on, and showMatchCenter opens or refreshes the stadium screen.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.UserRegistration;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Register (after phone verification) or edit ("screenType" 1, from the stadium menu) the
 * user's name, email and optional photo. The phone number is the verified one.
 */
public class ProfileInformationActivity extends Activity implements MatchCenterListener, View.OnClickListener {

	/** The phone verification screen that led here. */
	public static Activity previousActivity = null;
	/**
	 * Content type sent with the image file in both the register and the update request.
	 */
	private static final String IMAGE_MIME_TYPE = "image/jpeg";

	private int screenType = 0;
	private EditText nameField = null;
	private EditText emailField = null;
	private ImageView userImage = null;
	private Button registerButton = null;
	/**
	 * Bytes of the last photo taken; null until one arrives, and then no image file is sent.
	 */
	private byte[] imageBytes = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.profile_information_activity);
		if (Resources.resources != null) {
			// Without extras screenType stays 0, the registration mode.
			if (getIntent().getExtras() != null) {
				screenType = getIntent().getExtras().getInt("screenType");
			}
			// The screen that led here is finished once and the static cleared, so it is neither
			// finished again nor held on to.
			if (previousActivity != null) {
				previousActivity.finish();
				previousActivity = null;
			}
			TextView headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			nameField = (EditText) findViewById(R.id.display);
			emailField = (EditText) findViewById(R.id.email);
			userImage = (ImageView) findViewById(R.id.userImage);
			registerButton = (Button) findViewById(R.id.registerBtn);
			userImage.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			if (screenType == 1) {
				registerButton.setText(getString(R.string.registerationscreen_update));
				nameField.setText(UserPreferences.getPreferences().getDisplayNAME(this));
				emailField.setText(UserPreferences.getPreferences().getEmail(this));
				DatabaseHandler db = new DatabaseHandler(this);
				db.open();
				// A missing or unreadable stored image ends in an exception that is caught,
				// leaving the layout's default image.
				try {
					byte[] storedImage = db.readFromDB();
					userImage.setImageBitmap(BitmapFactory.decodeByteArray(storedImage, 0, storedImage.length));
				} catch (Exception e) {
					// no stored image
					Log.i("ProfileInformation", "no user image");
				}
				db.close();
			} else {
				registerButton.setText(getString(R.string.registerationscreen_register));
			}
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	/**
	 * The alert shown by moveToNextScreen marks the registration as fresh when its OK is pressed
	 * (CustomDialogClass); on coming back the next step opens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
		if (SettingsPreferencesUtills.getSettingsPreferences().isFreshRegister(this)) {
			// The flag is cleared first so a later return to this screen does not repeat the move;
			// an edit just closes, while a registration goes on to the settings mode screen.
			SettingsPreferencesUtills.getSettingsPreferences().setFreshRegister(this, false);
			if (screenType != 1) {
				startActivity(new Intent(this, SettingsModeScreen.class));
			}
			finish();
		}
	}

	public void onClick(View v) {
		if (v == userImage) {
			startActivityForResult(new Intent(this, CameraActivity.class), CameraActivity.CAMERA_PIC_REQUEST);
		} else if (v == registerButton) {
			String name = nameField.getText().toString().trim();
			String email = emailField.getText().toString().trim();
			// Name is checked before email, so only the first problem is reported.
			if (Utils.isNullOrEmptyString(name)) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Please enter your name.", true);
				return;
			}
			// isValidEmailId also rejects an empty string, so an email is required.
			if (!Utils.isValidEmailId(email)) {
				Resources.getResources().getPopUpScreen().showAlert(this, 5, "Info", "Please enter a valid email id.", true);
				return;
			}
			String phone = UserPreferences.getPreferences().getPhone(this);
			// Written before the branch so both requests get the same file, or null without a
			// photo.
			File imageFile = getImageFile();
			if (screenType == 1) {
				// The edited name and email go into Resources before the request, whereas
				// registration hands them to the UserRegistration model instead.
				Resources.getResources().setProfileName(name);
				Resources.getResources().setProfileEmail(email);
				NetManager.updateUserRegistration(this, this, Resources.getResources().getUpdateProfile(), phone, name, email, imageFile, IMAGE_MIME_TYPE);
			} else {
				UserRegistration userRegistration = Resources.getResources().getUserRegistration();
				// The model gets the raw bytes, while the request gets the file written from them.
				userRegistration.setValues(name, phone, email, imageBytes);
				NetManager.userRegistration(this, this, userRegistration, 0, phone, name, email, imageFile, IMAGE_MIME_TYPE);
			}
		}
	}

	/**
	 * Writes the photo taken to a file for the upload; null when no photo was taken.
	 */
	private File getImageFile() {
		if (imageBytes == null) {
			return null;
		}
		// A fixed name in the cache directory, so each submit overwrites the previous file.
		File imageFile = new File(getCacheDir(), "profile_image.jpg");
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			out.write(imageBytes);
			out.close();
		} catch (Exception e) {
			// A failed write sends the request with no image rather than stopping it.
			e.printStackTrace();
			return null;
		}
		return imageFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or unrelated results, and results with no data, leave the current photo in
		// place.
		if (requestCode == CameraActivity.CAMERA_PIC_REQUEST && resultCode == RESULT_OK && data != null) {
			imageBytes = data.getByteArrayExtra(CameraActivity.IMAGE_TAKEN);
			if (imageBytes != null) {
				userImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
			}
		}
	}

	/**
	 * Shows the registration message; its OK leads on (see onResume).
	 */
	public void moveToNextScreen(String message) {
		Resources.getResources().getPopUpScreen().showAlert(this, CustomDialogClass.ALERT_TYPE_REGISTRATION_SUCCESS, "Registration", message, true);
	}

	public void showProgressBar(final Intent progressBarscreen) {
		startActivity(progressBarscreen);
	}

	public void showMatchCenter() {
		// Reaching the match center ends the first-launch steps.
		SettingsPreferencesUtills.getSettingsPreferences().setFreshLaunch(this, false);
		// Both screens get this activity as their object before the stadium opens; an existing
		// stadium screen is repainted instead of started again.
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		if (StadiumScreen.stadiumScreen == null)
			startActivity(new Intent(this, StadiumScreen.class));
		else
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		// This screen closes in either case.
		finish();
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}
}

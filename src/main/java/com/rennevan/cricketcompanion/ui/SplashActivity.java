/*
 * Builds the shared Resources, loads the stored splash image and country flags from the local
 * database, and starts a flag download. A first launch goes to the welcome message and finishes
 * this screen. Otherwise a live-update request is sent with this activity as listener. Its
 * showMatchCenter callback then opens or repaints StadiumScreen and finishes the splash.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Utils;

/**
 * Launcher screen. It sets up the shared Resources, shows the splash image, asks the server for
 * the team flags and then opens the welcome message on a first launch, or the stadium otherwise.
 */
public class SplashActivity extends Activity implements MatchCenterListener {

	private ImageView splashImage = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.splash_activity);

		// Creates the shared Resources, so Resources.resources is no longer null.
		Resources.getResources().setCustomFont(Utils.getCustomFont(this));
		Resources.getResources().setCustomTextFont(Utils.getCustomTextFont(this));
		// Copies the screen size from Resources into MainScreen's static fields.
		MainScreen.SCREEN_WIDTH = Resources.getResources().getWidth();
		MainScreen.SCREEN_HEIGHT = Resources.getResources().getHight();

		splashImage = (ImageView) findViewById(R.id.splashImage);
		Bitmap brandSplash = null;
		// The database is opened and closed within onCreate, and the cursor is read before the
		// close.
		DatabaseHandler db = new DatabaseHandler(this);
		db.open();
		// The stored blob is an int length followed by the image bytes.
		Cursor cursor = db.getDatabaseSplashImage();
		if (cursor.moveToFirst()) {
			byte[] imageBytes = cursor.getBlob(0);
			// More than 4 bytes are needed, so a blob holding only the length prefix counts as no
			// image; 1004 bytes decode 1000 from offset 4. If decoding fails, brandSplash stays
			// null and the bundled splash is shown.
			if (imageBytes != null && imageBytes.length > 4) {
				brandSplash = BitmapFactory.decodeByteArray(imageBytes, 4, imageBytes.length - 4);
			}
		}
		// Loads the stored flags into Resources, as MainScreen does.
		db.getAllCountryFlags();
		db.close();
		if (brandSplash != null) {
			splashImage.setImageBitmap(brandSplash);
		} else {
			splashImage.setImageResource(R.drawable.splash);
		}

		// Sent on both branches, before the first-launch check.
		NetManager.getFlagsFromServer(this);

		// A first launch shows the welcome message, which leads to the registration steps.
		if (SettingsPreferencesUtills.getSettingsPreferences().isFreshLaunch(this)) {
			// the first schedule after install selects every match (Schedule, MainList)
			Resources.getResources().isFirstTimeSchedule = true;
			Resources.getResources().setMassageTyep(0);
			startActivity(new Intent(this, MassageScreen.class));
			// Finished so that pressing back on the welcome message does not return to the splash.
			finish();
		} else {
			// Passes match id 0 and 0L here, where screens that restart polling pass the current
			// match and 3000L.
			NetManager.getLiveUpdates(this, this, Resources.getResources().getStadium(), 0, null, 0L);
		}
	}

	public void showMatchCenter() {
		LiveUpdateScreen.object = this;
		StadiumScreen.object = this;
		if (StadiumScreen.stadiumScreen == null) {
			Intent intent = new Intent(this, StadiumScreen.class);
			// CLEAR_TOP with NEW_TASK starts the stadium over any older screens in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			StadiumScreen.stadiumScreen.rePaintLiveMatchFragment();
		}
		finish();
	}

	public void showProgressBar(Intent intent) {
		startActivity(intent);
	}
}

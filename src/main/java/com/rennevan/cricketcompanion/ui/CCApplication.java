package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

/**
 * 
 * This is a Application class for managing global data for Cricket Companion.
 * 
 */
public class CCApplication extends Application {

	private static boolean activityVisible;
	public static CCApplication app = null;
	public static boolean isHomePressed = false;
	public static boolean isMenuOpened = false;
	/**
	 * Set by each screen in its onCreate to itself.
	 */
	public static Activity currentActicityContext = null;
	public static final int SELECT_MANUAL_CONTACTS = 0;
	public static final int SELECT_ALL_CONTACTS = 1;
	public static final int UNSELECT_ALL_CONTACTS = 2;
	public static String C2DM_KEY="";

	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	
	/**
	 * Ad counters start at zero in every new process and are not persisted here.
	 */
	public static int liveAdReq = 0;
	public static int liveAdClick = 0;
	public static int liveAdDeliver = 0;
	
	public static int fullAdReq = 0;
	public static int fullAdClick = 0;
	public static int fullAdDeliver = 0;

	/**
	 * This method will be called while creating an instance of the class.
	 */
	@Override	
	public void onCreate() {
		super.onCreate();

		// Start the application instance
		app = this;
		
	}

	/**
	 * public static CCApplication Used to get the main Instance of the Class.
	 * 
	 * @return app application instance is returned.
	 */
	public static CCApplication getInstance() {
		// Before onCreate has run, this returns a plain new instance that the system did not
		// create.
		if (app == null)
			app = new CCApplication();

		return app;
	}

	/**
	 * Used to get the SDK version.
	 * 
	 * @return phone SDK version, or 0 if it cannot be parsed
	 */
	public static int getSDKVersionNumber() {
		int version_sdk = 0;
		try {
			// The SDK level is read as a string; any parse failure leaves 0.
			version_sdk = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version_sdk;
	}

	/**
	 * Called when the application terminates.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * This method used to check of activity is visible or not.
	 * 
	 * @return activityVisible = checking the activity visible.
	 */
	public static boolean isActivityVisible() {
		// One flag shared by all activities, so the most recent resume or pause call decides the
		// result.
		return activityVisible;
	}

	/**
	 * Marks the activity as visible.
	 */
	public static void activityResumed() {
		activityVisible = true;
	}

	/**
	 * Marks the activity as not visible.
	 */
	public static void activityPaused() {
		activityVisible = false;
	}
}

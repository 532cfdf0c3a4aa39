/*
 * Stand-in for the AppRate library (com.tjeannin.apprate.AppRate), which no registry serves.
 * A small working rate prompt: it counts launches and the days since the first one in preferences, and once both
 * minimums are reached (and, if asked, no crash was recorded) it asks the user to rate the app in the store.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener {

	private static final String PREFS = "apprate_prefs";
	private static final String LAUNCHES = "launch_count";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String DONT_SHOW = "dont_show";
	private static final String CRASHED = "app_crashed";

	private final Activity activity;
	private final SharedPreferences preferences;
	private long minLaunches = 10;
	private long minDays = 7;
	private boolean showIfCrashed = true;

	public AppRate(Activity activity) {
		this.activity = activity;
		this.preferences = activity.getSharedPreferences(PREFS, 0);
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunches) {
		this.minLaunches = minLaunches;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long minDays) {
		this.minDays = minDays;
		return this;
	}

	public AppRate setShowIfAppHasCrashed(boolean showIfCrashed) {
		this.showIfCrashed = showIfCrashed;
		return this;
	}

	public void init() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (!(previous instanceof CrashRecorder))
			Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(previous));
		if (preferences.getBoolean(DONT_SHOW, false) || (!showIfCrashed && preferences.getBoolean(CRASHED, false)))
			return;
		long launches = preferences.getLong(LAUNCHES, 0) + 1;
		long firstLaunch = preferences.getLong(FIRST_LAUNCH, 0);
		if (firstLaunch == 0)
			firstLaunch = System.currentTimeMillis();
		preferences.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();
		long days = (System.currentTimeMillis() - firstLaunch) / (24L * 60 * 60 * 1000);
		if (launches >= minLaunches && days >= minDays)
			new AlertDialog.Builder(activity).setTitle("Rate this app").setMessage("If you enjoy this app, please rate it.")
					.setPositiveButton("Rate it", this).setNeutralButton("Later", this).setNegativeButton("No, thanks", this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		if (which == DialogInterface.BUTTON_NEUTRAL)
			preferences.edit().putLong(LAUNCHES, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis()).commit();
		else
			preferences.edit().putBoolean(DONT_SHOW, true).commit();
		dialog.dismiss();
	}

	private class CrashRecorder implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler next;

		CrashRecorder(Thread.UncaughtExceptionHandler next) {
			this.next = next;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable error) {
			preferences.edit().putBoolean(CRASHED, true).commit();
			if (next != null)
				next.uncaughtException(thread, error);
		}
	}
}

/*
 * Shows a progress screen while a request runs, and in it either a plain layout or a full-screen
 * ad taken from the shared AdHandler queue. onCreate picks the layout from the queue size and
 * StadiumScreen.hideAds, and keeps a persisted count in UserPreferences of how often the current
 * ad was shown. When that count reaches the ad's limit, the ad is removed and the count reset. The
 * screen registers itself with Resources so other code can reach it, for example through
 * finishActivityManual, and it finishes itself when paused or stopped. A back press cancels the
 * running request through the current data listener.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.AdsInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.AdHandler;
import com.rennevan.autumn.utils.Utils;

/**
 * It displays a progress bar. It also displays the ads if exists.
 * 
 */
public class ProgressBarScreen extends Activity implements OnTouchListener {
	private int mProgressStatus = 0;
	public static Object parentClass = null;
	private Handler mHandler = new Handler();
	private ProgressBar progressBar = null;
	private RelativeLayout addLayout = null;
	private RelativeLayout simpleLayout = null;
	private AdsInfo adsInfo;
	private String adActionUrl = null;
	private String smsMessage = null;
	private int currentActionType;

	/**
	 * Android activity life cycle method, calles at the very first time
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// The theme has to be set before super.onCreate to take effect. A queued ad selects the
		// full-screen light theme, and an empty queue selects the app's own theme.
		if (AdHandler.getAdHandler().getAdCounterSize() > 0) {
			super.setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		} else {
			super.setTheme(R.style.my_theme_cc);
		}
		super.onCreate(icicle);
		setContentView(R.layout.progress_bar_dailog);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (AdHandler.getAdHandler().getAdCounterSize() > 0) {
			RelativeLayout currentLayoutMainLayout = (RelativeLayout) findViewById(R.id.progressbar_main_layout);
			currentLayoutMainLayout
					.setBackgroundResource(R.drawable.background);
		}
		addLayout = (RelativeLayout) findViewById(R.id.progressbar_layout_adds);
		simpleLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
		// The counter is read from preferences, so it survives across instances of this screen.
		int addConter = UserPreferences.getPreferences()
				.getNumberOfShowAdd(this);

		if (adsInfo == null) {
			if (StadiumScreen.hideAds != true) {
				// With an empty queue the plain layout is shown and the counter reset to 0. Only
				// valid users then ask the server for ads, passing the last shown ad id and the
				// device id.
				if (AdHandler.getAdHandler().getAdCounterSize() > 0) {
					adsInfo = AdHandler.getAdHandler().getAdData();
				} else {
					addLayout.setVisibility(View.GONE);
					simpleLayout.setVisibility(View.VISIBLE);
					UserPreferences.getPreferences()
							.setNumberOfShowAdd(this, 0);
					if (Resources.isValidUser
							.equalsIgnoreCase("Y")) {
						NetManager.getAdsFromServer(
								this,
								SettingsPreferencesUtills
										.getSettingsPreferences().getUserKey(
												this), UserPreferences
										.getPreferences().getLastAdId(this),
								Utils.getDeviceId(this));
					}
				}
			}
		}
		if (adsInfo != null) {
			// Example: with adNumberOfTimeShow 3 and a stored counter of 2, the ad is shown and
			// the counter becomes 3. Since 3 >= 3, the ad is dropped from AdHandler and the
			// counter reset to 0, so the next instance takes the next queued ad.
			if (addConter < adsInfo.adNumberOfTimeShow) {
				if (StadiumScreen.hideAds != true) {
					TextView addTitle = (TextView) findViewById(R.id.progressbar_add_title);
					TextView addDescription = (TextView) findViewById(R.id.progressbar_add_description);
					ImageView addImage = (ImageView) findViewById(R.id.progressbar_add_image);
					addConter = addConter + 1;
					UserPreferences.getPreferences().setNumberOfShowAdd(this,
							addConter);
					addTitle.setText(adsInfo.adTitle);
					addImage.setImageBitmap(adsInfo.adImage);
					addDescription.setText(adsInfo.adDescription);
					// The action fields are copied here because onTouch reads them after adsInfo
					// may already have been set to null below.
					adActionUrl = adsInfo.adActionURL;
					smsMessage = adsInfo.adSMSText;
					currentActionType = adsInfo.adActionType;
					addLayout.setVisibility(View.VISIBLE);
					simpleLayout.setVisibility(View.GONE);
					addImage.setOnTouchListener(this);
					UserPreferences.getPreferences().setLastAdId(this,
							adsInfo.adId);
					if (addConter >= adsInfo.adNumberOfTimeShow) {
						AdHandler.getAdHandler().removeAdData();
						UserPreferences.getPreferences().setNumberOfShowAdd(
								this, 0);
						adsInfo = null;
					}
				}
			}
		}
		// hideAds overrides whatever layout the ad logic chose above.
		if (StadiumScreen.hideAds == true) {
			addLayout.setVisibility(View.GONE);
			simpleLayout.setVisibility(View.VISIBLE);
		}
		Resources.getResources().setProgresBar(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// progressBar must already be assigned, because the posted runnables read it on the main
		// thread.
		startProgresBar();
	}

	/**
	 * Proress bar stats method its starts a thread and increase the progess
	 * bar's progress
	 */
	private void startProgresBar() {
		// A background thread counts mProgressStatus up to 100 and posts each step to the main
		// thread through mHandler. The posted runnables read the shared field when they run, not
		// when they were posted, so several of them may show the same later value. The field is
		// never reset, so a later call finds it at 100 and posts nothing.
		new Thread(new Runnable() {
			public void run() {
				while (mProgressStatus < 100) {
					mProgressStatus++;
					mHandler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(mProgressStatus);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * On touch event action, if user takes any action.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Action type 1 dials the number held in adActionUrl and type 2 opens an SMS to it. Any
		// other type opens adActionUrl as a web link and counts the click.
		if (currentActionType == 1) {
			String phoneNumber = adActionUrl;
			if (phoneNumber != null && !(phoneNumber.equals(""))) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.fromParts("tel", phoneNumber, null));
					startActivity(callIntent);
				} catch (Exception e) {
					Log.e("helloandroid dialing example", "Call failed", e);
				}
			}
		} else if (currentActionType == 2) {
			String phoneNumber = adActionUrl;
			// SMS also needs a body; with a null smsMessage nothing happens.
			if (phoneNumber != null && !(phoneNumber.equals(""))
					&& smsMessage != null) {
				try {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("smsto", phoneNumber, null));
					smsIntent.putExtra("sms_body", smsMessage);
					startActivity(smsIntent);
				} catch (Exception e) {
					Log.e("ProgressBarScreen", "SMS failed", e);
				}
			}
		} else {
			// The click is counted even when no URL is set.
			CCApplication.fullAdClick += 1;
			Log.i("FULL SCREEN AD CLICK COUNT:>>:", ""
					+ CCApplication.fullAdClick);
			if (adActionUrl != null) {
				Uri uriUrl = Uri.parse(adActionUrl);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
			}
		}
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	/**
	 * Finishes the activity manually.
	 */
	public void finishActivityManual() {
		Log.i(" **progress bar ", "manuall Finish called");
		// progressBar is only set once onCreate has run, so calls made before that do nothing.
		if (progressBar != null) {
			super.finish();
			this.finish();
		}
	}

	/**
	 * Android lifecycle method, called when activity start
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("Progress Bar", "On Start.");
	}

	/**
	 * Android lifecycle method, called when activity resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ProgressBar", "On Resume");
	}

	/**
	 * Android lifecycle method, called when activity restart
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		startProgresBar();

	}

	/**
	 * Android lifecycle method, called when activity pause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("PROG BAR", "On Pause.. .****.........***");
		// The screen is finished as soon as it loses the foreground, so it never stays in the back
		// stack.
		super.finish();
		this.finish();

	}

	/**
	 * Android life cycle method, called when activity stop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("PROG BAR", "On Stop*************");
		super.finish();
		this.finish();

	}

	/**
	 * Android key press event method, callled when app key pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Only the first back press, not auto-repeats, resets the request code to 0 and
			// cancels the active request. The default handling then still runs.
			Resources.getResources().setIRequestCode(0l);
			Log.i("Progresssbar screen", "Back Key Pressed");
			if (Resources.getResources().getCurrentDataListener() != null) {
				Resources.getResources().getCurrentDataListener()
						.cancleRequest();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

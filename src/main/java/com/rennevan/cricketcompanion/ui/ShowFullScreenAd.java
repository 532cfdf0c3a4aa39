/*
 * Displays the queued ad's title, description and image full screen, and acts on a released touch
 * on the image according to the ad's action type. onCreate reads the ad once from AdHandler into
 * adsInfo, and onTouch uses it later. The close image only finishes the activity.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.AdsInfo;
import com.rennevan.autumn.utils.AdHandler;

/**
 * Shows the queued full-screen ad when the app is closed. A tap on the ad does its action as on
 * the progress screen, and the close image ends the screen.
 */
public class ShowFullScreenAd extends Activity implements OnTouchListener {

	private AdsInfo adsInfo = null;
	private ImageView closeImage = null;

	@Override
	public void onCreate(Bundle icicle) {
		// The theme is set before super.onCreate so that the window is built full screen without a
		// title bar.
		super.setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		super.onCreate(icicle);
		setContentView(R.layout.show_fullad_screen);
		// Started only while an ad is queued (getAdCounterSize() > 0): the head of the queue.
		adsInfo = AdHandler.getAdHandler().getAdData();
		TextView addTitle = (TextView) findViewById(R.id.progressbar_add_title);
		TextView addDescription = (TextView) findViewById(R.id.progressbar_add_description);
		ImageView addImage = (ImageView) findViewById(R.id.progressbar_add_image);
		addTitle.setText(adsInfo.adTitle);
		addDescription.setText(adsInfo.adDescription);
		addImage.setImageBitmap(adsInfo.adImage);
		addImage.setOnTouchListener(this);
		closeImage = (ImageView) findViewById(R.id.closeImage);
		closeImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Action type 1 opens the dialer, 2 an SMS with the ad's text, anything else counts a
	 * full-screen ad click and opens the ad's URL.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Touches other than the release are consumed without action, so each tap acts once, when
		// the finger lifts.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		String adActionUrl = adsInfo.adActionURL;
		if (adsInfo.adActionType == 1) {
			// A null or empty number skips the dialer and reports nothing.
			if (adActionUrl != null && !(adActionUrl.equals(""))) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL only fills in the dialer; the user still places the call.
					callIntent.setData(Uri.fromParts("tel", adActionUrl, null));
					startActivity(callIntent);
				} catch (Exception e) {
					Log.e("ShowFullScreenAd", "Call failed", e);
				}
			}
		} else if (adsInfo.adActionType == 2) {
			// Both a number and a message text are required before the SMS composer opens.
			if (adActionUrl != null && !(adActionUrl.equals(""))
					&& adsInfo.adSMSText != null) {
				try {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("smsto", adActionUrl, null));
					// The sms_body extra fills in the message text in the composer.
					smsIntent.putExtra("sms_body", adsInfo.adSMSText);
					startActivity(smsIntent);
				} catch (Exception e) {
					Log.e("ShowFullScreenAd", "SMS failed", e);
				}
			}
		} else {
			// The counter rises even when the URL is null and nothing opens.
			CCApplication.fullAdClick += 1;
			Log.i("FULL SCREEN AD CLICK COUNT:>>:", "" + CCApplication.fullAdClick);
			if (adActionUrl != null) {
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(adActionUrl));
				startActivity(launchBrowser);
			}
		}
		// Always returns true, so the image consumes every touch event.
		return true;
	}
}

/*
 * Stand-in for the app's copy of the old Facebook SDK (com.rennevan.autumn.facebook), which the first commit lacks.
 * Sign-in is an outside service that can't be had here: authorize() answers the listener as a finished sign-in would,
 * with a new access token, so that the app's own code after the sign-in runs.
 */
package com.rennevan.autumn.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The activity and permissions are ignored and no dialog opens; the SDK shows its sign-in
	 * dialog.
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}

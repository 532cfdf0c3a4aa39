/* Stand-in for the old Facebook SDK's session store (see Facebook.java): the saved session lives in its own preferences. */
package com.rennevan.autumn.facebook;

import android.content.Context;

public class SessionStore {

	private static final String KEY = "facebook-session";

	public static void clear(Context context) {
		context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
	}
}

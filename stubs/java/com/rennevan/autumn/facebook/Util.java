/* Stand-in for the old Facebook SDK's helpers (see Facebook.java): only the cookie reset the app calls. */
package com.rennevan.autumn.facebook;

import android.content.Context;
import android.webkit.CookieManager;

public final class Util {

	/**
	 * Ignores the context and removes cookies asynchronously, unlike the SDK's version, which
	 * removes them at once.
	 */
	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}
}

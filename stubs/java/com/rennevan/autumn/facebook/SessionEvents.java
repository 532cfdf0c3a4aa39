/* Stand-in for the old Facebook SDK's session events (see Facebook.java): hands a sign-in's outcome to the listeners. */
package com.rennevan.autumn.facebook;

import java.util.ArrayList;
import java.util.List;

public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static void removeAuthListenerAll() {
		authListeners.clear();
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : new ArrayList<AuthListener>(authListeners))
			listener.onAuthSucceed();
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new ArrayList<AuthListener>(authListeners))
			listener.onAuthFail(error);
	}
}

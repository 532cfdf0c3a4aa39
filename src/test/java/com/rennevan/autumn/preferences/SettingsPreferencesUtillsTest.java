/*
 * Robolectric test of the fresh-launch preference. It checks the flag's initial state and the
 * value stored after clearing it.
 */
package com.rennevan.autumn.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.rennevan.cricketcompanion.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesUtillsTest {

	/** The first-launch flag that routes the start holds until the onboarding clears it, under its string-resource key. */
	@Test
	public void freshLaunchHoldsUntilCleared() {
		Context context = RuntimeEnvironment.getApplication();
		SettingsPreferencesUtills settings = SettingsPreferencesUtills.getSettingsPreferences();
		// Robolectric gives each test a new application and preference store, so a fresh launch is
		// reported first.
		assertTrue(settings.isFreshLaunch(context));
		settings.setFreshLaunch(context, false);
		assertFalse(settings.isFreshLaunch(context));
		// getBoolean defaults to true here, so reading false proves the value was written and not
		// merely absent.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.FRESH_LAUNCH), true));
	}
}

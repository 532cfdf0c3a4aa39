/*
 * Shadows that let the platform's own tab code run under Robolectric. The TabHost shadow only runs
 * TabHost's real constructor, and the empty Spec and Activity shadows displace Robolectric's
 * shadows of TabSpec and TabActivity so that their real methods run. Tabs replaces
 * LocalActivityManager.startActivity, so each tab's content is the window of an activity
 * Robolectric built; its map of started tabs is the only state, one per LocalActivityManager.
 */
package com.rennevan.host;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Tabs as Android shows them. Robolectric's TabHost shadow keeps the tab specs in a list and shows
 * no tab; this one (with Spec and Activity) lets TabHost and TabActivity's own code build the tabs,
 * and Tabs starts a tab's activity as Robolectric starts any other, in place of the platform's
 * LocalActivityManager. Use: @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class,
 * RealTabHost.Activity.class, RealTabHost.Tabs.class }).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * The shadowed TabHost, injected by Robolectric; the constructor below runs on it.
	 */
	@RealObject
	private TabHost tabHost;

	/** The inherited view constructor would skip TabHost's own. */
	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Hands the arguments unchanged to TabHost's real four-argument constructor.
		Shadow.invokeConstructor(TabHost.class, tabHost, from(Context.class, context), from(AttributeSet.class, attrs),
				from(int.class, defStyleAttr), from(int.class, defStyleRes));
	}

	/**
	 * No methods on purpose: registering it keeps Robolectric's TabSpec shadow out, so TabSpec's
	 * real code builds each tab.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** TabActivity's own getTabHost, the one its layout holds. */
	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	/** Starts each tab's activity once (created and resumed, its window not shown on its own). */
	@Implements(LocalActivityManager.class)
	public static class Tabs {
		/**
		 * Keyed by tab id, so coming back to a tab reuses its activity rather than building a
		 * second one.
		 */
		private final Map<String, android.app.Activity> started = new HashMap<String, android.app.Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// A repeat id ignores the new intent. The intent must name a component, and without
			// visible the window isn't shown as a screen of its own, only handed back as tab
			// content.
			if (!started.containsKey(id))
				started.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(android.app.Activity.class), intent).create().start().postCreate(null).resume().get());
			return started.get(id).getWindow();
		}
	}
}

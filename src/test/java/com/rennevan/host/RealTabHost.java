package com.rennevan.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own TabHost, TabSpec and TabActivity shadows keep tabs in a list and build neither
 * the tab indicators nor the tab activities, while the app's tab screens style their indicators
 * and show activities in their tabs. These shadows implement nothing, so the real classes run;
 * only a tab's activity is started by Robolectric (the platform's own start needs more of the
 * system than Robolectric has):
 * {@code @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Children.class })}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	/** Starts a tab's activity once per tab id, and hands TabHost its window, as the platform does. */
	@Implements(LocalActivityManager.class)
	public static class Children {
		private final Map<String, Activity> started = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity child = started.get(id);
			if (child == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				started.put(id, child);
			}
			return child.getWindow();
		}
	}
}

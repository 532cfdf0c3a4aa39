/*
 * Shows a four-row settings list and opens the chosen settings screen, first putting this instance
 * into that screen's static parentObject. The static liveScreenParent, set by a live screen before
 * opening this menu, is passed on to the auto-refresh screen only. When this menu is destroyed,
 * liveScreenParent is used to restart live polling, and then both copies are cleared. The list is
 * built only when Resources exists; otherwise the app is restarted.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.CricketGeniusAdapter;
import com.rennevan.autumn.utils.Utils;

/**
 * Lists the settings screens. Each one is opened with this screen as its parentObject, so the
 * "saved" alert shows here after it closes.
 */
public class SettingsMenuScreen extends ListActivity {

	/**
	 * Row order matters: onListItemClick maps positions 0 to 3 onto these labels, so adding or
	 * moving an entry needs a matching case there.
	 */
	private final String[] SETTINGS_ITEMS = {"Time Zone", "Alerts", "Schedule View", "Auto Refresh"};
	/**
	 * Set by LiveUpdateScreen and CommentryScreen, which stop their live request before opening
	 * this menu.
	 */
	public static Object liveScreenParent = null;
	private TextView headingTitle = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Set again in onResume, because coming back from a settings screen does not run onCreate.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		// Null when the process was killed and the system recreated this screen; the heading font
		// and adapter both depend on it.
		if (Resources.resources != null) {
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setText("SETTINGS");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			setListAdapter(new CricketGeniusAdapter(this, SETTINGS_ITEMS));
		} else {
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCApplication.currentActicityContext = this;
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		Intent intent = null;
		// Each static parentObject is set before startActivity, so the child screen already sees
		// this instance when it is created.
		switch (position) {
		case 0:
			TIMEZONESettingsScreen.parentObject = this;
			intent = new Intent(this, TIMEZONESettingsScreen.class);
			break;
		case 1:
			AppAlertSettingsScreen.parentObject = this;
			intent = new Intent(this, AppAlertSettingsScreen.class);
			break;
		case 2:
			ScheduleSettingsScreen.parentObject = this;
			intent = new Intent(this, ScheduleSettingsScreen.class);
			break;
		case 3:
			AutoRefreshTimeSettingScreen.parentObject = this;
			// Only the auto-refresh screen receives the live parent.
			AutoRefreshTimeSettingScreen.liveScreenParent = liveScreenParent;
			intent = new Intent(this, AutoRefreshTimeSettingScreen.class);
			break;
		// Any other position opens nothing and skips startActivity.
		default:
			return;
		}
		startActivity(intent);
	}

	public void arrowLeftClick(View view) {
		super.finish();
		finish();
	}

	public void arrowRightClick(View view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Opened over the live score screen: its live updates, stopped when this menu opened,
		// are requested again, as TellAFriendScreen does.
		if (liveScreenParent instanceof LiveUpdateScreen) {
			Resources.getResources().setCommentryProgressBar(false);
			Resources.getResources().setIsMatchInfo(0);
			// Passes the same 3000L that SquadListScreen uses when it restarts the live screen's
			// polling.
			NetManager.getLiveUpdates((Context) liveScreenParent, (LiveUpdateScreen) liveScreenParent, Resources.getResources().getStadium(), Resources.getResources().getCurrentMatchId(), null, 3000L);
		}
		// Cleared on both classes, so a later menu opened from a non-live screen cannot restart a
		// stale parent.
		liveScreenParent = null;
		AutoRefreshTimeSettingScreen.liveScreenParent = null;
	}
}

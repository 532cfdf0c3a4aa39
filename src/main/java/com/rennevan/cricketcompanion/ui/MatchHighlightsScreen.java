/*
 * Hosts a highlights view for the current match inside one container, using the match id at
 * StadiumScreen.currentMatch in the run-rate panel's id array. onCreate records the activity in a
 * static field and as the app's current context. Flurry sessions span onStart to onStop. Back
 * clears the shared highlights entry and, when the static object field holds a
 * FullScoreCardTabView, asks it to remove its intent.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.fragments.MatchHighlightsView;
import com.rennevan.autumn.fragments.MatchView;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.utils.Utils;

public class MatchHighlightsScreen extends Activity
{
	static MatchHighlightsScreen matchHighLightScreenObject= null;

	private MatchView matchView;
	private RelativeLayout container;

	static Object object=null;
	public static Object parentClass = null;
	public static Object contextObject = null;

	int from,to;
	boolean isOnListItemClick	=	false;

	View _matchHighlights = null;

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);

		CCApplication.currentActicityContext = this;
		matchHighLightScreenObject = this;

		setContentView(R.layout.match_highlights_screen_full_mode);

		// When shared resources are null the layout is still set, but the highlights view is not
		// built and the app is restarted.
		if (  Resources.resources!=null )
		{
			container = (RelativeLayout) findViewById(R.id.relLay);
			container.removeAllViews();
			matchView = new MatchHighlightsView(MatchHighlightsScreen.this);
			// The id is appended to an empty string to pass it as text; for example, an id of 42
			// becomes "42".
			matchView.showView(container,RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]+"");
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);
		}
	}

	public void repaintScreen(){
		// Shows the view again on the UI thread, so callers on other threads can use it. The view
		// made in onCreate is kept, so a page of older highlights is added to its list.
		MatchHighlightsScreen.this.runOnUiThread(new Runnable() {
			public void run() {
				container = (RelativeLayout) findViewById(R.id.relLay);
				container.removeAllViews();
				matchView.showView(container,RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]+"");	
			}
		});
	}
	private void removeIntent()
	{
		if (object instanceof FullScoreCardTabView)
		{
			( (FullScoreCardTabView) object ).removeIntent();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		CCApplication.currentActicityContext = this;
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			removeIntent();
			Resources.getResources().matchHeighlights = null; 
			returnValue = super.onKeyDown(keyCode, event);
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	public void showProgressBar(final Intent progressBarscreen){
		startActivity(progressBarscreen);
	}


}

package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

/*
 * The screen showing information about the application.
 */
public class AboutScreen extends Activity {


	private TextView aboutText = null;
	
	private TextView headingTitle;

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		// Published as the current activity; AddCommentScreen.onFail checks this field before
		// showing anything.
		CCApplication.currentActicityContext = this;

		
		this.setContentView(R.layout.about_screen);
		// With no shared Resources the fonts cannot be read, so the app is restarted instead of
		// the views being set up.
		if (Resources.resources != null) {

			aboutText = (TextView) findViewById(R.id.about_text);
			headingTitle = (TextView) findViewById(R.id.headingText);
			headingTitle.setTypeface(Utils.getCustomFont(this));
			aboutText.setTypeface(Resources.getResources().getCustomTextFont());
		}
		else
		{
			Utils.restartAppAfterProcessKilled(this);
		}
	}
	
	/**
	 * This callback is invoked when the left arrow key is clicked, this closes this screen.
	 * 
	 * @param v
	 *            the current view clicked
	 */
	public void arrowLeftClick(View v) {
		super.finish();
		this.finish();
	}

	/**
	 * This callback is invoked when the right arrow key is clicked, it does nothing.
	 * 
	 * @param v
	 *            the current view clicked
	 */
	public void arrowRightClick(View v) {

	}
}

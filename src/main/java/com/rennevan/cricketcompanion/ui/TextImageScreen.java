/*
 * Shows the detail of one item that was chosen elsewhere. onCreate pulls the title, description
 * and bitmap from Resources.getImageText().getItem() and fills the news_detail_screen layout, and
 * the heading comes from getScreensTitle(). Nothing is read from the intent, so the item must
 * already be in the shared Resources object before this activity starts. The left arrow closes the
 * screen, and Flurry sessions are opened in onStart and closed in onStop.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

public class TextImageScreen extends Activity
implements AdapterView.OnItemClickListener  {
	
	private String newsHeadLine = null;
	private String publishDateTime = null;
	private String newsDiscription = null;
	public boolean isShortStory = true;
	private Bitmap newsImage = null;
	private ImageView imageView = null;
	private TextView description = null;
	private TextView headingTextView = null;
	private TextView postTextView = null;
	
	String []items = null;
	public static  int jobocde= 0;
    TextView selection;
	
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Registered as the app-wide current context before the early return, so it is set even on
		// the restart path.
		CCApplication.currentActicityContext = this;
		// When the process was killed and the shared resources are gone, the app is restarted.
		if (Resources.resources == null) {
			Utils.restartAppAfterProcessKilled(this);
			return;
		}
		// Assumes getImageText().getItem() is non-null; of the three values, only the bitmap is
		// checked for null further down.
		newsHeadLine = Resources.getResources().getImageText().getItem().getTitle();
		publishDateTime = "";
		newsDiscription = Resources.getResources().getImageText().getItem().getItemDiscription();
		newsImage = Resources.getResources().getImageText().getItem().getSelectedImage();
		setContentView(R.layout.news_detail_screen);
		imageView = (ImageView)findViewById(R.id.news_detail_screen_image);
		description = (TextView)findViewById(R.id.news_detail_screen_description);
		headingTextView = (TextView)findViewById(R.id.news_detail_screen_heading);
		postTextView = (TextView)findViewById(R.id.news_detail_screen_postedBy);
		headingTextView.setText(newsHeadLine);
		// Without a bitmap the ImageView keeps whatever the layout gives it.
		if(newsImage!=null){
			imageView.setImageBitmap(newsImage);
		}
		// publishDateTime is always the empty string here, and the label is hidden on the next
		// line, so this text never appears.
		postTextView.setText("Posted By: "+publishDateTime);
		postTextView.setVisibility(View.GONE);
		description.setText(newsDiscription);
		TextView headingTitle = (TextView)this.findViewById(R.id.headingText);
		headingTitle.setText(Resources.getResources().getScreensTitle());
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		event.getRepeatCount();
	}
	return super.onKeyDown(keyCode, event);
}
	
	public void arrowRightClick(View view){
		Log.i(" info ","right key is presssed");
	}
	
	/**
	 * Only starts the given intent; no progress indicator is shown in this class.
	 */
	public void showProgressBar(Intent intent){
		startActivity(intent);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
	}
	
	public void arrowLeftClick(View view){
		
		super.finish();
        this.finish();

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
}

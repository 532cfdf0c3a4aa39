/*
 * Shows the graph bitmap held in the shared Resources graphs object. When there is no image and an
 * alert type is set, it shows an alert instead. getHeight and getWidth measure the default display
 * on their first call and cache the result in static fields.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

public class GraphScreen extends Activity {

	private Bitmap graphImage = null;
	private ImageView imageView = null;
	private int alertType = -1;
	public static int height=-1;
	public static int width=-1;
	private String alertTitle = "";
	private String alertBody = "";
	public static String MY_PREFS = "MY_PREFS";
	@Override
	protected void onStart() 
	{
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();

	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext=GraphScreen.this;
		if(Resources.resources!=null)
		{
		graphImage = Resources.getResources().getGraphs().getGraphImage();

		// Without a bitmap no layout is set, so the screen stays empty unless an alert is shown.
		if (graphImage != null) {
			setContentView(R.layout.graph_screen);
			imageView = (ImageView) findViewById(R.id.graphImage);
			imageView.setImageBitmap(graphImage);
		}

		else if(alertType!=-1){

			Resources.getResources().getPopUpScreen().showAlert(GraphScreen.this,
					alertType, alertTitle, alertBody, false);
		}
		}
		else
			Utils.restartAppAfterProcessKilled(this);
		
	}
	public  int getHeight(){
		
		// -1 marks "not yet measured". The field is static, so later calls and other instances
		// reuse the first measurement.
		if(height==-1)
		{
		
			 Display display = getWindowManager().getDefaultDisplay(); 
				 height = display.getHeight();
				
		}
		return height;
	}
	public  int getWidth(){

		if(width==-1)
		{
			
			 Display display = getWindowManager().getDefaultDisplay(); 
			 width = display.getWidth();
		}
		return width;
	}
	public void showProgressBar(Intent intent){
		startActivity(intent);
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
}

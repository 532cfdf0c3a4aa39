/*
 * Shows the wagon-wheel graph bitmap held by Resources in the graph_screen layout, or restarts the
 * app through Utils when Resources.resources is null.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

public class WagonWheelScreen extends Activity {
	/*--------------<Members> [Start]------------------*/
	private Bitmap graphImage = null;
	private ImageView imageView = null;
	/*--------------<Members> [End]------------------*/
	
	@Override
	protected void onStart() {
		// The analytics session opens before super.onStart and is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        CCApplication.currentActicityContext=this;
		if(Resources.resources!=null){
        	graphImage = Resources.getResources().getWagonWheelGraph().getGraphImage();
    		// With no bitmap, no layout is set and the activity stays blank.
    		if(graphImage!=null){
    			setContentView(R.layout.graph_screen);
    			imageView = ((ImageView)findViewById(R.id.graphImage));
    			imageView.setImageBitmap(graphImage);
    		}
        }else{
        	Utils.restartAppAfterProcessKilled(this);
        }
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/*-----------------------------------------------------------------------------------------------*/
	/*--------< Starts the activity for the given intent >	---------------------------------*/
	/*-----------------------------------------------------------------------------------------------*/
	public void showProgressBar(Intent in){
		// Only starts the given intent.
		startActivity(in);
	}
	
}

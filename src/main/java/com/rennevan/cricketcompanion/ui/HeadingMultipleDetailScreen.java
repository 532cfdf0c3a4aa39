/*
 * Shows a list of text lines with an optional top image and an upper-cased title in a custom font.
 * onCreate reads the lines and the bitmap from the heading-multiple object held by the Resources
 * singleton, then binds them to a HeadingDetailMultipleAdapter. A touch click goes to
 * onListItemClick and a keyboard or trackball selection goes to onItemSelected; both make the
 * chosen row's label bold and set every other visible row back to normal. A Flurry session is
 * opened in onStart and closed in onStop, and CCApplication records this activity as the current
 * context on create and on resume.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.HeadingDetailMultipleAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class HeadingMultipleDetailScreen extends ListActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Lines shown in the list, read once in onCreate from Resources.
	 */
	private Vector<String> drawingData = null;
	HeadingDetailMultipleAdapter adapter = null;
	int displayPosition = 0;
	private TextView headingTitle = null;
	TextView selection;
	ListView lv;
    /**
     * Adapter position of the row last reported to onItemSelected.
     */
    int arrowPosition = 0;
    ImageView topImage = null;
    Bitmap image = null;
	/**
	 * onStart activity life cycle event
	 */
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
    
	/**
	 * onCreate activity life cycle event
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		// Set again in onResume, so that coming back to this screen restores it as the current
		// context after another screen has replaced it.
		CCApplication.currentActicityContext = HeadingMultipleDetailScreen.this; 
		drawingData = Resources.getResources().getHeadingMultiple().getHeadingDetailSingleLines();
		image = Resources.getResources().getHeadingMultiple().itemImage;
		// Must run before the findViewById calls below, which search the views of this layout.
		setContentView(R.layout.heading_multiple_screen);
		
		headingTitle = (TextView) findViewById(R.id.headingText);
    	headingTitle.setText(Resources.getResources().getScreensTitle().toUpperCase());
    	headingTitle.setTypeface(Utils.getCustomFont(this));
    	
    	topImage = (ImageView) findViewById(R.id.top_image);
		// GONE rather than INVISIBLE, so a heading without a bitmap leaves no empty space above
		// the list.
		if (image == null) {
			topImage.setVisibility(View.GONE);
		} else {			
			topImage.setImageBitmap(image);
		}
                
		adapter = new HeadingDetailMultipleAdapter(this, drawingData);
		setListAdapter(adapter);
		
		// Fires for keyboard and trackball focus changes; touch clicks arrive in onListItemClick
		// instead.
		getListView().setOnItemSelectedListener(this);		
		getListView().setScrollbarFadingEnabled(false);
		getListView().setScrollContainer(true);
	}
	
	/**
	 * onResume activity life cycle event
	 */
	@Override
	protected void onResume() {		
		super.onResume();
		CCApplication.currentActicityContext = HeadingMultipleDetailScreen.this; 
	}
	
	/**
	 * list single item click event of custom list view
	 */
	 public void onListItemClick(ListView parent, View row, int position, long id) {
		 TextView selected = (TextView) row.findViewById(R.id.result_screen_label);
		 selected.setTextColor(getResources().
	        		getColor(R.color.text_color_listitems));
		 selected.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
		    
         // getChildAt counts only visible rows, so child i is adapter position i + first visible
         // position; with row 5 first visible and position 7 clicked, child 2 is skipped and every
         // other child is set to normal weight.
         for (int i = 0; i < parent.getChildCount(); i++) {
             if (i + parent.getFirstVisiblePosition() == position){
             } else {
            	 View listRow = parent.getChildAt(i).
                			findViewById(R.id.result_screen_id);
                	 
            	 TextView textnormal = (TextView) listRow.
                			findViewById(R.id.result_screen_label);
            	 textnormal.setTextColor(getResources().
                 		getColor(R.color.text_color_listitems));
                 textnormal.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
             }
         }
	 }
	 
	 /**
	  * called when an item of list view is selected
	  */
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Mirrors onListItemClick for selection, and also stores the position.
		arrowPosition = position;
		TextView selected = (TextView) v.findViewById(R.id.result_screen_label);
		selected.setTextColor(getResources().
        		getColor(R.color.text_color_listitems));
		selected.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.BOLD);
	    
        for (int i = 0; i < parent.getChildCount(); i++) {
            if(i + parent.getFirstVisiblePosition() == position){              
            } else {
           	 View listRow = parent.getChildAt(i).
               			findViewById(R.id.result_screen_id);
               	 
           	 TextView textnormal = (TextView) listRow.
               			findViewById(R.id.result_screen_label);
           	 textnormal.setTextColor(getResources().
                		getColor(R.color.text_color_listitems));
           	textnormal.setTypeface(Resources.getResources().getCustomTextFont(), Typeface.NORMAL);
            }
        }
    }

	public void onNothingSelected(AdapterView<?> parent) {}

	public void showProgressBar(Intent intent){
		startActivity(intent);  		
	}	
	
	/**
	 * when user clicks on back arrow button of left side of screen
	 * @param view object of View
	 */
	public void arrowLeftClick(View view){
		super.finish();
		finish();
	}
	
	/**
	 * when user clicks on next arrow button
	 * @param view object of View
	 */
    public void arrowRightClick(View view){
        
    }

	/**
	 * onStop activity life cycle event
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the Flurry session opened in onStart.
		FlurryAgent.onEndSession(this);
	}
}

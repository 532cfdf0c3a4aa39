/*
 * A list activity whose ad method, when promotional ads are enabled and the remove image exists,
 * makes a touch on that image hide the ad area and show the bottom layout.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennevan.autumn.main.Resources;

public class MainListActivity extends ListActivity {
	
	private RelativeLayout wholeBottomLayout;
	private RelativeLayout adShowLayout;
	private ImageView removeAddImage;
	public void loadGoogleAds(){
			if (Resources.getResources().isShowPromotionalAds() && removeAddImage != null){
				
					removeAddImage.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							adShowLayout.setVisibility(View.GONE);
							wholeBottomLayout.setVisibility(View.VISIBLE);
							// Returning false leaves the touch unconsumed.
							return false;
						}
					});
				}
			}
		}

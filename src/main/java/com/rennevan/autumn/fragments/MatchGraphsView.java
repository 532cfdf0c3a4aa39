/*
 * Shows one graph image for a match and serves both the graphs and the wagon wheel screens.
 * showView inflates the layout once and then reuses it. It picks the bitmap from Resources by the
 * current screen type, makes the top scroller switch back to the live screen, tags the view with
 * the match id, and attaches it to the given container.
 */
package com.rennevan.autumn.fragments;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

public class MatchGraphsView extends MatchView{

	Bitmap graphImage = null;
	View graphsView = null;
	
	public MatchGraphsView(StadiumScreen stadiumScreen){
		super	  (stadiumScreen);
	}
	
	@Override
	public View showView(View v, final String matchId) {
				
		if( graphsView == null ){
			graphsView = LayoutInflater.from(v.getContext()).inflate(R.layout.graph_screen, null);
		}
		
		TextView heading = (TextView) graphsView.findViewById(R.id.heading);
		// The heading is shown only on the wagon wheel screen; every other screen type gets the
		// general graph image with the heading hidden.
		if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_WAGON_WHEEL){
			heading.setVisibility(View.VISIBLE);
			graphImage = Resources.getResources().getWagonWheelGraph().getGraphImage();
		}else{
			heading.setVisibility(View.GONE);
			graphImage = Resources.getResources().getGraphs().getGraphImage();
		}
		
		ImageView img = (ImageView) graphsView.findViewById(R.id.graphImage);
		img.setImageBitmap(graphImage);
		
		ImageView topScroller = (ImageView) graphsView.findViewById(R.id.topScrollerImage);
		topScroller.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Resources.getResources().setLiveScreenDisplay(true);
				Resources.getResources().setLiveScreenTypes();
				((StadiumScreen)getParentActivity()).rePaintLiveMatchFragment();
			}
		});
		
		graphsView.setTag(matchId);
		
		((RelativeLayout)v).addView(graphsView);
		return graphsView;
	}
}

/*
 * Lists the matches from Resources.getTournamentResult() through TournamentScreenAdapter and
 * fetches a full scorecard for the chosen one. A click or a focus change shows the chosen row in
 * bold, sets the other visible rows back to normal weight, and stores the position in
 * arrowPosition. A row click, or the right arrow for the stored position, saves that match in
 * Resources, clears the full-scorecard and match-info flags, and calls
 * NetManager.getRecentMatchesFullScoreScreen with this activity as both context and callback.
 * showFullScoreCardTab and showProgressBar start the screens that follow. Flurry sessions run from
 * onStart to onStop.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.TournamentScreenAdapter;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class TournamentResultScreen extends MainListActivity implements AdapterView.OnItemSelectedListener {
	private Vector<Matches> matchVector = null;
    
    private TournamentScreenAdapter adaptor = null;
    int displayPosition = 0;
    
    /**
     * Index into matchVector of the last clicked or focused row. It starts at 0, so the right
     * arrow pressed before any selection opens the first match, and Vector.get throws if the list
     * is empty.
     */
    int arrowPosition=0;
    private TextView headingTitle = null;
    @Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
    
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.recentmatcheslist_screen);
		if(Resources.resources!=null){
			matchVector = Resources.getResources().getTournamentResult().getMatchVector();
			headingTitle = (TextView)this.findViewById(R.id.headingText);
			headingTitle.setText("MATCH RESULTS LIST");
			headingTitle.setTypeface(Resources.getResources().getCustomFont());
			adaptor = new TournamentScreenAdapter(this,matchVector);
			setListAdapter(adaptor);
			// onItemSelected fires on keyboard or trackball focus changes, which keeps
			// arrowPosition current even without a touch.
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false); 
			getListView().setScrollContainer(true);
			// Ads are loaded through the MainListActivity base only when the shared data exists.
			super.loadGoogleAds();
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
    }
    public void onListItemClick(ListView l, View v, int position, long id) {
		TextView textView = (TextView)v.findViewById(R.id.result_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		// Converts the adapter position into a child index, because only visible rows exist as
		// children. For example, position 12 with first visible position 9 gives child 2, so
		// children 0, 1, 3 and so on are reset.
		int displayPosition = position - l.getFirstVisiblePosition();
		for(int i = 0; i < l.getChildCount() ; i++){
			if(i != displayPosition){
				// Child views are recycled and may still have an old bold style, so every visible
				// row except the chosen one is set back to normal.
				View view =l.getChildAt(i).findViewById(R.id.result_screen_id);
				TextView textView1 = (TextView)view.findViewById(R.id.result_screen_label);
				textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		arrowPosition = position; 
	
		// The match must be stored before the request, because the request reads matchId back
		// through getMatches().
		Resources.getResources().setMatches(matchVector.get(position));
		Resources.getResources().setFullScoreCardMatchInfo(false);
		Resources.getResources().setIsMatchInfo(0);
		NetManager.getRecentMatchesFullScoreScreen(this,this,Resources.getResources().getFullScoreCard(),Resources.getResources().getMatches().matchId);
}	
    
    /**
     * Starts FullScoreCardTabView with no extras; the chosen match remains in Resources from the
     * earlier setMatches call.
     */
    public void showFullScoreCardTab(){
    	Intent intent = new Intent(this,FullScoreCardTabView.class);
    	startActivity(intent);
    }
	
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
	{
		
		arrowPosition = position;
		 TextView textView = (TextView)v.findViewById(R.id.result_screen_label);
			textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
			textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
			// Same position-to-child conversion as onListItemClick, using the parent adapter view.
			int displayPosition = position - parent.getFirstVisiblePosition();
			for(int i = 0; i < parent.getChildCount() ; i++){
				if(i != displayPosition){
					View view =parent.getChildAt(i).findViewById(R.id.result_screen_id);
					TextView textView1 = (TextView)view.findViewById(R.id.result_screen_label);
					textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
					textView1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
				}
			}
	}
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
	
	@Override
    protected void onResume() {
           super.onResume();
           // Registers again as the current context on return, since the other activities also
           // overwrite this shared field in their onCreate.
           CCApplication.currentActicityContext = this;
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void showProgressBar(Intent intent){
			startActivity(intent);		
	}
	
	public void arrowLeftClick(View view){
		
		super.finish();
        this.finish();

	}
	
	public void arrowRightClick(View view){
		// Repeats the click path for arrowPosition, so a row that was only focused can still be
		// opened.
		Resources.getResources().setMatches(matchVector.get(arrowPosition));
		Resources.getResources().setFullScoreCardMatchInfo(false);
		Resources.getResources().setIsMatchInfo(0);
		NetManager.getRecentMatchesFullScoreScreen(this,this,Resources.getResources().getFullScoreCard(),Resources.getResources().getMatches().matchId);
		
	}
	
}

/*
 * Shows the Results tab of the tournament view. The match list comes from
 * Resources.getFullScoreCardVector(), which TournamentTabView fills before it adds this screen as
 * its first tab. Clicking or focusing a row shows it in bold, sets the other visible rows to
 * normal weight, and stores the position in arrowPosition. Opening a row, or pressing the right
 * arrow, stores that match in Resources, clears the full-scorecard and match-info flags, and
 * starts the NetManager full-score request, which reads the match id back from Resources. No
 * heading is set and no ads are loaded on this screen.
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

public class TournamentScreenListView extends MainListActivity implements AdapterView.OnItemSelectedListener {
	private Vector<Matches> matchVector = null;
    
    private TournamentScreenAdapter adapter = null;
    
    /**
     * Position of the last clicked or focused row, starting at 0; the right arrow reads it, so on
     * an empty list Vector.get throws.
     */
    int arrowPosition=0;
    
    @Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
    
    
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.tournament_list_screen);
		// A null Resources.resources means the process was restarted without the shared data, so
		// the app restarts instead of binding an adapter.
		if(Resources.resources!=null){
			matchVector = Resources.getResources().getFullScoreCardVector();
			adapter = new TournamentScreenAdapter(this,matchVector);
			setListAdapter(adapter);
			getListView().setOnItemSelectedListener(this);
			getListView().setScrollbarFadingEnabled(false); 
			getListView().setScrollContainer(true);
		}else{
			Utils.restartAppAfterProcessKilled(this);
		}
    }
    
    public void onListItemClick(ListView l, View v, int position, long id) {
		TextView textView = (TextView)v.findViewById(R.id.result_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
		// Only visible rows are children, so the adapter position is shifted by the first visible
		// one. For example, position 5 with first visible position 3 gives child 2.
		int displayPosition = position - l.getFirstVisiblePosition();
		for(int i = 0; i < l.getChildCount() ; i++){
			if(i != displayPosition){
				// Every other visible row is reset to normal weight, because recycled views may
				// still be bold from an earlier selection.
				View view =l.getChildAt(i).findViewById(R.id.result_screen_id);
				TextView textView1 = (TextView)view.findViewById(R.id.result_screen_label);
				textView1.setTextColor(getResources().getColor(R.color.text_color_listitems));
				textView1.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.NORMAL);
			}
		}
		arrowPosition = position; 
		
		Resources.getResources().setMatches(matchVector.get(position));

		Resources.getResources().setMatches(matchVector.get(position));
		Resources.getResources().setFullScoreCardMatchInfo(false);
		Resources.getResources().setIsMatchInfo(0);
		// The request takes the match id from getMatches(), so it depends on setMatches having run
		// first.
		NetManager.getRecentMatchesFullScoreScreen(this,this,Resources.getResources().getFullScoreCard(),Resources.getResources().getMatches().matchId);
}	
    
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
    	// Stored on every focus change so the right arrow opens the row that currently has focus.
    	arrowPosition = position;
    	TextView textView = (TextView)v.findViewById(R.id.result_screen_label);
		textView.setTextColor(getResources().getColor(R.color.text_color_listitems));
		textView.setTypeface(Resources.getResources().getCustomTextFont(),Typeface.BOLD);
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
    
    public void showFullScoreCardTab(){
    	Intent intent = new Intent(this,FullScoreCardTabView.class);
    	startActivity(intent);
    }
	public void onNothingSelected(AdapterView<?> parent){
	}
	
	@Override
    protected void onResume() {
           super.onResume();
           // Other screens overwrite this shared field, so it is set again each time this screen
           // returns to the front.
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
		
		// Same steps as a row click, applied to the remembered position.
		Resources.getResources().setMatches(matchVector.get(arrowPosition));
		Resources.getResources().setMatches(matchVector.get(arrowPosition));
		Resources.getResources().setFullScoreCardMatchInfo(false);
		Resources.getResources().setIsMatchInfo(0);
		NetManager.getRecentMatchesFullScoreScreen(this,this,Resources.getResources().getFullScoreCard(),Resources.getResources().getMatches().matchId);
		
	}

}

/*
 * Hosts the tournament view as two tabs, Results (TournamentScreenListView) and Points
 * (TournamentScreenPointsTable). onCreate copies the match list and the groups from
 * Resources.getTournamentTab() into the full-scorecard and points-table vectors before adding the
 * tabs, because each child screen reads its data from those Resources fields and not from its
 * intent. The tab tags are "0" and "1", so onTabChanged can parse a tag as the child index and
 * color the selected tab differently from the rest.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.Utils;

import java.util.Vector;

public class TournamentTabView extends TabActivity implements TabHost.OnTabChangeListener{

	private Vector<?> matchVector = null;
	private Vector<?> vGroups = null;
	
	TabHost.TabSpec spec_knowledge;
	TabHost tabHost;
	
	int displayPosition = 0;
	boolean waiting = true;
	
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 CCApplication.currentActicityContext = this;
		 this.setContentView(R.layout.tournament_tab_view);
		 if(Resources.resources!=null){
			 matchVector = Resources.getResources().getTournamentTab().getMatchVector();
			 vGroups = Resources.getResources().getTournamentTab().getGroups();
			 // These Resources fields must be filled before addTab, since adding a tab creates the
			 // child activity, whose onCreate reads them.
			 Resources.getResources().setFullScoreCardVector(matchVector);
			 Resources.getResources().setPointsTableVector(vGroups);
			 TabHost tabHost = getTabHost();
			 tabHost.setMinimumHeight(5);
			 spec_knowledge = tabHost.newTabSpec("0");
			 spec_knowledge.setContent(new Intent(this,TournamentScreenListView.class));
			 spec_knowledge.setIndicator("Results");
			 tabHost.addTab(spec_knowledge);
			 // The first tab starts in the selected color, matching the tab the host shows first.
			 this.getTabWidget().getChildTabViewAt(0).setBackgroundResource(R.color.sel_tab_color);
			 
			 // The tab height depends on the stored width: a width of 480 or more gives 55,
			 // anything narrower gives 30.
			 if(Resources.getResources().getWidth() >= 480 ){
					this.getTabWidget().getChildTabViewAt(0).getLayoutParams().height=55;
				}else{
					this.getTabWidget().getChildTabViewAt(0).getLayoutParams().height=30;
				}
			 
			 spec_knowledge = tabHost.newTabSpec("1");
			 // The tag "1" must equal this tab's child index, because onTabChanged compares the
			 // parsed tag with the child position.
			 spec_knowledge.setContent(new Intent(this,TournamentScreenPointsTable.class).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
			 spec_knowledge.setIndicator("Points");
			 tabHost.addTab(spec_knowledge);
			 this.getTabWidget().getChildTabViewAt(1).setBackgroundResource(R.color.un_sel_tab_color);
			 
			 if(Resources.getResources().getWidth() >= 480 ){
					this.getTabWidget().getChildTabViewAt(1).getLayoutParams().height=55;
				}else{
					this.getTabWidget().getChildTabViewAt(1).getLayoutParams().height=30;
				}
			 tabHost.setOnTabChangedListener(this);
		 }else{
			 Utils.restartAppAfterProcessKilled(this);
		 }
	 }
	 
	 public void onTabChanged(String tabID){

		 // parseInt throws on a tag that is not a number, so any new tab needs its index as its
		 // tag. For example, switching to Points gives id 1: child 1 gets sel_tab_color and child
		 // 0 gets un_sel_tab_color.
		 int id = Integer.parseInt(tabID);
		 Log.i("ID","<><>"+id);
		 for(int i=0; i<this.getTabWidget().getChildCount(); i++){
			if(id == i)
				this.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.color.sel_tab_color);
			else
				this.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.color.un_sel_tab_color);
		 }
	 }
	 
		@Override
	    protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}
}

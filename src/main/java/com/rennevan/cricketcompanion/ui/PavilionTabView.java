/*
 * Builds a two-tab screen titled "MY PAVILION" that hosts a contacts activity and a conversations
 * activity, and keeps the tab backgrounds in step with the selection. onCreate adds the tabs with
 * tags "0" and "1", colours tab 0 as selected and tab 1 as unselected, then registers itself as
 * the change listener. onTabChanged parses the tag back into a tab index and swaps the two
 * background colours.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.rennevan.autumn.main.Resources;

public class PavilionTabView extends TabActivity implements OnTabChangeListener{
	
	public static Context context;
	/**
	 * Static, so it holds the host of the most recently created instance; it is null until
	 * onCreate runs.
	 */
	static TabHost tabHost=null;
	private TextView headerTitle=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this activity as the application's current context on CCApplication.
		CCApplication.currentActicityContext = this;
		setContentView(R.layout.pavilion_tab_image_view);
		
		headerTitle=(TextView) findViewById(R.id.headingText);
		headerTitle.setText("MY PAVILION");
		headerTitle.setTypeface(Resources.getResources().getCustomFont());
		
		 tabHost = getTabHost();
		  tabHost.setMinimumHeight(10);
	        
	        // Tab for Contacts
	        TabSpec contactspec = tabHost.newTabSpec("0");
	        
	       // The tag "0" given to this spec is what onTabChanged parses as the tab index, so tags
	       // must stay numeric and follow the tab order.
	       contactspec.setContent(new Intent(this,MyPavilionScreen.class));
	       contactspec.setIndicator("Contacts");
	        tabHost.addTab(contactspec);
	        // Both tabs are coloured here by hand because the change listener is attached only
	        // after both tabs exist.
	        getTabWidget().getChildTabViewAt(0).setBackgroundResource(R.color.sel_tab_color);
	        
	        // Tab for conversations
	        TabSpec privatemesg = tabHost.newTabSpec("1");
	        privatemesg.setContent(new Intent(this,PavilionConversationsScreen.class));
	        privatemesg.setIndicator("Conversations");
	        tabHost.addTab(privatemesg);
	        getTabWidget().getChildTabViewAt(1).setBackgroundResource(R.color.un_sel_tab_color);
	    
        
	        getTabWidget().getChildTabViewAt(0).setSelected(true);
	        
	        tabHost.setOnTabChangedListener(this);
	        tabHost.setCurrentTab(0);
		
	}
	
	@Override
	public void onTabChanged(String s) {
		// The tag is "0" or "1" as set in onCreate. A non-numeric tag would throw
		// NumberFormatException, and any other number leaves the colours unchanged.
		int currenttab=Integer.parseInt(s);
		if(currenttab==1){
			getTabWidget().getChildTabViewAt(1).setBackgroundResource(R.color.sel_tab_color);
			getTabWidget().getChildTabViewAt(1).setSelected(true);
			getTabWidget().getChildTabViewAt(0).setBackgroundResource(R.color.un_sel_tab_color);
		}
		
		else if (currenttab == 0){
			getTabWidget().getChildTabViewAt(1).setBackgroundResource(R.color.un_sel_tab_color);
			getTabWidget().getChildTabViewAt(0).setBackgroundResource(R.color.sel_tab_color);
			getTabWidget().getChildTabViewAt(0).setSelected(true);
		}
	}
	

	
	/**
	 * Finishing the tab activity also ends the two activities embedded in its tabs.
	 */
	public void arrowLeftClick(View v){
		super.finish();
		this.finish();
	}
	
}

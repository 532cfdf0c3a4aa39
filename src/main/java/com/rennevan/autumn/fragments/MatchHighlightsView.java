/*
 * Shows a paged list of match highlights. Each batch arrives in the temp buffer of the Resources
 * highlights holder. showView takes that batch and either makes it the adapter's data or, while a
 * load is pending, appends it. It then clears the buffer so the same batch is not applied twice.
 * from and to hold the ids of the first and last list items. Reaching the end of the list asks for
 * items before to, and the refresh button asks from from onward. Both requests set isLoading, and
 * the append clears it, so the next showView call extends the list instead of replacing it.
 */
package com.rennevan.autumn.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rennevan.autumn.bo.Highlight;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MatchHighLightAdapter;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.Collections;
import java.util.Vector;

public class MatchHighlightsView extends MatchView implements AbsListView.OnScrollListener{
	
	
	ListView listView = null;
	private MatchHighLightAdapter adapter = null;
	private 		Vector<Highlight> tempBuffer = null;
	View _matchHighlights = null;
	private boolean isLoading = false;
	int to;
	int from;
	
	public MatchHighlightsView(Activity stadiumScreen){
		super(stadiumScreen);		
	}
	
	@Override
	public View showView(View v, final String matchId) {
		
		tempBuffer = Resources.getResources().getMatchHeighlights().getTempBuffer();
		// With no new batch, nothing is rebuilt, and the earlier view is re-added and returned;
		// this is null if no batch has ever arrived.
		if(tempBuffer !=null){

			if(_matchHighlights == null)
				_matchHighlights = LayoutInflater.from(v.getContext()).inflate(R.layout.match_highlights_screen, null);
			
			listView = (ListView) _matchHighlights.findViewById(R.id.matchHighLightsList);
			listView.setOnScrollListener(this);
			
			ImageView topScroller = (ImageView) _matchHighlights.findViewById(R.id.topScrollerImage);
			
			if(getParentActivity() instanceof StadiumScreen){
				topScroller.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Resources.getResources().setLiveScreenDisplay(true);
						Resources.getResources().setLiveScreenTypes();
						((StadiumScreen)getParentActivity()).rePaintLiveMatchFragment();
					}
				});
			}else
				topScroller.setVisibility(View.GONE);
				


			// isLoading is true only after a scroll or refresh request, so in that case the buffer
			// holds an extra page for the current list.
			if(!isLoading){
				if(adapter!=null){
					adapter.setVector(tempBuffer);
					adapter.notifyDataSetChanged();
				}else{
					adapter = new MatchHighLightAdapter(getParentActivity(), tempBuffer);
					listView.setAdapter(adapter);
				}
			}else{
				appendNewItemsExistingList();
			}


			// The adapter's vector must not be empty here. For items with ids 50, 49, 48 in list
			// order, from becomes 50 and to becomes 48.
			to = adapter.getVector().get(adapter.getVector().size()-1).getId();
			from = adapter.getVector().get(0).getId();
			
			if(getParentActivity() instanceof StadiumScreen){
				// The refresh button belongs to the activity layout, so each showView call
				// replaces its listener.
				ImageButton refresh = (ImageButton) ((StadiumScreen)getParentActivity()).findViewById(R.id.refreshBtn);
				refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView img = (ImageView) _matchHighlights.findViewById(R.id.topScrollerImage);
						// On the highlights screen, a refresh sends -1 and from as the last two
						// arguments. On any other screen it cancels the stadium request and asks
						// for live updates instead.
						if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_HIGHLIGHTS){
							isLoading = true;
							NetManager.getMatchHighLightsScreen(getParentActivity(), getParentActivity(), Resources.getResources().getMatchHeighlights(), RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()], -1,from);
						}else {
							Resources.getResources().getStadium().cancleRequest();
							NetManager.getLiveUpdates(getParentActivity(), 	getParentActivity(), Resources.getResources().getStadium(), RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch], ((StadiumScreen)getParentActivity()).getPlayerIds(), 3000);
						}
					}
				});
			}
			
			// Only the holder's buffer is cleared; the tempBuffer field still holds the batch for
			// a pending append.
			Resources.getResources().getMatchHeighlights().setTempBuffer(null);		
			_matchHighlights.setTag(matchId);
		}

		if(_matchHighlights != null) 
			((RelativeLayout)v).addView(_matchHighlights);

		return _matchHighlights;
	}



	@Override
	public void onScroll(	AbsListView view, int firstVisibleItem, int visibleItemCount,	int totalItemCount) {
		// Load older highlights once the end of the list is reached
		if( ((firstVisibleItem+visibleItemCount) == totalItemCount) && (totalItemCount!= 0) && isLoading==false && to > 1){
			isLoading = true;
			loadMoreDAta();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
	}

	private void loadMoreDAta()
	{
		// Passes to and -1, the mirror of the refresh call, which passes -1 and from.
		NetManager.getMatchHighLightsScreen(getParentActivity(), getParentActivity(), Resources.getResources().getMatchHeighlights(), RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch], to, -1);
	}
	
	private void appendNewItemsExistingList()
	{
		// Adapter data is changed on the UI thread before notifyDataSetChanged. If showView
		// already runs on the UI thread, runOnUiThread executes this at once, before to and from
		// are read. The Runnable reads the tempBuffer field when it runs.
		getParentActivity().runOnUiThread(new Runnable() {
			public void run()
			{
				for(Highlight suggestion : tempBuffer)
					adapter.getVector().add(suggestion);

				// The merged list is sorted in the reverse of Highlight's own ordering, so
				// appended items take their ordered place rather than staying at the end.
				Collections.sort(adapter.getVector(), Collections.reverseOrder(new Highlight()));

				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}else{
					adapter = new MatchHighLightAdapter(getParentActivity(), adapter.getVector());
					listView.setAdapter(adapter);
				}
				// Clearing the flag lets the next end-of-list scroll request another page and
				// makes the next showView replace the data again.
				isLoading = false;
			}
		});
	}
}

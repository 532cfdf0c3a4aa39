/*
 * Shows match commentary in a list inside a host RelativeLayout and pages in more entries over the
 * network. showView takes the commentary batch left in the shared stadium object and either binds
 * it or, while a load is pending, appends it to the adapter's data, then clears the shared batch.
 * The fields from and to hold the ids of the first and last shown entries: reaching the list's end
 * requests more using to, and the refresh button requests using from. isLoading marks a request in
 * flight until its appended data arrives.
 */
package com.rennevan.autumn.fragments;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rennevan.autumn.bo.CommentaryBO;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.uiadapters.MatchCommentryAdapter;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.util.Collections;
import java.util.Vector;

public class MatchCommentaryView extends MatchView implements AbsListView.OnScrollListener{
	
	public MatchCommentaryView(StadiumScreen parentActivity) {
		super(parentActivity);
	}


	/**
	 * Inflated once and reused; it is moved into whichever container showView receives.
	 */
	View _commentary = null;
	ListView descriptionList = null;
	MatchCommentryAdapter adapter = null;
	Vector<CommentaryBO> commentaryList = null;
	ImageView topScroller;
	ImageButton refreshBtn;
	/**
	 * True from a paging or refresh request until its result is appended; it blocks repeat scroll
	 * loads and makes the next showView append instead of replace.
	 */
	private boolean isLoading = false;
	
	@Override
	public View showView(View view, String particularMatchData){
		commentaryList = Resources.getResources().getStadium().getCommentaryList();
		// A null batch means nothing new arrived, so only the existing view is re-attached below.
		if(commentaryList != null){
			if(_commentary == null)
				_commentary = LayoutInflater.from(view.getContext()).inflate(R.layout.commentary_view, null);
			descriptionList = (ListView) _commentary.findViewById(R.id.commentaryList);
			topScroller = (ImageView)_commentary.findViewById(R.id.topScrollerImage);
			if(!isLoading){
				if(adapter != null){
					adapter.setMatchCommentryVector(commentaryList);
					adapter.notifyDataSetChanged();
				}else{
					adapter = new MatchCommentryAdapter(getParentActivity(),commentaryList );
					descriptionList.setAdapter(adapter);
				}
			}else{
				appendNewItemsExistingList();
			}
			// to is the id of the last entry and from of the first; an empty vector would throw
			// IndexOutOfBoundsException here.
			to = adapter.getMatchCommentryVector().get(adapter.getMatchCommentryVector().size()-1).getId();
			from = adapter.getMatchCommentryVector().get(0).getId();
			// Scroll paging is hooked up only when the live screen is not displayed.
			if (Resources.getResources().isLiveScreenDisplay()) {
				topScroller.setVisibility(View.GONE);
			} else {
				descriptionList.setOnScrollListener(this);
				topScroller.setVisibility(View.VISIBLE);
			}
			
			 // The refresh button lives in the activity layout, so its listener is replaced on
			 // each showView.
			 refreshBtn = (ImageButton) getParentActivity().findViewById(R.id.refreshBtn);
			 refreshBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("&&&&&&&&&&&&&&&&&&&&&&&&&&&", ""+RunratePanel.getRunratePanel().screenType);
						// screen type 3 is the commentary screen
						if(RunratePanel.getRunratePanel().screenType == 3){
							isLoading = true;
							NetManager.getCommentaryScreen(getParentActivity(), getParentActivity(), Resources.getResources().getCommentary(), -1, from , RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()], 0);
						}else{
							// The pending stadium request is cancelled before a new live-update
							// request is sent.
							Resources.getResources().getStadium().cancleRequest();
							NetManager.getLiveUpdates(getParentActivity(), getParentActivity(), Resources.getResources().getStadium(), RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch], ((StadiumScreen)getParentActivity()).getPlayerIds(), 3000);
						}
							
								}
				});
			
			// Switches the shared state to the live screen and asks the activity to repaint it.
			topScroller.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Resources.getResources().setLiveScreenDisplay(true);
					Resources.getResources().setLiveScreenTypes();
					Resources.getResources().setMatchSummeryDisplay(false);
					((StadiumScreen)getParentActivity()).rePaintLiveMatchFragment();
				}
			});
			// Clearing the shared batch keeps a later showView from binding or appending the same
			// entries twice.
			Resources.getResources().getStadium().setCommentaryList(null);
			_commentary.setTag(particularMatchData);
		}	
		if(_commentary != null){
			// A view can have only one parent, so it is detached first; the container is cast to
			// RelativeLayout.
			Utils.removeFromParent(_commentary);
			((RelativeLayout)view).addView(_commentary);
		}
		return _commentary;
	}
	
	private int  to;
	private int from;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Becomes the index one past the last visible row; when it equals totalItemCount the end
		// is visible, for example 15 + 5 with 20 rows.
		firstVisibleItem = firstVisibleItem + visibleItemCount;
		if (firstVisibleItem == totalItemCount && totalItemCount!=0) {

			// Paging stops once to is 1 or lower, and isLoading prevents a second request while
			// one is pending.
			if (!isLoading && to>1) {
				isLoading = true;
				loadMoreDAta();
			}

		}
	}
	
	private void loadMoreDAta(){
		NetManager.getCommentaryScreen(getParentActivity(), getParentActivity(), Resources.getResources().getCommentary(), to, -1, RunratePanel.getRunratePanel().matchIds[((StadiumScreen)getParentActivity()).getCurrentMatch()], 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	private void appendNewItemsExistingList() {
        // Adapter data changes on the UI thread; new entries are appended, the vector is re-sorted
        // in reverse of CommentaryBO's ordering, and isLoading is cleared so the next page can
        // load.
        getParentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (commentaryList != null) {
                    for (CommentaryBO suggestion : commentaryList) {
                        adapter.getMatchCommentryVector().add(suggestion);
                    }
                    Collections.sort(adapter.getMatchCommentryVector(), Collections.reverseOrder(new CommentaryBO()));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                    	adapter = new MatchCommentryAdapter(getParentActivity(), adapter.getMatchCommentryVector());
                        descriptionList.setAdapter(adapter);
                    }
                    isLoading = false;
                }
            }
        });
    }

}

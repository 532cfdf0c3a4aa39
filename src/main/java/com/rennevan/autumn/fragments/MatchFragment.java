/*
 * Fills one container view (relLay) with the screen of the currently selected match. onCreateView
 * inflates the layout only once, keeps it in root, and passes it to updateArticleView on every
 * call. updateArticleView takes the match id from RunratePanel's matchIds at
 * StadiumScreen.currentMatch. When a swap is requested and a saved view exists for that id, it
 * re-attaches that view. Otherwise it picks a MatchView subclass by RunratePanel's screenType,
 * reusing one kept in Resources under the match id joined with the screen type, and lets it draw
 * into relLay. The summary, info, scorecard and live commentary results are then saved per match
 * id for later swaps.
 */
package com.rennevan.autumn.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

public class MatchFragment extends Fragment{

	/**
	 * Screen type codes, compared against RunratePanel's screenType to choose which MatchView
	 * fills the fragment.
	 */
	public final static int Match_SCORECARD = 1;
	public final static int Match_INFO   = 2;
	public final static int Match_COMMENTARY = 3;
	public final static int Match_SUMMARY = 4;
	public final static int Match_NOUPDATE = 5;
	public final static int Match_GRAPHS = 6;
	public final static int Match_HIGHLIGHTS = 7;
	public final static int Match_WAGON_WHEEL = 9;
	
	public int currentView;
	int alertType = -1;
	String alertTitle = "";
	String alertBody = "";
	long m_dwSplashTime	   = 1000;
	boolean  m_bPaused = false;
	boolean m_bSplashActive = true;
	public static String MY_PREFS = "MY_PREFS";
	private RelativeLayout adShowLayout;
	private RelativeLayout wholeBottomLayout;
	private ImageView removeAddImage;
	View root = null;
	
	public void loadGoogleAds(View v){
		// The handler is installed only while promotional ads are enabled and the image exists;
		// touching the image hides the ad layout and shows the bottom layout in its place.
		if(Resources.getResources().isShowPromotionalAds() && removeAddImage != null){
			removeAddImage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					adShowLayout.setVisibility(View.GONE);
					wholeBottomLayout.setVisibility(View.VISIBLE);
					// Returning false leaves the touch unconsumed, so the image's other touch
					// handling still receives the event.
					return false;
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// When Resources.resources is null, nothing is inflated or filled, and root is returned as
		// it stands, which is null on the first call.
		if(Resources.resources!=null)
		{
			System.out.println("livescorescreenfragment.onCreateView() called................");

			// Inflating only once keeps the same hierarchy across repeated onCreateView calls; the
			// null parent leaves it unattached, so the framework can attach it.
			if(root == null)
			{
				root = inflater.inflate(R.layout.liveupdate_fragment_screen,null);
			}

			if(root!=null){
				// The content is rebuilt on every onCreateView, even when root was reused.
				updateArticleView(root);
			}
		}
		return root;
	}

	/**
	 * Removes every child of relLay; the MatchView objects cached in Resources are left in place.
	 */
	public void clearView(View root){
		RelativeLayout relLay =(RelativeLayout) root.findViewById(R.id.relLay);
		relLay.removeAllViews();
	}

	public void updateArticleView(View root)
	{
		View matchView = null;
		RelativeLayout relLay =(RelativeLayout) root.findViewById(R.id.relLay);

		// Joining with "" turns the numeric id into the string key used by both caches, so an id
		// of 1234 becomes "1234".
		String matchId = RunratePanel.getRunratePanel().matchIds[StadiumScreen.currentMatch]+"";

		// Check in the hashmap
		if(Resources.getResources().getSavedMatchesHasMap().get(matchId) != null   &&  StadiumScreen.isSwapRequest){
			StadiumScreen.isSwapRequest = false;
			relLay.removeAllViews();
			View savedView = Resources.getResources().getSavedMatchesHasMap().get(matchId);
			// An Android View can have only one parent, so the saved view is detached from
			// wherever it was before addView; otherwise addView throws IllegalStateException.
			Utils.removeFromParent(savedView);
			relLay.addView(savedView);
		}else{

			// Each branch first empties relLay, then looks up a MatchView under the match id
			// joined with the screen type, so match "1234" on the summary screen (4) uses key
			// "12344".
			if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_SUMMARY){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					// A view is created only on a cache miss and is stored at once, so later calls
					// for the same match and screen reuse its state.
					sv = new MatchSummaryView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				// showView adds its own view into relLay and returns it; the returned view is what
				// may be saved below.
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_INFO){
				MatchView sv = null;
				relLay.removeAllViews();

				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchInfoView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_COMMENTARY){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchCommentaryView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_SCORECARD){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchScorecardView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_GRAPHS){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchGraphsView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_WAGON_WHEEL){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchGraphsView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_GRAPHS){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchGraphsView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_HIGHLIGHTS){
				MatchView sv = null;
				relLay.removeAllViews();
				if(Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType) != null)
					sv = Resources.getResources().getSavedMatchesViewHasMap().get(matchId+""+RunratePanel.getRunratePanel().screenType);
				else{
					sv = new MatchHighlightsView(getParentActivity());
					Resources.getResources().setSavedMatchesViewHasMap(matchId+""+RunratePanel.getRunratePanel().screenType, sv);
				}
				matchView = sv.showView(relLay, matchId);
			}

			// Cache the shown view for the summary, scorecard, info and commentary screens
			if(matchView!=null  && (RunratePanel.getRunratePanel().screenType == MatchFragment.Match_SUMMARY ||
					RunratePanel.getRunratePanel().screenType == MatchFragment.Match_SCORECARD || 
					RunratePanel.getRunratePanel().screenType == MatchFragment.Match_INFO ||
					RunratePanel.getRunratePanel().screenType == MatchFragment.Match_COMMENTARY)){

				// Commentary is saved only while the live screen display flag is on; the other
				// three types are saved whenever their tag matches.
				if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_COMMENTARY && Resources.getResources().isLiveScreenDisplay()){
					// The view is saved only when its tag equals this match id, which its showView
					// sets. Saving under the plain match id replaces any earlier screen saved for
					// that match, so a swap restores only the most recent one.
					if(matchId.equals(matchView.getTag())){
						Log.e("matchId", matchId+""+"screen type "+RunratePanel.getRunratePanel().screenType);
						Resources.getResources().setSavedMatchesHasMap(matchId, matchView);	
					}
				}else if(RunratePanel.getRunratePanel().screenType == MatchFragment.Match_SUMMARY || RunratePanel.getRunratePanel().screenType == MatchFragment.Match_INFO || RunratePanel.getRunratePanel().screenType == MatchFragment.Match_SCORECARD){
					// Same tag check as for commentary; a view tagged for another match is not
					// stored.
					if(matchId.equals(matchView.getTag())){	
						Log.e("matchId", matchId+""+"screen type "+RunratePanel.getRunratePanel().screenType);						
						Resources.getResources().setSavedMatchesHasMap(matchId, matchView);	
					}
				}
			}
		}
	}
	/**
	 * The alert is dropped silently while CCApplication.isMenuOpened is true; otherwise it goes to
	 * the shared pop-up screen with this fragment's activity.
	 */
	public void showAlert(int type,String title,String body)
	{
		if(CCApplication.isMenuOpened == false)
			Resources.getResources().getPopUpScreen().showAlert(getParentActivity(),type, title, body, true);
	}

	/**
	 * getActivity() returns null while the fragment is detached, and the cast throws
	 * ClassCastException if the host is not a StadiumScreen.
	 */
	private StadiumScreen getParentActivity()
	{
		return (StadiumScreen)super.getActivity();
	}
}

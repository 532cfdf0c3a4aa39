/*
 * Builds a match summary screen: the match name, then one inflated table per inning showing team,
 * overs, score, up to two batters and up to two bowlers with their images, and finally the match
 * result. Each clickable view is tagged with its inning's position in matchSummary.innings.
 * onClick uses that tag together with the view id to start a NetManager request: a wagon wheel for
 * a batter, a player profile for a bowler, graphs for a team name and highlights for the result.
 * The matchSummary field set by showView is the state onClick reads, so clicks refer to the
 * summary last displayed.
 */
package com.rennevan.autumn.fragments;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.Bowler;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.MatchSummary;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.R;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

/**
 * Serves as the click listener for every tagged view it creates, so onClick must tell them apart
 * by view id.
 */
public class MatchSummaryView extends MatchView implements View.OnClickListener {

	/**
	 * Summary last read in showView; onClick indexes its innings with the clicked view's tag.
	 */
	MatchSummary matchSummary = null;
	/**
	 * Holds the table of the inning being built; it is replaced for each inning, so after the loop
	 * it refers to the last one.
	 */
	TableLayout matchSummaryLayout = null;
	/**
	 * Inflated root reused across calls; the innings tables inside it are rebuilt each time.
	 */
	private View summaryView = null;
	/**
	 * These widget fields are overwritten for every inning and keep only the last inning's views;
	 * onClick works from the clicked view, not from these fields.
	 */
	private ImageView bat1Image;
	private TextView bat1PlayerName;
	private ImageView bat2Image;
	private TextView bat2playerName;
	private ImageView bowImage;
	private TextView bow1PlayerName;
	private TextView bow2playerName;
	private TextView teamName;
	private ImageView bow2Image;

	public MatchSummaryView(StadiumScreen activity) {
		super(activity);
	}

	@Override
	public View showView(View parentView, String matchID) {

		// Fetched again on every call; when it is null, nothing below is filled or attached.
		matchSummary = Resources.getResources().getStadium().getMatchSummary();

		// Inflate the root only once; its innings container is cleared below, so repeated calls do
		// not stack old tables.
		if (summaryView == null) {
			LayoutInflater inflater = LayoutInflater.from(parentView
					.getContext());
			summaryView = inflater.inflate(R.layout.summary_view, null);
		}

		TextView matchName = (TextView) summaryView
				.findViewById(R.id.match_name);

		// With no summary the method still returns the root view, but it is not filled, tagged or
		// added to parentView.
		if (matchSummary != null) {
			matchName.setText(matchSummary.matchName);

			LinearLayout inningsViews = (LinearLayout) summaryView
					.findViewById(R.id.innings_data);
			// Clears the tables added by the previous call before one table per inning is rebuilt.
			inningsViews.removeAllViews();

			// Position of the current inning in matchSummary.innings; it becomes the tag of each
			// clickable view so onClick can find the inning again.
			int inningCount = 0;
			for (final Inning inning : matchSummary.innings) {

				// A new table is inflated for each inning, since each inning needs its own set of
				// views inside innings_data.
				matchSummaryLayout = (TableLayout) LayoutInflater
						.from(getParentActivity()).inflate(
								R.layout.match_summary_table_layout, null);

				teamName = (TextView) matchSummaryLayout
						.findViewById(R.id.team_name);
				TextView teamOvers = (TextView) matchSummaryLayout
						.findViewById(R.id.team_overs);
				TextView teamStatus = (TextView) matchSummaryLayout
						.findViewById(R.id.team_status);
				teamName.setText(inning.inningExtra.teamName);
				// The team name's tag also yields the graph code, which onClick derives as tag
				// plus one.
				teamName.setTag(inningCount);
				teamName.setOnClickListener(this);
				// Overs and label are joined with no space, so a totalOvers of 20 shows "20OVERS".
				teamOvers.setText(inning.inningExtra.totalOvers + "OVERS");
				teamStatus.setText(inning.inningExtra.innigScore);

				// Only batting lines of one or two entries are shown; any other size leaves both
				// batter rows as the inflated layout has them.
				if (inning.battingLine.size() == 1) { // Show only one batsmen
														// line

					Batter bat1 = (Batter) inning.battingLine.get(0);
					bat1Image = (ImageView) matchSummaryLayout
							.findViewById(R.id.batsman1_image);
					bat1PlayerName = (TextView) matchSummaryLayout
							.findViewById(R.id.batsman1_name);
					TextView bat1Score = (TextView) matchSummaryLayout
							.findViewById(R.id.batsman1_score);
					// The id is parsed with Integer.parseInt, so a non-numeric id throws
					// NumberFormatException. The image is set only when the image store has an
					// entry for that id; otherwise the layout's own image stays.
					if (Resources.getResources().getPlayerImages()
							.get(Integer.parseInt(bat1.playerID)) != null) {
						bat1Image.setImageBitmap((Bitmap) Resources.getResources()
								.getPlayerImages().get(Integer.parseInt(bat1.playerID)));
					}
					bat1Image.setTag(inningCount);
					bat1Image.setOnClickListener(this);
					bat1PlayerName.setText(bat1.name);
					bat1PlayerName.setTag(inningCount);
					bat1PlayerName.setOnClickListener(this);
					bat1Score.setText(bat1.runs);

				} else if (inning.battingLine.size() == 2) { // Show both
																// batsmen batting
																// line

					Batter bat1 = (Batter) inning.battingLine.get(0);
					bat1Image = (ImageView) matchSummaryLayout
							.findViewById(R.id.batsman1_image);
					if (Resources.getResources().getPlayerImages()
							.get(Integer.parseInt(bat1.playerID)) != null) {
						bat1Image.setImageBitmap((Bitmap) Resources.getResources()
								.getPlayerImages()
								.get(Integer.parseInt(bat1.playerID)));
					}
					bat1Image.setTag(inningCount);
					bat1Image.setOnClickListener(this);
					bat1PlayerName = (TextView) matchSummaryLayout
							.findViewById(R.id.batsman1_name);
					bat1PlayerName.setText(bat1.name);
					bat1PlayerName.setTag(inningCount);
					bat1PlayerName.setOnClickListener(this);
					TextView bat1Score = (TextView) matchSummaryLayout
							.findViewById(R.id.batsman1_score);
					bat1Score.setText(bat1.runs);

					Batter bat2 = (Batter) inning.battingLine.get(1);
					bat2Image = (ImageView) matchSummaryLayout
							.findViewById(R.id.batsman2_image);
					if (Resources.getResources().getPlayerImages()
							.get(Integer.parseInt(bat2.playerID)) != null) {
						bat2Image.setImageBitmap((Bitmap) Resources.getResources()
								.getPlayerImages()
								.get(Integer.parseInt(bat2.playerID)));
					}
					bat2Image.setTag(inningCount);
					bat2Image.setOnClickListener(this);
					bat2playerName = (TextView) matchSummaryLayout
							.findViewById(R.id.batsman2_name);
					bat2playerName.setText(bat2.name);
					bat2playerName.setTag(inningCount);
					bat2playerName.setOnClickListener(this);
					TextView bat2Score = (TextView) matchSummaryLayout
							.findViewById(R.id.batsman2_score);
					bat2Score.setText(bat2.runs);
				}

				// Bowlers follow the same rule as batters: one or two are shown, and any other
				// size leaves the bowler rows untouched.
				if (inning.bowlingLine.size() == 1) {

					Bowler bowler1 = (Bowler) inning.bowlingLine.get(0);
					bowImage = (ImageView) matchSummaryLayout
							.findViewById(R.id.bowler1_image);
					bow1PlayerName = (TextView) matchSummaryLayout
							.findViewById(R.id.bowler1_name);
					TextView bowler1Score = (TextView) matchSummaryLayout
							.findViewById(R.id.bowler1_score);
					if (Resources.getResources().getPlayerImages()
							.get(Integer.parseInt(bowler1.playerId)) != null) {
						bowImage.setImageBitmap((Bitmap) Resources.getResources()
								.getPlayerImages().get(Integer.parseInt(bowler1.playerId)));
					}
					bowImage.setTag(inningCount);
					bowImage.setOnClickListener(this);
					bow1PlayerName.setText(bowler1.name);
					bow1PlayerName.setTag(inningCount);
					bow1PlayerName.setOnClickListener(this);
					// Figures show runs, then wickets, so 32 runs and 2 wickets read "32-2".
					bowler1Score
							.setText(bowler1.runs + "-" + bowler1.wickets);

				} else if (inning.bowlingLine.size() == 2) {
					// show both bowler details

					Bowler bowler1 = (Bowler) inning.bowlingLine.get(0);
					bowImage = (ImageView) matchSummaryLayout
							.findViewById(R.id.bowler1_image);
					bow1PlayerName = (TextView) matchSummaryLayout
							.findViewById(R.id.bowler1_name);
					TextView bowler1Score = (TextView) matchSummaryLayout
							.findViewById(R.id.bowler1_score);
					if (Resources
							.getResources()
							.getPlayerImages()
							.get(Integer.parseInt(bowler1.playerId)) != null) {
						bowImage.setImageBitmap((Bitmap) Resources
								.getResources()
								.getPlayerImages()
								.get(Integer.parseInt(bowler1.playerId)));
					}
					bowImage.setTag(inningCount);
					bowImage.setOnClickListener(this);
					bow1PlayerName.setText(bowler1.name);
					bow1PlayerName.setTag(inningCount);
					bow1PlayerName.setOnClickListener(this);
					bowler1Score
							.setText(bowler1.runs + "-" + bowler1.wickets);

					Bowler bowler2 = (Bowler) inning.bowlingLine.get(1);
					bow2Image = (ImageView) matchSummaryLayout
							.findViewById(R.id.bowler2_image);
					bow2playerName = (TextView) matchSummaryLayout
							.findViewById(R.id.bowler2_name);
					TextView bowler2Score = (TextView) matchSummaryLayout
							.findViewById(R.id.bowler2_score);
					if (Resources
							.getResources()
							.getPlayerImages()
							.get(Integer.parseInt(bowler2.playerId)) != null) {
						bow2Image.setImageBitmap((Bitmap) Resources
								.getResources()
								.getPlayerImages()
								.get(Integer.parseInt(bowler2.playerId)));
					}
					bow2Image.setTag(inningCount);
					bow2Image.setOnClickListener(this);
					bow2playerName.setText(bowler2.name);
					bow2playerName.setTag(inningCount);
					bow2playerName.setOnClickListener(this);
					bowler2Score
							.setText(bowler2.runs + "-" + bowler2.wickets);

				} else {
					// no bowler details shown
					inning.bowlingLine.isEmpty();
				}
				// Each finished table is appended in inning order, so the child order matches
				// matchSummary.innings.
				matchSummaryLayout.setVisibility(View.VISIBLE);
				inningsViews.addView(matchSummaryLayout);
				// Incremented after the table is added, so the next inning's views get the next
				// index.
				inningCount++;
			}

			TextView result = (TextView) summaryView.findViewById(R.id.result);
			result.setText(Resources.getResources().getStadium()
					.getMatchSummary().matchResult);
			// Tag 0 points at the first inning. onClick does not index matchSummary.innings for
			// the result view, so this also works with no innings.
			result.setTag(0);
			result.setOnClickListener(this);
			// The root's tag holds the match id of the latest fill.
			summaryView.setTag(matchID);
			// The root may still be attached from an earlier call, and addView throws for a view
			// that already has a parent, so it is detached first. parentView must be a
			// RelativeLayout.
			Utils.removeFromParent(summaryView);
			((RelativeLayout) parentView).addView(summaryView);
		}
		// When matchSummary was null, this is the root as inflated, unfilled and unattached.
		return summaryView;
	}

	/**
	 * The player id is parsed to an int, and the match id is taken from RunratePanel's matchIds at
	 * the parent activity's current match index, so the parent activity must be a StadiumScreen.
	 */
	private void getPlayerProfile(String playerId, String teamName) {
		NetManager.getPlayerProfileData(getParentActivity(),
				getParentActivity(), Resources.getResources()
						.getPlayerProfile(), Integer.parseInt(playerId),
				RunratePanel.getRunratePanel().matchIds[((StadiumScreen) getParentActivity())
								.getCurrentMatch()], teamName, "0");
	}

	/**
	 * Passes the match, player and team together with the width and height stored in Resources.
	 */
	private void getWagonWheel(int matchId, String playerId, String selTeamName) {
		NetManager.getWagonWheelsScreen(getParentActivity(),
				getParentActivity(), Resources.getResources()
						.getWagonWheelGraph(), matchId,
				Integer.parseInt(playerId), selTeamName, Resources.getResources()
						.getWidth(), Resources.getResources().getHight());
	}

	/**
	 * code comes from onClick as the inning position plus one, so the second inning (tag 1) asks
	 * for code 2.
	 */
	private void getGraphs(int matchID, int code) {
		NetManager.getGraphScreen(getParentActivity(), getParentActivity(),
				Resources.getResources().getGraphs(), matchID, code, Resources
						.getResources().getWidth(), Resources.getResources()
						.getHight());
	}

	/**
	 * Uses the same matchIds lookup by current match as getPlayerProfile.
	 */
	private void getMatchHighLights() {
		NetManager.getMatchHighLightsScreen(getParentActivity(),
				getParentActivity(), Resources.getResources()
						.getMatchHeighlights(),
				RunratePanel.getRunratePanel().matchIds[((StadiumScreen) getParentActivity())
								.getCurrentMatch()], 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Every view given this listener in showView has an Integer tag, so the unboxing cast
		// holds for all of them.
		int inningNumber = (Integer) v.getTag();
		// For every other id, the tag is the inning's position from the last showView loop, and it
		// indexes the same matchSummary that loop walked.
		Inning inning = v.getId() == R.id.result ? null : matchSummary.innings[inningNumber];

		// The display flag in Resources is set for every click before any request, including a
		// click that matches no branch.
		Resources.getResources().setMatchSummeryDisplay(true);
		// A batter click opens a wagon wheel with the batting team's name. The row clicked decides
		// between index 0 and 1, and the second row gets a listener only when battingLine had two
		// entries.
		if (v.getId() == R.id.batsman1_image || v.getId() == R.id.batsman1_name) {
			// wagon wheel
			Batter bat1 = (Batter) inning.battingLine.get(0);
			getWagonWheel(
					RunratePanel.getRunratePanel().matchIds[((StadiumScreen) getParentActivity())
							.getCurrentMatch()], bat1.playerID,
					inning.inningExtra.battingTeamName);
		} else if (v.getId() == R.id.batsman2_image
				|| v.getId() == R.id.batsman2_name) {
			// wagon wheel
			Batter bat2 = (Batter) inning.battingLine.get(1);
			getWagonWheel(
					RunratePanel.getRunratePanel().matchIds[((StadiumScreen) getParentActivity())
							.getCurrentMatch()], bat2.playerID,
					inning.inningExtra.battingTeamName);
		} else if (v.getId() == R.id.bowler1_image
				|| v.getId() == R.id.bowler1_name) {
			// Player Profile
			Bowler bowler1 = (Bowler) inning.bowlingLine.get(0);
			// A bowler click asks for a profile with the bowling team's name, not the batting one.
			getPlayerProfile(bowler1.playerId,
					inning.inningExtra.bowlingTeamName);
		} else if (v.getId() == R.id.bowler2_image
				|| v.getId() == R.id.bowler2_name) {
			// Player Profile
			Bowler bowler2 = (Bowler) inning.bowlingLine.get(1);
			getPlayerProfile(bowler2.playerId,
					inning.inningExtra.bowlingTeamName);
		} else if (v.getId() == R.id.team_name) {
			// Graphs for this innings
			getGraphs(RunratePanel.getRunratePanel().matchIds[((StadiumScreen) getParentActivity())
					.getCurrentMatch()], inningNumber + 1);

		} else if (v.getId() == R.id.result) {
			// Match Highlights screen
			getMatchHighLights();
		}
	}
}

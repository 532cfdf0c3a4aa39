/*
 * Shows one match from the shared RunratePanel model, picked by the match_number argument: both
 * team flags with short names, then score, overs and run rate, plus one page dot per match when
 * there is more than one. Tapping a team flag saves that match's team names, ids and short names
 * to the MY_PREFS preferences and requests the squad profile for the tapped team; tapping a text
 * line sets the current Matches in Resources and requests the full scorecard. updateArticleView
 * runs from both onCreateView and onViewCreated and rebinds the same views each time.
 */
package com.rennevan.autumn.fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.model.RunratePanel;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.FullScoreCardTabView;
import com.rennevan.cricketcompanion.ui.R;

public class RunRatePanelFragment extends Fragment implements View.OnClickListener{

	View root = null;
	/**
	 * Index into RunratePanel's parallel per-match arrays; 0 when the argument is missing.
	 */
	private int currentMatch;
	private TextView line1;
	private TextView line2;
	private TextView line3;
	/**
	 * Drawable ids indexed by GetFlageCode, used when no downloaded flag exists; filled only when
	 * arguments are present.
	 */
	private int[] flagArray;
	private TextView battingTeamFlag;
	private TextView bowlingTeamFlag;

	public static String MY_PREFS = "MY_PREFS";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Nothing is inflated while Resources.resources is null, so a first call then returns
		// null, and with no container no view is made.
		if (Resources.resources != null) {
			if (container == null) {
				return null;
			}
			if (root == null) {
				root = inflater.inflate(R.layout.runrate_panel, null, false);
			}
			// When a view is returned, onViewCreated runs updateArticleView on it a second time.
			updateArticleView(root);
		}

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateArticleView(view);
	}

	public void updateArticleView(View research) {

		Bundle bundle = this.getArguments();

		if (bundle != null) {
			// A missing match_number falls back to match 0.
			int matchCount = bundle.getInt("match_number", 0);
			currentMatch = matchCount;
			flagArray = Resources.getResources().setFlagArray();
		}

		if (research == null)
			System.out.println("root is null.................");
		else {

			line1 = (TextView) research.findViewById(R.id.line1);
			line2 = (TextView) research.findViewById(R.id.line2);
			line3 = (TextView) research.findViewById(R.id.line3);
			battingTeamFlag = (TextView) research.findViewById(R.id.battingTeamLayout);
			bowlingTeamFlag = (TextView) research.findViewById(R.id.bowlingTeamLayout);
			// All five views share this fragment's onClick, which tells the two flags apart by
			// identity and treats anything else as a text line.
			line1.setOnClickListener(this);
			line2.setOnClickListener(this);
			line3.setOnClickListener(this);
			battingTeamFlag.setOnClickListener(this);
			bowlingTeamFlag.setOnClickListener(this);
			updateScrolling(research);
			setDisplayData();
		}

	}

	public void updateScrolling(View research) {

		LinearLayout scroll = (LinearLayout) research.findViewById(R.id.pagination);

		// Dots are rebuilt from scratch each time; with 3 matches and currentMatch 1 they read
		// unselected, selected, unselected. A single match hides the row.
		if (RunratePanel.getRunratePanel().totalMatches > 1) {
			scroll.setVisibility(View.VISIBLE);
			scroll.removeAllViews();
			for (int i = 0; i < RunratePanel.getRunratePanel().totalMatches; i++) {

				ImageView iv = new ImageView(getActivity());
				if (i == currentMatch) {
					iv.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				} else {
					iv.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
				}
				iv.setPadding(3, 0, 3, 0);
				scroll.addView(iv);
				scroll.setGravity(Gravity.CENTER);
			}
		} else {
			scroll.setVisibility(View.GONE);
		}
	}

	private void setDisplayData() {

		RunratePanel rpShare = RunratePanel.getRunratePanel();

		Drawable d;
		// A downloaded flag bitmap keyed by the short name is preferred; failing that,
		// GetFlageCode gives an index into flagArray for a bundled drawable. The flag is drawn
		// above the name text.
		if (Resources.getResources().getCountryFlags() != null
				&& Resources.getResources().getCountryFlags().get(rpShare.battingTeamShortNames[currentMatch]) != null) {
			d = new BitmapDrawable(getResources(), (Bitmap) Resources.getResources().getCountryFlags()
					.get(rpShare.battingTeamShortNames[currentMatch]));

			battingTeamFlag.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		} else {
			int code = Resources.getResources().GetFlageCode(rpShare.battingTeamShortNames[currentMatch]);
			d = getResources().getDrawable(flagArray[code]);

			ImageView i = new ImageView(getActivity());
			i.setBackgroundDrawable(d);
			battingTeamFlag.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		}
		battingTeamFlag.setText(rpShare.battingTeamShortNames[currentMatch].toUpperCase());

		if (Resources.getResources().getCountryFlags() != null
				&& Resources.getResources().getCountryFlags().get(rpShare.bowlingTeamShortNames[currentMatch]) != null) {
			d = new BitmapDrawable(getResources(), (Bitmap) Resources.getResources().getCountryFlags()
					.get(rpShare.bowlingTeamShortNames[currentMatch]));

			bowlingTeamFlag.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		} else {
			int code = Resources.getResources().GetFlageCode(rpShare.bowlingTeamShortNames[currentMatch]);
			d = getResources().getDrawable(flagArray[code]);

			ImageView i = new ImageView(getActivity());
			i.setBackgroundDrawable(d);
			bowlingTeamFlag.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		}
		bowlingTeamFlag.setText(rpShare.bowlingTeamShortNames[currentMatch].toUpperCase());

		// The three lines show the score, overs and run rate strings for the current match.
		line1.setText(rpShare.scores[currentMatch]);
		line2.setText(rpShare.overs[currentMatch]);
		line3.setText(rpShare.runRates[currentMatch]);
		// Selecting the views lets them scroll if the layout gives them marquee ellipsizing.
		line1.setSelected(true);
		line2.setSelected(true);
		line3.setSelected(true);

		line1.setTypeface(Utils.getHelveticaBoldCondensedFont(getActivity()));
		line2.setTypeface(Utils.getHelveticaBoldCondensedFont(getActivity()));
		// Only the overs line gets 10 pixels of bottom padding.
		line2.setPadding(0, 0, 0, 10);

		line3.setTypeface(Utils.getHelveticaBoldCondensedFont(getActivity()));
	}

	@Override
	public void onClick(View v) {

		// All values come from the same currentMatch index of the parallel arrays before the
		// tapped view is checked.
		int matchId = RunratePanel.getRunratePanel().matchIds[currentMatch];
		String battingTeamN = RunratePanel.getRunratePanel().teamANames[currentMatch];
		String ballingTeamN = RunratePanel.getRunratePanel().teamBNames[currentMatch];
		int battingTeamId = RunratePanel.getRunratePanel().battingTeamId[currentMatch];
		int ballingTeamId = RunratePanel.getRunratePanel().bowlingTeamId[currentMatch];
		String battingTeamShortName = RunratePanel.getRunratePanel().battingTeamShortNames[currentMatch];
		String bowlingTeamShortName = RunratePanel.getRunratePanel().bowlingTeamShortNames[currentMatch];
		// Batting flag: stores both team names, ids, short names and the match id, then requests
		// the squad of the batting team.
		if (v == battingTeamFlag) {
			// to save team ids into shared preferences
			SharedPreferences settings = getActivity().getSharedPreferences(MY_PREFS, 0);
			SharedPreferences.Editor editor = settings.edit();
			// put last-viewed data to shared preferences key-value pair.
			editor.putString(getResources().getString(R.string.batting_team_name), battingTeamN);
			editor.putString(getResources().getString(R.string.bowling_team_name), ballingTeamN);
			editor.putInt(getResources().getString(R.string.batting_team_Id), battingTeamId);
			editor.putInt(getResources().getString(R.string.bowling_team_Id), ballingTeamId);
			editor.putString(getResources().getString(R.string.batting_short_team_name), battingTeamShortName);
			editor.putString(getResources().getString(R.string.bowling_short_team_name), bowlingTeamShortName);
			editor.putInt(getResources().getString(R.string.match_id), matchId);
			// commit writes synchronously, so the values are stored before the squad request
			// starts.
			editor.commit();
			NetManager.getSquadeProfileScreen(getActivity(), getActivity(), Resources.getResources().getSquadProfile(), battingTeamId,
					matchId);

		} else if (v == bowlingTeamFlag) {

			// to save team ids into shared preferences
			SharedPreferences settings = getActivity().getSharedPreferences(MY_PREFS, 0);
			// Bowling flag: stores the same keys except match_id, which keeps whatever was stored
			// last, then requests the squad of the bowling team.
			SharedPreferences.Editor editor = settings.edit();
			// put last-viewed data to shared preferences key-value pair.
			editor.putString(getResources().getString(R.string.batting_team_name), battingTeamN);
			editor.putString(getResources().getString(R.string.bowling_team_name), ballingTeamN);
			editor.putString(getResources().getString(R.string.batting_short_team_name), battingTeamShortName);
			editor.putString(getResources().getString(R.string.bowling_short_team_name), bowlingTeamShortName);
			editor.putInt(getResources().getString(R.string.batting_team_Id), battingTeamId);
			editor.putInt(getResources().getString(R.string.bowling_team_Id), ballingTeamId);
			editor.commit();
			NetManager.getSquadeProfileScreen(getActivity(), getActivity(), Resources.getResources().getSquadProfile(), ballingTeamId,
					matchId);
		} else {
			// Any other tap, on one of the three text lines, opens the full scorecard.
			FullScoreCardTabView.parentScreen = getActivity();
			// The card's menu acts on the match handed on here, as MainScreen finds a notified match.
			Matches matches = (Matches) Resources.getResources().getCurrentMatches().oldMatches.get(Integer.toString(matchId));
			// oldMatches is keyed by the id in text form, so match 512 is looked up under the
			// string 512; when absent, a new Matches with only matchId set is used instead.
			if (matches == null) {
				matches = new Matches();
				matches.matchId = matchId;
			}
			// setMatches runs before the scorecard request so the current match is already set
			// when it is made.
			Resources.getResources().setMatches(matches);
			NetManager.getFullScoreScreen(getActivity(), getActivity(), Resources.getResources().getFullScoreCard(), matchId);
		}
	}

}

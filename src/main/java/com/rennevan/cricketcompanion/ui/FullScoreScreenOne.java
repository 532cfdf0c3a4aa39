/*
 * Shows one innings of a full scorecard as a list, with the team total, the overs and a scrolling
 * fall-of-wickets ticker above it. onCreate takes the Inning from the shared Resources scorecard
 * vector, using the launching intent's flags as the index, and hands it to a FullScoreCardAdapter.
 * Taps (onListItemClick) and key selection (onItemSelected) both work directly on the visible row
 * views. They collapse every other row's detail fields, then highlight the chosen row, reveal its
 * detail and record its position in lastSelectedDisplayPosition. The row at index
 * battingLine.size() separates batting rows from bowling rows, and neither handler gives it the
 * orange highlight.
 */
package com.rennevan.cricketcompanion.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.autumn.bo.FullScoreCard;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.uiadapters.FullScoreCardAdapter;
import com.rennevan.autumn.utils.Utils;

public class FullScoreScreenOne extends ListActivity implements
		AdapterView.OnItemSelectedListener {
	
	/**
	 * The innings on show. Every list handler reads battingLine.size() from it, so it must be set
	 * before any row event arrives.
	 */
	private Inning inningObj = null;
	private TextView totalScore = null;
	private TextView totalOver = null;
	private FullScoreCardAdapter adapter = null;
	/**
	 * Adapter position of the last highlighted row. onListItemClick only acts while this is not
	 * -1.
	 */
	private int lastSelectedDisplayPosition=0;



	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		CCApplication.currentActicityContext = FullScoreScreenOne.this;
		setContentView(R.layout.fullscorecardlist_screen);
		// A null Resources.resources means the shared match data is absent, so the screen calls
		// Utils.restartAppAfterProcessKilled instead of building the list.
		if(Resources.resources!=null)
		{
		// The intent's flags integer serves as the innings index, so the caller must launch with
		// flags set to a valid position in the scorecard vector, e.g. 0 for the first innings.
		inningObj = (Inning) Resources.getResources().getFullScoreCardVector().get(
				getIntent().getFlags());

		totalScore = (TextView) findViewById(R.id.totalscroe);
		totalOver = (TextView) findViewById(R.id.totalover);
		((TextView)findViewById(R.id.fall_of_wicket)).setText("Fall of Wickets:");
		TextView ticker_wicket=(TextView)findViewById(R.id.ticker_wicket);
		// A TextView only runs a marquee while it is selected, so this lets long fall-of-wickets
		// text scroll when the layout sets it to marquee.
		ticker_wicket.setSelected(true);
		ticker_wicket.setText(inningObj.inningExtra.fallOfWicket);
	
		// Builds the header as team, score and wickets: teamName "Team A", innigScore 245 and out
		// 6 give "Team A: 245/6".
		totalScore.setText(inningObj.inningExtra.teamName+ ": "+ inningObj.inningExtra.innigScore+ "/"+ inningObj.inningExtra.out);
		totalOver.setText("Ovs:" + inningObj.inningExtra.totalOvers);

		adapter = 	new FullScoreCardAdapter(FullScoreScreenOne.this, inningObj);
		

		setListAdapter(adapter);

		// Key and trackball selection goes to onItemSelected, while taps reach onListItemClick
		// through ListActivity.
		getListView().setOnItemSelectedListener(this);
		getListView().setScrollContainer(true);
		}
		else
			Utils.restartAppAfterProcessKilled(this);

	}

	/**
	 * Works on the visible row views rather than on the adapter data. Every visible child is first
	 * reset to grey and collapsed, then the tapped row v is highlighted and expanded.
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		// Tapping the separator row at battingLine.size() does nothing and leaves the current
		// highlight in place.
		if (position != inningObj.battingLine.size()
				&& lastSelectedDisplayPosition != -1) {

			// getChildCount counts only the rows currently on screen, so only those rows are reset
			// here.
			for (int i = 0; i < parent.getChildCount(); i++) {

				View selectedRow = parent.getChildAt(i).findViewById(
						R.id.fullscore_screen_id);
				selectedRow.setBackgroundResource(R.drawable.grey_normal);

				TextView out_detail = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_OutDetail));
				TextView Four = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_Four));
				TextView Six = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_Six));
				TextView StrikRate = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_StrikRate));

				TextView extra = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_extra));
				TextView over = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_over));
				TextView maiden = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_maiden));
				TextView bowlerNoBall = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_bowler_noball));
				TextView bowlerWide = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_bowler_wide));
				TextView bowlerEconomy = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_bowler_economy));

				// Each row's tag is read as its FullScoreCard holder, and the holder's flags
				// decide which detail fields that row may show.
				FullScoreCard holder = (FullScoreCard) selectedRow.getTag();

				// A row whose extra field reads exactly "Extras" gets the title background colour
				// instead of the grey set above.
				if (extra.getText().toString().equals("Extras")) {
					selectedRow
							.setBackgroundColor(getResources().getColor(
									R.color.titles_bg_color));
				}
				out_detail.setVisibility(View.GONE);
				Four.setVisibility(View.GONE);
				Six.setVisibility(View.GONE);
				StrikRate.setVisibility(View.GONE);

				bowlerNoBall.setVisibility(View.GONE);
				bowlerWide.setVisibility(View.GONE);
				bowlerEconomy.setVisibility(View.GONE);
				over.setVisibility(View.GONE);
				maiden.setVisibility(View.GONE);

				// Clears the flag so the holder matches the collapsed view.
				holder.isBattingExpanded = false;

			}

			TextView name = (TextView) v
					.findViewById(R.id.fullscore_screen_name);
			TextView score = (TextView) v
					.findViewById(R.id.fullscore_screen_score);

			TextView out_detail = ((TextView) v
					.findViewById(R.id.fullscore_screen_OutDetail));
			TextView Four = ((TextView) v
					.findViewById(R.id.fullscore_screen_Four));
			TextView Six = ((TextView) v
					.findViewById(R.id.fullscore_screen_Six));
			TextView StrikRate = ((TextView) v
					.findViewById(R.id.fullscore_screen_StrikRate));
			TextView over = ((TextView) v
					.findViewById(R.id.fullscore_screen_over));
			TextView maiden = ((TextView) v
					.findViewById(R.id.fullscore_screen_maiden));
			TextView bowlerNoBall = ((TextView) v
					.findViewById(R.id.fullscore_screen_bowler_noball));
			TextView bowlerWide = ((TextView) v
					.findViewById(R.id.fullscore_screen_bowler_wide));
			TextView bowlerEconomy = ((TextView) v
					.findViewById(R.id.fullscore_screen_bowler_economy));

			FullScoreCard holder = (FullScoreCard) v.getTag();

			// The tapped row gets the orange highlight, and its name and score switch to the
			// list-item text colour.
			v.setBackgroundResource(R.drawable.orang_over);

			name.setTextColor(getResources().getColor(
					R.color.text_color_listitems));
			score.setTextColor(getResources().getColor(
					R.color.text_color_listitems));

			// Bowling detail (overs, maidens, no-balls, wides, economy) opens only for rows after
			// the separator whose holder is a bowling view. Batting detail (dismissal, fours,
			// sixes, strike rate) opens only for rows before it whose holder has isBallPlayed set.
			// With 11 batters, position 12 can open bowling detail and position 4 can open batting
			// detail, while a batting row without isBallPlayed stays collapsed.
			if (holder.isBowlingView && position > inningObj.battingLine.size()) {
				over.setVisibility(View.VISIBLE);
				maiden.setVisibility(View.VISIBLE);
				bowlerNoBall.setVisibility(View.VISIBLE);
				bowlerWide.setVisibility(View.VISIBLE);
				bowlerEconomy.setVisibility(View.VISIBLE);
				holder.isBattingExpanded = true;
			} else if (holder.isBallPlayed
					&& position < inningObj.battingLine.size()) {
				out_detail.setVisibility(View.VISIBLE);
				Four.setVisibility(View.VISIBLE);
				Six.setVisibility(View.VISIBLE);
				StrikRate.setVisibility(View.VISIBLE);
				holder.isBattingExpanded = true;
			}

			name.setVisibility(View.VISIBLE);
			score.setVisibility(View.VISIBLE);
			// Stored as an adapter position, not as a child index.
			lastSelectedDisplayPosition = position;

		}

	}

	/**
	 * Back on its first press (not an auto-repeat) calls FullScoreCardTabView.sendReq before the
	 * default handling. Menu returns false, so it is left unhandled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			FullScoreCardTabView.sendReq();
		}

		else if (keyCode == KeyEvent.KEYCODE_MENU)
			return false;

		// Other keys, and Back after sendReq, go to the default Activity key handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs when the list selection moves by keys or trackball. It mirrors onListItemClick, but it
	 * also hides the extras and bowling summary fields of the selected row and does not expand its
	 * detail.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		
		
		if (position != inningObj.battingLine.size()) {
			// findViewById on the activity returns the first view with this id in the layout, so
			// this greys that one row, which may not be the selected one.
			View selectedRow = findViewById(R.id.fullscore_screen_id);
			selectedRow.setBackgroundResource(R.drawable.grey_normal);
			
		}
		// Converts the adapter position to a child index among the visible rows, e.g. position 15
		// with first visible position 12 gives child 3.
		int diplayPosition = position - parent.getFirstVisiblePosition();
		
		// Every visible row except the selected one is reset. The Extras row gets the title colour
		// and the others turn grey, with all batting and bowling detail hidden.
		for (int i = 0; i < parent.getChildCount(); i++) {

			if (i != diplayPosition) {

				View selectedRow = parent.getChildAt(i).findViewById(
						R.id.fullscore_screen_id);

				TextView extra = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_extra));

				if (extra.getText().toString().equals("Extras"))
					selectedRow
							.setBackgroundColor(getResources().getColor(
									R.color.titles_bg_color));
				else
					selectedRow.setBackgroundResource(R.drawable.grey_normal);

				TextView out_detail = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_OutDetail));
				TextView Four = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_Four));
				TextView Six = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_Six));
				TextView StrikRate = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_StrikRate));
				TextView over = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_over));
				TextView maiden = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_maiden));
				TextView bowlerNoBall = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_bowler_noball));
				TextView bowlerWide = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_bowler_wide));
				TextView bowlerEconomy = ((TextView) selectedRow
						.findViewById(R.id.fullscore_screen_bowler_economy));

				FullScoreCard holder = (FullScoreCard) v.getTag();

				holder.isBattingExpanded = true;
				over.setVisibility(View.GONE);
				maiden.setVisibility(View.GONE);
				out_detail.setVisibility(View.GONE);
				Four.setVisibility(View.GONE);
				Six.setVisibility(View.GONE);
				StrikRate.setVisibility(View.GONE);

				bowlerNoBall.setVisibility(View.GONE);
				bowlerWide.setVisibility(View.GONE);
				bowlerEconomy.setVisibility(View.GONE);

				holder.isBattingExpanded = false;
			}
		}

		TextView name = (TextView) v.findViewById(R.id.fullscore_screen_name);
		TextView score = (TextView) v.findViewById(R.id.fullscore_screen_score);

		TextView out_detail = ((TextView) v
				.findViewById(R.id.fullscore_screen_OutDetail));
		TextView Four = ((TextView) v.findViewById(R.id.fullscore_screen_Four));
		TextView Six = ((TextView) v.findViewById(R.id.fullscore_screen_Six));
		TextView StrikRate = ((TextView) v
				.findViewById(R.id.fullscore_screen_StrikRate));

		TextView extra = ((TextView) v
				.findViewById(R.id.fullscore_screen_extra));
		TextView wide = ((TextView) v.findViewById(R.id.fullscore_screen_wide));
		TextView noBall = ((TextView) v
				.findViewById(R.id.fullscore_screen_noball));
		TextView legBye = ((TextView) v
				.findViewById(R.id.fullscore_screen_legbye));
		TextView bye = ((TextView) v.findViewById(R.id.fullscore_screen_bye));
		TextView bowling = ((TextView) v
				.findViewById(R.id.fullscore_screen_bowling));
		TextView wicketsRuns = ((TextView) v
				.findViewById(R.id.fullscore_screen_wicketsRuns));

		FullScoreCard holder = (FullScoreCard) v.getTag();

		// When the selected row is the top visible child, its batting detail is hidden and its
		// holder is marked collapsed.
		if (diplayPosition == 0) {

			out_detail.setVisibility(View.GONE);
			Four.setVisibility(View.GONE);
			Six.setVisibility(View.GONE);
			StrikRate.setVisibility(View.GONE);

			holder.isBattingExpanded = false;

		}

		// For any row except the separator, highlight it, show its name and score, and hide the
		// extras and bowling summary fields so only the player line remains.
		if (position != inningObj.battingLine.size()) {

			v.setBackgroundResource(R.drawable.orang_over);

			name.setTextColor(getResources().getColor(
					R.color.text_color_listitems));
			score.setTextColor(getResources().getColor(
					R.color.text_color_listitems));

			name.setVisibility(View.VISIBLE);
			score.setVisibility(View.VISIBLE);

			extra.setVisibility(View.GONE);
			wide.setVisibility(View.GONE);
			noBall.setVisibility(View.GONE);
			legBye.setVisibility(View.GONE);
			bye.setVisibility(View.GONE);
			bowling.setVisibility(View.GONE);
			wicketsRuns.setVisibility(View.GONE);
			
			// Forces the row to redraw after its background and visibilities change.
			v.invalidate();
			
			lastSelectedDisplayPosition = position;

		}

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * Handler for the left arrow; it closes this screen.
	 */
	public void arrowLeftClick(View v)
	{
		super.finish();
		FullScoreScreenOne.this.finish();
	}
	/**
	 * Starts the given intent from this activity.
	 */
	public void showProgressBar(Intent intent){
		startActivity(intent);
	}
}

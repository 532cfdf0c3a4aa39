/*
 * Lays out one innings as a single list: batting rows first, then one row for extras and headings,
 * then bowling rows, all read from one Inning object. getCount adds the two line sizes plus one
 * for the extras row, and getView chooses the section by comparing the position with the batting
 * line size. Every row is inflated from one layout that holds the views of all three sections, and
 * each branch hides some of them and fills the ones its section uses. setInningObj replaces the
 * source for later getCount and getView calls.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.autumn.bo.Batter;
import com.rennevan.autumn.bo.Bowler;
import com.rennevan.autumn.bo.FullScoreCard;
import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

public class FullScoreCardAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Source of every row, read on each getCount and getView call, so it must be non-null before
	 * the list asks for rows.
	 */
	private Inning inningObj = null;
	

	/**
	 * The context is kept for colour lookups in getView, and the inflater is kept for building
	 * rows.
	 */
	public FullScoreCardAdapter(Context c, Inning InningObjList) {
		this.context = c;
		mInflater = LayoutInflater.from(c);
		this.inningObj = InningObjList;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Inning getInningObj() {
		return inningObj;
	}

	public void setInningObj(Inning inningObj) {
		this.inningObj = inningObj;
	}

	@Override
	public int getCount() {
		// Example: 11 batters and 5 bowlers give 17 rows, with positions 0 to 10 for batters, 11
		// for extras and 12 to 16 for bowlers.
		return inningObj.battingLine.size() + 1 + inningObj.bowlingLine.size();//Total Objects to process..	
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not used, so each row starts
		// from the layout's own visibility and colours, not from another row's state.
		View rowView = mInflater.inflate(R.layout.fullscorecard_adapter, null);
		FullScoreCard fscobj;//Holder object..

		// The FullScoreCard object works as the holder: it collects every view of the row, and the
		// branches below only show, hide and fill them.
		fscobj = new FullScoreCard();//Holder object..
		fscobj.name = (TextView) rowView.findViewById(R.id.fullscore_screen_name);
		fscobj.score = (TextView) rowView.findViewById(R.id.fullscore_screen_score);
		fscobj.out_detail = (TextView) rowView.findViewById(R.id.fullscore_screen_OutDetail);
		fscobj.Four = (TextView) rowView.findViewById(R.id.fullscore_screen_Four);
		fscobj.Six = (TextView) rowView.findViewById(R.id.fullscore_screen_Six);
		fscobj.StrikRate = (TextView) rowView.findViewById(R.id.fullscore_screen_StrikRate);

		//Extra's
		fscobj.extra = (TextView) rowView.findViewById(R.id.fullscore_screen_extra);
		fscobj.wide = (TextView) rowView.findViewById(R.id.fullscore_screen_wide);
		fscobj.noBall = (TextView) rowView.findViewById(R.id.fullscore_screen_noball);
		fscobj.legBye = (TextView) rowView.findViewById(R.id.fullscore_screen_legbye);
		fscobj.bye = (TextView) rowView.findViewById(R.id.fullscore_screen_bye);
		fscobj.bowling = (TextView) rowView.findViewById(R.id.fullscore_screen_bowling);
		fscobj.wicketsRuns = (TextView) rowView.findViewById(R.id.fullscore_screen_wicketsRuns);


		//Bowling Line
		fscobj.over = (TextView) rowView.findViewById(R.id.fullscore_screen_over);
		fscobj.maiden = (TextView) rowView.findViewById(R.id.fullscore_screen_maiden);
		fscobj.bowlerNoBall = (TextView) rowView.findViewById(R.id.fullscore_screen_bowler_noball);
		fscobj.bowlerWide = (TextView) rowView.findViewById(R.id.fullscore_screen_bowler_wide);
		fscobj.bowlerEconomy= (TextView) rowView.findViewById(R.id.fullscore_screen_bowler_economy);

		rowView.setTag(fscobj);


		fscobj = (FullScoreCard) rowView.getTag();//Getting ready for Setting Text values
		// Batting rows use the position directly as the index into battingLine.
		if (position < inningObj.battingLine.size()) {//Batting Order Printing.
			fscobj.name.setText(((Batter) inningObj.battingLine.get(position)).name);
			// An empty status marks a batter who has not faced a ball, so only the name is set and
			// the score and detail views keep the layout's text.
			if (((Batter) inningObj.battingLine.get(position)).status.equals("")) {
				fscobj.isBallPlayed = false;
			} else {
				fscobj.isBallPlayed = true;
				// The score reads runs(balls), so 45 runs from 30 balls shows "45(30)". Fours,
				// sixes and strike rate get short prefixes.
				fscobj.score.setText(new StringBuilder().append(((Batter) inningObj.battingLine.get(position)).runs).append("(").append(((Batter) inningObj.battingLine.get(position)).balls).append(")").toString());
				fscobj.out_detail.setText(((Batter) inningObj.battingLine.get(position)).status);
				fscobj.Four.setText("4s :  "+((Batter) inningObj.battingLine.get(position)).fours);
				fscobj.Six.setText("6s :  "+((Batter) inningObj.battingLine.get(position)).sixes);
				fscobj.StrikRate.setText("SR :"+((Batter) inningObj.battingLine.get(position)).strikeRate);
			}
			// Only the first batting row keeps out detail, fours, sixes and strike rate on screen
			// and gets the highlighted background and list text colour. Later batting rows show
			// just the name and score.
			if (position != 0) {
				fscobj.out_detail.setVisibility(View.GONE);
				fscobj.Four.setVisibility(View.GONE);
				fscobj.Six.setVisibility(View.GONE);
				fscobj.StrikRate.setVisibility(View.GONE);
			}else{
				rowView.setBackgroundResource(R.drawable.orang_over);
				fscobj.name.setTextColor(context.getResources().getColor(R.color.text_color_listitems));
				fscobj.score.setTextColor(context.getResources().getColor(R.color.text_color_listitems));
			}
				
			fscobj.name.setVisibility(View.VISIBLE);
			fscobj.score.setVisibility(View.VISIBLE);
			
			
			// The extras and heading views sit in the same layout, so batting rows have to hide
			// them.
			fscobj.extra.setVisibility(View.GONE);
			fscobj.wide.setVisibility(View.GONE);
			fscobj.noBall.setVisibility(View.GONE);
			fscobj.legBye.setVisibility(View.GONE);
			fscobj.bye.setVisibility(View.GONE);
			fscobj.bowling.setVisibility(View.GONE);
			fscobj.wicketsRuns.setVisibility(View.GONE);

			fscobj.isBowlingView = false;
			fscobj.isExtrasView = false;



		} else if (position == inningObj.battingLine.size()) {//Extra's 
			// The extras row sits at the position equal to the battingLine size. It hides the
			// batter views and shows the innings extras plus the Bowling and W/R labels that head
			// the bowling rows below it.
			fscobj.name.setVisibility(View.GONE);
			fscobj.score.setVisibility(View.GONE);
			fscobj.out_detail.setVisibility(View.GONE);
			fscobj.Four.setVisibility(View.GONE);
			fscobj.Six.setVisibility(View.GONE);
			fscobj.StrikRate.setVisibility(View.GONE);
			rowView.setBackgroundColor(context.getResources().getColor(R.color.titles_bg_color));
			fscobj.extra.setText("Extras");
			fscobj.extra.setVisibility(View.VISIBLE);
			//Extras will come here
			fscobj.wide.setText("W: "+inningObj.inningExtra.wide);
			fscobj.wide.setVisibility(View.VISIBLE);
			fscobj.noBall.setText("NB: "+inningObj.inningExtra.noBall);
			fscobj.noBall.setVisibility(View.VISIBLE);
			fscobj.legBye.setText("LB: "+inningObj.inningExtra.LB);
			fscobj.legBye.setVisibility(View.VISIBLE);
			fscobj.bye.setText("B: "+inningObj.inningExtra.B);
			fscobj.bye.setVisibility(View.VISIBLE);
			fscobj.bowling.setText("Bowling");
			fscobj.bowling.setVisibility(View.VISIBLE);
			fscobj.wicketsRuns.setText("W/R");
			fscobj.wicketsRuns.setVisibility(View.VISIBLE);

			fscobj.isExtrasView = true;

		} else if (position > inningObj.battingLine.size()) {//Bowling Line..
			//Bowling Order Printing.

			int indexRightPoint = position - inningObj.battingLine.size() - 1;
			// indexRightPoint maps the position into bowlingLine by skipping the batting rows and
			// the extras row, so with 11 batters position 12 reads bowler 0. The bounds check
			// keeps positions beyond getCount from reading past the list.
			if (indexRightPoint < inningObj.bowlingLine.size()) {
				Bowler bw = (Bowler) inningObj.bowlingLine.get(position - inningObj.battingLine.size() - 1);

				fscobj.name.setText(bw.name);
				// The bowler score reads wickets(runs), so 3 wickets for 42 runs shows "3(42)".
				fscobj.score.setText(new StringBuilder().append(bw.wickets).append("(").append(bw.runs).append(")").toString());
				fscobj.over.setText("Ovs: "+bw.overs);
				fscobj.maiden.setText("M: "+bw.maiden);
				fscobj.bowlerNoBall.setText("NB :  "+bw.noBall);
				fscobj.bowlerWide.setText("W :  "+bw.wide);
				fscobj.bowlerEconomy.setText("Eco :"+bw.economy);
				fscobj.isBowlingView = true;


				// Bowling positions always lie past the extras row, so this test is always true.
				// Every bowler row hides the batting detail views plus overs and maiden, and
				// leaves the no-ball, wide and economy views as the layout has them.
				if (position != 0) {
					fscobj.out_detail.setVisibility(View.GONE);
					fscobj.over.setVisibility(View.GONE);
					fscobj.maiden.setVisibility(View.GONE);
					fscobj.Four.setVisibility(View.GONE);
					fscobj.Six.setVisibility(View.GONE);
					fscobj.StrikRate.setVisibility(View.GONE);
				}
				
				
				fscobj.name.setVisibility(View.VISIBLE);
				fscobj.score.setVisibility(View.VISIBLE);



				fscobj.isExtrasView = false;

			}else{
				// Reached only for positions beyond getCount. The row comes back with its name,
				// score and detail views hidden.
				fscobj.out_detail.setVisibility(View.GONE);
				fscobj.over.setVisibility(View.GONE);
				fscobj.maiden.setVisibility(View.GONE);
				fscobj.Four.setVisibility(View.GONE);
				fscobj.Six.setVisibility(View.GONE);
				fscobj.StrikRate.setVisibility(View.GONE);
				fscobj.name.setVisibility(View.GONE);
				fscobj.score.setVisibility(View.GONE);				
			}
		}//Bowling Row Ends...






		//Setting type faces now.

		fscobj.name.setTypeface(Resources.getResources().getCustomTextFont());
		// Fonts go on every view of the row whatever its section, because the branches hide views
		// but never remove them.
		fscobj.score.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.out_detail.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.Four.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.Six.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.StrikRate.setTypeface(Resources.getResources().getCustomTextFont());

		fscobj.extra.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.wide.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.noBall.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.legBye.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.bye.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.bowling.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.wicketsRuns.setTypeface(Resources.getResources().getCustomTextFont());

		fscobj.over.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.maiden.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.bowlerNoBall.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.bowlerWide.setTypeface(Resources.getResources().getCustomTextFont());
		fscobj.bowlerEconomy.setTypeface(Resources.getResources().getCustomTextFont());



		return rowView;
	}
}

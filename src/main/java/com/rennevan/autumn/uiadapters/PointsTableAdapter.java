/*
 * Flattens a vector of Inning groups into one list of Matches rows and draws it as a points table.
 * The constructor builds the flat list once, putting a header row (matchId -2) before each group's
 * teams. getView then draws either a header with bold column captions or a team row with flag,
 * results and rounded net run rate. Screen width, flag images and the custom font all come from
 * the shared Resources object, so it must be set up before any row is drawn.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.Inning;
import com.rennevan.autumn.bo.Matches;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

/**
 * PointsTableAdapter will take the data to corresponding  UI
 */
public class PointsTableAdapter  extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * Drawable ids for team flags, indexed by the code Resources.GetFlageCode returns; used only
	 * when no bitmap is stored for a team.
	 */
	private int[] flagArray = null;     
	private Inning inning = null;
    /**
     * Flattened rows: one header per group followed by that group's teams; stays null when the
     * input vector is empty.
     */
    private Vector<Matches> teamsList = null;
    private Vector<Inning> vector;
    
  	/**
	 * PointsTableAdapter constructor 
	 * @param context
	 * @param vector
	 */
	public PointsTableAdapter(Context context, Vector<Inning> vector ) {
		mInflater = LayoutInflater.from(context);
		this.vector = vector ;
		flagArray = Resources.getResources().setFlagArray();			
		// With an empty vector no list is built, and getCount reports 0 because teamsList is null.
		if( this.vector.size() > 0 ){
			teamsList = new Vector<Matches>(); 
			Matches group = null;
			Inning inningObject = null;
			// Two groups of 4 and 3 teams give 9 rows: a header at 0, teams at 1 to 4, a header at
			// 5, teams at 6 to 8.
			for( int i = 0 ; i < vector.size() ; i++){
				inningObject = (Inning)vector.get(i);
				group = new Matches();
				group.matchSummary = "Group "+(i+1);
				// -2 is the marker getView checks to tell a header row from a team row, so a real
				// team entry must not carry this id.
				group.matchId = -2;
				teamsList.add(group);
				// Each entry is cast to Matches; an element of any other type throws
				// ClassCastException here.
				for(Object match : inningObject.pointsTableVector ){
					teamsList.add((Matches) match);
				}
			}
		}
	}    
	
	/**
	 * override method  of  the teams list size
	 */
    public int getCount() {
    	return  teamsList != null ? teamsList.size() : 0;
    }

    /**
	 * override method  of  the teams list get item
	 */
    public Object getItem(int position) {
        // Returns the Matches row itself, while getItemId only echoes the position.
        return teamsList.get(position);
    }

    /**
	 * override method  of  the get Item Id
	 * @param int position
	 */
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * override method  of  the getView
	 * @param int position
	 * @param View  convertView
	 * @param ViewGroup parent
	 */
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A fresh row is inflated on every call and convertView is ignored, so each row starts
    	// from the layout's defaults. The header branch can hide team and flag without the team
    	// branch having to make them visible again.
    	View view = mInflater.inflate(R.layout.tournament_pointstable_adapter,null);
        
        ViewHolder  holder = new ViewHolder();
       
        holder.group = (TextView)view.findViewById(R.id.tournament_pointstablescreen_group);
        holder.team = (TextView)view.findViewById(R.id.tournament_pointstablescreen_team);
        holder.flag = (ImageView)view.findViewById(R.id.tournament_pointstablescreen_flag);
        holder.play = (TextView)view.findViewById(R.id.tournament_pointstablescreen_play);
        holder.win = (TextView)view.findViewById(R.id.tournament_pointstablescreen_win);
        holder.lose = (TextView)view.findViewById(R.id.tournament_pointstablescreen_lose);
        holder.tie = (TextView)view.findViewById(R.id.tournament_pointstablescreen_tie);
        holder.points = (TextView)view.findViewById(R.id.tournament_pointstablescreen_points);
        holder.runrate = (TextView)view.findViewById(R.id.tournament_pointstablescreen_runrate);
        view.setTag(holder);
        
        Matches matchData = (Matches)getItem(position);
        if( matchData.matchId == -2 ){ // group
			holder.group.setText(matchData.matchSummary);
			holder.group.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);
			holder.team.setVisibility(View.INVISIBLE);
        	holder.flag.setVisibility(View.INVISIBLE);
        	holder.play.setText("P");
        	holder.play.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);
        	// Caption padding depends on the width Resources reports: 480 or more gives a left pad
        	// of 14, 320 to 479 gives 55, below 320 gives 40. A width of 400 therefore gets 55.
        	if ( Resources.getResources().getWidth() >= 480) {
        		holder.play.setPadding(14, 5, 5, 0);
      		  } else if ( Resources.getResources().getWidth() >= 320 ){
        		holder.play.setPadding(55, 5, 5, 0);
        	  } else {
        		holder.play.setPadding(40, 5, 5, 0);
        	  }      
        	holder.win.setText("W");
        	holder.win.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);
        	holder.lose.setText("L");
        	holder.lose.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);
        	holder.tie.setText("T");
        	holder.tie.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);
        	holder.points.setText("Pt");
        	if ( Resources.getResources().getWidth() >= 480) {
        		holder.points.setPadding(40, 0,0 , 0);
      		  }
        	holder.points.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);	
        	holder.runrate.setText("NR");
        	if ( Resources.getResources().getWidth() >= 480) {
        		holder.runrate.setPadding(40, 0, 0, 0);
      		  }
        	holder.runrate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);	
		}else{
			holder.team.setText(matchData.teamName);
			// A bitmap stored under the team name is preferred; otherwise the bundled drawable at
			// the team's flag code is shown.
			if( Resources.getResources().getCountryFlags()  != null && Resources.getResources().getCountryFlags().get(matchData.teamName)  != null  ){
				holder.flag.setImageBitmap((Bitmap)Resources.getResources().getCountryFlags().get(matchData.teamName));
			}else{
				holder.flag.setImageResource(flagArray[Resources.getResources().GetFlageCode(matchData.teamName)]);
			}
    		holder.play.setText(matchData.matchPlayed);
    		holder.play.setPadding(20, 5, 5, 0);
		    holder.win.setText(matchData.wins);
		    holder.lose.setText(matchData.losed);
		    holder.tie.setText(matchData.tie);
		    if ( Resources.getResources().getWidth() >= 480) {
        		holder.points.setPadding(40, 0, 0, 0);
      		  }
		    holder.points.setText(matchData.points);
		    // Net run rate shows 0.0 when netResult is null.
		    double ranRate =  0.0;
		    if(matchData.netResult != null){
		    	ranRate = Double.parseDouble(matchData.netResult);
		    	// Rounds to two decimals: "1.2345" becomes 123.45, rounds to 123, then divides
		    	// back to 1.23. A string that is not a number makes parseDouble throw
		    	// NumberFormatException.
		    	ranRate = (Math.round(ranRate*100))/100.0;
		    }
		    if ( Resources.getResources().getWidth() >= 480) {
        		holder.runrate.setPadding(40, 0, 0, 0);
      		  }
		    holder.runrate.setText(ranRate+"");
		}
        
        // The custom font is applied to every view in both kinds of row, after the branch has run.
        holder.group.setTypeface(Resources.getResources().getCustomTextFont());
        holder.team.setTypeface(Resources.getResources().getCustomTextFont());
        holder.play.setTypeface(Resources.getResources().getCustomTextFont());
        holder.win.setTypeface(Resources.getResources().getCustomTextFont());
        holder.lose.setTypeface(Resources.getResources().getCustomTextFont());
        holder.tie.setTypeface(Resources.getResources().getCustomTextFont());
        holder.points.setTypeface(Resources.getResources().getCustomTextFont());
        holder.runrate.setTypeface(Resources.getResources().getCustomTextFont());
       return view;
    }

    /**
     * ViewHolder Class
     *
     */
    class ViewHolder{
    	TextView team = null;
    	ImageView flag = null;
    	TextView play = null;
    	TextView win = null;
    	TextView lose = null;
    	TextView tie = null;
    	TextView points = null;
    	TextView runrate = null;
    	TextView group = null;
    	
    }
}

/*
 * Holds an innings' summary strings: team and group names, extra counts, wickets, overs, score and
 * fall of wickets.
 */
package com.rennevan.autumn.bo;

public class InningExtra {
     public String battingTeamName = null;
     public String bowlingTeamName = null;
     public String B;
     public String LB;
     public String wide;
     public String noBall;
     public String penalty;
     public String teamName;
     public String groupName;
     public String out;
     public String totalOvers;
     public String innigScore;
     public String fallOfWicket;

}

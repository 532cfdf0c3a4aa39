/*
 * Holds a live score snapshot: team names, headings, scores, overs and run rates as strings, plus
 * ball-by-ball, batter and bowler arrays.
 */
package com.rennevan.autumn.bo;

public class LiveScoreCard {
    /**
     * Each string starts empty, but the three arrays start null, so only the arrays need null
     * checks before use.
     */
    public String battingTeamHeading = "";
    public String bowlingTeamHeading  = "";
    public String homeTeamShortName = "";
    public String awayTeamShortName = "";
    public String battingTeamFullName = "";
    public String bowlingTeamFullName = "";
    public String battingTeamShortName = "";
    public String bowlingTeamShortName = "";
    public String battingTeamScore = "";
    public String bowlingTeamScore = "";
    public String currentInningsOvers = "";
    public String CurrentInningsRunRate = "";
    public String CurrentInningsReqRunRate = "";
    public String currentMatchCommentsCounter = "";
    public String[] ballByBall = null;
    public Batter[] batter = null;
    public Bowler[] bowler = null;
}

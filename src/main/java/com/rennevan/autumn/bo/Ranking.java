/*
 * Plain bean for one row of a ranking table, shared by team and player tables alike. A row carries
 * player and team ids and names, the team's short name, points, matches played, ratting, bowler
 * and the ranking type it belongs to. Numbers start at 0 and names start at null until they are
 * set, and no value is checked.
 */
package com.rennevan.autumn.bo;

/**
 * One row of a team or player ranking table.
 */
public class Ranking {
	private int playerId;
	private int teamId;
	private int bowler;
	private int points;
	private int rankingType;
	private int matches;
	private int ratting;
	private String playerName;
	private String teamName;
	private String teamShortName;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setBowler(int bowler) {
		this.bowler = bowler;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getRankingType() {
		return rankingType;
	}

	public void setRankingType(int rankingType) {
		this.rankingType = rankingType;
	}

	public int getMatches() {
		return matches;
	}

	public void setMatches(int matches) {
		this.matches = matches;
	}

	public int getRatting() {
		return ratting;
	}

	public void setRatting(int ratting) {
		this.ratting = ratting;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamShortName() {
		return teamShortName;
	}

	public void setTeamShortName(String teamShortName) {
		this.teamShortName = teamShortName;
	}
}

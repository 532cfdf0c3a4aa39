/*
 * RunratePanel is a single shared holder for run-rate panel data across several matches, kept in
 * parallel arrays. setData replaces every array with one sized to the match count and fills slot i
 * from the stream, so index i in each array describes the same match. The static maps and
 * currentMatchId belong to the class, not the instance, so every caller shares them.
 */
package com.rennevan.autumn.model;

import com.rennevan.autumn.net.CommunicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class RunratePanel {
	private static RunratePanel instance;
	public static Map<Integer, Integer> iUpdateCountMap = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> alertCountMap = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> lciMap = new HashMap<Integer, Integer>();
	public static Integer currentMatchId;

	public int totalMatches;
	public int[] matchIds;
	public int[] battingTeamId;
	public int[] bowlingTeamId;
	public String[] teamANames;
	public String[] teamBNames;
	public String[] battingTeamShortNames;
	public String[] bowlingTeamShortNames;
	public String[] scores;
	public String[] overs;
	public String[] runRates;
	public String[] requiredRunRates;
	public int screenType = 0;
	static {
		currentMatchId = 0;
	}

	/**
	 * The method is synchronized so that two threads calling it at once cannot create two
	 * instances.
	 */
	public static synchronized RunratePanel getRunratePanel() {
		if (instance == null) {
			instance = new RunratePanel();
		}
		return instance;
	}

	/**
	 * Always throws, so the single instance cannot be copied through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Writes go to the static instance, whatever object it is called on. Each match is read in
	 * this order: match id, batting team id, batting short name, team A name, bowling team id,
	 * bowling short name, team B name, score, overs, run rate, required run rate. A count of 0
	 * gives empty arrays, and a negative count throws NegativeArraySizeException. If a read fails
	 * partway, the slots not yet read keep their null or zero defaults.
	 */
	public void setData(InputStream is, CommunicationUtil cUtil,
			int totalmatches) throws IOException {
		this.instance.overs = new String[totalmatches];
		this.instance.scores = new String[totalmatches];
		this.instance.runRates = new String[totalmatches];
		this.instance.matchIds = new int[totalmatches];
		this.instance.battingTeamId = new int[totalmatches];
		this.instance.bowlingTeamId = new int[totalmatches];
		this.instance.teamANames = new String[totalmatches];
		this.instance.teamBNames = new String[totalmatches];
		this.instance.requiredRunRates = new String[totalmatches];
		this.instance.battingTeamShortNames = new String[totalmatches];
		this.instance.bowlingTeamShortNames = new String[totalmatches];

		for (int i = 0; i < totalmatches; i++) {
			this.instance.matchIds[i] = cUtil.readInt(is);
			this.instance.battingTeamId[i] = cUtil.readInt(is);
			this.instance.battingTeamShortNames[i] = cUtil.readString(is);
			this.instance.teamANames[i] = cUtil.readString(is);
			this.instance.bowlingTeamId[i] = cUtil.readInt(is);
			this.instance.bowlingTeamShortNames[i] = cUtil.readString(is);
			this.instance.teamBNames[i] = cUtil.readString(is);
			this.instance.scores[i] = cUtil.readString(is);
			this.instance.overs[i] = cUtil.readString(is);
			this.instance.runRates[i] = cUtil.readString(is);
			this.instance.requiredRunRates[i] = cUtil.readString(is);
		}

	}
}

/*
 * Holds a ranking type's id, name, parRankingId and rankingTypeId as public fields that are also
 * wrapped by getters and setters.
 */
package com.rennevan.autumn.bo;

public class RankingTypeData {
	/**
	 * The ints start at 0 and the name at "", so getRankingTypeName returns null only after an
	 * explicit null is set.
	 */
	public int id = 0;
	public String rankingTypeName = "";
	public int parRankingId = 0;
	public int rankingTypeId = 0;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public String getRankingTypeName() {
		return rankingTypeName;
	}
	
	public void setRankingTypeName(String rankingTypeName) {
		this.rankingTypeName = rankingTypeName;
	}
	
	public int getParRankingId() {
		return parRankingId;
	}
	
	public void setParRankingId(int parRankingId) {
		this.parRankingId = parRankingId;
	}
	
	public int getRankingTypeId() {
		return rankingTypeId;
	}
	
	public void setRankingTypeId(int rankingTypeId) {
		this.rankingTypeId = rankingTypeId;
	}
}

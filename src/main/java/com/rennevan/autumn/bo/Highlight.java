/*
 * Plain bean for one highlight, ordered by id through its own Comparator in the same way as
 * CommentaryBO. inning starts as an empty string rather than null, so an equals test on it cannot
 * hit null unless a caller passes null to setInning.
 */
package com.rennevan.autumn.bo;

import java.util.Comparator;

/**
 * One match highlight: the inning it belongs to, a heading and its detail.
 */
public class Highlight implements Comparator<Highlight> {
	private int id;
	private String inning = ""; // "" unless the highlight opens an innings (the adapter tests it with equals)
	private String heading;
	private String detail;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInning() {
		return inning;
	}

	public void setInning(String inning) {
		this.inning = inning;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Orders by id, oldest first; callers sort with Collections.reverseOrder for newest first.
	 */
	public int compare(Highlight a, Highlight b) {
		// Explicit comparisons are used rather than a.id - b.id, so ids of opposite sign far apart
		// cannot overflow. Example: ids 3 and 7 give -1, so 3 sorts first unless reverseOrder is
		// applied.
		return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
	}
}

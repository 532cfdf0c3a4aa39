/*
 * Holds one commentary line's id and text. The class is also its own Comparator, so any instance
 * can sort a list of lines by id.
 */
package com.rennevan.autumn.bo;

import java.util.Comparator;

/**
 * One ball-by-ball commentary line.
 */
public class CommentaryBO implements Comparator<CommentaryBO> {
	private int id;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Orders by id, oldest first; callers sort with Collections.reverseOrder for newest first.
	 */
	public int compare(CommentaryBO a, CommentaryBO b) {
		// Explicit comparisons are used rather than a.id - b.id, so ids of opposite sign far apart
		// cannot overflow into the wrong order.
		return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
	}
}

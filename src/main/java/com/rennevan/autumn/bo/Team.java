/*
 * Plain bean pairing a team's id and name with its flag as a decoded Bitmap, which stays in memory
 * for as long as the object is referenced.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

/**
 * A team with its flag image.
 */
public class Team {
	private int id;
	private String name;
	private Bitmap teamImage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getTeamImage() {
		return teamImage;
	}

	public void setTeamImage(Bitmap teamImage) {
		this.teamImage = teamImage;
	}
}

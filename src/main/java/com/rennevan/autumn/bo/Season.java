/*
 * Holds a season's id, starting at 0, and its name, starting null.
 */
package com.rennevan.autumn.bo;

public class Season {
	public int id = 0;
	public String name = null;
}

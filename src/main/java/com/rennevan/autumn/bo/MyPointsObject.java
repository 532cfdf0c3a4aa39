/*
 * Holds one entry's date, title, type, answer and result strings, all starting null.
 */
package com.rennevan.autumn.bo;

public class MyPointsObject {
	public String date = null;
	public String title = null;
	public String type = null;
	public String answer = null;
	public String result = null;
}

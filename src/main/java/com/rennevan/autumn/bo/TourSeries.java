/*
 * Holds one series entry: tour id, series type, title and result.
 */
package com.rennevan.autumn.bo;

public class TourSeries {
	public int tourId = 0;
	public int seriesType = 0;
	public String title = null;
	public String result = null;
}

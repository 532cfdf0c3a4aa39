/*
 * Holds a match's name, match and series results, and its innings array.
 */
package com.rennevan.autumn.bo;

public class MatchSummary {
    public String matchName;
    public String matchResult;
    public String seriesResult;
    public  Inning[] innings;
}

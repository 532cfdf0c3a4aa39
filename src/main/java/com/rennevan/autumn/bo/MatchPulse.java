/*
 * Holds a labelled value: percent, count, label and a color int.
 */
package com.rennevan.autumn.bo;

public class MatchPulse {
   public float percent;
   public int count;
   public String label;
   public int color;
}

/*
 * Bundles TextView references for one scorecard row, grouped into batting, extras and bowling
 * fields, plus boolean flags that all start false.
 */
package com.rennevan.autumn.bo;

import android.widget.TextView;

public class FullScoreCard {
     public TextView name = null;
     public TextView score = null;
     public TextView out_detail = null;
     public TextView Four = null;
     public TextView Six = null;
     public TextView StrikRate = null;
     
     public TextView extra = null;
     public TextView wide = null;
     public TextView noBall = null;
     public TextView legBye = null;
     public TextView bye = null;
     
     /**
      * Bowling fields; bowlerNoBall and bowlerWide are separate views from the extras views wide
      * and noBall above.
      */
     public TextView bowling = null;
     public TextView wicketsRuns = null;
     public TextView over = null;
     public TextView maiden = null;
     public TextView bowlerNoBall = null;
     public TextView bowlerWide = null;
     public TextView bowlerEconomy = null;
     /**
      * All four flags start false, and nothing in this class keeps them mutually exclusive.
      */
     public boolean isBattingExpanded = false;
     public boolean isBallPlayed = false;
     public boolean isExtrasView = false;
     public boolean isBowlingView = false;
     
    
}

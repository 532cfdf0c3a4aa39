package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

  /**
   * Plain holder for one ad; every field is public and set directly.
   */
  public class AdsInfo {
 

	    public String adId;
	    public String adTitle;	  
	    public String adDescription;
	    public int adNumberOfTimeShow;

	    //Data For SMS Ads
	    public String adSMSText;
	    
	    //Data For Image Ads
	    public int adActionType;
	    public String adActionURL;
	    public Bitmap adImage;
}

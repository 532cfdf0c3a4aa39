/*
 * Holds one news item; news_Item_Status starts at 0, news_Item_Record_ID at 1 and the image at
 * null.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class News {

	public int news_Item_ID;	
	public String news_Item_Title;	
	public String news_Item_Description;	
	public String news_Item_Date;	
	public int news_Item_Status=0;
	public int news_Item_Record_ID=1;
	public Bitmap news_Item_Image = null;
}

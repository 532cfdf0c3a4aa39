/*
 * Holds a file entry; toString returns file_Name, so the entry prints as its name, or as null
 * while unset.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class FileInfo {
	public int file_ID=-1;
	public String file_Name=null;
	public int actionType=0;
	public String smsText=null;
	public Bitmap thumbnail=null;
	public String url = null;
	
	public String toString(){
		return file_Name;
	}
}

/*
 * Stores an item's id, view and server types, description, title, and a selected and an unselected
 * bitmap through getters and setters.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class Item {
/**
 * The three int fields start at -1, which reads as unset until a setter runs.
 */
private int item_ID=-1;
private int viewType = -1;
private int serverType = -1;
private String itemDiscription = null;
public String getItemDiscription() {
	return itemDiscription;
}
public void setItemDiscription(String itemDiscription) {
	this.itemDiscription = itemDiscription;
}
/**
 * title starts as "" rather than null, so getTitle returns null only after setTitle(null); the
 * description and both bitmaps start null.
 */
private String title="";
private Bitmap selectedImage=null;
private Bitmap unSelectedImage=null;

public int getItem_ID() {
	return item_ID;
}
public void setItem_ID(int item_ID) {
	this.item_ID = item_ID;
}
public int getViewType() {
	return viewType;
}
public void setViewType(int viewType) {
	this.viewType = viewType;
}
public int getServerType() {
	return serverType;
}
public void setServerType(int serverType) {
	this.serverType = serverType;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public Bitmap getSelectedImage() {
	return selectedImage;
}
public void setSelectedImage(Bitmap selectedImage) {
	this.selectedImage = selectedImage;
}
public Bitmap getUnSelectedImage() {
	return unSelectedImage;
}
public void setUnSelectedImage(Bitmap unSelectedImage) {
	this.unSelectedImage = unSelectedImage;
}


}

/*
 * Stores a ManuData entry's id, title, location, next screen type and two bitmaps behind getters
 * and setters.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

public class ManuData {
public Bitmap getUnselectedImage() {
	return unselectedImage;
}

public void setUnselectedImage(Bitmap unselectedImage) {
	this.unselectedImage = unselectedImage;
}

public Bitmap getSelectedImage() {
	return selectedImage;
}

public void setSelectedImage(Bitmap selectedImage) {
	this.selectedImage = selectedImage;
}

/**
 * No initializers: the three ints default to 0 and the title and bitmaps to null, so an unset id
 * cannot be told apart from id 0.
 */
private int manuId;
private String manuTitle;
private int manuLocation;
/**
 * nextScreenType is a raw int; this class defines no constants for its values.
 */
private int nextScreenType;
private Bitmap unselectedImage;
private Bitmap selectedImage;

public int getManuId() {
	return manuId;
}

public void setManuId(int manuId) {
	this.manuId = manuId;
}

public String getManuTitle() {
	return manuTitle;
}

public void setManuTitle(String manuTitle) {
	this.manuTitle = manuTitle;
}

public int getManuLocation() {
	return manuLocation;
}

public void setManuLocation(int manuLocation) {
	this.manuLocation = manuLocation;
}

public int getNextScreenType() {
	return nextScreenType;
}

public void setNextScreenType(int nextScreenType) {
	this.nextScreenType = nextScreenType;
}

}

/*
 * Stores a category's id, name and view type behind plain getters and setters.
 */
package com.rennevan.autumn.bo;

public class Category {
	/**
	 * Both ints start at -1 and the name at null until the setters are called.
	 */
	private int category_ID=-1;
	private String category_Name=null;
	private int viewType = -1;
	
	public int getCategory_ID() {
		return category_ID;
	}
	public void setCategory_ID(int category_ID) {
		this.category_ID = category_ID;
	}
	public String getCategory_Name() {
		return category_Name;
	}
	public void setCategory_Name(String category_Name) {
		this.category_Name = category_Name;
	}
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	
	
}

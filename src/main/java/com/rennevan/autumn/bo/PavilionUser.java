/*
 * Friend entry for the friends screen's list interface, labelled by the first letter of name and
 * sorted by lowercased name.
 */
package com.rennevan.autumn.bo;

import com.rennevan.cricketcompanion.ui.PavilionFriendsScreen;

public class PavilionUser implements PavilionFriendsScreen.ListItemInterface{
	public int id;
	public String name;
	public int groupId;
	public int friendType;
	public int friendBlockStatus;
	
	public byte[] friendImage;
	
	/**
	 * Throws when name is null or empty.
	 */
	public String getLabel(){
		return Character.toString(name.charAt(0));
	}
	
	@Override
	public int compareTo(Object o){
		PavilionUser temp = (PavilionUser)o;
		return this.name.toLowerCase().compareTo(temp.name.toLowerCase());
	}
}

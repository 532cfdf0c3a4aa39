/*
 * Holds a group's type, id, name, image, members, unread count and last activity time, with its
 * PavilionMessage Vector behind a getter and setter.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PavilionGroup {
	static final public int ONE2ONE_GROUP_TYPE = 1;
	static final public int FREINDS_GROUP_TYPE = 2;
	static final public int PAVILION_GROUP_TYPE = 3;
	/**
	 * With the no-arg constructor, id stays -1 and type stays 0, which matches none of the three
	 * type constants.
	 */
	public int id = -1;
	public int type;
	public String name;
	public Bitmap groupImage;
	public List<PavilionUser> members = new ArrayList<PavilionUser>();
	public int unReadMessages;
	public String lastActivityTime;
	private Vector<PavilionMessage> conversations = new Vector<PavilionMessage>();
	
	public PavilionGroup(){
	
	}
	
	public PavilionGroup(int type, int id, String name){
		this.id = id;
		this.type = type;
		this.name = name;
	}
	
	public Vector<PavilionMessage> getConversations() {
		return conversations;
	}
	public void setConversations(Vector<PavilionMessage> conversations) {
		this.conversations = conversations;
	}
}

/*
 * Holds one group message; three constructors chain so that each adds one more id on top of the
 * seven shared fields.
 */
package com.rennevan.autumn.bo;

public class PavilionMessage {
	static final public int TEXT_MESSAGE = 1;
	static final public int FILE_MESSAGE = 2;
	public String from;
	public String date;
	public String text;
	public int groupId;
	public int messageType;
	public int senderId;
	public int id;
	public String title;
	public String fileName;
	public int fileType;
	
	/**
	 * Leaves every field at its Java default: ints 0 and strings null.
	 */
	public PavilionMessage(){
		
	}
	
	public PavilionMessage(String from, String date, String text, int groupId, int messageType, String fileName, int fileType){
		this.from = from;
		this.date = date;
		this.text = text;
		this.groupId = groupId;
		this.messageType = messageType;
		this.fileName = fileName;
		this.fileType = fileType;
	}
	
	/**
	 * Delegates to the seven-field constructor, then sets id; senderId stays 0.
	 */
	public PavilionMessage(int messageId, String from, String date, String text, int groupId, int messageType, String fileName, int fileType){
		this(from, date,text, groupId, messageType, fileName, fileType);
		this.id = messageId;
	}
	
	/**
	 * Delegates to the message-id constructor, then sets senderId; no constructor sets title, so
	 * it stays null.
	 */
	public PavilionMessage(int senderId, int messageId, String from, String date, String text, int groupId, int messageType, String fileName, int fileType){
		this(messageId, from, date,text, groupId, messageType, fileName, fileType);
		this.senderId = senderId;
	}
}

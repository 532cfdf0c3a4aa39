/*
 * Holds one suggestion or comment with its sender, recipient, images, text, ids, type codes and
 * nested replies. Identity rests on suggestionId alone: equals compares only that id, and compare
 * orders by it in ascending order, so an instance can also serve as a Comparator for sorting lists
 * of suggestions. The Facebook and Twitter object ids share a two-slot array behind dedicated
 * accessors. Everything else is plain get and set state with no validation.
 */
package com.rennevan.autumn.bo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Suggestion implements Comparator<Suggestion>{
	private String to;
	private byte[] userImageArray;
	private Bitmap userImage;
	private String from;
	private String profileImage;
	private String replyCounter;
	private String latestDateTime;
	private int contentId;
	private String commentDetail;
	private int parentCommentId;
	private String postedOn;
	private String suggestionDesc;
	private int suggestionId;
	private String suggestionSubject;
	private int suggestionType;
	private int commentType;
	private String userName;
	private int userId; 
	/**
	 * isReadNotification() returns true until setReadNotification(false) is called.
	 */
	private boolean isReadNotification = true;
	private int contactType;
	/**
	 * Slot 0 holds the Facebook object id and slot 1 the Twitter one; both start null.
	 */
	private String objectIds[] = new String[2];
	/**
	 * replies starts as an empty ArrayList, so getReplies returns null only after
	 * setReplies(null); the getter hands out the list itself, so callers that add to it change
	 * this object.
	 */
	private List<Suggestion> replies = new ArrayList<Suggestion>();
	
	/**
	 * Values for contactType; that field has no initialiser and starts at 0, which equals
	 * FB_TWITTER_CONTACT_TYPE.
	 */
	public static final int FB_TWITTER_CONTACT_TYPE = 0;
	public static final int FACEBOOK_CONTACT_TYPE = 1;
	public static final int TWITTER_CONTACT_TYPE = 2;
	
	/**
	 * Values for commentType, whose default of 0 equals COMMENT_TYPE_NORMAL.
	 */
	public static final int COMMENT_TYPE_NORMAL = 0;
	public static final int COMMENT_TYPE_ALERT = 1;
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getUserImageArray() {
		return userImageArray;
	}
	
	public void setUserImageArray(byte[] userImageArray) {
		this.userImageArray = userImageArray;
	}
	
	public Bitmap getUserImage() {
		return userImage;
	}

	public void setUserImage(Bitmap userImage) {
		this.userImage = userImage;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public String getReplyCounter() {
		return replyCounter;
	}

	public void setReplyCounter(String replyCounter) {
		this.replyCounter = replyCounter;
	}

	public String getLatestDateTime() {
		return latestDateTime;
	}

	public void setLatestDateTime(String latestDateTime) {
		this.latestDateTime = latestDateTime;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getCommentDetail() {
		return commentDetail;
	}

	public void setCommentDetail(String commentDetail) {
		this.commentDetail = commentDetail;
	}

	public int getParentCommentId() {
		return parentCommentId;
	}

	public void setParentCommentId(int parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public String getPostedOn() {
		return postedOn;
	}

	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}

	public String getSuggestionDesc() {
		return suggestionDesc;
	}

	public void setSuggestionDesc(String suggestionDesc) {
		this.suggestionDesc = suggestionDesc;
	}

	public int getSuggestionId() {
		return suggestionId;
	}

	public void setSuggestionId(int suggestionId) {
		this.suggestionId = suggestionId;
	}

	public String getSuggestionSubject() {
		return suggestionSubject;
	}

	public void setSuggestionSubject(String suggestionSubject) {
		this.suggestionSubject = suggestionSubject;
	}

	public int getSuggestionType() {
		return suggestionType;
	}

	public void setSuggestionType(int suggestionType) {
		this.suggestionType = suggestionType;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isReadNotification() {
		return isReadNotification;
	}

	public void setReadNotification(boolean isReadNotification) {
		this.isReadNotification = isReadNotification;
	}
	
	public int getContactType() {
		return contactType;
	}
	
	public void setContactType(int contactType) {
		this.contactType = contactType;
	}
	
	/**
	 * Reads slot 0 of objectIds, which is null until setFBObjectId runs; the Twitter id uses slot
	 * 1.
	 */
	public String getFBObjectId() {
		return objectIds[0];
	}
	
	public void setFBObjectId(String id) {
		objectIds[0] = id;
	}
	
	public String getTwitterObjectId() {
		return objectIds[1];
	}
	
	public void setTwitterObjectId(String id) {
		objectIds[1] = id;
	}
	
	public List<Suggestion> getReplies() {
		return replies;
	}
	
	public void setReplies(List<Suggestion> replies) {
		this.replies = replies;
	}

	/**
	 * Two suggestions are equal when their suggestionIds match, whatever their other fields hold;
	 * a null or non-Suggestion argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Suggestion) {
			Suggestion temp = (Suggestion)obj;
			if (suggestionId == temp.suggestionId)
				return true;
		}
		return false;
	}

	/**
	 * Sorts ascending by suggestionId: ids 3 and 7 give -1, ids 7 and 3 give 1, and equal ids give
	 * 0; explicit comparison avoids the overflow that subtracting ids could hit.
	 */
	@Override
	public int compare(Suggestion sug1, Suggestion sug2) {
		if (sug1.getSuggestionId() > sug2.getSuggestionId())
			return 1;
		else if (sug1.getSuggestionId() < sug2.getSuggestionId())
			return -1;
		return 0;
	}
}

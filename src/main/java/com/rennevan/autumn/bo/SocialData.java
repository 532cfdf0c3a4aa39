/*
 * Plain bean for one social message or reply, with every field kept as a String exactly as it is
 * stored or received. It holds the text, an image URL, the author's id and name and the posting
 * date, plus the network marker and the id pair that links a reply to its post.
 */
package com.rennevan.autumn.bo;

/**
 * One social (Facebook/Twitter) message or reply, as stored in social_data_table.
 */
public class SocialData {
	private String message;
	private String imageUrl;
	private String userId;
	private String postingDate;
	/**
	 * SocialFragment compares this with Constants.FACEBOOK_MSG to choose between the Facebook and
	 * Twitter reply maps.
	 */
	private String isFacebookTwitterMsg;
	/**
	 * For Facebook posts SocialFragment keys replies by the second "_"-separated segment, e.g.
	 * "123_456" gives "456". Twitter posts use the whole id.
	 */
	private String commentId;
	/**
	 * SocialFragment fetches top-level posts by passing Constants.DEFAULT_COMMENT_ID as the
	 * parent.
	 */
	private String parentCommentId;
	private String userName;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPostingDate() {
		return postingDate;
	}

	public void setPostingDate(String postingDate) {
		this.postingDate = postingDate;
	}

	public String getIsFacebookTwitterMsg() {
		return isFacebookTwitterMsg;
	}

	public void setIsFacebookTwitterMsg(String isFacebookTwitterMsg) {
		this.isFacebookTwitterMsg = isFacebookTwitterMsg;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getParentCommentId() {
		return parentCommentId;
	}

	public void setParentCommentId(String parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

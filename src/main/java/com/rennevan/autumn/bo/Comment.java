/*
 * Holds a comment's fields; every field starts null, including the two untyped Object references.
 */
package com.rennevan.autumn.bo;

public class Comment {
	public Object parentObject = null;
	public Object object = null;
	public String sType = null;
	public String cid = null;
	public String pComment = null;
	public String text = null;
	public String subject = null;
}

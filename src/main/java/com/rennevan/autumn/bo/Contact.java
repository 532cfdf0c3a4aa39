/*
 * Plain bean for one phone contact: an id, a display name and number, an int contact type, and a
 * flag that says whether an SMS should go to that contact. Nothing is validated. The strings start
 * null, the type starts at 0 and the flag starts false until they are set.
 */
package com.rennevan.autumn.bo;

/**
 * One phone contact as listed for invitations and pavilion friends.
 */
public class Contact {
	private String contactId;
	private String contactName;
	private String contactNumber;
	private int contactType;
	private boolean sendSms;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public boolean isSendSms() {
		return sendSms;
	}

	public void setSendSms(boolean sendSms) {
		this.sendSms = sendSms;
	}
}

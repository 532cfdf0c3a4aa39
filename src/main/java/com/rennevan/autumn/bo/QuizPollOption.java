/*
 * Holds one poll option: id, description and whether it is checked.
 */
package com.rennevan.autumn.bo;

public class QuizPollOption {
	public int optionId = 0;
	public String optionDescription = null;
	public boolean isChecked = false;
	
}

/*
 * Stores match, quiz, pool and message ids behind getters and setters.
 */
package com.rennevan.autumn.bo;

public class Quiz {
	/**
	 * None is initialised, so each reads 0 until set, the same as a real id of 0.
	 */
	private int matchId;
	private int quizId;
	private int poolId;
	private int messageId;
	
	public int getMatchId() {
		return matchId;
	}
	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}
	public int getQuizId() {
		return quizId;
	}
	public void setQuizId(int quizId) {
		this.quizId = quizId;
	}
	public int getPoolId() {
		return poolId;
	}
	public void setPoolId(int poolId) {
		this.poolId = poolId;
	}
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
}

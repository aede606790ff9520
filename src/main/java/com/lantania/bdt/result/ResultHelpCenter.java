/*
 * Holds a question and an expanded flag in private fields reached through the accessors below.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultHelpCenter extends BaseResult {


	/**
	 * Initialized to false on every new instance; isExpand() reads it and setExpand() writes it.
	 */
	private boolean isExpand = false;
	private String question;

	public String getQuestion() {
		return question;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}

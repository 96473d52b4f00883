/*
 * Describes one appeal tied to a cleaning order: the appeal text, any answer, the related order
 * numbers and an answered flag. Each setter carries a FieldMapping whose source key matches the
 * field name, and getters return stored values unchanged.
 */
package com.zalteria.xcleaner.bean;

public class AppealItemInfo {
	private String answerContent;
	private String appealContent;
	/**
	 * Boxed Long, unlike the primitive int flag, so an absent date can stay null; unboxing a null
	 * here into a long throws NullPointerException.
	 */
	private Long appealDate;
	private String cleanOrderNo;
	private String cleanerAccount;
	private String dutyOrderNo;
	/**
	 * Stored as an int rather than a boolean, so whatever number arrives is kept as is.
	 */
	private int isAnswer;

	public String getAnswerContent() {
		return answerContent;
	}

	public String getAppealContent() {
		return appealContent;
	}

	public Long getAppealDate() {
		return appealDate;
	}

	public String getCleanOrderNo() {
		return cleanOrderNo;
	}

	public String getCleanerAccount() {
		return cleanerAccount;
	}

	public String getDutyOrderNo() {
		return dutyOrderNo;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	@FieldMapping(sourceFieldName = "answerContent")
	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	@FieldMapping(sourceFieldName = "appealContent")
	public void setAppealContent(String appealContent) {
		this.appealContent = appealContent;
	}

	@FieldMapping(sourceFieldName = "appealDate")
	public void setAppealDate(Long appealDate) {
		this.appealDate = appealDate;
	}

	@FieldMapping(sourceFieldName = "cleanOrderNo")
	public void setCleanOrderNo(String cleanOrderNo) {
		this.cleanOrderNo = cleanOrderNo;
	}

	@FieldMapping(sourceFieldName = "cleanerAccount")
	public void setCleanerAccount(String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	@FieldMapping(sourceFieldName = "dutyOrderNo")
	public void setDutyOrderNo(String dutyOrderNo) {
		this.dutyOrderNo = dutyOrderNo;
	}

	@FieldMapping(sourceFieldName = "isAnswer")
	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	
}

/*
 * Holds one appeal record in plain fields. Each setter carries a FieldMapping annotation whose
 * sourceFieldName matches the field it writes. Each getter returns the stored value unchanged, so
 * a null reference field stays null for callers.
 */
package com.zalteria.xcleaner.bean;

public class AppealResponse {
	private String	answerContent;
	private String	appealContent;
	/**
	 * Boxed Long, so an absent date stays null instead of becoming zero; callers must check it
	 * before unboxing.
	 */
	private Long	appealDate;
	private String	cleanOrderNo;
	private String	cleanerAccount;
	/**
	 * Primitive, so it reads 0 until setIsAnswer is called.
	 */
	private int		isAnswer;

	public String getAnswerContent() {
		return this.answerContent;
	}

	public String getAppealContent() {
		return this.appealContent;
	}

	public Long getAppealDate() {
		return this.appealDate;
	}

	public String getCleanOrderNo() {
		return this.cleanOrderNo;
	}

	public String getCleanerAccount() {
		return this.cleanerAccount;
	}

	public int getIsAnswer() {
		return this.isAnswer;
	}

	@FieldMapping(sourceFieldName = "answerContent")
	public void setAnswerContent(final String answerContent) {
		this.answerContent = answerContent;
	}

	@FieldMapping(sourceFieldName = "appealContent")
	public void setAppealContent(final String appealContent) {
		this.appealContent = appealContent;
	}

	@FieldMapping(sourceFieldName = "appealDate")
	public void setAppealDate(final Long appealDate) {
		this.appealDate = appealDate;
	}

	@FieldMapping(sourceFieldName = "cleanOrderNo")
	public void setCleanOrderNo(final String cleanOrderNo) {
		this.cleanOrderNo = cleanOrderNo;
	}

	@FieldMapping(sourceFieldName = "cleanerAccount")
	public void setCleanerAccount(final String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	@FieldMapping(sourceFieldName = "isAnswer")
	public void setIsAnswer(final int isAnswer) {
		this.isAnswer = isAnswer;
	}
}

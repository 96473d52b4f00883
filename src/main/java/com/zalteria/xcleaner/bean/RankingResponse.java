/*
 * Holds one ranking entry. The account and name getters substitute defaults for missing values,
 * while the other getters return stored values unchanged.
 */
package com.zalteria.xcleaner.bean;

import android.text.TextUtils;

public class RankingResponse {
	private String	cleanerAccount;
	private String	cleanerName;
	private int		orderMoney;
	private int		orderNum;
	/**
	 * Boxed Long, so a missing date stays null.
	 */
	private Long	rankingDate;
	private int		rankingNum;

	/**
	 * Primitive, so it reads 0 until setType runs.
	 */
	private int		type;

	public String getCleanerAccount() {
		// Null becomes the empty string, while an empty account is returned as it is.
		return this.cleanerAccount == null ? "" : this.cleanerAccount;
	}

	public String getCleanerName() {
		// TextUtils.isEmpty is true for both null and "", so either case yields the fixed
		// placeholder literal. Any other name, even one of only spaces, is returned unchanged.
		return TextUtils.isEmpty(this.cleanerName) ? "未命名" : this.cleanerName;
	}

	public int getOrderMoney() {
		return this.orderMoney;
	}

	public int getOrderNum() {
		return this.orderNum;
	}

	public Long getRankingDate() {
		return this.rankingDate;
	}

	public int getRankingNum() {
		return this.rankingNum;
	}

	public int getType() {
		return this.type;
	}

	@FieldMapping(sourceFieldName = "cleanerAccount")
	public void setCleanerAccount(final String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	@FieldMapping(sourceFieldName = "cleanerName")
	public void setCleanerName(final String cleanerName) {
		this.cleanerName = cleanerName;
	}

	@FieldMapping(sourceFieldName = "orderMoney")
	public void setOrderMoney(final int orderMoney) {
		this.orderMoney = orderMoney;
	}

	@FieldMapping(sourceFieldName = "orderNum")
	public void setOrderNum(final int orderNum) {
		this.orderNum = orderNum;
	}

	@FieldMapping(sourceFieldName = "rankingDate")
	public void setRankingDate(final Long rankingDate) {
		this.rankingDate = rankingDate;
	}

	@FieldMapping(sourceFieldName = "rankingNum")
	public void setRankingNum(final int rankingNum) {
		this.rankingNum = rankingNum;
	}

	@FieldMapping(sourceFieldName = "type")
	public void setType(final int type) {
		this.type = type;
	}
}

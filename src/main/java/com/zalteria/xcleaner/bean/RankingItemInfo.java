/*
 * Holds one ranking row for a cleaner: the account, name, order count and money, ranking date and
 * position, star data and a type code. getCleanerAccount turns null into an empty string, and
 * getCleanerName puts a fixed default label in place of a null or empty name. The other getters
 * return stored values, and rankingDate and starAvg can be null.
 */
package com.zalteria.xcleaner.bean;

import android.text.TextUtils;

public class RankingItemInfo {
	
	private String cleanerAccount;
	private String cleanerName;
	private int orderMoney;
	private int orderNum;
	private Long rankingDate;
	private int rankingNum;
	private Double starAvg;
	private int starNumber;
	private int type;
	
	public String getCleanerAccount() {
		return (cleanerAccount==null)?"":cleanerAccount;
	}
	public String getCleanerName() {
		// TextUtils.isEmpty treats both null and "" as empty, so either one gives the default
		// label, while getCleanerAccount replaces only null and passes "" through.
		return (TextUtils.isEmpty(cleanerName))?"未命名":cleanerName;
	}
	public int getOrderMoney() {
		return orderMoney;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public Long getRankingDate() {
		return rankingDate;
	}
	public int getRankingNum() {
		return rankingNum;
	}
	public Double getStarAvg() {
		return starAvg;
	}
	public int getStarNumber() {
		return starNumber;
	}
	public int getType() {
		return type;
	}
	
	@FieldMapping(sourceFieldName="cleanerAccount")
	public void setCleanerAccount(String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}
	
	@FieldMapping(sourceFieldName="cleanerName")
	public void setCleanerName(String cleanerName) {
		this.cleanerName = cleanerName;
	}
	
	@FieldMapping(sourceFieldName="orderMoney")
	public void setOrderMoney(int orderMoney) {
		this.orderMoney = orderMoney;
	}
	
	@FieldMapping(sourceFieldName="orderNum")
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	@FieldMapping(sourceFieldName="rankingDate")
	public void setRankingDate(Long rankingDate) {
		this.rankingDate = rankingDate;
	}
	
	@FieldMapping(sourceFieldName="rankingNum")
	public void setRankingNum(int rankingNum) {
		this.rankingNum = rankingNum;
	}
	/**
	 * The starAvg and starNumber setters have no FieldMapping, unlike every other setter in this
	 * class.
	 */
	public void setStarAvg(Double starAvg) {
		this.starAvg = starAvg;
	}
	public void setStarNumber(int starNumber) {
		this.starNumber = starNumber;
	}
	
	@FieldMapping(sourceFieldName="type")
	public void setType(int type) {
		this.type = type;
	}
	
	
}

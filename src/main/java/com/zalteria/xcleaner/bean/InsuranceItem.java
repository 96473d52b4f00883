/*
 * Holds one insurance record as plain mutable fields, each with a getter and a setter. Nothing is
 * checked or derived, so each getter returns what the matching setter last stored, or the Java
 * default of 0 or null if it was never set.
 */
package com.zalteria.xcleaner.bean;

public class InsuranceItem {
	
	
	
	private long insBeginDate;//保险公司投保日期
	private long insEndDate;//保险公司结束日期
	private String proposalNo;//投保企划书号
	private int status;//保险状态
	/**
	 * The amount and the premium are ints, so a fractional value has to be scaled or dropped
	 * before it is set.
	 */
	private int totalAmount;//保险金额
	private int totalPremium;//保险保费
	
	
	
	public long getInsBeginDate() {
		return insBeginDate;
	}
	public long getInsEndDate() {
		return insEndDate;
	}
	public String getProposalNo() {
		return proposalNo;
	}
	public int getStatus() {
		return status;
	}
	public int getTotalAmount() {
		return totalAmount;
	}
	public int getTotalPremium() {
		return totalPremium;
	}
	public void setInsBeginDate(long insBeginDate) {
		this.insBeginDate = insBeginDate;
	}
	public void setInsEndDate(long insEndDate) {
		this.insEndDate = insEndDate;
	}
	public void setProposalNo(String proposalNo) {
		this.proposalNo = proposalNo;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}
	public void setTotalPremium(int totalPremium) {
		this.totalPremium = totalPremium;
	}
	
	
	
	
	

}

/*
 * One bill history entry with an address, order number, signed int amount, long creation time, id,
 * project, reason and type; getCostMoneyText turns the amount into display text.
 */
package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.utils.CommonUtils;

public class HistoryBillItemInfo {
	private String address;
	private String cleanOrderNo;
	private int costMoney;
	private long createDate;
	private int id;
	private String project;
	private String reason;
	private int type;

	public String getAddress() {
		return address;
	}

	public String getCleanOrderNo() {
		return cleanOrderNo;
	}

	public int getCostMoney() {
		return costMoney;
	}

	/**
	 * Prefixes "- " for negative amounts and "+ " for zero or positive ones, then formats the
	 * absolute value divided by 100 with CommonUtils.DECIMAL_FORMAT. For example, -1250 gives "- "
	 * followed by the formatted 12.5, and 0 gives "+ " followed by the formatted 0.
	 */
	public String getCostMoneyText() {
		return (costMoney < 0 ? "- " : "+ ") + CommonUtils.DECIMAL_FORMAT.format(Math.abs(costMoney) / 100.0f);
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getId() {
		return id;
	}

	public String getProject() {
		return project;
	}

	public String getReason() {
		return reason;
	}

	public int getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCleanOrderNo(String cleanOrderNo) {
		this.cleanOrderNo = cleanOrderNo;
	}

	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setType(int type) {
		this.type = type;
	}
}

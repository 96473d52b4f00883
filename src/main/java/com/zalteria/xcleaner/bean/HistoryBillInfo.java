/*
 * One page of bill history: the item list, pageCount and rowCount for paging, and cashMoney,
 * monthMoney and totalMoney as int amounts.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class HistoryBillInfo {
	/**
	 * The amounts are plain ints. HistoryBillItemInfo divides its own costMoney by 100 when
	 * formatting, but these totals get no conversion in this class.
	 */
	private int cashMoney;
	private List<HistoryBillItemInfo> list;
	private int monthMoney;
	private int pageCount;
	private int rowCount;
	private int totalMoney;

	public int getCashMoney() {
		return cashMoney;
	}

	public List<HistoryBillItemInfo> getList() {
		return list;
	}

	public int getMonthMoney() {
		return monthMoney;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getTotalMoney() {
		return totalMoney;
	}

	public void setCashMoney(int cashMoney) {
		this.cashMoney = cashMoney;
	}

	public void setList(List<HistoryBillItemInfo> list) {
		this.list = list;
	}

	public void setMonthMoney(int monthMoney) {
		this.monthMoney = monthMoney;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}
}

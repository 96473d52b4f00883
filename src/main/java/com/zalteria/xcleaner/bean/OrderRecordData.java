/*
 * Holds one page of OrderRecordItemInfo entries with page and row counts and two totals. The
 * fields are independent and unchecked, so rowCount does not have to match the list size.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class OrderRecordData {
	
	private int pageCount; // 总页数
	private int rowCount; // 总元素
	private List<OrderRecordItemInfo> list; // 服务信息
	
	/**
	 * Stored separately from rowCount, and no code here keeps the two in step.
	 */
	private int allOrdersNum;// 所有服务单数目
	/**
	 * An int, so a fractional amount has to be scaled before it is set.
	 */
	private int checkMoneyOfMonth;// 当月检验金额
	
	public int getAllOrdersNum() {
		return allOrdersNum;
	}

	public int getCheckMoneyOfMonth() {
		return checkMoneyOfMonth;
	}

	public void setAllOrdersNum(int allOrdersNum) {
		this.allOrdersNum = allOrdersNum;
	}

	public void setCheckMoneyOfMonth(int checkMoneyOfMonth) {
		this.checkMoneyOfMonth = checkMoneyOfMonth;
	}

	public List<OrderRecordItemInfo> getList() {
		return list;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setList(List<OrderRecordItemInfo> list) {
		this.list = list;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	
}

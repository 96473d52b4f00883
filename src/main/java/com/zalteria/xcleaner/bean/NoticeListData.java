/*
 * Holds one page of NoticeItemInfo entries along with the total page and element counts. The list
 * is null if it was never set, and nothing checks its size against rowCount.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class NoticeListData {
	
	private int pageCount; //总页数
	private int rowCount; //总元素个数
	private List<NoticeItemInfo> list; //公告列表
	
	public List<NoticeItemInfo> getList() {
		return list;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setList(List<NoticeItemInfo> list) {
		this.list = list;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	
	

}

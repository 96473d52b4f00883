/*
 * One page of insurance results: the InsuranceItem list and a pageCount, both stored and returned
 * as given.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class InsuranceInfo {
	private List<InsuranceItem> list;
	private int pageCount;

	public List<InsuranceItem> getList() {
		return list;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setList(List<InsuranceItem> list) {
		this.list = list;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}

/*
 * Holds a count, a task number and a list of order items through plain accessors with no checks,
 * so the list stays null until setAppCleanerOrderList is called.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class AppCleanerOrderCountsInfo {
	private int count;
	private List<CleanerOrderItemInfo> appCleanerOrderList;
	private int taskNum;

	public List<CleanerOrderItemInfo> getAppCleanerOrderList() {
		return appCleanerOrderList;
	}

	public int getCount() {
		return count;
	}
	
	public int getTaskNum() {
		return taskNum;
	}

	public void setAppCleanerOrderList(List<CleanerOrderItemInfo> appCleanerOrderList) {
		this.appCleanerOrderList = appCleanerOrderList;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}
}

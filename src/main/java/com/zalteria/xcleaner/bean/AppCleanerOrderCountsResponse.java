/*
 * Carries a count, a hoped-for count and a raw order array, each filled through a setter tagged
 * with a FieldMapping whose source name equals the field name.
 */
package com.zalteria.xcleaner.bean;

import org.json.JSONArray;

public class AppCleanerOrderCountsResponse{

	private int count;
	/**
	 * Kept as an unparsed JSONArray; nothing in this class turns its entries into typed objects.
	 */
	private JSONArray appCleanerOrderList;
	private int hopeCount;
	public JSONArray getAppCleanerOrderList() {
		return appCleanerOrderList;
	}

	public int getCount() {
		return count;
	}
	
	public int getHopeCount() {
		return hopeCount;
	}

	@FieldMapping(sourceFieldName = "appCleanerOrderList")
	public void setAppCleanerOrderList(JSONArray appCleanerOrderList) {
		this.appCleanerOrderList = appCleanerOrderList;
	}

	@FieldMapping(sourceFieldName = "count")
	public void setCount(int count) {
		this.count = count;
	}
	@FieldMapping(sourceFieldName = "hopeCount")
	public void setHopeCount(int hopeCount) {
		this.hopeCount = hopeCount;
	}
}

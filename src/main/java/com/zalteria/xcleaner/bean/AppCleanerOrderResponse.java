/*
 * Summarises a cleaner's order and money figures as received: integer totals plus two nested
 * payloads kept in raw form, order counts as a JSONArray and district data as a String. Each
 * setter carries a FieldMapping whose source key equals the field name, and every getter returns
 * the stored value with no conversion.
 */
package com.zalteria.xcleaner.bean;

import org.json.JSONArray;

public class AppCleanerOrderResponse {
	/**
	 * Held as a raw JSONArray, not a typed list, so callers read its elements themselves.
	 */
	private JSONArray appCleanerOrderCounts;
	/**
	 * Stored as a String rather than an array, so any parsing of district entries happens outside
	 * this class.
	 */
	private String appDistrictDatas;
	private int cashMoney;
	private int todayMoney;
	private int todayOrders;
	private int totalMoney;
	private int uncheckOrders;

	public JSONArray getAppCleanerOrderCounts() {
		return appCleanerOrderCounts;
	}

	public String getAppDistrictDatas() {
		return appDistrictDatas;
	}

	public int getCashMoney() {
		return cashMoney;
	}

	public int getTodayMoney() {
		return todayMoney;
	}

	public int getTodayOrders() {
		return todayOrders;
	}

	public int getTotalMoney() {
		return totalMoney;
	}

	public int getUncheckOrders() {
		return uncheckOrders;
	}

	@FieldMapping(sourceFieldName = "appCleanerOrderCounts")
	public void setAppCleanerOrderCounts(JSONArray appCleanerOrderCounts) {
		this.appCleanerOrderCounts = appCleanerOrderCounts;
	}

	@FieldMapping(sourceFieldName = "appDistrictDatas")
	public void setAppDistrictDatas(String appDistrictDatas) {
		this.appDistrictDatas = appDistrictDatas;
	}

	@FieldMapping(sourceFieldName = "cashMoney")
	public void setCashMoney(int cashMoney) {
		this.cashMoney = cashMoney;
	}

	@FieldMapping(sourceFieldName = "todayMoney")
	public void setTodayMoney(int todayMoney) {
		this.todayMoney = todayMoney;
	}

	@FieldMapping(sourceFieldName = "todayOrders")
	public void setTodayOrders(int todayOrders) {
		this.todayOrders = todayOrders;
	}

	@FieldMapping(sourceFieldName = "totalMoney")
	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}

	@FieldMapping(sourceFieldName = "uncheckOrders")
	public void setUncheckOrders(int uncheckOrders) {
		this.uncheckOrders = uncheckOrders;
	}

}

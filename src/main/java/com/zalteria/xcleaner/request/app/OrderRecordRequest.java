/*
 * Fetches a cleaner's order records one page at a time for a year and month. The query methods
 * store the page and period and then call post, and putParams sends those fields with a fixed row
 * count of 20.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.OrderRecordResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class OrderRecordRequest extends XbedHttpRequest {
	/**
	 * Year and month stay null and page stays 1 until one of the query methods runs.
	 */
	private int page = 1;
	private String year,month;
	
	public void queryPage(int page,String year,String month) {
		this.page = page;
		this.year = year;
		this.month = month;
		post();
	}
	public void queryFirstPage(String year,String month) {
		// Going back to page 1 makes a new period start over, for example after page 3 of another
		// month.
		this.page = 1;
		this.year = year;
		this.month = month;
		post();
	}
	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);
		params.put("page", page);
		params.put("rows", "20");
		params.put("year", year);
		params.put("month", month);
		params.put("cleanerAccount", AppApplication.getInstance().getCachedPhoneNum());
	}
	
	@Override
	public String getUrl() {
		return "admin/appOrderAction/findCleanOrders";
	}

	@Override
	public int getRequestCode() {
		return 25;
	}

	@Override
	public Class<?> getResponseClass() {
		return OrderRecordResponse.class;
	}
	
}

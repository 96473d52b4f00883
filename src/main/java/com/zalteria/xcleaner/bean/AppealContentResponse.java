/*
 * Wraps a base response with a list of appeal items as its data, stored and returned as given.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class AppealContentResponse extends BaseResponse {

	private List<AppealItemInfo> data;

	public List<AppealItemInfo> getData() {
		return data;
	}

	public void setData(List<AppealItemInfo> data) {
		this.data = data;
	}
	
	
}

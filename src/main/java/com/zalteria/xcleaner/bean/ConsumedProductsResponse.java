/*
 * Response wrapper whose data is a list of ConsumedProductsItem from the notice package, not of
 * ConsumedProductsInfo.
 */
package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;

import java.util.List;

public class ConsumedProductsResponse extends BaseResponse {
	private List<ConsumedProductsItem> data;

	public List<ConsumedProductsItem> getData() {
		return data;
	}

	public void setData(List<ConsumedProductsItem> data) {
		this.data = data;
	}

}

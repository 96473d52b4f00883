/*
 * Puts an OrderRecordData page in the BaseResponse shape; data is null until setData is called.
 */
package com.zalteria.xcleaner.bean;

public class OrderRecordResponse extends BaseResponse {
	
	private OrderRecordData data;

	public OrderRecordData getData() {
		return data;
	}

	public void setData(OrderRecordData data) {
		this.data = data;
	}
	
	
	

}

/*
 * Puts a single OrderRecordDetailInfo into the BaseResponse shape; getData returns null until
 * setData is called.
 */
package com.zalteria.xcleaner.bean;

public class OrderRecordDetailResponse extends BaseResponse{
	
	private OrderRecordDetailInfo data;

	public OrderRecordDetailInfo getData() {
		return data;
	}

	public void setData(OrderRecordDetailInfo data) {
		this.data = data;
	}
	
	
	

}

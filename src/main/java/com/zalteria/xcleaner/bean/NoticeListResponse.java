/*
 * Wraps a NoticeListData page in the BaseResponse shape; data is null until it is set.
 */
package com.zalteria.xcleaner.bean;

public class NoticeListResponse extends BaseResponse{
	
	private NoticeListData data;

	public NoticeListData getData() {
		return data;
	}

	public void setData(NoticeListData data) {
		this.data = data;
	}
	

}

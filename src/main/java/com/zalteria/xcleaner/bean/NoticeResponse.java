/*
 * A BaseResponse wrapper whose data is a bare list of NoticeItemInfo with no page counts; the list
 * can be null.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class NoticeResponse extends BaseResponse {
	
	private List<NoticeItemInfo> data;

	public List<NoticeItemInfo> getData() {
		return data;
	}

	public void setData(List<NoticeItemInfo> data) {
		this.data = data;
	}
	
	

}

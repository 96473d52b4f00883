/*
 * Response wrapper that adds one CommentDetailInfo payload, held in data, to whatever BaseResponse
 * carries.
 */
package com.zalteria.xcleaner.bean;

public class CommentDetailResponse extends BaseResponse {
	private CommentDetailInfo data;

	public CommentDetailInfo getData() {
		return data;
	}

	public void setData(CommentDetailInfo data) {
		this.data = data;
	}
	
}

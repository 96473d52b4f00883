/*
 * Response wrapper carrying one IconImgInfo as its data payload.
 */
package com.zalteria.xcleaner.bean;

public class IconImgResponse extends BaseResponse {

	private IconImgInfo data;

	public IconImgInfo getData() {
		return data;
	}

	public void setData(IconImgInfo data) {
		this.data = data;
	}
}

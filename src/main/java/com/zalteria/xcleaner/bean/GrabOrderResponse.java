/*
 * Response wrapper carrying one CustomContent as its data payload.
 */
package com.zalteria.xcleaner.bean;

public class GrabOrderResponse extends BaseResponse {
	private CustomContent data;

	public CustomContent getData() {
		return data;
	}

	public void setData(CustomContent data) {
		this.data = data;
	}
}

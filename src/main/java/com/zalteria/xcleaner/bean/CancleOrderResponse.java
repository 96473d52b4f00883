/*
 * Base response whose data setter takes an int and stores it boxed in an Object field.
 */
package com.zalteria.xcleaner.bean;

public class CancleOrderResponse extends BaseResponse {

	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}

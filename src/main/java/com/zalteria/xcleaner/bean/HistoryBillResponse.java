/*
 * Response wrapper carrying one HistoryBillInfo page as its data payload.
 */
package com.zalteria.xcleaner.bean;

public class HistoryBillResponse extends BaseResponse {
	private HistoryBillInfo data;

	public HistoryBillInfo getData() {
		return data;
	}

	public void setData(HistoryBillInfo data) {
		this.data = data;
	}

}

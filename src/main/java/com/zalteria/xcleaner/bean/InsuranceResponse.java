/*
 * Adds an InsuranceInfo payload to the BaseResponse shape; data stays null until setData is
 * called.
 */
package com.zalteria.xcleaner.bean;

public class InsuranceResponse extends BaseResponse{
	
	private InsuranceInfo data;

	public InsuranceInfo getData() {
		return data;
	}

	public void setData(InsuranceInfo data) {
		this.data = data;
	}
	
	

}

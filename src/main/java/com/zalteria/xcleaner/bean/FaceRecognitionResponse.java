/*
 * Response wrapper adding a single FaceRecognitionInfo payload in data to the BaseResponse fields.
 */
package com.zalteria.xcleaner.bean;

public class FaceRecognitionResponse extends BaseResponse {
	private FaceRecognitionInfo data;

	public FaceRecognitionInfo getData() {
		return data;
	}

	public void setData(FaceRecognitionInfo data) {
		this.data = data;
	}

}

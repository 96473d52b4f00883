/*
 * Response wrapper whose data field carries a single ConfigImagesInfo on top of the BaseResponse
 * fields.
 */
package com.zalteria.xcleaner.bean;

public class ConfigImagesResponse extends BaseResponse {

	private ConfigImagesInfo data;

	public ConfigImagesInfo getData() {
		return data;
	}

	public void setData(ConfigImagesInfo data) {
		this.data = data;
	}

}

/*
 * Uploads a picture for the cleaner: the data given to the constructor is sent with the cached
 * account, and the reply is typed as UploadHeaderImageResponse.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.index.UploadHeaderImageResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class CleanerPicRequest extends XbedHttpRequest {
	/**
	 * Set only in the constructor and sent unchanged as picData; with no setter, each upload needs
	 * a new request object.
	 */
	private String picData;

	public CleanerPicRequest(String picData) {
		this.picData = picData;
	}

	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);
		params.put("account", AppApplication.getInstance().getCachedPhoneNum());
		params.put("picData", picData);
	}

	@Override
	public String getUrl() {
		return "admin/xbCleanertAction/updateCleanerPic";
	}

	@Override
	public int getRequestCode() {
		return 23;
	}

	@Override
	public Class<?> getResponseClass() {
		return UploadHeaderImageResponse.class;
	}

}

/*
 * Sends the cached account with an isAgree value to update the cleaner's active state, with
 * CleanerResponse as the response class.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class CleanerActiveRequest extends XbedHttpRequest {

	/**
	 * Defaults to 0 when setIsAgree is never called, and that 0 is what putParams then sends.
	 */
	private int isAgree;

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}

	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);
		params.put("account", AppApplication.getInstance().getCachedPhoneNum());
		params.put("isAgree", this.isAgree);
	}

	@Override
	public String getUrl() {
		return "/admin/xbCleanertAction/app/updateActiveState";
	}

	@Override
	public int getRequestCode() {
		return 53;
	}

	@Override
	public Class<?> getResponseClass() {
		return CleanerResponse.class;
	}

}

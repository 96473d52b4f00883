/*
 * Asks for the cleaner's own details, adding only the cached account to the base parameters and
 * naming CleanerResponse as the response class.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class CleanerInfoRequest extends XbedHttpRequest {

	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);
		params.put("account", AppApplication.getInstance().getCachedPhoneNum());
	}

	@Override
	public String getUrl() {
		return "/admin/xbCleanertAction/app/listCleanerInfoForApp";
	}

	@Override
	public int getRequestCode() {
		return 52;
	}

	@Override
	public Class<?> getResponseClass() {
		return CleanerResponse.class;
	}

}

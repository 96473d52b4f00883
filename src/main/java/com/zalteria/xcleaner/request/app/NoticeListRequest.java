/*
 * Lists notices for the cached cleaner account, optionally filtered by type, with NoticeResponse
 * as the response class.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class NoticeListRequest extends XbedHttpRequest {

	/**
	 * Starts at 0, so a request whose setType was never called also sends a null type.
	 */
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);
		params.put("cleanerAccount", AppApplication.getInstance().getCachedPhoneNum());
		// a type of 0 is sent as null
		if (type != 0) {
			// The type key is put in both branches, so it is always present and only its value
			// differs.
			params.put("type", type);
		} else {
			params.put("type", null);
		}
	}

	@Override
	public String getUrl() {
		return "/admin/xbNoticeCleaner/listNoticeByCleanerAccount";
	}

	@Override
	public int getRequestCode() {
		return 35;
	}

	@Override
	public Class<?> getResponseClass() {
		return NoticeResponse.class;
	}

}

/*
 * Edits one notice by id, sending its read state and the cached account as updateName, with
 * CleanerResponse as the response class.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class NoticeEditRequest extends XbedHttpRequest {
	private String id;
	private String isRead;

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);
		// id and isRead stay null unless their setters were called first, and in that case they go
		// into the map as null values.
		params.put("id", id);
		params.put("isRead", isRead);
		params.put("updateName",  AppApplication.getInstance().getCachedPhoneNum());
	}

	@Override
	public String getUrl() {
		return "/admin/xbNoticeCleaner/edit";
	}

	@Override
	public int getRequestCode() {
		return 81;
	}

	@Override
	public Class<?> getResponseClass() {
		return CleanerResponse.class;
	}

}

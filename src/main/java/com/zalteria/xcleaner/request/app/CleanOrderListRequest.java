/*
 * Requests the cleaning order list for the cached account, the city and the current position, and
 * returns CleanOrderListResponse as its response class.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.CleanOrderListResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class CleanOrderListRequest extends XbedHttpRequest {

	@Override
	public void putParams(Map<Object, Object> params) {
		// Base parameters go in first, so the entries below replace any with the same key, since
		// Map.put overwrites.
		super.putParams(params);
		params.put("account", AppApplication.getInstance().getCachedPhoneNum());
		params.put("city", AppApplication.getInstance().getCity());
		params.put("listType", "2");
		// Longitude comes first, then latitude, joined by a comma: 121.5 and 31.2 give
		// "121.5,31.2".
		params.put("userLocation", AppApplication.getInstance().getLongitude() + "," + AppApplication.getInstance().getLatitude());
	}

	@Override
	public String getUrl() {
		return "/admin/appOrderAction/list";
	}

	@Override
	public int getRequestCode() {
		return 3;
	}

	@Override
	public Class<?> getResponseClass() {
		return CleanOrderListResponse.class;
	}

}

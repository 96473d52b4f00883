/*
 * Fetches slideshow content, adding only a from value of Android to the base parameters, and uses
 * IndexNavigationResponse as the response class.
 */
package com.zalteria.xcleaner.request.app;

import com.zalteria.xcleaner.bean.index.IndexNavigationResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;

import java.util.Map;

public class SlideShowRequest extends XbedHttpRequest {

	@Override
	public void putParams(Map<Object, Object> params) {
		super.putParams(params);

		params.put("from", "Android");
	}

	@Override
	public String getUrl() {
		return "/admin/appUI/getSlideShow";
	}

	@Override
	public int getRequestCode() {
		return 132;
	}

	@Override
	public Class<?> getResponseClass() {
		return IndexNavigationResponse.class;
	}

}

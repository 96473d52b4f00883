/*
 * Response wrapper whose data is a list of HotspotInfo, stored and returned by reference.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class HotspotResponse extends BaseResponse {
	private List<HotspotInfo> data;

	public List<HotspotInfo> getData() {
		return data;
	}

	public void setData(List<HotspotInfo> data) {
		this.data = data;
	}
}

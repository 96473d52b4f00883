/*
 * Response wrapper whose data is the list of GoodsPlaceStandardItem entries, null until set.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * 展示用品布点标准的数据封装类
 *
 */
public class GoodsPlaceStandardResponse extends BaseResponse {

	private List<GoodsPlaceStandardItem> data;

	public List<GoodsPlaceStandardItem> getData() {
		return data;
	}

	public void setData(List<GoodsPlaceStandardItem> data) {
		this.data = data;
	}

}

/*
 * Puts a list of RankingItemInfo rows in the BaseResponse shape. data is null until setData is
 * called, and nothing here sorts the rows.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class RankingListResponse extends BaseResponse{
	
	private List<RankingItemInfo>  data;

	public List<RankingItemInfo> getData() {
		return data;
	}

	public void setData(List<RankingItemInfo> data) {
		this.data = data;
	}
	
	

}

package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * Extends BaseResponse with a data field holding a list of CityItemInfo, returned unchanged by
 * getData.
 */
public class CityListResponse extends BaseResponse {
    private List<CityItemInfo> data;

    public List<CityItemInfo> getData() {
        return data;
    }

    public void setData(List<CityItemInfo> data) {
        this.data = data;
    }
}

package com.zalteria.xcleaner.bean;

/**
 * Extends BaseResponse with a single CleanOrderListInfo data field, returned unchanged.
 */
public class CleanOrderListResponse extends BaseResponse {
    private CleanOrderListInfo data;

    public CleanOrderListInfo getData() {
        return data;
    }

    public void setData(CleanOrderListInfo data) {
        this.data = data;
    }
}

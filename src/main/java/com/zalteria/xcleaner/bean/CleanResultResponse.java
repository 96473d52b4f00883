package com.zalteria.xcleaner.bean;

/**
 * Extends BaseResponse with a single CleanResultInfo data field, returned unchanged by getData.
 */
public class CleanResultResponse extends BaseResponse {
    private CleanResultInfo data;

    public CleanResultInfo getData() {
        return data;
    }

    public void setData(CleanResultInfo data) {
        this.data = data;
    }
}

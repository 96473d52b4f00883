package com.zalteria.xcleaner.bean;

/**
 * Extends BaseResponse with one CleanerInfo data field, null until set.
 */
public class CleanerResponse extends BaseResponse{
    private CleanerInfo data;

    public CleanerInfo getData() {
        return data;
    }

    public void setData(CleanerInfo data) {
        this.data = data;
    }
}

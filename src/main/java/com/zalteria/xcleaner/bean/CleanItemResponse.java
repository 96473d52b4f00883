package com.zalteria.xcleaner.bean;

/**
 * Extends BaseResponse with one CleanItemInfo data field, null until set.
 */
public class CleanItemResponse extends BaseResponse{
    private CleanItemInfo data;

    public CleanItemInfo getData() {
        return data;
    }

    public void setData(CleanItemInfo data) {
        this.data = data;
    }
}

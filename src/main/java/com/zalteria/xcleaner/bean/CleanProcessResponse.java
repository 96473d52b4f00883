package com.zalteria.xcleaner.bean;

/**
 * Extends BaseResponse with a single CleanProcessInfo data field, null until setData is called.
 */
public class CleanProcessResponse extends BaseResponse {
    private CleanProcessInfo data;

    public CleanProcessInfo getData() {
        return data;
    }

    public void setData(CleanProcessInfo data) {
        this.data = data;
    }
}

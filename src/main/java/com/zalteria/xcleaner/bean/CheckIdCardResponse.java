package com.zalteria.xcleaner.bean;

/**
 * Extends BaseResponse with a single CheckIdCardInfo data field, null until setData runs.
 */
public class CheckIdCardResponse extends BaseResponse {
    private CheckIdCardInfo data;

    public CheckIdCardInfo getData() {
        return data;
    }

    public void setData(CheckIdCardInfo data) {
        this.data = data;
    }
}

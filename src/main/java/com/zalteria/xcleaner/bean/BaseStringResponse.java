/*
 * Extends the shared envelope with a String data field that is set through its setter.
 */
package com.zalteria.xcleaner.bean;

/**
 * Response whose data is a plain String, or null if unset.
 */
public class BaseStringResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Envelope with a String data field; the token is null when the reply carries no data.
 */
package com.zalteria.xcleaner.bean;

/**
 * Reply carrying the Qiniu upload token as its String data.
 */
public class QiniuTokenResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * data stays a raw String here, so a second parse is needed before any LoginInfo field can be
 * read.
 */
package com.zalteria.xcleaner.bean;

/**
 * Login reply. data is the LoginInfo as JSON text, parsed again by the caller.
 */
public class LoginResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

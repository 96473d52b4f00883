/*
 * Mutable base bean with plain getters and setters; nothing here checks status against code or
 * msg.
 */
package com.zalteria.xcleaner.bean;

/**
 * Envelope shared by every reply: status, code and msg. Subclasses add their own data field.
 * fastjson fills the fields through the setters; a missing status reads false, a missing code or
 * msg null.
 */
public class BaseResponse {
    /**
     * Primitive, so an absent status cannot be told apart from an explicit false.
     */
    private boolean status;
    private String code;
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Generic list response with code, message, status and an untyped data list. It does not extend
 * BaseResponse, and each setter carries a FieldMapping annotation naming the source field it maps
 * to.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class XCleanerListResponse {
    private String code;
    private List<?> data;
    private String msg; //": "",
    private boolean status; //": true

    public String getCode() {
        // Null code becomes an empty string so callers can compare it without a null check.
        return code == null ? "" : code;
    }

    public List<?> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getStatus() {
        return status;
    }

    @FieldMapping(sourceFieldName = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @FieldMapping(sourceFieldName = "data")
    public void setData(List<?> data) {
        this.data = data;
    }

    @FieldMapping(sourceFieldName = "msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @FieldMapping(sourceFieldName = "status")
    public void setStatus(boolean status) {
        this.status = status;
    }

}

/*
 * Same shape as XCleanerListResponse but with data held as an org.json JSONObject, for payloads
 * that are a single object rather than a list.
 */
package com.zalteria.xcleaner.bean;

import org.json.JSONObject;

public class XCleanerResponse {
    private String code;
    private JSONObject data;
    private String msg; //": "",
    private boolean status; //": true

    public String getCode() {
        // Null becomes "" here too, so comparisons need no null check.
        return code == null ? "" : code;
    }

    public JSONObject getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getStatus() {
        // A primitive, so status reads false when never set, the same as an explicit false.
        return status;
    }

    @FieldMapping(sourceFieldName = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @FieldMapping(sourceFieldName = "data")
    public void setData(JSONObject data) {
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

/*
 * Top-level envelope for the order-detail call. It declares its own code, msg and status fields
 * instead of extending BaseResponse. The payload sits in data.
 */
package com.zalteria.xcleaner.bean.materials_management.order.detail;

import com.google.gson.annotations.SerializedName;

public class ResponseMaterialsDetailInfo {

    @SerializedName(value = "code")
    private String code;
    @SerializedName(value = "data")
    private BaseMaterialsDetailInfo data;
    @SerializedName(value = "msg")
    private String msg;
    /**
     * A primitive boolean, so a response without "status" parses as false. The accessor is
     * getStatus rather than isStatus.
     */
    @SerializedName(value = "status")
    private boolean status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BaseMaterialsDetailInfo getData() {
        return data;
    }

    public void setData(BaseMaterialsDetailInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


}

/*
 * One center repository choice, with its id and name read from JSON, plus a local boolean flag.
 */
package com.zalteria.xcleaner.bean.materials_management.order.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterPlace implements Serializable {

    @SerializedName(value ="centerRepositoryId")
    private String centerRepositoryId;
    @SerializedName(value ="centerRepositoryName")
    private String centerRepositoryName;
    private boolean isFlag;

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public String getCenterRepositoryId() {
        return centerRepositoryId;
    }

    public void setCenterRepositoryId(String centerRepositoryId) {
        this.centerRepositoryId = centerRepositoryId;
    }

    public String getCenterRepositoryName() {
        return centerRepositoryName;
    }

    public void setCenterRepositoryName(String centerRepositoryName) {
        this.centerRepositoryName = centerRepositoryName;
    }
}

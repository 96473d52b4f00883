/*
 * Response wrapper whose data field carries the BaseMaterialsInfo lists, alongside the fields of
 * BaseResponse.
 */
package com.zalteria.xcleaner.bean.materials_management.order.info;

import com.google.gson.annotations.SerializedName;
import com.zalteria.xcleaner.bean.BaseResponse;

public class ResponseMaterialsInfo extends BaseResponse{

    @SerializedName(value = "data")
    private BaseMaterialsInfo data;

    public BaseMaterialsInfo getData() {
        return data;
    }

    public void setData(BaseMaterialsInfo data) {
        this.data = data;
    }
}

/*
 * Response wrapper whose data key holds the settlement groups. Each group is a SettleAccountsType
 * with its own detail lines.
 */
package com.zalteria.xcleaner.bean.materials_management.settle;

import com.google.gson.annotations.SerializedName;
import com.zalteria.xcleaner.bean.BaseResponse;

import java.util.List;

public class ResponseSettleAccountsInfo extends BaseResponse{

    @SerializedName(value ="data")
    private List<SettleAccountsType> data;



    public List<SettleAccountsType> getData() {
        return data;
    }

    public void setData(List<SettleAccountsType> data) {
        this.data = data;
    }


}

/*
 * Wraps an OnDutyOrderDataInfo as the data payload of a BaseResponse, so the entries sit at
 * data.list.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.bean.BaseResponse;

public class OnDutyOrderListResponse extends BaseResponse {

    private OnDutyOrderDataInfo data;

    public OnDutyOrderDataInfo getData() {
        return data;
    }

    public void setData(OnDutyOrderDataInfo data) {
        this.data = data;
    }
}

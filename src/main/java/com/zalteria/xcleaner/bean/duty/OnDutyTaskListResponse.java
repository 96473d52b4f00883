/*
 * Wraps an OnDutyTaskDataInfo as the data payload of a BaseResponse, so the task entries sit at
 * data.list.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.bean.BaseResponse;

public class OnDutyTaskListResponse extends BaseResponse {

    private OnDutyTaskDataInfo data;

    public OnDutyTaskDataInfo getData() {
        return data;
    }

    public void setData(OnDutyTaskDataInfo data) {
        this.data = data;
    }
}

/*
 * Wraps one DutyDetailInfo as the data payload of a BaseResponse, adding only its getter and
 * setter.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.bean.BaseResponse;

public class DutyDetailResponse extends BaseResponse {

    private DutyDetailInfo data;

    public DutyDetailInfo getData() {
        return data;
    }

    public void setData(DutyDetailInfo data) {
        this.data = data;
    }
}

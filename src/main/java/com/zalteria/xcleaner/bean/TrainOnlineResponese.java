/*
 * Response type whose data is one TrainOnlineInfo, null until setData is called.
 */
package com.zalteria.xcleaner.bean;

public class TrainOnlineResponese extends BaseResponse {
    private TrainOnlineInfo data;

    public TrainOnlineInfo getData() {
        return data;
    }

    public void setData(TrainOnlineInfo data) {
        this.data = data;
    }
}

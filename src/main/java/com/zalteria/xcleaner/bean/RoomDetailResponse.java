/*
 * Response type whose data payload is one RoomInfo, null until setData is called.
 */
package com.zalteria.xcleaner.bean;

public class RoomDetailResponse extends BaseResponse {

    private RoomInfo data;

    public RoomInfo getData() {
        return data;
    }

    public void setData(RoomInfo data) {
        this.data = data;
    }
}

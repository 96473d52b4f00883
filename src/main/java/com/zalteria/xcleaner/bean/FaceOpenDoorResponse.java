/*
 * Response bean extending BaseResponse with an OffLinePassMsg payload held in data.
 */
package com.zalteria.xcleaner.bean;

public class FaceOpenDoorResponse extends BaseResponse {

    private OffLinePassMsg data;


    public OffLinePassMsg getData() {
        return data;
    }

    public void setData(OffLinePassMsg data) {
        this.data = data;
    }

}

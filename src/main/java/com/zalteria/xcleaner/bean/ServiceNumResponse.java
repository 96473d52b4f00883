/*
 * Response type carrying one ServiceNumInfo as its data, null until setData runs.
 */
package com.zalteria.xcleaner.bean;

public class ServiceNumResponse extends BaseResponse {
    private ServiceNumInfo data;

    public ServiceNumInfo getData() {
        return data;
    }

    public void setData(ServiceNumInfo data) {
        this.data = data;
    }
}

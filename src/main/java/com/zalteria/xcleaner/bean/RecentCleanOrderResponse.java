/*
 * Response type that adds a single RecentCleanOrderInfo payload, which stays null until setData is
 * called.
 */
package com.zalteria.xcleaner.bean;

public class RecentCleanOrderResponse extends BaseResponse {
    private RecentCleanOrderInfo data;

    public RecentCleanOrderInfo getData() {
        return data;
    }

    public void setData(RecentCleanOrderInfo data) {
        this.data = data;
    }
}

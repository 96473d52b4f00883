/*
 * Adds an int data field; as a primitive it reads 0, meaning free, when unset.
 */
package com.zalteria.xcleaner.bean;

/**
 * Cost of cancelling an order in fen; 0 or less means free.
 */
public class CancleOrderCostRespone extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

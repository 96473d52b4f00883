/*
 * Adds a list of GoodsInfo as data to the shared status, code and msg envelope.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * Goods of a room grouped by function district, or null if unset.
 */
public class DefectGoodsResponse extends BaseResponse {
    private List<GoodsInfo> data;

    public List<GoodsInfo> getData() {
        return data;
    }

    public void setData(List<GoodsInfo> data) {
        this.data = data;
    }
}

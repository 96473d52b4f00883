/*
 * Extends BaseResponse with one typed data field holding a list of CheckGoodsInfo; getData returns
 * null until setData is called.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class CheckGoodsResponse extends BaseResponse {
    private List<CheckGoodsInfo> data;

    public List<CheckGoodsInfo> getData() {
        return data;
    }

    public void setData(List<CheckGoodsInfo> data) {
        this.data = data;
    }
}

/*
 * One goods line in an order detail: a goods name with its integer count. An absent "num" key
 * parses as 0.
 */
package com.zalteria.xcleaner.bean.materials_management.order.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialsDetails2 implements Serializable {
    @SerializedName(value = "goodsName")
    private String goodsName;
    @SerializedName(value = "num")
    private int num;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

/*
 * One settlement line: a goods name, its total count and its owed count, parsed by Gson. Unlike
 * the order models, this class is not Serializable. Either int key, if absent, parses as 0.
 */
package com.zalteria.xcleaner.bean.materials_management.settle;

import com.google.gson.annotations.SerializedName;

public class SettleAccountsDetails {

    @SerializedName(value ="oweNum")
    private int oweNum;

    @SerializedName(value ="goodsName")
    private String goodsName;
    @SerializedName(value ="goodsSum")
    private int goodsSum;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsSum() {
        return goodsSum;
    }

    public void setGoodsSum(int goodsSum) {
        this.goodsSum = goodsSum;
    }

    public int getOweNum() {

        return oweNum;
    }

    public void setOweNum(int oweNum) {
        this.oweNum = oweNum;
    }
}

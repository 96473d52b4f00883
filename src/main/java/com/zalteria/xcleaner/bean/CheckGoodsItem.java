/*
 * Mutable holder for one goods check record, with eight fields each read and written through a
 * plain getter and setter pair. No method validates, converts or links values, so a getter returns
 * exactly what its setter last stored. Fields that were never set keep their Java defaults.
 */
package com.zalteria.xcleaner.bean;

public class CheckGoodsItem {
    /**
     * Int fields default to 0 and String fields to null until set, and no getter substitutes a
     * fallback, so callers must handle null text and a zero id themselves.
     */
    private int checkObjectId;
    private String checkOptions;
    private String checkPic;
    private int checkType;
    private String damageDescribe;
    private int goodsId;
    private String goodsName;
    private int orderNum;

    public int getCheckObjectId() {
        return checkObjectId;
    }

    public String getCheckOptions() {
        return checkOptions;
    }

    public String getCheckPic() {
        return checkPic;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getDamageDescribe() {
        return damageDescribe;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setCheckObjectId(int checkObjectId) {
        this.checkObjectId = checkObjectId;
    }

    public void setCheckOptions(String checkOptions) {
        this.checkOptions = checkOptions;
    }

    public void setCheckPic(String checkPic) {
        this.checkPic = checkPic;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setDamageDescribe(String damageDescribe) {
        this.damageDescribe = damageDescribe;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}

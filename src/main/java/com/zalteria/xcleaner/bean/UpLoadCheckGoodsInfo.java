/*
 * Serializable set of fields describing one goods check for upload, tied to a clean order by
 * cleanOrderId and to a goods item by goodsId. Its accessors store and return values unchanged.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any member change alters the computed id and breaks reading
 * copies serialized earlier.
 */
public class UpLoadCheckGoodsInfo implements Serializable {

    /**
     * Boxed so it can stay null for checks that do not send a count; every other number here is
     * primitive and defaults to 0 when not set.
     */
    private Integer checkNum; //非常规留存id传检查物资数量
    private int checkObjectId; //": 0,	检查对象id 常规退货传退货Id，非常规退货传照片Id，
    private int checkType; //": 0,	 //退货 4
    private int cleanOrderId; //": "38",
    private String createName; //	创建者名称
    /**
     * May be left null, since nothing here substitutes an empty value.
     */
    private String damageDescribe;    //没有的话传空值
    private int damageType; //": 0,			破损类型
    private int goodsId; //": "423",		商品id
    private int orderNum; //": "2",			退货数量


    /**
     * Returns null when unset, so unboxing it to int needs a null check first.
     */
    public Integer getCheckNum() {
        return checkNum;
    }

    public int getCheckObjectId() {
        return checkObjectId;
    }

    public int getCheckType() {
        return checkType;
    }

    public int getCleanOrderId() {
        return cleanOrderId;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDamageDescribe() {
        return damageDescribe;
    }

    public int getDamageType() {
        return damageType;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setCheckNum(Integer checkNum) {
        this.checkNum = checkNum;
    }

    public void setCheckObjectId(int checkObjectId) {
        this.checkObjectId = checkObjectId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCleanOrderId(int cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setDamageDescribe(String damageDescribe) {
        this.damageDescribe = damageDescribe;
    }

    public void setDamageType(int damageType) {
        this.damageType = damageType;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}

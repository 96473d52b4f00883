/*
 * Bean for a room consumable; it holds the raw attribute only and does no mapping to type 3 or 4.
 */
package com.zalteria.xcleaner.bean.notice;

/**
 * A consumable of the room; goodsAttribute 2 marks goods reported as type 4, others as type 3.
 */
public class ConsumedProductsItem {
    private int goodsId;
    private String goodsName;
    /**
     * Only 2 is singled out, so every other value, including an unset 0, falls to type 3.
     */
    private int goodsAttribute;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(int goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }
}

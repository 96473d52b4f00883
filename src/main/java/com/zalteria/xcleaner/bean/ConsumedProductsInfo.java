/*
 * Serializable record of one consumed goods entry, tied to a clean order by cleanOrderId, with
 * goods id and name, a creator name, a count and an integer type.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields alters it.
 */
public class ConsumedProductsInfo implements Serializable {
	private int cleanOrderId;
	private String createName;
	private int goodsId;
	private String goodsName;
	private int num;
	private int type;

	public int getCleanOrderId() {
		return cleanOrderId;
	}

	public String getCreateName() {
		return createName;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getNum() {
		return num;
	}

	public int getType() {
		return type;
	}

	public void setCleanOrderId(int cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setType(int type) {
		this.type = type;
	}

}

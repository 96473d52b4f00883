/*
 * Carries a goods damage entry with the same field names as ConsumedProductsInfo, but every value
 * is a String, including the ids and the count. Callers that convert num or goodsId to numbers
 * must handle null or non-numeric text themselves.
 */
package com.zalteria.xcleaner.bean;

public class GoodsDamage {
	private String cleanOrderId;
	private String createName;
	private String goodsId;
	private String goodsName;
	private String num;
	private String type;

	public String getCleanOrderId() {
		return cleanOrderId;
	}

	public String getCreateName() {
		return createName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getNum() {
		return num;
	}

	public String getType() {
		return type;
	}

	public void setCleanOrderId(String cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setType(String type) {
		this.type = type;
	}

}

/*
 * Describes one check record: a name, object id, time, order number, picture reference, type and a
 * list of checked goods items, all set and read through plain accessors with no validation.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class CheckGoodsInfo {
	private String checkName;
	private int checkObjectId;
	/**
	 * A primitive long, so an unset time reads as 0 rather than null.
	 */
	private long checkTime;
	/**
	 * Null until setGoodsList is called; the getter returns the same list object, so changes made
	 * through it show in this instance.
	 */
	private List<CheckGoodsItem> goodsList;
	private int orderNum;
	private String pic;
	private int type;

	public String getCheckName() {
		return checkName;
	}

	public int getCheckObjectId() {
		return checkObjectId;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public List<CheckGoodsItem> getGoodsList() {
		return goodsList;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getPic() {
		return pic;
	}

	public int getType() {
		return type;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public void setCheckObjectId(int checkObjectId) {
		this.checkObjectId = checkObjectId;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public void setGoodsList(List<CheckGoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setType(int type) {
		this.type = type;
	}

}

/*
 * Groups a function district's id and name with the GoodsDetailInfo items that belong to it. The
 * list is stored and returned by reference, so edits made through getRoomGoodsExtBeanArray change
 * this object's contents.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {
	/**
	 * Fixed at 1, so the serialized form keeps the same version id across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private int functionDistrictId;
	private String functionDistrictName;
	private List<GoodsDetailInfo> roomGoodsExtBeanArray;

	/**
	 * Static accessor that returns the class's serialVersionUID constant, 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getFunctionDistrictId() {
		return functionDistrictId;
	}

	public String getFunctionDistrictName() {
		return functionDistrictName;
	}

	public List<GoodsDetailInfo> getRoomGoodsExtBeanArray() {
		return roomGoodsExtBeanArray;
	}

	public void setFunctionDistrictId(int functionDistrictId) {
		this.functionDistrictId = functionDistrictId;
	}

	public void setFunctionDistrictName(String functionDistrictName) {
		this.functionDistrictName = functionDistrictName;
	}

	public void setRoomGoodsExtBeanArray(List<GoodsDetailInfo> roomGoodsExtBeanArray) {
		this.roomGoodsExtBeanArray = roomGoodsExtBeanArray;
	}

}

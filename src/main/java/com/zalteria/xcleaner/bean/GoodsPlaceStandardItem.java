/*
 * One goods placement standard: a function id and name, a description, its pictures, and an
 * isChecked flag that starts false.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * 用品布点标准
 *
 */
public class GoodsPlaceStandardItem {
	private String description;
	private String functionName;

	/**
	 * A primitive, so it stays false until setChecked(true) is called. Its accessors are isChecked
	 * and setChecked rather than names built from the field.
	 */
	private boolean isChecked;
	private List<GoodsPlacePicResponse> picList;
	private Integer roomFunctionId;

	public String getDescription() {
		return description;
	}

	public String getFunctionName() {
		return functionName;
	}

	public List<GoodsPlacePicResponse> getPicList() {
		return picList;
	}

	public Integer getRoomFunctionId() {
		return roomFunctionId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * Keeps the given list itself, so later changes to that list show through getPicList.
	 */
	public void setPicList(List<GoodsPlacePicResponse> objectImageInfo) {
		this.picList = objectImageInfo;
	}

	public void setRoomFunctionId(Integer roomFunctionId) {
		this.roomFunctionId = roomFunctionId;
	}

}

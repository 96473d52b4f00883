/*
 * Describes one goods placement picture with a full path, a path and a boxed image id. The two
 * FieldMapping setters name picPath and roomFunctionImageId as sources, so the id's source name
 * differs from its accessor name.
 */
package com.zalteria.xcleaner.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用品布点图片
 *
 */
public class GoodsPlacePicResponse implements Serializable {
	private String fullPicPath;
	private String picPath;
	private Integer roomFunctionImageId;

	public String getFullPicPath() {
		return fullPicPath;
	}

	public String getPicPath() {
		return TextUtils.isEmpty(fullPicPath) ? "" : fullPicPath;
	}

	/**
	 * Reads the roomFunctionImageId field; because it is boxed, it is null when never set.
	 */
	public Integer getRoomObjectImageId() {
		return roomFunctionImageId;
	}

	public void setFullPicPath(String fullPicPath) {
		this.fullPicPath = fullPicPath;
	}

	@FieldMapping(sourceFieldName = "picPath")
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	@FieldMapping(sourceFieldName = "roomFunctionImageId")
	public void setRoomObjectImageId(Integer roomFunctionImageId) {
		this.roomFunctionImageId = roomFunctionImageId;
	}

}

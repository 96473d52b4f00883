package com.zalteria.xcleaner.bean;

import android.text.TextUtils;

import com.zalteria.xcleaner.utils.AppConstants;

import java.io.Serializable;

/**
 * Picture reference. roomObjectImageId is the server-side id and may be null.
 */
public class PicResponse implements Serializable{

	private Integer roomObjectImageId; // serverId

	private String picPath; // 图片路径

	public String getPicPath() {
		// A null or empty path gives "". Otherwise the stored path is returned with
		// AppConstants.imageServerUrl placed in front of it.
		return TextUtils.isEmpty(picPath) ? "" : AppConstants.imageServerUrl
				+ picPath;
	}

	public Integer getRoomObjectImageId() {
		return roomObjectImageId;
	}

	@FieldMapping(sourceFieldName = "picPath")
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	@FieldMapping(sourceFieldName = "roomObjectImageId")
	public void setRoomObjectImageId(Integer roomObjectImageId) {
		this.roomObjectImageId = roomObjectImageId;
	}

}

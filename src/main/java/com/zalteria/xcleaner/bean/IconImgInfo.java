/*
 * Holds a single icon image string, with no null default.
 */
package com.zalteria.xcleaner.bean;

public class IconImgInfo {
	private String iconImg;

	public String getIconImg() {
		return iconImg;
	}

	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}

}

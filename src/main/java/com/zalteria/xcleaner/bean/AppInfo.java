/*
 * Collects facts about one application, such as name, package, version, path, size and icon,
 * through plain setters and getters. String fields start as empty strings and the icon as null,
 * but setters store whatever they receive, so only getVersionName shields callers from a null.
 */
package com.zalteria.xcleaner.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {
	private int appVersionId;
	private String mAppName = "";
	private String mPackageName = "";
	private String mVersionName = "";
	private String mAppPath = "";
	/**
	 * Size is held twice, as preformatted text here and as a long in size, and nothing in the
	 * class keeps the two in step.
	 */
	private String mAppSize = "";
	private int mVersionCode = 0;
	private Drawable mAppIcon = null;
	private int op;
	private long size;

	public Drawable getAppIcon() {
		return mAppIcon;
	}

	public String getAppName() {
		return mAppName;
	}

	public String getAppPath() {
		return mAppPath;
	}

	public String getAppSize() {
		return mAppSize;
	}

	public int getAppVersionId() {
		return appVersionId;
	}

	public int getOp() {
		return op;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public long getSize() {
		return size;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		// A null version name, for example after setVersionName(null), comes back as "" so callers
		// never get null from this getter.
		if (mVersionName == null) {
			return "";
		} else {
			return mVersionName;
		}
	}

	public void setAppIcon(Drawable mAppIcon) {
		this.mAppIcon = mAppIcon;
	}

	public void setAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public void setAppPath(String mAppPath) {
		this.mAppPath = mAppPath;
	}

	public void setAppSize(String mAppSize) {
		this.mAppSize = mAppSize;
	}

	public void setAppVersionId(int appVersionId) {
		this.appVersionId = appVersionId;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}
}

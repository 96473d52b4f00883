/*
 * Serializable snapshot of one download: its URL, an integer state, the downloaded and total sizes
 * as longs, and a speed kept as text.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

public class DownloadItemInfo implements Serializable {
	private String downloadSpeed;
	private int downloadState;
	private String downloadUrl;
	/**
	 * Together with totalSize this gives a progress fraction; for example, 512 of 2048 is 0.25.
	 * totalSize defaults to 0, so a caller that divides must check for zero first.
	 */
	private long downloadedSize;
	private long totalSize;

	public String getDownloadSpeed() {
		return downloadSpeed;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setDownloadSpeed(String downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

}

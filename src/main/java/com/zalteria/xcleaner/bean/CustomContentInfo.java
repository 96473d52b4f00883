/*
 * Three-field holder of a clean order id, a cleaner account and a room name, with plain getters
 * and setters and no null defaults, unlike CustomContent.
 */
package com.zalteria.xcleaner.bean;

public class CustomContentInfo {
	private int cleanOrderId;
	private String cleanerAccount;
	private String roomName;

	public int getCleanOrderId() {
		return cleanOrderId;
	}

	public String getCleanerAccount() {
		return cleanerAccount;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setCleanOrderId(int cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}

	public void setCleanerAccount(String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}

/*
 * Holds one clean order's details: order id, cleaner account, timestamp, status, priority and room
 * fields. Four getters replace null with a default: cleanerAccount becomes the empty string, and
 * mark, orderStatus and roomId become 0. The other boxed or String getters may return null. Most
 * setters carry a FieldMapping whose source name equals the property name, and that annotation
 * stays readable at runtime.
 */
package com.zalteria.xcleaner.bean;

public class CustomContent {
	private int cleanOrderId;
	private String cleanerAccount;
	/**
	 * Boxed, so it stays null when absent; getDateTime returns that null unchanged, and unboxing
	 * it to a long would throw NullPointerException.
	 */
	private Long dateTime;
	private String fineTime;
	private Integer mark;
	private String message;
	private Integer orderStatus;
	private Integer priority;
	private String roomAddress;
	private String roomCleanText;
	private Integer roomId;

	public int getCleanOrderId() {
		return cleanOrderId;
	}

	public String getCleanerAccount() {
		return cleanerAccount == null ? "" : cleanerAccount;
	}

	public Long getDateTime() {
		return dateTime;
	}

	public String getFineTime() {
		return fineTime;
	}

	/**
	 * A null mark reads as 0, so through this getter a missing value looks the same as an explicit
	 * 0. orderStatus and roomId behave the same way.
	 */
	public Integer getMark() {
		return mark == null ? 0 : mark;
	}

	public String getMessage() {
		return message;
	}

	public Integer getOrderStatus() {
		return orderStatus == null ? 0 : orderStatus;
	}

	public Integer getPriority() {
		return priority;
	}

	public String getRoomAddress() {
		return roomAddress;
	}

	public String getRoomCleanText() {
		return roomCleanText;
	}

	public Integer getRoomId() {
		return roomId == null ? 0 : roomId;
	}

	@FieldMapping(sourceFieldName = "cleanOrderId")
	public void setCleanOrderId(int cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}

	@FieldMapping(sourceFieldName = "cleanerAccount")
	public void setCleanerAccount(String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	@FieldMapping(sourceFieldName = "dateTime")
	public void setDateTime(Long dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Has no FieldMapping, unlike the annotated setters; setPriority and setRoomCleanText also
	 * have none.
	 */
	public void setFineTime(String fineTime) {
		this.fineTime = fineTime;
	}

	@FieldMapping(sourceFieldName = "mark")
	public void setMark(Integer mark) {
		this.mark = mark;
	}

	@FieldMapping(sourceFieldName = "message")
	public void setMessage(String message) {
		this.message = message;
	}

	@FieldMapping(sourceFieldName = "orderStatus")
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	@FieldMapping(sourceFieldName = "roomAddress")
	public void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}

	/**
	 * Stores its argument in roomCleanText; the parameter name roomName matches no field in this
	 * class.
	 */
	public void setRoomCleanText(String roomName) {
		this.roomCleanText = roomName;
	}

	@FieldMapping(sourceFieldName = "roomId")
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

}

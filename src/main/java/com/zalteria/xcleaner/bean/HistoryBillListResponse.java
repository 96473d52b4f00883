/*
 * Holds one settled-bill row. Each of its five fields is set through a FieldMapping-annotated
 * setter naming the same source field and read back unchanged, with null strings and dates passed
 * through to callers.
 */
package com.zalteria.xcleaner.bean;

public class HistoryBillListResponse {
	/**
	 * Boxed Long, so a missing date stays null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long	checkDate;
	/**
	 * Primitive, so it is 0 until setCheckPrice is called.
	 */
	private int		checkPrice;
	private String	cleanTypeName;
	private String	orderNo;
	private String	roomAddress;

	public Long getCheckDate() {
		return this.checkDate;
	}

	public int getCheckPrice() {
		return this.checkPrice;
	}

	public String getCleanTypeName() {
		return this.cleanTypeName;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public String getRoomAddress() {
		return this.roomAddress;
	}

	@FieldMapping(sourceFieldName = "checkDate")
	public void setCheckDate(final Long checkDate) {
		this.checkDate = checkDate;
	}

	@FieldMapping(sourceFieldName = "checkPrice")
	public void setCheckPrice(final int checkPrice) {
		this.checkPrice = checkPrice;
	}

	@FieldMapping(sourceFieldName = "cleanTypeName")
	public void setCleanTypeName(final String cleanTypeName) {
		this.cleanTypeName = cleanTypeName;
	}

	@FieldMapping(sourceFieldName = "orderNo")
	public void setOrderNo(final String orderNo) {
		this.orderNo = orderNo;
	}

	@FieldMapping(sourceFieldName = "roomAddress")
	public void setRoomAddress(final String roomAddress) {
		this.roomAddress = roomAddress;
	}
}

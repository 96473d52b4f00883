/*
 * Holds one order record with several timestamps, prices and status codes. Setters carry
 * FieldMapping annotations naming the matching source field. Getters return the fields unchanged,
 * except getOrderType, which replaces null with 0.
 */
package com.zalteria.xcleaner.bean;

public class OrderRecordListResponse {
	/**
	 * The six date fields are boxed Longs, so any stage with no recorded time stays null; callers
	 * must null-check before unboxing.
	 */
	private Long		arriveDate;
	private Long		checkDate;
	/**
	 * checkPrice and price are separate primitives, each 0 until its own setter runs.
	 */
	private int			checkPrice;
	private String		cleanTypeName;
	private Long		finishDate;
	private Long		leaveDate;
	private Long		openDate;
	private Long		orderDate;
	private String		orderNo;
	private int			orderStatus;
	/**
	 * This field and score are boxed Integers, so they can be null, while orderStatus and the
	 * price fields default to 0.
	 */
	private Integer		orderType;
	private int			price;
	private String		roomAddress;
	private Integer		score;

	public Long getArriveDate() {
		return this.arriveDate;
	}

	public Long getCheckDate() {
		return this.checkDate;
	}

	public int getCheckPrice() {
		return this.checkPrice;
	}

	public String getCleanTypeName() {
		return this.cleanTypeName;
	}

	public Long getFinishDate() {
		return this.finishDate;
	}

	public Long getLeaveDate() {
		return this.leaveDate;
	}

	public Long getOpenDate() {
		return this.openDate;
	}

	public Long getOrderDate() {
		return this.orderDate;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public int getOrderStatus() {
		return this.orderStatus;
	}

	public Integer getOrderType() {
		// The conditional has an int branch, so a non-null orderType is unboxed and the result
		// boxed again. A never-set orderType yields 0, so this getter cannot return null.
		return this.orderType == null ? 0 : this.orderType;
	}

	public int getPrice() {
		return this.price;
	}

	public String getRoomAddress() {
		return this.roomAddress;
	}

	public Integer getScore() {
		// Unlike getOrderType, this returns null when no score was set, so assigning the result
		// straight to an int throws NullPointerException.
		return this.score;
	}

	@FieldMapping(sourceFieldName = "arriveDate")
	public void setArriveDate(final Long arriveDate) {
		this.arriveDate = arriveDate;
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

	@FieldMapping(sourceFieldName = "finishDate")
	public void setFinishDate(final Long finishDate) {
		this.finishDate = finishDate;
	}

	@FieldMapping(sourceFieldName = "leaveDate")
	public void setLeaveDate(final Long leaveDate) {
		this.leaveDate = leaveDate;
	}

	@FieldMapping(sourceFieldName = "openDate")
	public void setOpenDate(final Long openDate) {
		this.openDate = openDate;
	}

	@FieldMapping(sourceFieldName = "orderDate")
	public void setOrderDate(final Long orderDate) {
		this.orderDate = orderDate;
	}

	@FieldMapping(sourceFieldName = "orderNo")
	public void setOrderNo(final String orderNo) {
		this.orderNo = orderNo;
	}

	@FieldMapping(sourceFieldName = "orderStatus")
	public void setOrderStatus(final int orderStatus) {
		this.orderStatus = orderStatus;
	}

	@FieldMapping(sourceFieldName = "orderType")
	public void setOrderType(final Integer orderType) {
		this.orderType = orderType;
	}

	@FieldMapping(sourceFieldName = "price")
	public void setPrice(final int price) {
		this.price = price;
	}

	@FieldMapping(sourceFieldName = "roomAddress")
	public void setRoomAddress(final String roomAddress) {
		this.roomAddress = roomAddress;
	}

	@FieldMapping(sourceFieldName = "score")
	public void setScore(final Integer score) {
		this.score = score;
	}
}

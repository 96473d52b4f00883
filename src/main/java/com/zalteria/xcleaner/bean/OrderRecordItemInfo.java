/*
 * Holds one entry of an order record list: its id, order number, step timestamps, prices, type
 * codes, room address and optional score. Getters return the stored values unchanged, except
 * getIdText, which formats the int id as text. Any field never set keeps its Java default: 0 for
 * numbers, and null for strings and score.
 */
package com.zalteria.xcleaner.bean;

public class OrderRecordItemInfo {
	private long arriveDate; // 到达时间
	private long checkDate; // 验证时间
	private int checkPrice; // 验证结束后订单金额
	private String cleanTypeName ; // 服务类型字面值
	private long finishDate; // 完成时间
	/**
	 * An int, so it is never null, and 0 is both the default and a value that can be stored.
	 */
	private int id; //订单id
	private long leaveDate; // 离开时间
	private long openDate; //打开房门时间
	private long orderDate ; // 开始服务时间
	private String orderNo;// 订单编号
	private int orderStatus; // 订单状态
	private int orderType; // 订单类型
	private int price; // 预计订单金额
	private String roomAddress;// 房间地址
	/**
	 * Boxed, so it stays null when no score has been set.
	 */
	private Integer score; // 评分
	/**
	 * type is stored apart from orderType, so setting one leaves the other unchanged.
	 */
	private int type;
	
	public long getArriveDate() {
		return arriveDate;
	}
	public long getCheckDate() {
		return checkDate;
	}
	public int getCheckPrice() {
		return checkPrice;
	}
	public String getCleanTypeName() {
		return cleanTypeName;
	}
	public long getFinishDate() {
		return finishDate;
	}
	public int getId() {
		return id;
	}
	/**
	 * String.valueOf gives the decimal text of the id, so 57 gives "57" and an unset id gives "0";
	 * getId still returns the raw int.
	 */
	public String getIdText() {
		return String.valueOf(id);
	}
	public long getLeaveDate() {
		return leaveDate;
	}
	public long getOpenDate() {
		return openDate;
	}
	public long getOrderDate() {
		return orderDate;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public int getOrderType() {
		return orderType;
	}
	public int getPrice() {
		return price;
	}
	public String getRoomAddress() {
		return roomAddress;
	}
	public Integer getScore() {
		return score;
	}
	public int getType() {
		return type;
	}
	public void setArriveDate(long arriveDate) {
		this.arriveDate = arriveDate;
	}
	public void setCheckDate(long checkDate) {
		this.checkDate = checkDate;
	}
	public void setCheckPrice(int checkPrice) {
		this.checkPrice = checkPrice;
	}
	public void setCleanTypeName(String cleanTypeName) {
		this.cleanTypeName = cleanTypeName;
	}
	public void setFinishDate(long finishDate) {
		this.finishDate = finishDate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLeaveDate(long leaveDate) {
		this.leaveDate = leaveDate;
	}
	public void setOpenDate(long openDate) {
		this.openDate = openDate;
	}
	public void setOrderDate(long orderDate) {
		this.orderDate = orderDate;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	

}

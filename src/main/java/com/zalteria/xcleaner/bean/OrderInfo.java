/*
 * Holds an order's id, status, time, room address and room id, and every setter carries
 * FieldMapping. The id, status and room id are stored as ints but read back as decimal strings.
 */
package com.zalteria.xcleaner.bean;

public class OrderInfo {
	
	private int cleanOrderId;
	private int orderStatus;
	private long dateTime;
	private String roomAddress;
	private int roomId;
	
	public String getCleanOrderId() {
		// Concatenating with an empty string gives the decimal text, so 1042 becomes "1042" and an
		// unset field gives "0".
		return ""+cleanOrderId;
	}
	public long getDateTime() {
		return dateTime;
	}
	public String getOrderStatus() {
		return ""+orderStatus;
	}
	public String getRoomAddress() {
		return roomAddress;
	}
	public String getRoomId() {
		return ""+roomId;
	}
	
	@FieldMapping(sourceFieldName="cleanOrderId")
	public void setCleanOrderId(int cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}
	
	@FieldMapping(sourceFieldName="dateTime")
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	
	@FieldMapping(sourceFieldName="orderStatus")
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	@FieldMapping(sourceFieldName="roomAddress")
	public void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}
	
	@FieldMapping(sourceFieldName="roomId")
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	
}

/*
 * Carries login state: three event timestamps, an activation flag, the user's name and icon, and
 * the current clean order with its room. Several fields are boxed so they can be null.
 * getCleanOrderId, getMark, getOrderStatus and getRoomId turn null into 0, so those four getters
 * never return null. The Long date getters pass null through unchanged. Setters tagged with
 * FieldMapping name the source field they are filled from; setCleanSource, setConsumableGoodsDate,
 * setPictureUploadDate and setRoomCleanText carry no tag.
 */
package com.zalteria.xcleaner.bean;

public class LoginInfo {
	
	/**
	 * The three date fields are boxed Longs and start as null.
	 */
	private Long consumableGoodsDate; //易耗品收货时间
	private Long pictureUploadDate; //图片上传时间
	private Long damageGoodsDate; //祸损品确认时间

	/**
	 * activeState and cleanSource are primitives, so an unset value reads as 0, not null.
	 */
	private int activeState; //通讯证是否激活
	private int cleanSource; // 保姆身份
	private String iconImg; // icon图片
	private String message; // cleanOrderId及orderStatus的中文显示
	private String userName; // 用户名称
	private String roomAddress; // 房间地址
	private String roomCleanText; //房子自定义内容
	private Integer roomId; // 房间ID
	private Integer orderStatus; //订单状态
	private Integer cleanOrderId; //订单ID
	private Long dateTime; // 服务时间
	private Integer mark;// 是否在黑区
	
	
	public int getActiveState() {
		return activeState;
	}
	public Integer getCleanOrderId() {
		// A null id reads as 0, so a caller sees the same value for an absent order and for id 0;
		// a fresh instance returns 0.
		return (cleanOrderId==null)?0:cleanOrderId;
	}
	public int getCleanSource() {
		return cleanSource;
	}
	public Long getConsumableGoodsDate() {
		return consumableGoodsDate;
	}
	public Long getDamageGoodsDate() {
		return damageGoodsDate;
	}
	public Long getDateTime() {
		return dateTime;
	}
	public String getIconImg() {
		return iconImg;
	}
	public Integer getMark() {
		// Null becomes 0 here, the same rule getCleanOrderId uses.
		return (mark==null)?0:mark;
	}
	public String getMessage() {
		return message;
	}
	public Integer getOrderStatus() {
		return (orderStatus==null)?0:orderStatus;
	}
	public Long getPictureUploadDate() {
		return pictureUploadDate;
	}
	public String getRoomAddress() {
		return roomAddress;
	}
	public String getRoomCleanText() {
		return roomCleanText;
	}
	public Integer getRoomId() {
		return (roomId==null)?0:roomId;
	}
	public String getUserName() {
		return userName;
	}
	
	/**
	 * FieldMapping ties this setter to the source field activeState; setters without the tag have
	 * no such link.
	 */
	@FieldMapping(sourceFieldName="activeState")
	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}
	
	@FieldMapping(sourceFieldName="cleanOrderId")
	public void setCleanOrderId(Integer cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}
	public void setCleanSource(int cleanSource) {
		this.cleanSource = cleanSource;
	}
	/**
	 * Takes a primitive long that is boxed into the Long field, so unlike setDamageGoodsDate this
	 * setter cannot store null.
	 */
	public void setConsumableGoodsDate(long consumableGoodsDate) {
		this.consumableGoodsDate = consumableGoodsDate;
	}
	
	@FieldMapping(sourceFieldName="damageGoodsDate")
	public void setDamageGoodsDate(Long damageGoodsDate) {
		this.damageGoodsDate = damageGoodsDate;
	}
	
	@FieldMapping(sourceFieldName="dateTime")
	public void setDateTime(Long dateTime) {
		this.dateTime = dateTime;
	}
	
	@FieldMapping(sourceFieldName="iconImg")
	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}
	@FieldMapping(sourceFieldName="mark")
	public void setMark(Integer mark) {
		this.mark = mark;
	}
	
	@FieldMapping(sourceFieldName="message")
	public void setMessage(String message) {
		this.message = message;
	}
	
	@FieldMapping(sourceFieldName="orderStatus")
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPictureUploadDate(long pictureUploadDate) {
		this.pictureUploadDate = pictureUploadDate;
	}
	
	@FieldMapping(sourceFieldName="roomAddress")
	public void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}
	public void setRoomCleanText(String roomCleanText) {
		this.roomCleanText = roomCleanText;
	}
	
	@FieldMapping(sourceFieldName="roomId")
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}
	
	@FieldMapping(sourceFieldName="userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

}

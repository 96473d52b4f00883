/*
 * Holds the full detail of one order record: timestamps for each service step, the expected and
 * checked prices, penalties, rewards, subsidies, descriptive text and an optional score. Each
 * field has a plain getter and setter with no checks, defaults or derived values. No total is
 * computed here, so a caller combining price, reward and punishMoney must do that arithmetic
 * itself. Times are longs, money values are ints, and only score is boxed so that it can be null.
 */
package com.zalteria.xcleaner.bean;

public class OrderRecordDetailInfo {
	
	/**
	 * The seven long time fields read 0 when unset, and a caller cannot tell that apart from a
	 * stored 0.
	 */
	private long arriveDate; // 到达时间
	private long checkDate; // 验证时间
	/**
	 * checkPrice and price are separate fields, so setting one never changes the other.
	 */
	private int checkPrice; // 验证结束后订单金额
	private String cleanTypeName ; // 服务类型字面值
	private long finishDate; // 完成时间
	private long leaveDate; // 离开时间
	private long openDate; //打开房门时间
	private long orderDate ; // 开始服务时间
	private String orderNo;// 订单编号
	private int orderStatus; // 订单状态
	private int orderType; // 订单类型
	private int price; // 预计订单金额
	/**
	 * punishMoney and timeOutPunish are stored apart, and this class never adds them together.
	 */
	private int punishMoney; // 罚款金额
	private int reward; // 奖励
	private String roomAddress;// 房间地址
	private long serviceDate; // 服务时间
	private int timeOutPunish;// 超时惩罚金额
	private int hostSubsidies;// 房主补贴
	private int cleanSubsidies;// 保姆补贴应付
	private String feeCostName;//费用说明
	private int baseMoney; // 基础金额
	/**
	 * Boxed, so getScore returns null until a score is set, while the int fields default to 0.
	 */
	private Integer score; // 评分
	

	public long getArriveDate() {
		return arriveDate;
	}

	public int getBaseMoney() {
		return baseMoney;
	}

	public long getCheckDate() {
		return checkDate;
	}

	public int getCheckPrice() {
		return checkPrice;
	}

	public int getCleanSubsidies() {
		return cleanSubsidies;
	}

	public String getCleanTypeName() {
		return cleanTypeName;
	}

	public String getFeeCostName() {
		return feeCostName;
	}

	public long getFinishDate() {
		return finishDate;
	}

	public int getHostSubsidies() {
		return hostSubsidies;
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

	public int getPunishMoney() {
		return punishMoney;
	}

	public int getReward() {
		return reward;
	}

	public String getRoomAddress() {
		return roomAddress;
	}

	/**
	 * May return null, and unboxing that into an int without a check throws NullPointerException.
	 */
	public Integer getScore() {
		return score;
	}

	public long getServiceDate() {
		return serviceDate;
	}

	public int getTimeOutPunish() {
		return timeOutPunish;
	}

	public void setArriveDate(long arriveDate) {
		this.arriveDate = arriveDate;
	}

	public void setBaseMoney(int baseMoney) {
		this.baseMoney = baseMoney;
	}

	public void setCheckDate(long checkDate) {
		this.checkDate = checkDate;
	}

	public void setCheckPrice(int checkPrice) {
		this.checkPrice = checkPrice;
	}

	public void setCleanSubsidies(int cleanSubsidies) {
		this.cleanSubsidies = cleanSubsidies;
	}

	public void setCleanTypeName(String cleanTypeName) {
		this.cleanTypeName = cleanTypeName;
	}

	public void setFeeCostName(String feeCostName) {
		this.feeCostName = feeCostName;
	}

	public void setFinishDate(long finishDate) {
		this.finishDate = finishDate;
	}

	public void setHostSubsidies(int hostSubsidies) {
		this.hostSubsidies = hostSubsidies;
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

	public void setPunishMoney(int punishMoney) {
		this.punishMoney = punishMoney;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setServiceDate(long serviceDate) {
		this.serviceDate = serviceDate;
	}

	public void setTimeOutPunish(int timeOutPunish) {
		this.timeOutPunish = timeOutPunish;
	}
	
	
	

}

/*
 * Describes one cleaning order as received, with FieldMapping-tagged setters for each source key
 * and getters that also turn raw values into display text. Money fields arrive as integers in
 * hundredths and are divided by 100 before formatting with the shared CommonUtils.DECIMAL_FORMAT.
 * Distance switches between metre and kilometre text at 1000, and one plan value forces the grab
 * flag on.
 */
package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.utils.CommonUtils;

import java.io.Serializable;

public class AppCleanerOrderListResponse implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay readable as long as the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int baseMoney;
	private int cleanOrderId;
	private String roomAddress;
	private String roomLocation;
	private String cleanerAccount;
	private String cleanTypeName;
	private long createDate;
	private double distance;
	private int grab;
	private int level;
	private int plan;
	private int price;
	private int totalReward;

	public int getBaseMoney() {
		return baseMoney;
	}
	
	public String getBaseMoneyText() {
		// Dividing by 100f, a float, keeps the hundredths: 1250 gives 12.5 before formatting,
		// where integer division would give 12.
		return "￥" + CommonUtils.DECIMAL_FORMAT.format(baseMoney/100f);
	}

	public String getCleanOrderId() {
		// Concatenation turns the int into text, so 42 becomes "42" and an unset id becomes "0";
		// the stored field stays an int.
		return cleanOrderId+"";
	}

	public String getCleanTypeName() {
		return cleanTypeName;
	}

	public String getCleanerAccount() {
		return cleanerAccount;
	}

	public long getCreateDate() {
		return createDate;
	}

	public double getDistance() {
		return distance;
	}

	public String getDistanceText() {
		// Below 1000 the raw value gets an m suffix, so 850 gives 850 formatted plus m; from 1000
		// up it is divided by 1000, so 2500 gives 2.5 plus km.
		if (distance < 1000) {
			return CommonUtils.DECIMAL_FORMAT.format(distance) + "m";
		} else {
			return CommonUtils.DECIMAL_FORMAT.format(distance / 1000d) + "km";
		}
	}

	public int getGrab() {
		// plan 4 always reports as grabbed
		if (plan == 4) {
			return 1;
		}
		// Any other plan returns the stored grab value unchanged.
		return grab;
	}

	public int getLevel() {
		return level;
	}

	public int getPlan() {
		return plan;
	}

	public int getPrice() {
		return price;
	}
	
	public String getPriceText() {
		// Same division by 100 as the money texts but with no currency sign, so 999 becomes 9.99
		// before formatting.
		return CommonUtils.DECIMAL_FORMAT.format(price/100f);
	}
	
	public String getRoomAddress() {
		return roomAddress;
	}

	public String getRoomLocation() {
		return roomLocation;
	}

	public int getTotalReward() {
		return totalReward;
	}

	public String getTotalRewardText() {
		return "￥" + CommonUtils.DECIMAL_FORMAT.format(totalReward/100f);
	}
	
	
	
	@FieldMapping(sourceFieldName = "baseMoney")
	public void setBaseMoney(int baseMoney) {
		this.baseMoney = baseMoney;
	}

	@FieldMapping(sourceFieldName = "cleanOrderId")
	public void setCleanOrderId(int cleanOrderId) {
		this.cleanOrderId = cleanOrderId;
	}

	@FieldMapping(sourceFieldName = "cleanTypeName")
	public void setCleanTypeName(String cleanTypeName) {
		this.cleanTypeName = cleanTypeName;
	}

	@FieldMapping(sourceFieldName = "cleanerAccount")
	public void setCleanerAccount(String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	@FieldMapping(sourceFieldName = "createDate")
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	@FieldMapping(sourceFieldName = "distance")
	public void setDistance(double distance) {
		this.distance = distance;
	}

	@FieldMapping(sourceFieldName = "grab")
	public void setGrab(int grab) {
		this.grab = grab;
	}

	@FieldMapping(sourceFieldName = "level")
	public void setLevel(int level) {
		this.level = level;
	}

	@FieldMapping(sourceFieldName = "plan")
	public void setPlan(int plan) {
		this.plan = plan;
	}

	@FieldMapping(sourceFieldName = "price")
	public void setPrice(int price) {
		this.price = price;
	}

	@FieldMapping(sourceFieldName = "roomAddress")
	public void setRoomAddress(String roomAddress) {
		this.roomAddress = roomAddress;
	}

	@FieldMapping(sourceFieldName = "roomLocation")
	public void setRoomLocation(String roomLocation) {
		this.roomLocation = roomLocation;
	}

	@FieldMapping(sourceFieldName = "totalReward")
	public void setTotalReward(int totalReward) {
		this.totalReward = totalReward;
	}

}

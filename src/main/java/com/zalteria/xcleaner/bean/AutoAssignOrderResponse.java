/*
 * Carries one order's fields through FieldMapping-annotated setters and getters. Unlike the other
 * getters, getCleanerAccount and getId convert what they return, so callers always get a non-null
 * account string and a text id.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

public class AutoAssignOrderResponse implements Serializable {
	/**
	 * Fixed stream version ID; changing it makes objects serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 5181979491519093273L;
	private int					baseMoney;
	private String				cleanTypeName;
	private String				cleanerAccount;
	/**
	 * This field and the next three have package access, so classes in the same package can read
	 * or write them without the accessors.
	 */
	double						distance;
	private int					id;
	int							isTip;
	int							orderStatus;
	int							price;
	private int					totalReward;

	public int getBaseMoney() {
		return this.baseMoney;
	}

	public String getCleanTypeName() {
		return this.cleanTypeName;
	}

	public String getCleanerAccount() {
		// A null account becomes the empty string, so callers can use string methods without a
		// null check.
		return this.cleanerAccount == null ? "" : this.cleanerAccount;
	}

	public double getDistance() {
		return this.distance;
	}

	public String getId() {
		// Converts the int to decimal text: an id of 42 gives "42", and an id never set gives "0".
		// The setter takes an int, so the getter and setter differ in type.
		return "" + this.id;
	}

	public int getIsTip() {
		return this.isTip;
	}

	public int getOrderStatus() {
		return this.orderStatus;
	}

	public int getPrice() {
		return this.price;
	}

	public int getTotalReward() {
		return this.totalReward;
	}

	@FieldMapping(sourceFieldName = "baseMoney")
	public void setBaseMoney(final int baseMoney) {
		this.baseMoney = baseMoney;
	}

	@FieldMapping(sourceFieldName = "cleanTypeName")
	public void setCleanTypeName(final String cleanTypeName) {
		this.cleanTypeName = cleanTypeName;
	}

	@FieldMapping(sourceFieldName = "cleanerAccount")
	public void setCleanerAccount(final String cleanerAccount) {
		this.cleanerAccount = cleanerAccount;
	}

	@FieldMapping(sourceFieldName = "distance")
	public void setDistance(final double distance) {
		this.distance = distance;
	}

	@FieldMapping(sourceFieldName = "id")
	public void setId(final int id) {
		this.id = id;
	}

	@FieldMapping(sourceFieldName = "isTip")
	public void setIsTip(final int isTip) {
		this.isTip = isTip;
	}

	@FieldMapping(sourceFieldName = "orderStatus")
	public void setOrderStatus(final int orderStatus) {
		this.orderStatus = orderStatus;
	}

	@FieldMapping(sourceFieldName = "price")
	public void setPrice(final int price) {
		this.price = price;
	}

	@FieldMapping(sourceFieldName = "totalReward")
	public void setTotalReward(final int totalReward) {
		this.totalReward = totalReward;
	}
}

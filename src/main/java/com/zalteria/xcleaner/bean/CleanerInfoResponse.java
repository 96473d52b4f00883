/*
 * Holds a cleaner's profile, bank and identity-card image fields. Each field is written by a
 * FieldMapping-annotated setter and returned unchanged by its getter.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class's structure. Adding, removing
 * or retyping members changes it and stops earlier serialized instances from being read back.
 */
public class CleanerInfoResponse implements Serializable {
	/**
	 * Every reference field in this class may be null, and no getter here substitutes a default.
	 */
	private String	bankBranchName;
	private String	bankName;
	private String	bankNo;
	private String	cardBackImg;
	private String	cardFrontImg;
	private String	city;
	private String	district;
	private String	iconImg;
	/**
	 * Primitive int, so an instance whose setIsAgree was never called reports 0, the same as one
	 * explicitly set to 0.
	 */
	private int		isAgree;
	private String	province;
	private String	userName;

	public String getBankBranchName() {
		return this.bankBranchName;
	}

	public String getBankName() {
		return this.bankName;
	}

	public String getBankNo() {
		return this.bankNo;
	}

	public String getCardBackImg() {
		return this.cardBackImg;
	}

	public String getCardFrontImg() {
		return this.cardFrontImg;
	}

	public String getCity() {
		// Returns null when no city was set, whereas CityResponse.getCity substitutes the empty
		// string.
		return this.city;
	}

	public String getDistrict() {
		return this.district;
	}

	public String getIconImg() {
		return this.iconImg;
	}

	public int getIsAgree() {
		return this.isAgree;
	}

	public String getProvince() {
		return this.province;
	}

	public String getUserName() {
		return this.userName;
	}

	@FieldMapping(sourceFieldName = "bankBranchName")
	public void setBankBranchName(final String bankBranchName) {
		this.bankBranchName = bankBranchName;
	}

	@FieldMapping(sourceFieldName = "bankName")
	public void setBankName(final String bankName) {
		this.bankName = bankName;
	}

	@FieldMapping(sourceFieldName = "bankNo")
	public void setBankNo(final String bankNo) {
		this.bankNo = bankNo;
	}

	@FieldMapping(sourceFieldName = "cardBackImg")
	public void setCardBackImg(final String cardBackImg) {
		this.cardBackImg = cardBackImg;
	}

	@FieldMapping(sourceFieldName = "cardFrontImg")
	public void setCardFrontImg(final String cardFrontImg) {
		this.cardFrontImg = cardFrontImg;
	}

	@FieldMapping(sourceFieldName = "city")
	public void setCity(final String city) {
		this.city = city;
	}

	@FieldMapping(sourceFieldName = "district")
	public void setDistrict(final String district) {
		this.district = district;
	}

	@FieldMapping(sourceFieldName = "iconImg")
	public void setIconImg(final String iconImg) {
		this.iconImg = iconImg;
	}

	@FieldMapping(sourceFieldName = "isAgree")
	public void setIsAgree(final int isAgree) {
		this.isAgree = isAgree;
	}

	@FieldMapping(sourceFieldName = "province")
	public void setProvince(final String province) {
		this.province = province;
	}

	@FieldMapping(sourceFieldName = "userName")
	public void setUserName(final String userName) {
		this.userName = userName;
	}
}

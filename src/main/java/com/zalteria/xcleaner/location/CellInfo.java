/*
 * Mutable holder for one cell tower's id, area code, country and network codes, and carrier name,
 * with plain getters and setters.
 */
package com.zalteria.xcleaner.location;

/**
 * 基站单元对象
 */
public class CellInfo {

	private int cellId;
	private int lac;

	/**
	 * These defaults hold until the setters are called: mcc "460", mnc "0" and an empty carrier;
	 * cellId and lac start at 0.
	 */
	private String mcc = "460";
	private String mnc = "0";
	private String carrier = "";
	/**
	 * @return cellId
	 */
	public int getCellId() {
		return cellId;
	}

	/**
	 * @param cellId 要设置的 cellId
	 */
	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	/**
	 * @param mcc 要设置的 mcc
	 */
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	/**
	 * @return 获得 mcc
	 */
	public String getMcc() {
		return mcc;
	}

	/**
	 * @param lac 要设置的 lac
	 */
	public void setLac(int lac) {
		this.lac = lac;
	}

	/**
	 * @param mnc 要设置的 mnc
	 */
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	/**
	 * @return 获得 mnc
	 */
	public String getMnc() {
		return mnc;
	}

	/**
	 * @param carrier 要设置的 carrier
	 */
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * @return 获得 lac
	 */
	public int getLac() {
		return lac;
	}

	/**
	 * @return 获得 carrier
	 */
	public String getCarrier() {
		return carrier;
	}

}

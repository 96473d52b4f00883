/*
 * Holds one district's name with two order counts, orderNum and preOrderNum; setters are tagged
 * with FieldMapping under the same key names, and no value is checked or derived.
 */
package com.zalteria.xcleaner.bean;

public class AppDistrictDatasResponse {
	private String districtName;
	private int orderNum;
	private int preOrderNum;

	public String getDistrictName() {
		return districtName;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public int getPreOrderNum() {
		return preOrderNum;
	}

	@FieldMapping(sourceFieldName = "districtName")
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	@FieldMapping(sourceFieldName = "orderNum")
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	@FieldMapping(sourceFieldName = "preOrderNum")
	public void setPreOrderNum(int preOrderNum) {
		this.preOrderNum = preOrderNum;
	}

}

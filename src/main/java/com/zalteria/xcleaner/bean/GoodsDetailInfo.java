/*
 * Describes one goods item in a function district, together with damage and defect counts and
 * types. Changing either count through its setter pushes the triple of damage count, defect count
 * and unit to two RangeListener objects. Both listeners must therefore be installed before either
 * count setter runs.
 */
package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.callback.RangeListener;

public class GoodsDetailInfo {
	private int functionDistrictId;
	private String functionDistrictName;
	private int goodsId;
	private String goodsName;
	private int unit;

	/********************* 以下为损坏信息 **********************/
	private String damageType = "0";

	/**
	 * Starts at 0, and damageType starts as the string "0" rather than null; the defect fields use
	 * the same starting values.
	 */
	private int damageNum = 0;

	private RangeListener damageListener;

	/********************* 以下为缺陷信息 **********************/

	private String defectType = "0";
	private int defectNum = 0;
	private RangeListener defectListener;

	public RangeListener getDamageListener() {
		return damageListener;
	}

	public int getDamageNum() {
		return damageNum;
	}

	public String getDamageType() {
		return damageType;
	}

	public RangeListener getDefectListener() {
		return defectListener;
	}

	public int getDefectNum() {
		return defectNum;
	}

	public String getDefectType() {
		return defectType;
	}

	public int getFunctionDistrictId() {
		return functionDistrictId;
	}

	public String getFunctionDistrictName() {
		return functionDistrictName;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getUnit() {
		return unit;
	}

	public void setDamageListener(RangeListener damageListener) {
		this.damageListener = damageListener;
	}

	/**
	 * Assigns the new count before notifying, so both listeners receive the updated value. For
	 * damageNum 2, defectNum 1 and unit 5, damageListener gets onRangeSet(2, 1, 5) and then
	 * defectListener gets onRangeChanged(2, 1, 5). If either listener is null, this throws
	 * NullPointerException after the field has already changed.
	 */
	public void setDamageNum(int damageNum) {
		this.damageNum = damageNum;
		damageListener.onRangeSet(damageNum, defectNum, unit);
		defectListener.onRangeChanged(damageNum, defectNum, unit);
	}

	public void setDamageType(String damageType) {
		this.damageType = damageType;
	}

	public void setDefectListener(RangeListener listener) {
		this.defectListener = listener;
	}

	/**
	 * Mirrors setDamageNum with the same two calls in the same order, so whichever count changes,
	 * both listeners see the latest pair of counts.
	 */
	public void setDefectNum(int quantityNumber) {
		this.defectNum = quantityNumber;
		damageListener.onRangeSet(damageNum, defectNum, unit);
		defectListener.onRangeChanged(damageNum, defectNum, unit);

	}

	public void setDefectType(String quantityType) {
		this.defectType = quantityType;
	}

	public void setFunctionDistrictId(int functionDistrictId) {
		this.functionDistrictId = functionDistrictId;
	}

	public void setFunctionDistrictName(String functionDistrictName) {
		this.functionDistrictName = functionDistrictName;
	}

	/**
	 * Only goodsId, goodsName and unit carry FieldMapping. setUnit does not notify the listeners,
	 * so a unit change reaches them only with the next count change.
	 */
	@FieldMapping(sourceFieldName = "goodsId")
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	@FieldMapping(sourceFieldName = "goodsName")
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	@FieldMapping(sourceFieldName = "unit")
	public void setUnit(int unit) {
		this.unit = unit;
	}

}

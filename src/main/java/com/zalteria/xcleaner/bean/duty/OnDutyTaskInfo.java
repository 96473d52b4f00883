/*
 * Models a duty task entry with the same price and distance display rules as OnDutyInfo. Its
 * service start arrives as a string and is reformatted through CommonUtils.formatDateString
 * instead of being formatted from milliseconds.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.utils.CommonUtils;

public class OnDutyTaskInfo {

    private int distance;
    private int price;
    private String buildingAddress;
    private int dutyOrderId;
    /**
     * Kept as text, not milliseconds; getServiceStartDateText depends on formatDateString to parse
     * and reformat it.
     */
    private String serviceStartDate;

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setDutyOrderId(int dutyOrderId) {
        this.dutyOrderId = dutyOrderId;
    }

    public void setServiceStartDate(String serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public int getDistance() {
        return distance;
    }

    // 获取距离
    public String getDistanceText() {
        String distanceStr;
        if (distance < 1000) {
            distanceStr = CommonUtils.DECIMAL_FORMAT.format(distance) + "m";
        } else {
            distanceStr = CommonUtils.DECIMAL_FORMAT.format(distance / 1000d) + "km";
        }
        return distanceStr;
    }

    public int getPrice() {
        return price;
    }

    // 获取价格
    public String getPriceText() {
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(price / 100f);
    }

    // 获取签到时间文字
    public String getServiceStartDateText() {
        // Wraps the reformatted start in the %s前到达 template, using the same unpadded pattern as
        // OnDutyInfo.
        return String.format("%s前到达", CommonUtils.formatDateString(serviceStartDate, "M月d日H点m分"));
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    // 获取订单号
    public int getDutyOrderId() {
        return dutyOrderId;
    }

    public String getDutyOrderIdText() {
        return String.valueOf(dutyOrderId);
    }

    public String getServiceStartDate() {
        return serviceStartDate;
    }

    public int getGrab() {
        // Always returns 1 and has no backing field, so every task reports the same grab value.
        return 1;
    }

}

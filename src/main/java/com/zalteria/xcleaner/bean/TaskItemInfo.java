/*
 * Describes one task in a task list and turns its raw values into display text. Money fields held
 * as int cents are divided by 100 and formatted through CommonUtils.DECIMAL_FORMAT. The service
 * date becomes an arrival notice, and a distance string is computed on demand from a
 * caller-supplied location and roomLocation via DistanceCalculator.
 */
package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DistanceCalculator;

public class TaskItemInfo {
    private int baseMoney; //": 隔离点保底佣金,
    private int cleanOrderId; //: 订单id,
    private String cleanTypeName; //: 房型,
    private int level; //": 等级,
    private int orderNature; //": 1普通,2急单，3回访
    private int plan; //: 是否盘房,
    private int price; //: 人工费,

    private String roomAddress; //": 房间地址,
    private String roomLocation; //": 房间坐标,
    private long serviceDate; //": 保洁时间,
    private int totalReward; //":补贴金额,

    public String getArrivalNotice() {
        // Passes serviceDate and a fixed date pattern to CommonUtils.formatDate and places the
        // result ahead of "到达".
        return String.format("%s到达", CommonUtils.formatDate(serviceDate, "M月d日H点m分"));
    }

    public int getBaseMoney() {
        return baseMoney;
    }

    public String getBaseMoneyText() {
        // Divides in float: a baseMoney of 1000 gives 10.0f before formatting, and then "￥" is
        // prefixed.
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(baseMoney / 100f);
    }

    public int getCleanOrderId() {
        return cleanOrderId;
    }

    public String getCleanTypeName() {
        return cleanTypeName;
    }

    public String getDistance(String location) {
        // Stays empty when either location is null, so the caller gets "" rather than an
        // exception.
        String text = "";
        if (location != null && roomLocation != null) {
            double distance = DistanceCalculator.distanceBetween(location, roomLocation);
            // The value is labelled in metres below 1000 and in kilometres otherwise: 850 gives
            // the formatted 850 plus "m", while 2500 is divided down to 2.5 and given "km".
            if (distance < 1000) {
                text = CommonUtils.DECIMAL_FORMAT.format(distance) + "m";
            } else {
                text = CommonUtils.DECIMAL_FORMAT.format(distance / 1000) + "km";
            }
        }
        return text;
    }

    public int getLevel() {
        return level;
    }

    public int getOrderNature() {
        return orderNature;
    }

    public int getPlan() {
        return plan;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceText() {
        // Unlike the other money texts this one has no "￥" prefix, so the caller supplies any
        // currency sign.
        return CommonUtils.DECIMAL_FORMAT.format(price / 100f);
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public long getServiceDate() {
        return serviceDate;
    }

    public int getTotalReward() {
        return totalReward;
    }

    public String getTotalRewardText() {
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(totalReward / 100f);
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public void setCleanOrderId(int cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    public void setCleanTypeName(String cleanTypeName) {
        this.cleanTypeName = cleanTypeName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrderNature(int orderNature) {
        this.orderNature = orderNature;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public void setRoomLocation(String roomLocation) {
        this.roomLocation = roomLocation;
    }

    public void setServiceDate(long serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }
}

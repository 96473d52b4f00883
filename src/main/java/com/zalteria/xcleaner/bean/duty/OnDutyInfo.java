/*
 * Models one entry of a cleaner's duty order list, keeping the raw values and formatting them for
 * display. Price and distance follow the same rules as the detail bean: price over 100 with ￥,
 * metres below 1000 and km from 1000. The start and end timestamps feed three text getters with
 * different patterns: an arrival deadline, a duty time range and a year-month-day string. Each
 * text getter builds its own SimpleDateFormat, so none is shared across calls.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OnDutyInfo {

    private int id;
    private int price;
    /**
     * Start and end are epoch milliseconds passed straight to Date.
     */
    private long serviceEndDate;
    private long serviceStartDate;
    private String buildingAddress;
    private int distance;
    private int dutyOrderId;
    private int grab;
    private int orderStatus;

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setServiceEndDate(long serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public void setServiceStartDate(long serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDutyOrderId(int dutyOrderId) {
        this.dutyOrderId = dutyOrderId;
    }

    public void setGrab(int grab) {
        this.grab = grab;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the int id as a string, so 42 comes back as "42", while setId still takes an int.
     */
    public String getId() {
        return String.valueOf(id);
    }

    public int getPrice() {
        return price;
    }

    // 获取价格
    public String getPriceText() {
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(price / 100f);
    }

    public long getServiceEndDate() {
        return serviceEndDate;
    }

    public long getServiceStartDate() {
        return serviceStartDate;
    }

    // 获取签到时间文字
    public String getServiceStartDateText() {
        // The pattern M月d日H点m分 pads nothing, so 9:07 shows as 9点7分, unlike the padded pattern in
        // getDutyTime.
        return String.format("%s前到达", new SimpleDateFormat("M月d日H点m分").format(new Date(serviceStartDate)));
    }

    // 获取值班时间
    public String getDutyTime() {
        // Starting from an empty string means any exception while formatting makes the method
        // return empty rather than throw.
        String str = "";
        try {
            str = String.format("值班时间：%s ~ %s",
                    new SimpleDateFormat("M月dd日 HH:mm").format(new Date(serviceStartDate)),
                    new SimpleDateFormat("M月dd日 HH:mm").format(new Date(serviceEndDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getBuildingAddress() {
        return buildingAddress;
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
            // Same metre and km split as the detail bean: 2300 becomes the formatted 2.3 followed
            // by km.
            distanceStr = CommonUtils.DECIMAL_FORMAT.format(distance / 1000d) + "km";
        }
        return distanceStr;
    }

    // 获取订单号
    public int getDutyOrderId() {
        return dutyOrderId;
    }

    public String getDutyOrderIdText() {
        return String.valueOf(dutyOrderId);
    }

    public int getGrab() {
        return grab;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
    /**
     * Uses only the start timestamp, with a four-digit year and a two-digit month and day.
     */
    public String getBuyInsuranceDateText() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(serviceStartDate));
    }

}

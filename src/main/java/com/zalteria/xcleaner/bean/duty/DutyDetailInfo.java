/*
 * Carries the detail of one duty order as a mutable bean: setters fill the raw fields, plain
 * getters return them, and text getters turn three of them into display strings. Distance is read
 * as metres and shown in m below 1000 or in km from 1000 up. Price is divided by 100 and prefixed
 * with ￥. The two service timestamps go through getTime. Text getters read the fields at call
 * time, so they reflect whatever the setters stored last.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DutyDetailInfo {

    private int id;
    private String dutyOrderNo;
    private String buildingName;
    private int cleanerId;
    private String cleanerMobile;
    private String cleanerName;
    private String buildingAddress;
    private String buildingCoordinate;
    private String contactPhone;
    /**
     * Read as metres: getDistanceText switches unit at 1000.
     */
    private int distance;
    private String content;
    private int orderStatus;
    private boolean isOverTime;
    /**
     * Integer price; getPriceText shows it divided by 100, so 2550 displays as the formatted 25.5.
     */
    private int price;
    /**
     * Both service bounds are epoch milliseconds, as getTime hands them to Date.
     */
    private long serviceDateStart;
    private long serviceDateEnd;

    public void setId(int id) {
        this.id = id;
    }

    public void setDutyOrderNo(String dutyOrderNo) {
        this.dutyOrderNo = dutyOrderNo;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCleanerId(int cleanerId) {
        this.cleanerId = cleanerId;
    }

    public void setCleanerMobile(String cleanerMobile) {
        this.cleanerMobile = cleanerMobile;
    }

    public void setCleanerName(String cleanerName) {
        this.cleanerName = cleanerName;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setBuildingCoordinate(String buildingCoordinate) {
        this.buildingCoordinate = buildingCoordinate;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setServiceDateStart(long serviceDateStart) {
        this.serviceDateStart = serviceDateStart;
    }

    public void setServiceDateEnd(long serviceDateEnd) {
        this.serviceDateEnd = serviceDateEnd;
    }

    public int getId() {
        return id;
    }

    public String getDutyOrderNo() {
        return dutyOrderNo;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public int getCleanerId() {
        return cleanerId;
    }

    public String getCleanerMobile() {
        return cleanerMobile;
    }

    public String getCleanerName() {
        return cleanerName;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public String getBuildingCoordinate() {
        return buildingCoordinate;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public int getDistance() {
        return distance;
    }

    // 获取距离
    public String getDistanceText() {
        String distanceStr;
        // Values under 1000, including zero and negatives, stay in metres; 999 gives the formatted
        // 999 plus m, while 1000 takes the km branch as 1.0.
        if (distance < 1000) {
            distanceStr = CommonUtils.DECIMAL_FORMAT.format(distance) + "m";
        } else {
            // Dividing by 1000d keeps the fraction, so 1500 becomes 1.5 km rather than the 1 that
            // integer division would give.
            distanceStr = CommonUtils.DECIMAL_FORMAT.format(distance / 1000d) + "km";
        }
        return distanceStr;
    }

    public String getContent() {
        return content;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceText() {
        // The 100f divisor forces float division, so float precision can show in large prices; the
        // final digits depend on CommonUtils.DECIMAL_FORMAT.
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(price / 100f);
    }

    public long getServiceDateStart() {
        return serviceDateStart;
    }

    public String getServiceDateStartText() {
        return getTime(serviceDateStart);
    }

    public long getServiceDateEnd() {
        return serviceDateEnd;
    }

    public String getServiceDateEndText() {
        return getTime(serviceDateEnd);
    }

    public String getTime(long t) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // It uses the default time zone and locale and pads day, hour and minute to two digits but
        // not the month, so 9:07 shows as 09:07.
        SimpleDateFormat format = new SimpleDateFormat("M月dd日 HH:mm");
        return format.format(new Date(t));
    }

    /**
     * Set only through setOverTime; nothing here derives it from the service dates.
     */
    public boolean isOverTime() {
        return isOverTime;
    }

    public void setOverTime(boolean isOverTime) {
        this.isOverTime = isOverTime;
    }
}

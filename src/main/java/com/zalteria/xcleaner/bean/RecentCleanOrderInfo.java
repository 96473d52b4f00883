/*
 * Serializable holder for one recent cleaning order's fields. Its getters and setters pass values
 * through with no conversion or defaults, and RecentCleanOrderResponse carries one as its data
 * payload.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

public class RecentCleanOrderInfo implements Serializable {
    /**
     * Fixed, so instances serialized before a field change can still be read. A retyped field
     * still makes old data unreadable, while a removed or renamed field is silently left at its
     * default.
     */
    private static final long serialVersionUID = 5181979491519093273L;

    private int id; // : 1,
    /**
     * Kept as a String, so the numeric value shown beside it is held as text, and callers parse it
     * themselves if they need a number.
     */
    private String serviceDate; //: 1480665507016,
    double distance; //distance": 0,
    int orderStatus; //orderStatus": 1

    private String chainName; //: "1",
    private String cleanTypeName; //: "",
    private String roomName; //: "",
    int isTip; //isTip": 0,
    /**
     * Amounts here are plain ints with no unit conversion, whereas RoomInfo and TaskItemInfo
     * divide their baseMoney by 100 before display.
     */
    private int baseMoney;  //:1000,，只有隔离点才有佣金
    private int totalReward; // :0,不是隔离点不会有补贴
    int price; //可赚钱 price":3000

    /**
     * Static, so it returns the class-wide serialization id, not anything about this order.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getBaseMoney() {
        return baseMoney;
    }

    public String getChainName() {
        return chainName;
    }

    public String getCleanTypeName() {
        return cleanTypeName;
    }

    public double getDistance() {
        return distance;
    }

    public int getId() {
        return id;
    }

    public int getIsTip() {
        return isTip;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPrice() {
        return price;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public int getTotalReward() {
        return totalReward;
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public void setCleanTypeName(String cleanTypeName) {
        this.cleanTypeName = cleanTypeName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTip(int isTip) {
        this.isTip = isTip;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }
}

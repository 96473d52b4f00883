package com.zalteria.xcleaner.bean;

/**
 * Mutable holder for a clean order process record: order id, time value, mark, message, order
 * status, room id and room address. Plain getters and setters store and return values unchanged,
 * and no field is checked against another.
 */
public class CleanProcessInfo {
    private int cleanOrderId;
    /**
     * Held as a long, unlike the int fields; callers read it raw through getDateTime, and no
     * formatting or conversion happens here.
     */
    private long dateTime;
    private int mark;
    private String message;
    private int orderStatus;
    private String roomAddress;
    private int roomId;

    public int getCleanOrderId() {
        return cleanOrderId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getMark() {
        return mark;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setCleanOrderId(int cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}

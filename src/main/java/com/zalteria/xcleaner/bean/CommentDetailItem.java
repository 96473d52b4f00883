package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * Mutable holder for one evaluation entry: content, creation time, order number, room name, star
 * fields, a list of CommentDetailTerms and an int type. Besides the plain getters and setters,
 * getCleanType turns the type code into a fixed Chinese label.
 */
public class CommentDetailItem {
    private String content;
    private long createDate;
    private String orderNo;
    private String roomName;
    private int starName;
    private int starStatus;
    private List<CommentDetailTerms> terms;
    private int type;

    /**
     * Maps type 1 to 在住清洁 (in-stay cleaning) and 2 to 退房清洁 (checkout cleaning). Any other value,
     * including the default 0, gives 未知清洁类型 (unknown cleaning type), so the result is never null.
     */
    public String getCleanType() {
        String cleanType;
        switch (type){
            case 1:
                cleanType = "在住清洁";
                break;
            case 2:
                cleanType = "退房清洁";
                break;
            default:
                cleanType = "未知清洁类型";
                break;
        }
        return cleanType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStarName() {
        return starName;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public List<CommentDetailTerms> getTerms() {
        return terms;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStarName(int starName) {
        this.starName = starName;
    }

    public void setStarStatus(int starStatus) {
        this.starStatus = starStatus;
    }

    public void setTerms(List<CommentDetailTerms> terms) {
        this.terms = terms;
    }

    public void setType(int type) {
        this.type = type;
    }
}

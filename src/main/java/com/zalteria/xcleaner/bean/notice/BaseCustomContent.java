/*
 * Shared base for notice payloads about a clean order, holding chain and room names, order id,
 * source, cleaner account and fine time. SendOrderContent and ServiceTimeOutContent extend it with
 * their own fields, and the setters store values exactly as given.
 */
package com.zalteria.xcleaner.bean.notice;

public class BaseCustomContent {
    private String chainName;
    private int cleanOrderId;
    private int cleanSource;
    private String cleanerAccount;
    private String fineTime;

    public String getChainName() {
        // Null becomes an empty string only on read, so the chain and room names can be shown or
        // concatenated without a null check. The field may still hold null, and the other string
        // getters can return null.
        return this.chainName != null ? this.chainName : "";
    }

    public int getCleanOrderId() {
        return this.cleanOrderId;
    }

    public int getCleanSource() {
        return this.cleanSource;
    }

    public String getCleanerAccount() {
        return this.cleanerAccount;
    }

    public String getFineTime() {
        return this.fineTime;
    }

    public String getRoomName() {
        return this.roomName != null ? this.roomName : "";
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public void setCleanOrderId(int cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    public void setCleanSource(int cleanSource) {
        this.cleanSource = cleanSource;
    }

    public void setCleanerAccount(String cleanerAccount) {
        this.cleanerAccount = cleanerAccount;
    }

    public void setFineTime(String fineTime) {
        this.fineTime = fineTime;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    private String roomName;
}

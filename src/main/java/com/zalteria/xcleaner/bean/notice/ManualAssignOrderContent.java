/*
 * Carries the order id, cleaner account, and chain and room names for a manually assigned order
 * notice. It stands alone rather than extending BaseCustomContent, although it has some of the
 * same fields.
 */
package com.zalteria.xcleaner.bean.notice;

public class ManualAssignOrderContent {
    private String chainName;
    private int cleanOrderId;
    private String cleanerAccount;
    private String roomName;

    public String getChainName() {
        // As in BaseCustomContent, the chain and room names read back as "" when unset, while
        // cleanerAccount may return null.
        return this.chainName != null ? this.chainName : "";
    }

    public int getCleanOrderId() {
        return this.cleanOrderId;
    }

    public String getCleanerAccount() {
        return this.cleanerAccount;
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

    public void setCleanerAccount(String cleanerAccount) {
        this.cleanerAccount = cleanerAccount;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}

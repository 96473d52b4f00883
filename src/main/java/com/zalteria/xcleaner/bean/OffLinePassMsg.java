/*
 * Holds an offline password and an int flag, with getters and setters that do no checks.
 */
package com.zalteria.xcleaner.bean;

public class OffLinePassMsg {

    /**
     * Defaults to 0 until set, and the setter stores any int without a range check.
     */
    private int canUseOfflinePwd;
    private String offlinePwd;

    public int getCanUseOfflinePwd() {
        return canUseOfflinePwd;
    }

    public String getOfflinePwd() {
        return offlinePwd;
    }

    public void setCanUseOfflinePwd(int canUseOfflinePwd) {
        this.canUseOfflinePwd = canUseOfflinePwd;
    }

    public void setOfflinePwd(String offlinePwd) {
        this.offlinePwd = offlinePwd;
    }
}

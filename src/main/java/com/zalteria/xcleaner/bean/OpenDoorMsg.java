/*
 * Mutable message holding a code, a text message, an offline-pass flag and an offline string, with
 * plain accessors for each.
 */
package com.zalteria.xcleaner.bean;

public class OpenDoorMsg {

    private String code;
    private int canuseOfflinePass;
    private String msg;
    private String offLine;

    /**
     * Leaves every field at its default: null for the strings and 0 for the flag.
     */
    public OpenDoorMsg(){

    }

    /**
     * Sets only code and msg, so canuseOfflinePass stays 0 and offLine stays null until their
     * setters are called.
     */
    public OpenDoorMsg(String code,String msg){
        this.code = code;
        this.msg = msg;
    }

    public int getCanuseOfflinePass() {
        return canuseOfflinePass;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOffLine() {
        return offLine;
    }

    public void setCanuseOfflinePass(int canuseOfflinePass) {
        this.canuseOfflinePass = canuseOfflinePass;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOffLine(String offLine) {
        this.offLine = offLine;
    }
}

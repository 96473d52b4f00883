/*
 * Mutable holder for an ID card check result: state, message, card number, name and validity date.
 * Each has a plain getter and setter, and toString renders all five for logging or debugging.
 */
package com.zalteria.xcleaner.bean;

public class CheckIdCardInfo {
    private String idCardNumber;
    private String name;
    private String retMsg;
    private int state;
    private String validDate;

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getName() {
        return name;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getState() {
        return state;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Each String field is wrapped in single quotes, so an unset field prints as 'null'; the
     * output order starts with retMsg and does not follow the declaration order.
     */
    @Override
    public String toString() {
        return "CheckIdCardInfo{" +
                "retMsg='" + retMsg + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", validDate='" + validDate + '\'' +
                ", name='" + name + '\'' +
                ", state=" + state +
                '}';
    }
}

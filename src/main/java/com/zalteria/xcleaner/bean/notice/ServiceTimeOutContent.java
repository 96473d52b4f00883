/*
 * Adds an arrival time and insurance fields to the shared order data from BaseCustomContent for a
 * service time-out notice. Values are stored as given, and arriveRoomTime is a bare int with no
 * unit set by this code.
 */
package com.zalteria.xcleaner.bean.notice;

public class ServiceTimeOutContent extends BaseCustomContent{

    private int arriveRoomTime;
    private String insuranceDate;
    private boolean isBuyInsurance;

    public int getArriveRoomTime() {
        return this.arriveRoomTime;
    }

    public String getInsuranceDate() {
        return this.insuranceDate;
    }

    public boolean isBuyInsurance() {
        return this.isBuyInsurance;
    }

    public void setArriveRoomTime(int arriveRoomTime) {
        this.arriveRoomTime = arriveRoomTime;
    }

    public void setBuyInsurance(boolean isBuyInsurance) {
        this.isBuyInsurance = isBuyInsurance;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }
}

/*
 * Extends BaseCustomContent with the landlord, insurance and service-date fields of a send-order
 * notice, so one object carries both the shared order fields and these extras. Dates are kept as
 * plain strings and are never parsed.
 */
package com.zalteria.xcleaner.bean.notice;

public class SendOrderContent extends BaseCustomContent{
    private String insuranceDate;
    private boolean isBuyInsurance;
    private boolean isLandlord;
    private String landlordName;
    private String serviceDate;

    public String getInsuranceDate() {
        return this.insuranceDate;
    }

    public String getLandlordName() {
        return this.landlordName;
    }

    public String getServiceDate() {
        return this.serviceDate;
    }

    /**
     * The boolean accessors leave out the field's "is" prefix, so under JavaBeans naming the
     * property is buyInsurance, not isBuyInsurance.
     */
    public boolean isBuyInsurance() {
        return this.isBuyInsurance;
    }

    public boolean isLandlord() {
        return this.isLandlord;
    }

    public void setBuyInsurance(boolean isBuyInsurance) {
        this.isBuyInsurance = isBuyInsurance;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public void setLandlord(boolean isLandlord) {
        this.isLandlord = isLandlord;
    }

    public void setLandlordName(String landlordName) {
        this.landlordName = landlordName;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }
}

/*
 * Requests insurance for a duty order on a given date. It sends the cached phone number, the
 * current city, and the order id and date from the setters, and reads the reply as a Boolean under
 * request code 85.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class BuyInsuranceRequest extends XbedHttpRequest {

    /**
     * Both fields stay null until set, and null values are left out of the JSON body.
     */
    private String dutyOrderId;
    private String insuranceDate;

    public void setDutyOrderId(String dutyOrderId) {
        this.dutyOrderId = dutyOrderId;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    @Override
    public String getUrl() {
        return "/admin/xbCleanerInsurance/buyInsurance";
    }

    @Override
    public int getRequestCode() {
        return 85;
    }

    @Override
    public Class<?> getResponseClass() {
        return Boolean.class;
    }

    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        map.put("cleanerAccount", AppApplication.getInstance().getCachedPhoneNum());
        map.put("city", AppApplication.getInstance().getCity());
        map.put("dutyOrderId", dutyOrderId);
        map.put("insuranceDate", insuranceDate);
    }
}

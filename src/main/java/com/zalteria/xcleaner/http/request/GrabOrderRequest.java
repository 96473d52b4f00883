/*
 * Claims a duty order for this cleaner. It sends the cached phone number as account, the current
 * city and the order id, and gets a Boolean reply under request code 121.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class GrabOrderRequest extends XbedHttpRequest {

    private String dutyOrderId;


    public void setDutyOrderId(String dutyOrderId) {
        this.dutyOrderId = dutyOrderId;
    }


    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        // This endpoint takes the phone number under account, while the appeal and insurance
        // requests use cleanerAccount.
        map.put("account",AppApplication.getInstance().getCachedPhoneNum());
        map.put("city",AppApplication.getInstance().getCity());
        map.put("dutyOrderId",dutyOrderId);
    }

    @Override
    public String getUrl() {
        return "/admin/appDutyOrderAction/grabOrder";
    }

    @Override
    public int getRequestCode() {
        return 121;
    }

    @Override
    public Class<?> getResponseClass() {
        return Boolean.class;
    }
}

/*
 * Fetches the list of duty orders for this cleaner's account and city near the current position,
 * parsed as an OnDutyOrderListResponse under request code 120.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.bean.duty.OnDutyOrderListResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class OnDutyOrderListRequest extends XbedHttpRequest {
    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        map.put("account",AppApplication.getInstance().getCachedPhoneNum());
        map.put("city", AppApplication.getInstance().getCity());
        // Sent as userLocation here instead of currentLocation, but in the same longitude,latitude
        // order, for example 10.5,20.25.
        map.put("userLocation", String.format("%s,%s",AppApplication.getInstance().getLongitude(),AppApplication.getInstance().getLatitude()));
    }

    @Override
    public String getUrl() {
        return "/admin/appDutyOrderAction/list";
    }

    @Override
    public int getRequestCode() {
        return 120;
    }

    @Override
    public Class<?> getResponseClass() {
        return OnDutyOrderListResponse.class;
    }
}

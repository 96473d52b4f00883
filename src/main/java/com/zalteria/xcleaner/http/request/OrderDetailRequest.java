/*
 * Fetches one duty order's details together with the current position, parsed as a
 * DutyDetailResponse under request code 129.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.bean.duty.DutyDetailResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class OrderDetailRequest extends XbedHttpRequest {

    private String dutyOrderId;

    /**
     * The id is read only when putParams runs, so it must be set before post is called.
     */
    public void setDutyOrderId(String id) {
        dutyOrderId = id;
    }

    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        map.put("currentLocation", String.format("%s,%s",AppApplication.getInstance().getLongitude(),AppApplication.getInstance().getLatitude()));
        map.put("dutyOrderId", dutyOrderId);
    }

    @Override
    public String getUrl() {
        return "/admin/appDutyOrderAction/orderDetail";
    }

    @Override
    public int getRequestCode() {
        return 129;
    }

    @Override
    public Class<?> getResponseClass() {
        return DutyDetailResponse.class;
    }
}

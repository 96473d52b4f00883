/*
 * Starts service on a duty order, sending the order id and the current position; the reply is read
 * as a Boolean under request code 130.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class StartServiceRequest extends XbedHttpRequest {
    private String dutyOrderId;

    public void setDutyOrderId(String dutyOrderId) {
        this.dutyOrderId = dutyOrderId;
    }

    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        map.put("dutyOrderId", dutyOrderId);
        // Longitude then latitude, so the server receives the device position in the same form as
        // for finishing and ending service.
        map.put("currentLocation", String.format("%s,%s",AppApplication.getInstance().getLongitude(),AppApplication.getInstance().getLatitude()));
    }

    @Override
    public String getUrl() {
        return "/admin/appDutyOrderAction/startService";
    }

    @Override
    public int getRequestCode() {
        return 130;
    }

    @Override
    public Class<?> getResponseClass() {
        return Boolean.class;
    }
}

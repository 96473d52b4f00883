/*
 * Asks whether a duty order can be finished at the device's current position; the answer is a
 * Boolean under request code 131.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class CanFinishRequest extends XbedHttpRequest {
    private String dutyOrderId;

    public void setDutyOrderId(String dutyOrderId) {
        this.dutyOrderId = dutyOrderId;
    }

    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        map.put("dutyOrderId", dutyOrderId);
        // Longitude comes first, then latitude, joined by a comma: 10.5 and 20.25 give 10.5,20.25.
        map.put("currentLocation", String.format("%s,%s",AppApplication.getInstance().getLongitude(),AppApplication.getInstance().getLatitude()));
    }

    @Override
    public String getUrl() {
        return "/admin/appDutyOrderAction/isCanFinish";
    }

    @Override
    public int getRequestCode() {
        return 131;
    }

    @Override
    public Class<?> getResponseClass() {
        return Boolean.class;
    }
}

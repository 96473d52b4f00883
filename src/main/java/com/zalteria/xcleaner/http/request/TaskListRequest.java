/*
 * Fetches the cleaner's task list by account, parsed as an OnDutyTaskListResponse under request
 * code 128.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.bean.duty.OnDutyTaskListResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class TaskListRequest extends XbedHttpRequest {


    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        // The phone number is the only parameter; no city or location is sent.
        map.put("account", AppApplication.getInstance().getCachedPhoneNum());
    }

    @Override
    public String getUrl() {
        return "/admin/appDutyOrderAction/taskList";
    }

    @Override
    public int getRequestCode() {
        return 128;
    }

    @Override
    public Class<?> getResponseClass() {
        return OnDutyTaskListResponse.class;
    }

}

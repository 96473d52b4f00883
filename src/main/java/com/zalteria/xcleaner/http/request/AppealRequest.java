/*
 * Builds a cleaner's appeal against a duty order. It sends the cached phone number as
 * cleanerAccount, the appeal text and duty order number from the setters, and a blank
 * cleanOrderNo. The reply is parsed as a BaseResponse under request code 50.
 */
package com.zalteria.xcleaner.http.request;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.http.base.XbedHttpRequest;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Map;

public class AppealRequest extends XbedHttpRequest {
    /**
     * Null until its setter runs; a null value is dropped from the JSON payload rather than sent.
     */
    private String dutyOrderNo;
    private String appealContent;

    public void setDutyOrderNo(String dutyOrderNo) {
        this.dutyOrderNo = dutyOrderNo;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    @Override
    public String getUrl() {
        return "/admin/xbOrderAppeal/app/cleanerAppeal";
    }

    @Override
    public int getRequestCode() {
        return 50;
    }

    @Override
    public Class<?> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public void putParams(Map<Object, Object> map) {
        super.putParams(map);
        map.put("cleanerAccount", AppApplication.getInstance().getCachedPhoneNum());
        map.put("appealContent",appealContent);
        map.put("dutyOrderNo", dutyOrderNo);
        map.put("cleanOrderNo","");
    }
}

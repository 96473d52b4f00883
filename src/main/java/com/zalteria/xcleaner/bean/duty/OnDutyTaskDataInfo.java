/*
 * Holds a service count and a list of OnDutyInfo entries as the data of OnDutyTaskListResponse.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.bean.BaseResponse;

import java.util.List;

public class OnDutyTaskDataInfo extends BaseResponse {

    private int serviceNum;
    /**
     * Unlike the order list's list, this one stays null until setList runs.
     */
    private List<OnDutyInfo> list;

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public List<OnDutyInfo> getList() {
        return list;
    }

    public void setList(List<OnDutyInfo> list) {
        this.list = list;
    }


}

/*
 * Holds the payload of a duty order list: a list of OnDutyInfo entries plus a lastCreateDate
 * timestamp.
 */
package com.zalteria.xcleaner.bean.duty;

import com.zalteria.xcleaner.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的值班单数据
 */
public class OnDutyOrderDataInfo extends BaseResponse {

    private long lastCreateDate;
    /**
     * Starts as an empty list, so getList returns non-null unless setList is given null.
     */
    private List<OnDutyInfo> list = new ArrayList<OnDutyInfo>();

    public long getLastCreateDate() {
        return lastCreateDate;
    }

    public void setLastCreateDate(long lastCreateDate) {
        this.lastCreateDate = lastCreateDate;
    }

    public List<OnDutyInfo> getList() {
        return list;
    }

    public void setList(List<OnDutyInfo> list) {
        this.list = list;
    }
}

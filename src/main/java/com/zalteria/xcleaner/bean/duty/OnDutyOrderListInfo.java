/*
 * Holds a list of OnDutyInfo entries under data; the list is null until set.
 */
package com.zalteria.xcleaner.bean.duty;

import java.util.List;

public class OnDutyOrderListInfo {

    private List<OnDutyInfo> data;

    public List<OnDutyInfo> getData() {
        return data;
    }

    public void setData(List<OnDutyInfo> data) {
        this.data = data;
    }
}

/*
 * Groups the task list with a service count. The list is returned as stored and may be null, while
 * serviceNum reads 0 until set.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class TaskListInfo {

    private List<TaskItemInfo> list;
    private int serviceNum;

    public List<TaskItemInfo> getList() {
        return list;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setList(List<TaskItemInfo> list) {
        this.list = list;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }
}

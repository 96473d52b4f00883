/*
 * Response type carrying a TaskListInfo as data, null until setData runs.
 */
package com.zalteria.xcleaner.bean;

public class TaskListResponse extends BaseResponse {
    private TaskListInfo data;

    public TaskListInfo getData() {
        return data;
    }

    public void setData(TaskListInfo data) {
        this.data = data;
    }
}

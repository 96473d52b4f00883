/*
 * Both fields are plain Strings, so time is shown as given and is never parsed or compared here.
 */
package com.zalteria.xcleaner.bean;

/**
 * One entry of an order's time line: what happened (type) and when (time), both display text.
 */
public class TimeLine {
    private String time;
    private String type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

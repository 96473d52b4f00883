/*
 * Single-field bean; a push without a type reads 0.
 */
package com.zalteria.xcleaner.bean.notice;

/**
 * Content of the notice refresh push: the notice type to reload.
 */
public class NoticeRefreshContent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

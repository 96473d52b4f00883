/*
 * Wraps a list of MessageInfo as data in the shared status, code and msg envelope.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * Unread app messages of the cleaner, or null if unset.
 */
public class MessageResponse extends BaseResponse {
    private List<MessageInfo> data;

    public List<MessageInfo> getData() {
        return data;
    }

    public void setData(List<MessageInfo> data) {
        this.data = data;
    }
}

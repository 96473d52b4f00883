/*
 * Serializable wrapper pairing a message id with its Message; serializing it also requires Message
 * to be serializable.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * An unread app message: its id (the appMessageId) and the pushed Message it wraps.
 */
public class MessageInfo implements Serializable {
    /**
     * Primitive, so a missing id reads 0.
     */
    private int id;
    private Message message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}

/*
 * Carries a popup's result to its listener: an integer code, an optional message, the selected
 * object in data, and a list of items that starts empty rather than null.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import java.util.ArrayList;

public class ClickEvent {

    //result code
    private int code;

    private String message;
    private Object data;//selected data
    /**
     * Defaults to a fresh empty list; setItems replaces the reference.
     */
    private ArrayList<Object> items = new ArrayList<>();//all item

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public Object getData() {
        return data;
    }
}

/*
 * Mutable holder for one cleaning object: id, name, description, order number and a list of
 * PicResponse, plus a checked flag. Plain getters and setters store and return values unchanged.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class CleanItem {
    private int cleanObjectId;
    private String cleanObjectName;
    private String description;

    private int orderNum;
    /**
     * Stays null until setPicList is called, so callers iterating it need a null check.
     */
    private List<PicResponse> picList;

    /**
     * Starts false on construction and is changed only through setChecked; isChecked returns it.
     */
    private boolean isChecked;

    public int getCleanObjectId() {
        return cleanObjectId;
    }

    public String getCleanObjectName() {
        return cleanObjectName;
    }

    public String getDescription() {
        return description;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public List<PicResponse> getPicList() {
        return picList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCleanObjectId(int cleanObjectId) {
        this.cleanObjectId = cleanObjectId;
    }

    public void setCleanObjectName(String cleanObjectName) {
        this.cleanObjectName = cleanObjectName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPicList(List<PicResponse> picList) {
        this.picList = picList;
    }
}

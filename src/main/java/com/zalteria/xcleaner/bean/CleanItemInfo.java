/*
 * Groups the CleanItem list with an int passTime value, each exposed through a plain getter and
 * setter with no checks.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class CleanItemInfo {

    private List<CleanItem> cleanObjectArray;
    private int passTime;

    public List<CleanItem> getCleanObjectArray() {
        return cleanObjectArray;
    }

    public int getPassTime() {
        return passTime;
    }

    public void setCleanObjectArray(List<CleanItem> cleanObjectArray) {
        this.cleanObjectArray = cleanObjectArray;
    }

    public void setPassTime(int passTime) {
        this.passTime = passTime;
    }
}

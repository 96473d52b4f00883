/*
 * Holds a single service count as an int, which reads 0 until set.
 */
package com.zalteria.xcleaner.bean;

public class ServiceNumInfo {
    private int serviceNum;

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }
}

// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): a bus line.
package com.amap.api.services.busline;

public class BusLineItem {
    /**
     * Never set here, so always null.
     */
    private String busLineName;

    public String getBusLineName() {
        return busLineName;
    }
}

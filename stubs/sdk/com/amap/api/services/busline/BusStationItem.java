// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): a bus station.
package com.amap.api.services.busline;

public class BusStationItem {
    /**
     * Never set here, so always null.
     */
    private String busStationName;

    public String getBusStationName() {
        return busStationName;
    }
}

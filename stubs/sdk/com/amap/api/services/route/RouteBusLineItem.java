// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): the bus line taken in one step of a bus path (the stand-in knows no bus network, so its paths carry none).
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

public class RouteBusLineItem extends BusLineItem {
    /**
     * Nothing in this stub sets these three fields, so each getter gives null, whereas the SDK
     * fills them from its bus route search.
     */
    private BusStationItem departureBusStation;
    private BusStationItem arrivalBusStation;
    private List<BusStationItem> passStations;

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    public int getPassStationNum() {
        return passStations == null ? 0 : passStations.size();
    }
}

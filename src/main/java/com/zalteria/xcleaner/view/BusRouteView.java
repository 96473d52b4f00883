/*
 * Adds to BaseView a callback for bus routes of a given type and one for route start.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.BusRouteInfo;

import java.util.List;

public interface BusRouteView extends BaseView {

    void showBusRoutes(int type,List<BusRouteInfo> list);

    void onBusRouteStart();
}

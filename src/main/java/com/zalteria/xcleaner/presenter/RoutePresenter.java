/*
 * Feeds the room-guide screen. loadRoomInfo fetches the order's room and shows its location, name
 * and file path when present. handleBusRoutes turns a bus route search result into one
 * BusRouteInfo per path, with a summary line, the chain of bus line names and an ordered list of
 * RouteTexts ending at the room. The view receives status 1 when there is no path and 2 with the
 * list otherwise.
 */
package com.zalteria.xcleaner.presenter;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.bean.RoomDetailResponse;
import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.bean.RouteText;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.view.RoomGuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间指引: loads the room of the order and turns bus route results into route texts.
 */
public class RoutePresenter {

    private RoomGuideView view;

    private ResponseDispatcher model = new ResponseDispatcher() {
        @Override
        protected void onRoomDetail(RoomDetailResponse response) {
            RoomInfo roomInfo = response.getData();
            // A missing room leaves the view as it was.
            if (roomInfo != null) {
                view.showRoomInfo(roomInfo.getRoomLocation(), roomInfo.getRoomName(), roomInfo.getFilePath());
            }
        }
    };

    public RoutePresenter(RoomGuideView guideView) {
        view = guideView;
    }

    public void loadRoomInfo(String cleanOrderId) {
        CleanerApi.getRoomDetail(6, cleanOrderId, model);
    }

    /**
     * Status 1: no bus route (walk), 2: routes found. A failed search (code other than 0) changes
     * nothing.
     */
    public void handleBusRoutes(BusRouteResult result, int rCode, String roomName) {
        if (rCode != 0) {
            return;
        }
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            view.setBusRoutes(1, null);
            return;
        }
        List<BusRouteInfo> routes = new ArrayList<>();
        for (BusPath path : result.getPaths()) {
            BusRouteInfo route = new BusRouteInfo();
            // Duration is in seconds, rounded to whole minutes (1530 s → 25.5 → 26). Distance is
            // in metres and shown as km (8250 → 8.25 before DECIMAL_FORMAT), and walking is shown
            // in metres.
            route.setRouteSummary(Math.round(path.getDuration() / 60.0) + "分钟 | "
                    + CommonUtils.DECIMAL_FORMAT.format(path.getDistance() / 1000f) + "公里 | 步行"
                    + CommonUtils.DECIMAL_FORMAT.format(path.getWalkDistance()) + "米");
            StringBuilder lineNames = new StringBuilder();
            List<RouteText> texts = new ArrayList<>();
            for (BusStep step : path.getSteps()) {
                // Steps whose bus line list is null add nothing.
                if (step.getBusLines() == null) {
                    continue;
                }
                for (RouteBusLineItem line : step.getBusLines()) {
                    // Names are joined with " -> " and nothing goes before the first: lines A then
                    // B give "A -> B".
                    lineNames.append(lineNames.length() == 0 ? "" : " -> ").append(line.getBusLineName());
                    // Only the first boarding of the path is a DepartureBusStation. Every later
                    // boarding, including one in a later step, is a TransferStation, because texts
                    // is shared across steps.
                    texts.add(newRouteText(line.getDepartureBusStation().getBusStationName() + "上车",
                            texts.isEmpty() ? RouteText.RouteStepKind.DepartureBusStation : RouteText.RouteStepKind.TransferStation));
                    // Each line adds exactly two texts, boarding and alighting, so a path with two
                    // lines yields four texts plus the final one.
                    texts.add(newRouteText(line.getArrivalBusStation().getBusStationName(), RouteText.RouteStepKind.ArrivalBusStation));
                }
            }
            // The room name closes every route, even one with no bus lines, which then has this
            // single text.
            texts.add(newRouteText(roomName, RouteText.RouteStepKind.FinalBusStation));
            route.setTotalBusLineName(lineNames.toString());
            route.setRouteTextList(texts);
            routes.add(route);
        }
        view.setBusRoutes(2, routes);
    }

    private RouteText newRouteText(String text, RouteText.RouteStepKind kind) {
        RouteText routeText = new RouteText();
        routeText.setText(text);
        routeText.setStation(kind);
        return routeText;
    }
}

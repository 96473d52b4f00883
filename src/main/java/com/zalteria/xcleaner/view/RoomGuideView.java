/*
 * Callbacks that fill the room guide: the bus routes with an int status, the room header's
 * address, title and image, and moving on to the QR code step.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.BusRouteInfo;

import java.util.List;

/**
 * Guide to the room of an order: the room header, the bus routes found and the step to the QR code.
 */
public interface RoomGuideView {

    void setBusRoutes(int status, List<BusRouteInfo> routes);

    void showRoomInfo(String sourceAddress, String roomTitle, String cellImg);

    void navigateToQrCode();
}

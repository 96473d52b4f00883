/*
 * Serves the order-detail screen with three independent requests on one model: the room detail,
 * the cost of cancelling and the cancellation itself. The int order id is turned into a string for
 * each CleanerApi call. Each answer maps to one RoomInfoView method, and no waiting dialog is
 * opened or closed here.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.callback2.CancelOrderCallback;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.RoomInfoView;

/**
 * 订单详情: loads the room of a clean order, the cost of cancelling it and cancels it.
 */
public class RoomPresenter implements CancelOrderCallback.CancelOrderView {

    private RoomInfoView view;
    private CancelOrderCallback model;

    public RoomPresenter(RoomInfoView roomView) {
        view = roomView;
        model = new CancelOrderCallback(this);
    }

    /** 房间详情 */
    public void requestRoomDetail(int cleanOrderId) {
        CleanerApi.getRoomDetail(6, String.valueOf(cleanOrderId), model);
    }

    /** 取消订单的费用 */
    public void requestCancelCost(int cleanOrderId) {
        CleanerApi.getCancelOrderCost(71, String.valueOf(cleanOrderId), model);
    }

    /** 取消订单 */
    public void cancelOrder(int cleanOrderId) {
        CleanerApi.cancelCleanOrder(72, String.valueOf(cleanOrderId), model);
    }

    /** 取消成功 */
    @Override
    public void showCancelSuccess() {
        view.onOrderCancelled();
    }

    @Override
    public void showCancelError(String msg) {
        view.showCancelError(msg);
    }

    @Override
    public void showRoom(RoomInfo roomInfo) {
        view.onRoomInfoLoaded(roomInfo);
    }

    @Override
    public void showCost(int cost) {
        // The cost arrives as an int and is shown as it is; cancelOrder is a separate call the
        // view makes.
        view.showCancelCost(cost);
    }

    /** 房间详情请求失败 */
    @Override
    public void showRoomDetailNetworkError() {
        // Only the room-detail failure has a network callback here, and the view gets onLoadFailed
        // with no message.
        view.onLoadFailed();
    }

    /** 取消费用请求失败 */
    @Override
    public void showCancelCostError(String msg) {
        view.showCancelCostError(msg);
    }
}

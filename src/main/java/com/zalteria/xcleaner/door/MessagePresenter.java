/*
 * Chains the arrival steps for a clean order. requestDistance sends the current location,
 * showDistanceOk then fetches unread messages, and showMessage hands them to the view's
 * handleServiceTimeout. confirmArrival reports status "2" and ends in onBusRouteStart. Distance
 * and arrival failures close the waiting dialog before showing their message.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.MessageInfo;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.MessageListView;

/**
 * 确认到达: checks the distance to the room, then looks for a pending early-checkout message,
 * then confirms arrival (order status 2 = 已到达).
 */
public class MessagePresenter implements com.zalteria.xcleaner.callback2.MessagePresenter.MessageView {

    private MessageListView view;
    private com.zalteria.xcleaner.callback2.MessagePresenter model;

    public MessagePresenter(MessageListView messageView) {
        view = messageView;
        model = new com.zalteria.xcleaner.callback2.MessagePresenter(this);
    }

    /** 重新获取未读消息 */
    public void requestMessageList() {
        CleanerApi.getUnreadMessages(67, AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    /** 到达前先校验距离, 通过后再检查未读消息, 结果交给 handleServiceTimeout */
    public void requestDistance(int cleanOrderId) {
        CleanerApi.getDistance(103, String.valueOf(cleanOrderId), AppApplication.getInstance().getLocation(), model);
    }

    /** 确认到达 */
    public void confirmArrival(int cleanOrderId) {
        // Sends the cached cleaner name with the status as the text "2", not as a number.
        CleanerApi.updateCleanOrderStatus(5, cleanOrderId, AppApplication.getInstance().getCleanerName(), "2", model);
    }

    @Override
    public void showCleanProcess(CleanProcessInfo cleanProcessInfo) {
        view.hideWaitingDialog();
        view.showCleanProcessInfo(cleanProcessInfo);
    }

    @Override
    public void showMessage(MessageInfo messageInfo) {
        view.handleServiceTimeout(messageInfo);
    }

    @Override
    public void showError(String msg) {
        view.showError(msg);
    }

    @Override
    public void showCleanSuccess() {
        view.hideWaitingDialog();
        view.onBusRouteStart();
    }

    @Override
    public void showNetworkError(String msg) {
        view.showError(msg);
    }

    /** 确认到达请求失败 */
    @Override
    public void showArrivalNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    @Override
    public void showDistanceError(String msg) {
        view.hideWaitingDialog();
        view.showLongToast(msg);
    }

    /** 距离校验通过 */
    @Override
    public void showDistanceOk() {
        // Passing the distance check leads straight to the message fetch; this presenter never
        // calls confirmArrival on its own, which is left to the view.
        requestMessageList();
    }
}

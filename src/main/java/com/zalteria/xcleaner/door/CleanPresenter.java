/*
 * Handles remote door opening for a clean order. requestRemoteOpenDoor sends the order id with the
 * app's current location, and markRoomEntered sets the order status to 3 under the cleaner's name.
 * Both show the waiting dialog. Every callback from CleanProcessPresenter hides it before telling
 * the view which step succeeded or failed.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.callback2.CleanProcessPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.ItemActionView;

/**
 * 申请开门: remote door opening with the current location, then "entered room"
 * (order status 3 = 已开门).
 */
public class CleanPresenter implements CleanProcessPresenter.CleanProcessView {

    private ItemActionView view;
    private CleanProcessPresenter model;

    public CleanPresenter(ItemActionView actionView) {
        view = actionView;
        model = new CleanProcessPresenter(this);
    }

    /** 申请远程开门 */
    public void requestRemoteOpenDoor(int cleanOrderId) {
        view.showWaitingDialog();
        // The location is read from AppApplication at call time, so it is whatever value was last
        // stored there.
        CleanerApi.remoteOpenDoor(22, cleanOrderId, AppApplication.getInstance().getLocation(), model);
    }

    /** 已进入房间 */
    public void markRoomEntered(int cleanOrderId) {
        view.showWaitingDialog();
        // The status "3" is passed as a string, together with the cleaner's name taken from
        // AppApplication.
        CleanerApi.updateCleanOrderStatus(8, cleanOrderId, AppApplication.getInstance().getCleanerName(), "3", model);
    }

    /** 请求失败 */
    @Override
    public void showNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    @Override
    public void showCleanProcessInfo(CleanProcessInfo cleanProcessInfo) {
        view.hideWaitingDialog();
        view.showCleanProcessInfo(cleanProcessInfo);
    }

    @Override
    public void showError(String errorMsg) {
        view.hideWaitingDialog();
        view.showToastMessage(errorMsg);
    }

    /** 开门申请成功 */
    @Override
    public void showCleanSuccess() {
        view.hideWaitingDialog();
        view.onApplyOpenSuccess();
    }

    /** 进入房间成功 */
    @Override
    public void showCleanFinished() {
        view.hideWaitingDialog();
        // A successful status update reaches the view as onActionOne. It is distinct from
        // onApplyOpenSuccess, which reports the door request.
        view.onActionOne();
    }
}

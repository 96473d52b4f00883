/*
 * Drives face-based door opening for a clean order. requestLocationCheck sends the current
 * location for a distance check, requestFaceOpenDoor sends a base64 face image for comparison, and
 * markRoomEntered sets order status 3. Callbacks from CleanDetailPresenter return here and go to
 * the RoomView. Only markRoomEntered shows the waiting dialog itself. A successful open asks the
 * view to open the front camera.
 */
package com.zalteria.xcleaner.door;

import android.content.Context;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.callback2.CleanDetailPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.RoomView;

/**
 * 人脸开门: distance check, face compare (opens the lock) and "entered room"
 * (order status 3 = 已开门).
 */
public class CleanProcessPresenter2 implements CleanDetailPresenter.CleanDetailView {

    private RoomView view;
    private CleanDetailPresenter model;

    /**
     * @param context the screen itself; the requests need no context of their own
     */
    public CleanProcessPresenter2(RoomView roomView, Context context) {
        view = roomView;
        model = new CleanDetailPresenter(this);
    }

    /** 距离校验 */
    public void requestLocationCheck(String cleanOrderId) {
        // No dialog is shown for the distance check. Its pass or failure goes straight to the view
        // without a hide.
        CleanerApi.getDistance(103, cleanOrderId, AppApplication.getInstance().getLocation(), model);
    }

    /** 人脸比对开门 */
    public void requestFaceOpenDoor(String imageBase64, String cleanOrderId) {
        // The image string is sent as given. No dialog is shown here, although both open-door
        // replies call hideWaitingDialog.
        CleanerApi.faceCompare(102, imageBase64, cleanOrderId, model);
    }

    /** 已进入房间 */
    public void markRoomEntered(Integer cleanOrderId) {
        view.showWaitingDialog();
        // The status "3" is the same string CleanPresenter sends when the room is entered. The
        // Integer order id is passed on unchanged.
        CleanerApi.updateCleanOrderStatus(8, cleanOrderId, AppApplication.getInstance().getCleanerName(), "3", model);
    }

    @Override
    public void showSubmitError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    @Override
    public void showCleanProcess(CleanProcessInfo cleanProcessInfo) {
        view.hideWaitingDialog();
        view.showCleanProcessInfo(cleanProcessInfo);
    }

    /** 开门成功 */
    @Override
    public void showDoorOpened() {
        view.hideWaitingDialog();
        view.openFrontCamera();
    }

    /** 距离校验通过 */
    @Override
    public void showDistanceOk() {
        view.onDistanceChecked();
    }

    /** 开门失败: 错误码, 信息 */
    @Override
    public void showOpenDoorError(String reason1, String reason2) {
        view.hideWaitingDialog();
        // Both reasons from the failed comparison are passed through unchanged, for the view to
        // display.
        view.showVerifyFailed(reason1, reason2);
    }

    /** 进入房间成功 */
    @Override
    public void showCleanSuccess() {
        view.hideWaitingDialog();
        view.onRoomEntered();
    }

    @Override
    public void showDistanceError(String msg) {
        view.showDistanceError(msg);
    }

    /** 进入房间请求失败 */
    @Override
    public void showEnterRoomNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}

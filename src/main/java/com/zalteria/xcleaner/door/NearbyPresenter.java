/*
 * Reports a QR scan at a room with the order, the room, the current location and the cached phone
 * number, then routes the model's answer to the DurationView. Both error paths close the dialog,
 * tell the user and call showDuration with RETRY_DELAY, the interval before scanning starts again.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.callback2.CleanProcessCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.DurationView;

/**
 * 扫码进出房间: reports the cleaner at the room (scanQrcode) with the current location.
 */
public class NearbyPresenter implements CleanProcessCallback.Listener {

    /** 失败后重新开始扫码的间隔 */
    private static final long RETRY_DELAY = 2000;

    private DurationView view;
    private CleanProcessCallback model;

    public NearbyPresenter(DurationView durationView) {
        view = durationView;
        model = new CleanProcessCallback(this);
    }

    public void scanQrcode(int cleanOrderId, int roomId) {
        // The dialog opened here is closed by every callback below, whatever the outcome.
        view.showWaitingDialog();
        CleanerApi.scanQrcode(7, cleanOrderId, roomId, AppApplication.getInstance().getLocation(),
                AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    @Override
    public void onCleanProcess(CleanProcessInfo cleanProcessInfo) {
        view.hideWaitingDialog();
        view.showCleanProcessInfo(cleanProcessInfo);
    }

    @Override
    public void onCleanFinished() {
        view.hideWaitingDialog();
        view.onDurationEnd();
    }

    @Override
    public void onCleanError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
        view.showDuration(RETRY_DELAY);
    }

    /** 请求失败 */
    @Override
    public void onNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
        view.showDuration(RETRY_DELAY);
    }
}

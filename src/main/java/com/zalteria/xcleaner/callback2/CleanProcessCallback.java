/*
 * Reads scan-QR-code results as cleaning progress for a Listener. A true status means cleaning is
 * finished, and a false status is split by whether data came back.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanProcessResponse;

/**
 * Routes clean-process responses to a Listener.
 */
public class CleanProcessCallback extends ResponseDispatcher {

    public interface Listener {

        void onCleanProcess(CleanProcessInfo cleanProcessInfo);
        void onCleanFinished();

        void onCleanError(String msg);
        void onNetworkError();
    }

    private Listener view;

    public CleanProcessCallback(Listener view) {
        this.view = view;
    }

    @Override
    protected void onScanQRCodeFailed() {
        view.onNetworkError();
    }

    @Override
    protected void onScanQrcodeResult(CleanProcessResponse cleanProcessResponse) {
        // Example: a false status with data calls onCleanProcess, meaning cleaning is still in
        // progress. A false status with null data calls onCleanError with the server message. A
        // true status calls onCleanFinished whatever the data holds.
        if (!cleanProcessResponse.getStatus()) {
            if (cleanProcessResponse.getData() == null) {
                view.onCleanError(cleanProcessResponse.getMsg());
            } else {
                view.onCleanProcess(cleanProcessResponse.getData());
            }
        } else {
            view.onCleanFinished();
        }
    }
}

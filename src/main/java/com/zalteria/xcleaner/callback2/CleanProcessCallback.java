package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanProcessResponse;

/**
 * Routes clean-process responses to a CleanProcessView.
 */
public class CleanProcessCallback extends ResponseDispatcher {

    public interface CleanProcessView {

        void showCleanProgress(CleanProcessInfo cleanProcessInfo);
        void showCleanFinished();

        void showCleanError(String msg);
        void hideCleanProgress();
    }

    private CleanProcessView view;

    public CleanProcessCallback(CleanProcessView view) {
        this.view = view;
    }

    @Override
    protected void onScanQRCodeFailed() {
        view.hideCleanProgress();
    }

    @Override
    protected void onCleanProcessAction3(CleanProcessResponse cleanProcessResponse) {
        // A false status means cleaning is not finished. With data the progress is shown; without
        // data the message is shown as an error. A true status means finished.
        if (!cleanProcessResponse.getStatus()) {
            if (cleanProcessResponse.getData() == null) {
                view.showCleanError(cleanProcessResponse.getMsg());
            } else {
                view.showCleanProgress(cleanProcessResponse.getData());
            }
        } else {
            view.showCleanFinished();
        }
    }
}

/*
 * Callbacks that let the presenter update the scanning screen without touching views: loading
 * state, the process result, location tips, messages, network errors and delayed finishing.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanProcessInfo;

/**
 * Screen driven by door.CleanProcessPresenter while a room QR code is scanned.
 */
public interface CleanProcessView {

    void showLoading();

    void hideLoading();

    void onCleanFinished();

    void showCleanProcess(CleanProcessInfo cleanProcessInfo);

    void showLocationTip(String msg);

    void showMessage(String msg);

    void showNetworkError();

    void finishDelayed(long delayMillis);
}

package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.callback2.CleanProcessCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.callback2.CleanProcessView;

public class CleanProcessPresenter implements CleanProcessCallback.Listener {

    private CleanProcessView view;
    private CleanProcessCallback model;
    private double latitude = 0;
    private double longitude = 0;

    public CleanProcessPresenter(CleanProcessView processView) {
        view = processView;
        model = new CleanProcessCallback(this);
    }

    @Override
    public void onCleanFinished() {
        view.hideLoading();
        view.onCleanFinished();
    }

    /**
     * Requires a location fix that is less than an hour old.
     */
    public void scanQrcode(int id, int type) {
        // A zero latitude or longitude counts as no location, so the location tip is shown instead
        // of scanning.
        if (AppApplication.getInstance().getLatitude() != 0 && AppApplication.getInstance().getLongitude() != 0) {
            long currentTime = System.currentTimeMillis();
            long lastTime = AppApplication.getInstance().getTimestamp();
            long diff = currentTime - lastTime;
            // 60 * 60 * 1000 = 3,600,000 ms. A fix stored an hour ago or earlier goes to the else
            // branch.
            if (diff < 60 * 60 * 1000) {
                view.showLoading();
                // Coordinates are sent longitude first, e.g. longitude 116.4 and latitude 39.9
                // give "116.4,39.9".
                CleanerApi.scanQrcode(7, id, type, AppApplication.getInstance().getLongitude() + "," + AppApplication.getInstance().getLatitude(),
                        AppApplication.getInstance().getCachedDeviceCode(), model);
            } else {
                // A stale fix shows the same text through showMessage, not showLocationTip.
                view.showMessage("请开启定位权限");
            }
        } else {
            view.showLocationTip("请开启定位权限");
        }
    }

    @Override
    public void onCleanProcess(CleanProcessInfo cleanProcessInfo) {
        view.hideLoading();
        view.showCleanProcess(cleanProcessInfo);
    }

    @Override
    public void onCleanError(String result) {
        view.hideLoading();
        view.showMessage(result);
        // Scan errors and network errors both close the screen 2000 ms after the message is shown.
        view.finishDelayed(2000L);
    }

    @Override
    public void onNetworkError() {
        view.hideLoading();
        view.showNetworkError();
        view.finishDelayed(2000L);
    }

}

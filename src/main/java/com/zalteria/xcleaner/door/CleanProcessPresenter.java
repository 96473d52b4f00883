/*
 * Drives two screens of the cleaning workflow, each chosen by the constructor used. The
 * CleanProcessView path checks the stored location, scans a QR code and shows the process or
 * closes the screen after an error. The CleanItemView path loads clean items and placement
 * standards and marks an order finished. Both reply through callback objects that call back into
 * this presenter. Each constructor sets only its own view and model and leaves the other pair
 * null, so an instance may only use the methods and callbacks of the screen it was built for.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.callback2.CleanProcessCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.callback2.CleanProcessView;
import com.zalteria.xcleaner.bean.CleanItem;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;
import com.zalteria.xcleaner.callback2.CleanItemPresenter;
import com.zalteria.xcleaner.view.CleanItemView;

import java.util.List;

public class CleanProcessPresenter implements CleanProcessCallback.Listener, CleanItemPresenter.CleanItemView {

    private CleanProcessView view;
    private CleanProcessCallback model;
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Use for the scan screen; itemView and itemModel stay null, so the clean-item methods must
     * not be called on this instance.
     */
    public CleanProcessPresenter(CleanProcessView processView) {
        view = processView;
        model = new CleanProcessCallback(this);
    }

    /** 清洁清单 (CleanInventoryActivity) */
    private CleanItemView itemView;
    private CleanItemPresenter itemModel;

    /**
     * Use for the inventory screen; view and model stay null, so scanQrcode and the scan callbacks
     * must not be called on this instance.
     */
    public CleanProcessPresenter(CleanItemView cleanItemView) {
        itemView = cleanItemView;
        itemModel = new CleanItemPresenter(this);
    }

    /** 清洁项 */
    public void requestCleanItems(int cleanOrderId) {
        CleanerApi.findCleanTypeObject(20, cleanOrderId, itemModel);
    }

    /** 物品摆放标准 */
    public void requestPlaceStandard(int cleanOrderId) {
        CleanerApi.findRoomFunctionImage(57, cleanOrderId, itemModel);
    }

    /** 清洁完成 (订单状态 4 = 已完成) */
    public void onCleanDoneClick(int cleanOrderId) {
        // The waiting dialog is closed again by showCleanSuccess, showError or showNetworkError,
        // depending on the outcome.
        itemView.showWaitingDialog();
        CleanerApi.updateCleanOrderStatus(16, cleanOrderId, AppApplication.getInstance().getCleanerName(), "4", itemModel);
    }

    /** 请求失败 */
    @Override
    public void showNetworkError() {
        itemView.hideWaitingDialog();
        itemView.showConnectFail();
    }

    @Override
    public void showCleanItems(int passTime, List<CleanItem> cleanItemList) {
        // The dialog is not hidden here because requestCleanItems never opens it.
        itemView.onCleanItemsLoaded(passTime, cleanItemList);
    }

    @Override
    public void showError(String errorMsg) {
        itemView.hideWaitingDialog();
        itemView.showToastMessage(errorMsg);
    }

    @Override
    public void showCleanProcess(CleanProcessInfo cleanProcessInfo) {
        itemView.hideWaitingDialog();
        itemView.showCleanProcessInfo(cleanProcessInfo);
    }

    @Override
    public void showCleanSuccess() {
        itemView.hideWaitingDialog();
        itemView.goToConsumedProducts();
    }

    @Override
    public void showGoodsPlaces(List<GoodsPlaceStandardItem> standardItemList) {
        itemView.onPlaceStandardLoaded(standardItemList);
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
        // A latitude or longitude of exactly 0 counts as having no fix, so the request is only
        // sent when both are non-zero.
        if (AppApplication.getInstance().getLatitude() != 0 && AppApplication.getInstance().getLongitude() != 0) {
            long currentTime = System.currentTimeMillis();
            long lastTime = AppApplication.getInstance().getTimestamp();
            long diff = currentTime - lastTime;
            // The fix age is compared with 3,600,000 ms; for example, a timestamp taken 59 minutes
            // ago gives a diff of 3,540,000, which passes, while one 61 minutes old falls to the
            // message branch.
            if (diff < 60 * 60 * 1000) {
                view.showLoading();
                // The location goes to the server as "longitude,latitude", longitude first.
                CleanerApi.scanQrcode(7, id, type, AppApplication.getInstance().getLongitude() + "," + AppApplication.getInstance().getLatitude(),
                        AppApplication.getInstance().getCachedPhoneNum(), model);
            } else {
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
        view.finishDelayed(2000L);
    }

    @Override
    public void onNetworkError() {
        view.hideLoading();
        view.showNetworkError();
        view.finishDelayed(2000L);
    }

}

/*
 * Fetches the clean result of one order and shows only its price, as the expected bonus, through
 * the ErrorView. Failures become a connection error or a toast.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.callback2.CleanResultCallback;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.ErrorView;

/**
 * 离开房间: loads the finished order for its expected bonus.
 */
public class OrderDetailPresenter implements CleanResultCallback.CleanResultView {

    private ErrorView view;
    private CleanResultCallback model;

    public OrderDetailPresenter(ErrorView errorView) {
        view = errorView;
        model = new CleanResultCallback(this);
    }

    public void requestOrderDetail(int cleanOrderId) {
        CleanerApi.getCleanResult(19, cleanOrderId, model);
    }

    /** 请求失败 */
    @Override
    public void showNetworkError() {
        view.showConnectFail();
    }

    @Override
    public void showPrice(String price) {
        // The price arrives as a string and is passed through without formatting.
        view.setExpectBonus(price);
    }

    @Override
    public void showError(String msg) {
        view.showToastMessage(msg);
    }
}

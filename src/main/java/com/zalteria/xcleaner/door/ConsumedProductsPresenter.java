/*
 * Loads the consumables of a room for a clean order and submits the ones that were replaced,
 * through the callback2 model of the same simple name, whose replies come back here. Only
 * submission shows the waiting dialog, and only its success callback hides it here. Loading and
 * both error callbacks pass their results straight to the view.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.ConsumedProductsView;

import java.util.List;

/**
 * 易耗品: loads the room's consumables and submits the replaced ones.
 */
public class ConsumedProductsPresenter implements com.zalteria.xcleaner.callback2.ConsumedProductsPresenter.ConsumedProductsView {

    private ConsumedProductsView view;
    /**
     * Fully qualified because the model class has the same simple name as this class.
     */
    private com.zalteria.xcleaner.callback2.ConsumedProductsPresenter model;

    public ConsumedProductsPresenter(ConsumedProductsView productsView) {
        view = productsView;
        model = new com.zalteria.xcleaner.callback2.ConsumedProductsPresenter(this);
    }

    /** 房间易耗品列表 (不按物品属性过滤) */
    public void requestConsumedProducts(int cleanOrderId, int roomId) {
        CleanerApi.getRoomGoodsList(86, null, cleanOrderId, roomId, model);
    }

    /**
     * 提交易耗品
     *
     * @param productsJson ConsumedProductsInfo 数组的 JSON, null 表示没有更换
     */
    public void submitConsumedProducts(String productsJson, int cleanOrderId) {
        view.showWaitingDialog();
        // The JSON string, or null when nothing was replaced, is passed through unchanged with the
        // order id.
        CleanerApi.submitConsumedProducts(87, productsJson, cleanOrderId, model);
    }

    @Override
    public void showSuccess() {
        view.hideWaitingDialog();
        view.showSuccess();
    }

    @Override
    public void showError(String msg) {
        view.showError(msg);
    }

    @Override
    public void showConsumedProducts(List<ConsumedProductsItem> consumedProductsItems) {
        view.showConsumedProducts(consumedProductsItems);
    }

    @Override
    public void showSubmitError(String msg) {
        view.showSubmitError(msg);
    }
}

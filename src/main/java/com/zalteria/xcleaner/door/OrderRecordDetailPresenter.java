/*
 * Loads the detail of one past clean order by its order number and lets the cleaner appeal it.
 * Both requests share one model. Detail results go to showOrderDetail or showError, and appeal
 * results go to toasts or the connection-failure view.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.OrderRecordDetailInfo;
import com.zalteria.xcleaner.callback2.OrderRecordDetailCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.OrderRecordDetailView;

/**
 * 订单记录详情, 以及对该订单上诉.
 */
public class OrderRecordDetailPresenter implements OrderRecordDetailCallback.OrderRecordDetailView {

    private OrderRecordDetailView view;
    private OrderRecordDetailCallback model;

    public OrderRecordDetailPresenter(OrderRecordDetailView detailView) {
        view = detailView;
        model = new OrderRecordDetailCallback(this);
    }

    public void requestDetail(String cleanOrderNo) {
        // Unlike the appeal, this call opens no waiting dialog; the detail callbacks still call
        // hideWaitingDialog.
        CleanerApi.findCleanOrderDetail(73, cleanOrderNo, model);
    }

    public void requestDetailAppeal(String cleanOrderNo, String message) {
        view.showWaitingDialog();
        CleanerApi.submitCleanerAppeal(50, cleanOrderNo, AppApplication.getInstance().getCachedPhoneNum(), message, model, "");
    }

    @Override
    public void showOrderDetail(OrderRecordDetailInfo orderRecordDetailInfo) {
        view.hideWaitingDialog();
        view.showOrderDetail(orderRecordDetailInfo);
    }

    @Override
    public void showError(String msg) {
        view.hideWaitingDialog();
        view.showError(msg);
    }

    /** 详情请求失败 */
    @Override
    public void showDetailNetworkError(String msg) {
        view.hideWaitingDialog();
        view.showError(msg);
    }

    @Override
    public void showActionSuccess() {
        view.hideWaitingDialog();
        // Success shows a fixed confirmation toast; the detail is not reloaded.
        view.showToastMessage("上诉成功");
    }

    @Override
    public void showActionError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 上诉请求失败 */
    @Override
    public void showAppealNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}

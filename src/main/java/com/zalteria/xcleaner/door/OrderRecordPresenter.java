/*
 * Serves two order-record screens, picked by the constructor. The BaseView path pages through
 * records using one OrderRecordRequest whose replies go to BasePresenter. The OrderRecordView path
 * calls CleanerApi for records and appeals, and OrderRecordCallback reports back through the
 * overrides below. Each constructor leaves the other path's fields null, so an instance may only
 * use its own path's methods.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.request.app.OrderRecordRequest;
import com.zalteria.xcleaner.presenter.base.BasePresenter;
import com.zalteria.xcleaner.view.base.BaseView;
import com.zalteria.xcleaner.bean.OrderRecordItemInfo;
import com.zalteria.xcleaner.callback2.OrderRecordCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.OrderRecordView;

import java.util.List;

public class OrderRecordPresenter extends BasePresenter implements OrderRecordCallback.OrderRecordView {

    private OrderRecordRequest step;

    /**
     * Use for the BaseView path; recordView and recordModel stay null.
     */
    public OrderRecordPresenter(BaseView view) {
        super(view);
        step = new OrderRecordRequest();
        step.setCallback(this);
    }

    public void loadPage(int pageNo, String month, String id) {
        step.queryPage(pageNo, month, id);
    }

    /**
     * Uses the inherited view, so it needs the BaseView constructor; the loading indicator is
     * later hidden by BasePresenter.onFinish.
     */
    public void refresh(String month, String id, boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        step.queryFirstPage(month, id);
    }

    /** 订单记录页 (OrderRecordActivity): CleanerApi requests, replies through OrderRecordCallback */
    private OrderRecordView recordView;
    private OrderRecordCallback recordModel;

    public OrderRecordPresenter(OrderRecordView orderRecordView) {
        // Passing null keeps BasePresenter's callbacks as no-ops, since they check for a null
        // view.
        super(null);
        recordView = orderRecordView;
        recordModel = new OrderRecordCallback(this);
    }

    public void requestRecordPage(String year, String month, boolean showLoading) {
        if (showLoading) {
            recordView.showWaitingDialog();
        }
        // A page request always starts again from page 1.
        requestRecords(1, year, month);
    }

    public void requestRecords(int page, String year, String month) {
        // Page size is sent as the string "20", so page 2 covers orders 21 to 40 of the given year
        // and month.
        CleanerApi.findCleanOrders(25, page, "20", year, month, AppApplication.getInstance().getCachedPhoneNum(), recordModel);
    }

    /** 对订单上诉 */
    public void submitAppeal(String cleanOrderNo, String message) {
        recordView.showWaitingDialog();
        CleanerApi.submitCleanerAppeal(50, cleanOrderNo, AppApplication.getInstance().getCachedPhoneNum(), message, recordModel, "");
    }

    @Override
    public void showOrderList(List<OrderRecordItemInfo> orderRecordItemInfos, String month, String count, int pageCount, int allOrderNum) {
        recordView.finishRefresh();
        recordView.hideWaitingDialog();
        // month is the month's income text, count the order count text
        recordView.showOrderRecords(orderRecordItemInfos, count, month, pageCount, allOrderNum);
    }

    @Override
    public void showRecordError(String msg) {
        recordView.finishRefresh();
        recordView.hideWaitingDialog();
        recordView.showToastMessage(msg);
    }

    /** 记录请求失败 */
    @Override
    public void showRecordsNetworkError() {
        // Only asks the view to reload, without closing any waiting dialog or showing a message.
        recordView.reloadRecords();
    }

    /** 上诉请求失败 */
    @Override
    public void showAppealNetworkError() {
        recordView.hideWaitingDialog();
        recordView.showConnectFail();
    }

    @Override
    public void showRecordSuccess() {
        recordView.hideWaitingDialog();
        recordView.showToastMessage("上诉成功");
    }

    @Override
    public void showRecordActionError(String msg) {
        recordView.hideWaitingDialog();
        recordView.showToastMessage(msg);
    }
}

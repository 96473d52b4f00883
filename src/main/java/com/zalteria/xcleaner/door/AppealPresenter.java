/*
 * Drives the bills-and-appeals screen. Requests go through CleanerApi with the
 * HistoryBillPresenter model as callback, and that model calls back into this class, which
 * forwards each result to the HistoryBillView. Bill replies finish the pull-to-refresh and hide
 * the waiting dialog; appeal replies only hide the dialog. Bill requests and appeals share that
 * one dialog.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.HistoryBillItemInfo;
import com.zalteria.xcleaner.callback2.HistoryBillPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.HistoryBillView;

import java.util.List;

/**
 * 收支明细: bills of a month page by page, and appeals on a bill's order.
 */
public class AppealPresenter implements HistoryBillPresenter.HistoryBillView {

    /**
     * Fixed page size of 20 items, sent as a string because findCleanerCharging takes it that way.
     */
    private static final String PAGE_SIZE = "20";

    private HistoryBillView view;
    private HistoryBillPresenter model;

    public AppealPresenter(HistoryBillView billView) {
        view = billView;
        model = new HistoryBillPresenter(this);
    }

    /**
     * @param type "all", "income" 或 "pay"
     */
    public void requestHistoryBills(int page, String year, String month, boolean showProgress, String type) {
        // loadMoreHistoryBills passes false here, so paging through the list never covers it with
        // a dialog. The first load can still pass true.
        if (showProgress) {
            view.showWaitingDialog();
        }
        CleanerApi.findCleanerCharging(32, page, PAGE_SIZE, year, month, AppApplication.getInstance().getCachedPhoneNum(), type, model);
    }

    /** 加载下一页 */
    public void loadMoreHistoryBills(int page, String year, String month, String type) {
        // This is the same request with the dialog suppressed. The caller supplies the next page
        // number and keeps the year, month and type of the first page.
        requestHistoryBills(page, year, month, false, type);
    }

    /** 对账单的订单上诉 */
    public void submitAppealReply(String cleanOrderNo, String content) {
        view.showWaitingDialog();
        CleanerApi.submitCleanerAppeal(50, cleanOrderNo, AppApplication.getInstance().getCachedPhoneNum(), content, model, "");
    }

    @Override
    public void showHistoryBill(int cashMoney, int pageCount, List<HistoryBillItemInfo> itemInfoList, int totalIncome, int monthEarned) {
        view.finishRefresh();
        view.hideWaitingDialog();
        view.showBills(cashMoney, pageCount, itemInfoList, totalIncome, monthEarned);
    }

    @Override
    public void showError(String msg) {
        view.finishRefresh();
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 账单请求失败 */
    @Override
    public void showBillNetworkError() {
        // A bill network error asks the view to reload its bills instead of showing a message or a
        // connection failure.
        view.refreshBills();
    }

    @Override
    public void showSubmitError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    @Override
    public void showSuccess() {
        view.hideWaitingDialog();
        view.showToastMessage("上诉成功");
    }

    /** 上诉请求失败 */
    @Override
    public void showAppealNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}

/*
 * Presents the income and expense history and the result of an appeal through a HistoryBillView.
 * Bill data is unpacked into separate values before it reaches the view, while appeal results use
 * only the status. Bills and appeals each have their own hooks for server errors and for request
 * failures.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.HistoryBillInfo;
import com.zalteria.xcleaner.bean.HistoryBillItemInfo;
import com.zalteria.xcleaner.bean.HistoryBillResponse;

import java.util.List;

/**
 * 收支明细界面Presenter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName HistoryBillPresenter
 */
public class HistoryBillPresenter extends ResponseDispatcher {

    private HistoryBillView view;

    public HistoryBillPresenter(HistoryBillView view) {
        this.view = view;
    }

    @Override
    protected void onHistoryBill(HistoryBillResponse historyBillResponse) {
        // Only a true status with data reaches showHistoryBill; a true status with null data also
        // falls to showError with the server message.
        if (historyBillResponse.getStatus() && historyBillResponse.getData() != null) {
            HistoryBillInfo historyBillInfo = historyBillResponse.getData();
            // Arguments match by position: totalMoney fills totalIncome and monthMoney fills
            // monthEarned, so reordering them would show amounts under the wrong labels.
            view.showHistoryBill(historyBillInfo.getCashMoney(), historyBillInfo.getPageCount(), historyBillInfo.getList(), historyBillInfo.getTotalMoney(), historyBillInfo.getMonthMoney());
        } else {
            // 显示错误信息
            view.showError(historyBillResponse.getMsg());
        }
    }

    /**
     * A rejected appeal shows its server message through showSubmitError, kept apart from
     * showError, which is used for bill loading.
     */
    @Override
    protected void onAppealResult(BaseResponse baseResponse) {
        // 显示结果
        if (!baseResponse.getStatus()) {
            view.showSubmitError(baseResponse.getMsg());
        } else {
            view.showSuccess();
        }
    }

    /**
     * Neither onHistoryBillFailed nor onAppealFailed calls the base handler; each reports its own
     * network error.
     */
    @Override
    protected void onHistoryBillFailed() {
        // 账单请求失败
        view.showBillNetworkError();
    }

    @Override
    protected void onAppealFailed() {
        view.showAppealNetworkError();
    }

    /**
     * 收支明细视图
     */
    public interface HistoryBillView {
        // 展示历史账户流水数据
        void showHistoryBill(int cashMoney, int pageCount, List<HistoryBillItemInfo> itemInfoList, int totalIncome, int monthEarned);

        // 展示错误信息
        void showError(String msg);

        // 账单请求失败
        void showBillNetworkError();

        // 展示提交错误
        void showSubmitError(String msg);

        // 显示成功
        void showSuccess();

        // 上诉请求失败
        void showAppealNetworkError();
    }
}

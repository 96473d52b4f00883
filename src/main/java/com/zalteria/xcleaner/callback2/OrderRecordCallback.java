/*
 * Turns order-record pages and appeal results into calls on an OrderRecordView. The month's amount
 * and the order count are formatted as display strings before they are handed over.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.OrderRecordData;
import com.zalteria.xcleaner.bean.OrderRecordItemInfo;
import com.zalteria.xcleaner.bean.OrderRecordResponse;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

public class OrderRecordCallback extends ResponseDispatcher {

    public interface OrderRecordView {

        void showOrderList(List<OrderRecordItemInfo> orderRecordItemInfos, String month, String count,  int pageCount, int allOrderNum);
        void showRecordError(String msg);

        void showRecordsNetworkError();
        void showAppealNetworkError();

        void showRecordSuccess();
        void showRecordActionError(String msg);
    }

    private OrderRecordView view;

    public OrderRecordCallback(OrderRecordView view) {
        this.view = view;
    }

    @Override
    protected void onOrderRecordFailed() {
        // Record and appeal request failures each have their own view hook.
        view.showRecordsNetworkError();
    }

    @Override
    protected void onAppealFailed() {
        view.showAppealNetworkError();
    }

    @Override
    protected void onOrderRecord(OrderRecordResponse orderRecordResponse) {
        // A false status and missing data both end in showRecordError with the server message, so
        // the success path can read the data without null checks.
        if (!orderRecordResponse.getStatus() || orderRecordResponse.getData() == null) {
            view.showRecordError(orderRecordResponse.getMsg());
        } else {
            OrderRecordData data = orderRecordResponse.getData();
            // The monthly amount is divided by 100 as a float and prefixed with ￥, and the row
            // count gets the 单 suffix. For example, 3450 and 7 become ￥ plus the formatted 34.5,
            // and 7单. The page count and the total order number are passed as ints.
            view.showOrderList(data.getList(), "￥" + CommonUtils.DECIMAL_FORMAT.format(data.getCheckMoneyOfMonth() / 100f), data.getRowCount() + "单", data.getPageCount(), data.getAllOrdersNum());
        }
    }

    @Override
    protected void onAppealResult(BaseResponse quitTaskResponse) {
        if (!quitTaskResponse.getStatus()) {
            view.showRecordActionError(quitTaskResponse.getMsg());
        } else {
            view.showRecordSuccess();
        }
    }
}

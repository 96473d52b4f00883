/*
 * Feeds the detail of one order record, and the result of an appeal on it, to an
 * OrderRecordDetailView, keeping only the view reference.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.OrderRecordDetailInfo;
import com.zalteria.xcleaner.bean.OrderRecordDetailResponse;

public class OrderRecordDetailCallback extends ResponseDispatcher {

    public interface OrderRecordDetailView {

        void showOrderDetail(OrderRecordDetailInfo orderRecordDetailInfo);
        void showError(String msg);

        void showDetailNetworkError(String msg);
        void showActionSuccess();
        void showActionError(String msg);
        void showAppealNetworkError();
    }

    private OrderRecordDetailView view;

    public OrderRecordDetailCallback(OrderRecordDetailView view) {
        this.view = view;
    }

    @Override
    protected void onOrderRecordDetailFailed(String message) {
        // Unlike an appeal failure, a detail failure brings a message, which the view receives as
        // it is.
        view.showDetailNetworkError(message);
    }

    @Override
    protected void onAppealFailed() {
        view.showAppealNetworkError();
    }

    @Override
    protected void onOrderRecordDetail(OrderRecordDetailResponse response) {
        // A refused response and a successful one without data are both reported through showError
        // with the server message.
        if (!response.getStatus() || response.getData() == null) {
            view.showError(response.getMsg());
        } else {
            OrderRecordDetailInfo orderRecordDetailInfo = response.getData();
            view.showOrderDetail(orderRecordDetailInfo);
        }
    }

    @Override
    protected void onAppealResult(BaseResponse quitTaskResponse) {
        // A refused appeal shows the server message through showActionError, and an accepted one
        // calls showActionSuccess.
        if (!quitTaskResponse.getStatus()) {
            view.showActionError(quitTaskResponse.getMsg());
        } else {
            view.showActionSuccess();
        }
    }
}

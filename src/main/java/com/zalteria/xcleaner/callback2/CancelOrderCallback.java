/*
 * Passes cancel-order cost, cancel result and room-detail responses, plus their failures, to the
 * CancelOrderView given at construction. The view is used without a null check. Each hook calls
 * exactly one view method, and the class keeps no other state.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CancleOrderCostRespone;
import com.zalteria.xcleaner.bean.CancleOrderResponse;
import com.zalteria.xcleaner.bean.RoomDetailResponse;
import com.zalteria.xcleaner.bean.RoomInfo;

public class CancelOrderCallback extends ResponseDispatcher {

    public interface CancelOrderView {

        void showCancelSuccess();
        void showCancelError(String msg);
        void showRoom(RoomInfo roomInfo);
        void showCost(int cost);

        void showRoomDetailNetworkError();
        void showCancelCostError(String msg);
    }

    private CancelOrderView view;

    public CancelOrderCallback(CancelOrderView view) {
        this.view = view;
    }

    @Override
    protected void onCancelOrderCost(CancleOrderCostRespone cancleOrderCostRespone) {
        // The cost is handed on as the response data, with no conversion or formatting.
        view.showCost(cancleOrderCostRespone.getData());
    }

    @Override
    protected void onCancelOrder(CancleOrderResponse cancleOrderResponse) {
        // Success goes to showCancelSuccess; a refusal shows the server message through
        // showCancelError.
        if (cancleOrderResponse.getStatus()) {
            view.showCancelSuccess();
        } else {
            view.showCancelError(cancleOrderResponse.getMsg());
        }
    }

    @Override
    protected void onRoomDetail(RoomDetailResponse roomDetailResponse) {
        view.showRoom(roomDetailResponse.getData());
    }

    @Override
    protected void onCancelOrderCostFailed(String message) {
        view.showCancelCostError(message);
    }

    @Override
    protected void onCancelOrderFailed(String message) {
        // A transport failure here and a refused cancel in onCancelOrder both land in
        // showCancelError, so the view cannot tell them apart by method.
        view.showCancelError(message);
    }

    @Override
    protected void onRoomDetailFailed() {
        // A room-detail failure carries no message, so the view gets a bare network-error call.
        view.showRoomDetailNetworkError();
    }
}

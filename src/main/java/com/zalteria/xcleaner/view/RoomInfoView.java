package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.RoomInfo;

public interface RoomInfoView extends BaseView {

    void onRoomInfoLoaded(RoomInfo info);
    void onLoadFailed();
    void showCancelCostError(String error);
    void showCancelError(String error);
    void onOrderCancelled();
    /**
     * The cost of cancelling is passed in fen.
     */
    void showCancelCost(int cancelCost);
}

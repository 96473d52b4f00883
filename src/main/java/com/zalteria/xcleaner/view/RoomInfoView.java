package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.RoomInfo;

public interface RoomInfoView extends BaseView {

    void showRoomInfo(RoomInfo info);
    void showRoomInfoEmpty();
    void showRoomInfoError(String error);
    void showRoomInfoTip(String error);
    void onRoomInfoRefresh();
    /**
     * The tab position is passed as an int index.
     */
    void onRoomInfoTabSelected(int position);
}

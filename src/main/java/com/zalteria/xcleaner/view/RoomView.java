package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.RoomInfo;

public interface RoomView extends BaseView {

    void showRoomInfo(RoomInfo info);

    /**
     * Room code and address arrive as plain strings, apart from RoomInfo.
     */
    void showRoomCode(String roomCode, String address);

    void showRoomEmpty();

    void onRoomSaved();

    void onRoomRefresh();

    void showRoomError(String error);
}

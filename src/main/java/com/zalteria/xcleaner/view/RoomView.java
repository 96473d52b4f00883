package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.RoomInfo;

public interface RoomView extends BaseView {

    void showRoomInfo(RoomInfo info);

    /**
     * The failure type and the message arrive as plain strings, apart from RoomInfo.
     */
    void showVerifyFailed(String type, String errorMessage);

    void openFrontCamera();

    void onDistanceChecked();

    void onRoomEntered();

    void showDistanceError(String error);
}

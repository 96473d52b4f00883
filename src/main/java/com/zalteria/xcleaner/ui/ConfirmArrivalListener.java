/*
 * Acts on the choice made in the arrival-confirmation dialog of TargetRoomGuideActivity.
 */
package com.zalteria.xcleaner.ui;

import android.content.DialogInterface;

import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;

/**
 * 确认到达对话框: "确认"(取消位按钮)进入扫码页, "再看看地图"只关闭对话框.
 */
public class ConfirmArrivalListener implements DialogCallbacks.OnItemSelectListener {

    private final TargetRoomGuideActivity activity;

    public ConfirmArrivalListener(TargetRoomGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(CustomDialog dialog, int position) {
        dialog.close();
        // Every choice closes the dialog. Only BUTTON_NEGATIVE moves on to the QR-code page; any
        // other position leaves the user on the guide.
        if (position == DialogInterface.BUTTON_NEGATIVE) {
            activity.navigateToQrCode();
        }
    }
}

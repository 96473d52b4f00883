/*
 * Ends every screen of an interrupted or cancelled order once the prompt is answered, by sending a
 * broadcast and finishing its own activity.
 */
package com.zalteria.xcleaner.ui;

import android.content.Intent;

import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.utils.PushType;

/**
 * 订单中断/取消提示: 确认后关闭该订单的所有作业页面.
 */
public class InterruptDialogListener implements DialogCallbacks.OnItemSelectListener {

    private final OrderProcessingActivity activity;
    private final String cleanOrderId;

    public InterruptDialogListener(OrderProcessingActivity activity, String cleanOrderId, PushType pushType) {
        this.activity = activity;
        this.cleanOrderId = cleanOrderId;
    }

    @Override
    public void onItemSelect(CustomDialog dialog, int position) {
        // Every position is handled the same way.
        dialog.close();
        Intent intent = new Intent("com.xbed.action.CLOSE_ORDERING_ACTIVITY");
        // The id goes as an int so receivers can compare it with their own order. A non-numeric
        // cleanOrderId throws from parseInt before anything is sent.
        intent.putExtra("clean_order_id", Integer.parseInt(cleanOrderId));
        activity.sendBroadcast(intent);
        activity.finish();
    }
}

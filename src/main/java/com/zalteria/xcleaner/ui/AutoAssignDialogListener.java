/*
 * Handles the two buttons of the auto-assign dialog shown by OrderUnacceptActivity. Both buttons
 * close the dialog first, then send the cleaner's decision with the order id taken from the
 * dialog's serialized order. A refusal is sent without a callback. An acceptance waits for the
 * server, then either opens the room guide or shows the server's message.
 */
package com.zalteria.xcleaner.ui;

import android.view.View;

import com.zalteria.xcleaner.bean.AutoAssignOrderResponse;
import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

/**
 * 自动派单对话框: 接单后打开房间指引, 拒单只通知服务器.
 * 订单取自对话框参数 "extra_dialog_serializable" (见 DialogUtils.showSerializableDialog).
 */
public class AutoAssignDialogListener implements DialogCallbacks.OnDialogClickListener {

    private final OrderUnacceptActivity activity;

    public AutoAssignDialogListener(OrderUnacceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(CustomDialog dialog, View v, View contentView) {
        // Read before the switch so both branches share it; the id is a String and must be
        // numeric, or Integer.parseInt throws.
        final AutoAssignOrderResponse order = (AutoAssignOrderResponse) dialog.getArguments()
                .getSerializable("extra_dialog_serializable");
        // Clicks on any other view in the dialog match neither case and leave the dialog open.
        switch (v.getId()) {
            case R.id.negativeButton:
                dialog.close();
                // 拒单
                CleanerApi.refuseAutoAssign(40, Integer.parseInt(order.getId()),
                        AppApplication.getInstance().getCleanerName(), null);
                break;
            case R.id.positiveButton:
                dialog.close();
                // 接单
                CleanerApi.acceptAutoAssign(41, Integer.parseInt(order.getId()),
                        AppApplication.getInstance().getCleanerName(), new ResponseDispatcher() {
                            @Override
                            protected void onAcceptAutoAssignResult(BaseResponse response) {
                                // Only a true status opens the guide, and the string id is passed
                                // on as it is.
                                if (response.getStatus()) {
                                    activity.openRoomGuide(order.getId());
                                } else {
                                    activity.showToast((CharSequence) response.getMsg());
                                }
                            }
                        });
                break;
        }
    }
}

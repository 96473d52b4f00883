/*
 * Opens the room guide for a manually assigned order as soon as the prompt is answered.
 */
package com.zalteria.xcleaner.ui;

import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;

/**
 * 人工派单提示: 确认后打开该订单的房间指引.
 */
public class ManualAssignDialogListener implements DialogCallbacks.OnItemSelectListener {

    private final OrderUnacceptActivity activity;
    private final CustomContent customContent;

    public ManualAssignDialogListener(OrderUnacceptActivity activity, CustomContent customContent) {
        this.activity = activity;
        this.customContent = customContent;
    }

    @Override
    public void onItemSelect(CustomDialog dialog, int position) {
        dialog.close();
        // Every position does the same thing. The numeric clean order id becomes a String because
        // openRoomGuide takes the same string id that the auto-assign dialog passes.
        activity.openRoomGuide(String.valueOf(customContent.getCleanOrderId()));
    }
}

/*
 * Confirms an auto-assign timeout to the server when the prompt is dismissed.
 */
package com.zalteria.xcleaner.ui;

import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

/**
 * 自动派单超时提示: 知晓后向服务器确认超时.
 */
public class OverTimeDialogListener implements DialogCallbacks.OnItemSelectListener {

    private final String cleanOrderId;

    public OverTimeDialogListener(OrderUnacceptActivity activity, String cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    @Override
    public void onItemSelect(CustomDialog dialog, int position) {
        dialog.close();
        // Runs for any position. The id must parse as an int, and the null callback means the
        // reply is ignored.
        CleanerApi.confirmOvertime(39, Integer.parseInt(cleanOrderId),
                AppApplication.getInstance().getCleanerName(), null);
    }
}

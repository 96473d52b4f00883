/*
 * Handles the confirm click of the leave-message dialog in the cleaning process header. It closes
 * the dialog, reads the text, and rejects blank text or unsupported characters with a toast.
 * Otherwise it shows a loading dialog and sends the message with the header's order id and the
 * cleaner's name, and CommitResponseHandler receives the reply.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;

/**
 * 保洁流程头部的留言对话框监听: 校验留言后提交到当前保洁单.
 */
public class LeaveMessageListener implements DialogCallbacks.OnDialogClickListener {

    private final CleanProcessHeaderView headerView;

    public LeaveMessageListener(CleanProcessHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onDialogClick(CustomDialog dialog, View v, View contentView) {
        // Dismissed first, so a rejected message also closes the dialog and must be typed again.
        dialog.dismiss();
        Context context = headerView.getContext();
        // contentView is the dialog's inflated body, so the EditText is looked up there rather
        // than in the header.
        String message = ((EditText) contentView.findViewById(R.id.message_editext)).getText().toString();
        // Same checks as the floating menu: blank text and emoji are refused.
        if (CommonUtils.isBlank(message)) {
            CommonUtils.showToast(context, R.string.pls_say_sth);
        } else if (CommonUtils.containsInvalidChar(message)) {
            CommonUtils.showToast(context, R.string.emoji_unsupport_msg);
        } else {
            // The header keeps the order id as text; without one the message goes out with 0.
            int orderId = headerView.orderId == null ? 0 : Integer.parseInt(headerView.orderId);
            DialogUtils.showLoadingDialog(context);
            CleanerApi.addOrderMessage(9, message, orderId,
                    AppApplication.getInstance().getCleanerName(), new CommitResponseHandler(context));
        }
    }
}

/*
 * Routes a button click in an input dialog to the dialog's listener, or closes the dialog when no
 * listener is set.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 输入类对话框的按钮处理.
 */
public class DialogActions {

    /**
     * 把按钮点击交给对话框的监听者, 输入框作为内容View传出; 没有监听者时只关闭对话框.
     *
     * @param dialog 对话框
     * @param v      点击的按钮
     * @param input  输入框
     */
    public static void handleClick(BaseDialog dialog, View v, EditText input) {
        if (dialog.listener == null) {
            dialog.dismissDialog();
        } else {
            // The listener receives the dialog, the clicked button and the input field, and
            // decides itself whether to close.
            dialog.listener.onDialogClick(dialog, v, input);
        }
    }
}

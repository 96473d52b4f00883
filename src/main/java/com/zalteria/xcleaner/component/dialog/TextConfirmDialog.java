package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用确定对话框.
 */
public class TextConfirmDialog extends BaseDialog {
    /**
     * 内容View
     */
    @ViewInject(R.id.content)
    private TextView contentView;
    /**
     * 描述
     */
    private String messageText;

    /**
     * 按钮事件触发
     *
     * @param v 点击View
     */
    @Event({R.id.confirm_tv, R.id.cancel_tv})
    private void onButtonClick(View v) {
        // Without a listener (a dialog restored after a rotation) a click just closes the dialog.
        switch (v.getId()) {
            case R.id.confirm_tv: {
                // The listener decides whether to close.
                DialogActions.handleClick(this, v, null);
                break;
            }
            case R.id.cancel_tv: {
                DialogActions.handleClick(this, v, null);
                break;
            }
        }
    }

    @Override
    protected void initViews(View root) {
        // set内容
        contentView.setText(messageText);
    }


    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // The text comes from the message argument. If it is not a String, messageText stays null
            // and the failure is only printed.
            messageText = (String) message;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a text message from the message argument with one confirm button.
 */
package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息对话框
 */
public class MessageDialog extends BaseDialog {
    @ViewInject(R.id.content)
    private TextView messageView;

    private String messageText;

    /**
     * The xUtils injection in onCreateView binds this private method to the confirm view.
     */
    @Event(R.id.confirm_tv)
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv: {
                // Unlike the two-button dialogs, this one closes itself first and only then
                // notifies an optional listener, passing no content view.
                close();
                if (listener != null) {
                    listener.onDialogClick(this, v, null);
                }
            }
        }
    }

    @Override
    protected void initViews(View root) {
        // messageView is bound by injection before initViews runs, and messageText was read in
        // onCreate.
        messageView.setText(messageText);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // If the message is not a String, messageText stays null and the failure is only
            // printed.
            messageText = (String) message;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows policy information by formatting a string resource with one argument taken from the
 * serializable value. Its confirm and cancel buttons report to the listener.
 */
package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.Locale;

/**
 * 保单信息对话框.
 */
public class InsuranceDialog extends BaseDialog {
    /**
     * 内容View
     */
    @ViewInject(R.id.insurance_dialog_content)
    private TextView contentView;

    /**
     * 内容参数
     */
    private String contentArg;

    /**
     * 按钮点击事件
     *
     * @param v 点击View
     */
    @Event({R.id.confirm_tv, R.id.cancel_tv})
    private void onButtonClick(View v) {
        // Both buttons report to the same listener. Without one (a dialog restored after a
        // rotation) a click just closes the dialog.
        switch (v.getId()) {
            case R.id.confirm_tv: {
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
        // contentView is bound by injection before initViews runs, and contentArg was read in
        // onCreate. Locale.US keeps any numbers in the template formatted the same on every device
        // locale.
        contentView.setText(String.format(Locale.US, getString(R.string.insurance_dialog_content), contentArg));
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // A non-String argument leaves contentArg null, and the cast error is only printed.
            contentArg = (String) serializable;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}

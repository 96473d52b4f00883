/*
 * Shows an agreement the user must accept. The confirm button stays disabled until the checkbox is
 * ticked. Both buttons report clicks through the base class's listener, along with the root view.
 * Scroll-border callbacks are received but do nothing.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalteria.xcleaner.component.BorderScrollView;
import com.zalteria.xcleaner.ui.R;

/**
 * 协议对话框.
 */
public class AgreementDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener, BorderScrollView.OnBorderListener {
    /**
     * 同意协议
     */
    private CheckBox agreementCheckBox;
    /**
     * 确定按钮
     */
    private Button confirmButton;
    /**
     * 取消按钮
     */
    private Button cancelButton;

    @Override
    public void onTopReached() {

    }

    @Override
    public void onBottomReached() {

    }

    @Override
    protected void initViews(View root) {
        agreementCheckBox = (CheckBox) root.findViewById(R.id.check_box);
        agreementCheckBox.setOnCheckedChangeListener(this);
        BorderScrollView agreementBorderScrollView = (BorderScrollView) root.findViewById(R.id.scrollView);
        agreementBorderScrollView.setOnBorderListener(this);

        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        // Registering the checkbox listener above does not fire it for the checkbox's current
        // state, so confirm begins disabled and only a later check change enables it.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(createClickListener(root));
        cancelButton.setOnClickListener(createClickListener(root));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking the checkbox disables confirm again.
        confirmButton.setEnabled(isChecked);
    }
}

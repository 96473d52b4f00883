/*
 * Single-field text input dialog whose confirm button stays disabled while the field is empty.
 * Confirm passes the click and the input field to DialogActions.handleClick, and cancel only
 * dismisses.
 */
package com.zalteria.xcleaner.component.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

/**
 * 纯输入对话框.
 * <p/>
 * 无输入提示.
 */

public class InputDialogFragment extends BaseDialog implements View.OnClickListener {
    private EditText input;

    private TextView confirmView;

    @Override
    protected void initViews(View view) {
        input = (EditText) view.findViewById(R.id.content);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(this);
        //不能输入空字符串.
        confirmView.setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting the last character disables confirm again.
                // Whitespace-only text is not empty for TextUtils.isEmpty, so "  " enables it.
                confirmView.setEnabled(TextUtils.isEmpty(s.toString()) ? false : true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.confirm_tv:
                DialogActions.handleClick(this, v, input);
                break;
            case R.id.cancel_tv:
                dismissDialog();
                break;
        }
    }
}

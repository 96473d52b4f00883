/*
 * Text input dialog that enables confirm only for acceptable text. Text containing a character
 * that CommonUtils.containsInvalidChar flags disables confirm and shows a toast on each such edit.
 * Otherwise the text must be non-empty, or at least five characters when needLength is set. Both
 * confirm and cancel clicks go to DialogActions.handleClick together with the input field.
 */
package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

/**
 * 包含输入校验的InputDialog.
 */

public class ValidatedInputDialogFragment extends BaseDialog implements View.OnClickListener {
    private EditText input;
    private TextView confirmView;

    private boolean needLength;

    @Override
    protected void initViews(View view) {
        input = (EditText) view.findViewById(R.id.content);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(this);
        confirmView.setEnabled(false);
        if (needLength) {
            input.setHint("必填，至少5个字");
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtils.containsInvalidChar(s.toString())) {
                    Toast.makeText(input.getContext(), "请不要输入表情符号", Toast.LENGTH_SHORT).show();
                    confirmView.setEnabled(false);
                }
                else if (needLength) {
                    // A length of 4 or less disables confirm, so "abcd" is rejected and "abcde"
                    // accepted. Length counts UTF-16 chars, not visible characters.
                    confirmView.setEnabled(TextUtils.isEmpty(s.toString()) || s.toString().length() <= 4 ? false : true);
                }
                else {
                    confirmView.setEnabled(TextUtils.isEmpty(s.toString()) ? false : true);
                }
            }
        });
        // The field is prefilled after the watcher is attached, so a non-empty message is checked
        // at once and can enable confirm. A null or empty message leaves confirm disabled.
        if (!TextUtils.isEmpty(message)) {
            input.setText(message);
        }
    }

    public boolean isNeedLength() {
        return needLength;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // A missing key reads as false, so the length rule is off unless the arguments turn it on.
        needLength = bundle.getBoolean("extra_dialog_need");
    }

    public void setNeedLength(boolean needLength) {
        this.needLength = needLength;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                DialogActions.handleClick(this, v, input);
                break;
            case R.id.cancel_tv:
                DialogActions.handleClick(this, v, input);
                break;
        }
    }
}

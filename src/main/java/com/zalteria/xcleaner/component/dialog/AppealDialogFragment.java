/*
 * Binds the appeal dialog's confirm and cancel buttons and its message field when the inherited
 * view setup runs. Each button gets its own listener from createClickListener, which is given the
 * dialog's root view.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalteria.xcleaner.ui.R;

public class AppealDialogFragment extends BaseDialog {

    private Button confirmButton, cancelButton;

    private EditText messageEdit;

    @Override
    protected void initViews(View view) {
        confirmButton = (Button) view.findViewById(R.id.dialog_appeal_confirm);
        cancelButton = (Button) view.findViewById(R.id.dialog_appeal_cancel);
        messageEdit = (EditText) view.findViewById(R.id.et_appeal_message);
        confirmButton.setOnClickListener(createClickListener(view));
        cancelButton.setOnClickListener(createClickListener(view));
    }
}

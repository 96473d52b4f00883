package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

import org.d.b.a.b_2;
import org.d.b.a.c_2;

public class MessageDialogFragment extends BaseDialog {

    @c_2(a = R.id.content)
    private TextView contentView;

    private String message3;

    @b_2(a = R.id.confirm_tv)
    private void onConfirmClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                dismissDialog();
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        contentView.setText(message3);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // message is read as a CharSequence. A value that is not a String, such as styled
            // text, fails this cast and leaves message3 null.
            message3 = (String) message;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}

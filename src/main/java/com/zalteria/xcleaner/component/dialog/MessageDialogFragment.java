package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MessageDialogFragment extends BaseDialog {

    @ViewInject(R.id.content)
    private TextView contentView;

    private String messageText;

    @Event(R.id.confirm_tv)
    private void onConfirmClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                dismissDialog();
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        contentView.setText(messageText);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // message is read as a CharSequence. A value that is not a String, such as styled
            // text, fails this cast and leaves messageText null.
            messageText = (String) message;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}

package com.zalteria.xcleaner.component.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import java.io.Serializable;

public class BaseDialogFragment extends CustomDialog {

    protected CharSequence title, message;
    protected boolean cancelable;

    protected int themeResId;
    protected Serializable serializable; // 以序列化的方式实现携带数据到Dialog

    /**
     * This method will be called in onCreate.
     */
    protected void readArguments(Bundle bundle) {
        // Missing keys give null texts, cancelable false, theme 0 and a null payload.
        title = bundle.getCharSequence("extra_dialog_title");
        message = bundle.getCharSequence("extra_dialog_message");
        cancelable = bundle.getBoolean("extra_dialog_cancelable", false);
        themeResId = bundle.getInt("extra_dialog_resource", 0);
        serializable = bundle.getSerializable("extra_dialog_serializable");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by the back key or a touch outside is routed to dismissDialog. The platform
        // DialogFragment owns the dialog's cancel listener and calls this.
        dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be set before onCreate. They are read before super.onCreate so that
        // subclasses find their fields filled for the rest of creation.
        Bundle bundle = getArguments();
        readArguments(bundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

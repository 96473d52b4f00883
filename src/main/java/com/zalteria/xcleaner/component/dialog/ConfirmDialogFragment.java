package com.zalteria.xcleaner.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Two-button alert. A button is added only when its text was set, and its listener, if there is
 * one, takes over closing the dialog.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    protected CharSequence confirmText;
    protected CharSequence cancelText;
    private DialogFactory.OnDialogButtonClickListener confirmListener;
    private DialogFactory.OnDialogButtonClickListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Button texts and listeners are read here, so setConfirmButton and setCancelButton must
        // be called before the dialog is created.
        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 0);
        if (title != null) {
            dialog.a(title.toString());
        }
        if (message != null) {
            dialog.b(message.toString());
        }
        if (confirmText != null) {
            dialog.d(confirmText.toString());
            dialog.b(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialog) {
                    // With no listener the click just closes the dialog. With a listener, the
                    // dialog stays open until that listener closes it.
                    if (confirmListener == null) {
                        closeDialog();
                    }
                    else {
                        confirmListener.onClick(ConfirmDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
        if (cancelText != null) {
            dialog.c(cancelText.toString());
            dialog.a(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialog) {
                    if (cancelListener == null) {
                        closeDialog();
                    }
                    else {
                        cancelListener.onClick(ConfirmDialogFragment.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
        return dialog;
    }

    public void setConfirmButton(CharSequence confirmText, DialogFactory.OnDialogButtonClickListener listener) {
        this.confirmText = confirmText;
        this.confirmListener = listener;
    }

    public void setCancelButton(CharSequence cancelText, DialogFactory.OnDialogButtonClickListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has read the arguments, so cancelable already holds the value
        // that was passed in.
        applyCancelable(cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}

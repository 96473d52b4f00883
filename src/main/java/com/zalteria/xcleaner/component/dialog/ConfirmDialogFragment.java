/*
 * Builds a SweetAlertDialog from the title and message read from the arguments, plus button texts
 * and listeners given through setConfirmButton and setCancelButton. A button is added only when
 * its text is non-null. Its click goes to its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE, or
 * calls close() when no listener is set. Button texts are kept in the saved instance state. The
 * listeners live only in fields, so a recreated fragment has none until they are set again, and
 * its buttons then call close().
 */
package com.zalteria.xcleaner.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ConfirmDialogFragment extends BaseDialogFragment {

    protected CharSequence confirmText;
    protected CharSequence cancelText;
    private DialogCallbacks.OnItemSelectListener confirmListener;
    private DialogCallbacks.OnItemSelectListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 0);
        if (title != null) {
            dialog.setTitleText(title.toString());
        }
        if (message != null) {
            dialog.setContentText(message.toString());
        }
        if (confirmText != null) {
            dialog.setConfirmText(confirmText.toString());
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialog) {
                    // When a listener is present it decides whether to close the dialog. Only the
                    // path without a listener calls close() here.
                    if (confirmListener == null) {
                        close();
                    }
                    else {
                        confirmListener.onItemSelect(ConfirmDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
        if (cancelText != null) {
            dialog.setCancelText(cancelText.toString());
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialog) {
                    if (cancelListener == null) {
                        close();
                    }
                    else {
                        cancelListener.onItemSelect(ConfirmDialogFragment.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Takes effect only if called before onCreateDialog runs, because the text and listener are
     * read once when the dialog is built.
     */
    public void setConfirmButton(CharSequence confirmText, DialogCallbacks.OnItemSelectListener listener) {
        this.confirmText = confirmText;
        this.confirmListener = listener;
    }

    public void setCancelButton(CharSequence cancelText, DialogCallbacks.OnItemSelectListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored texts replace the field values, so the buttons reappear
        // with the same labels.
        if (savedInstanceState != null) {
            confirmText = savedInstanceState.getCharSequence("confirmText");
            cancelText = savedInstanceState.getCharSequence("cancelText");
        }
        // cancelable is filled by readArguments inside super.onCreate, so this has to come after
        // that call. It defaults to false when the argument is missing.
        setCancelable(cancelable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("confirmText", confirmText);
        outState.putCharSequence("cancelText", cancelText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}

/*
 * Builds a themed dialog from an inflated message layout. The Builder creates the dialog and
 * attaches the layout in its constructor, chained setters store text and listeners, and create()
 * copies the stored message, title and single-button values into the layout's views before
 * returning the dialog. Setters must therefore run before create(); values set afterwards never
 * reach the views. One Builder always returns the same dialog instance.
 */
package com.zalteria.xcleaner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private String title;
        private String message;
        private String singleText;
        private String firstText;
        private String secondText;
        private View customView;
        private View dialogView;
        private View.OnClickListener singleListener;
        private View.OnClickListener firstListener;
        private View.OnClickListener secondListener;
        private MessageDialog dialog;

        /**
         * The layout is inflated with a null parent, so the LayoutParams passed to addContentView
         * set its size: full width, height wrapping its content.
         */
        public Builder(Context context) {
            dialog = new MessageDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.meesage_dialog_view, null);
            dialogView = layout;
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * A null message is skipped but an empty one is written; title and single text are skipped
         * when null or empty, leaving the layout's own text.
         */
        private void applyViews() {
            if (message != null) {
                ((TextView) dialogView.findViewById(R.id.message))
                        .setText(message);
            }

            if (title != null && !"".equals(title)) {
                ((TextView) dialogView.findViewById(R.id.tv_title))
                        .setText(title);
            }

            if (singleText != null && !"".equals(singleText)) {
                ((Button) dialogView.findViewById(R.id.singleButton))
                        .setText(singleText);
            }

            // Runs after the texts are written, making dialogView the dialog's whole content.
            dialog.setContentView(dialogView);
            // The back key can dismiss the dialog, a tap outside it cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        public Builder setSingleListener(
                View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFirstButton(String text, View.OnClickListener listener) {
            this.firstText = text;
            this.firstListener = listener;
            return this;
        }

        public MessageDialog create() {
            // Set even when null, which clears an earlier listener; a button click does not
            // dismiss the dialog, so the listener has to do that if wanted.
            dialogView.findViewById(R.id.singleButton).setOnClickListener(
                    singleListener);
            // Unlike applyViews, this writes an empty string too, so setSingleButton with ""
            // blanks the label.
            if (singleText != null) {
                ((Button) dialogView.findViewById(R.id.singleButton))
                        .setText(singleText);
            }
            applyViews();
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSecondButton(String text, View.OnClickListener listener) {
            this.secondText = text;
            this.secondListener = listener;
            return this;
        }

        public Builder setSingleButton(String text) {
            singleText = text;
            return this;
        }

        /**
         * Replaces both text and listener; the one-argument overload keeps any listener set
         * before.
         */
        public Builder setSingleButton(String text, View.OnClickListener listener) {
            singleText = text;
            singleListener = listener;
            return this;
        }

    }
}

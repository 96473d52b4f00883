/*
 * Dialog with a single confirm view whose click goes to the listener or closes the dialog, styled
 * with MyDialog instead of the base style.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;

import com.zalteria.xcleaner.ui.R;

public class SimpleConfirmDialog extends BaseDialog {
    @Override
    protected void initViews(View root) {
        root.findViewById(R.id.confirm).setOnClickListener(createClickListener(root));
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NORMAL, R.style.MyDialog);
    }
}

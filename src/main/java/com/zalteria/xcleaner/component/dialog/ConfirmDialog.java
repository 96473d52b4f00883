package com.zalteria.xcleaner.component.dialog;

import android.view.View;

import com.zalteria.xcleaner.ui.R;
import org.xutils.view.annotation.Event;

/**
 * 确定对话框.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * Both buttons go to the same listener, which distinguishes them by v.getId(). Without one
     * (a dialog restored after a rotation) a click just closes the dialog.
     */
    @Event({R.id.confirm_tv, R.id.cancel_tv})
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv: {
                DialogActions.handleClick(this, v, null);
                break;
            }
            case R.id.cancel_tv: {
                DialogActions.handleClick(this, v, null);
                break;
            }
        }
    }

    @Override
    protected void initViews(View root) {

    }
}

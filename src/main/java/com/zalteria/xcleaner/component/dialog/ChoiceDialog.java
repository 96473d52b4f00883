package com.zalteria.xcleaner.component.dialog;

import android.view.View;

import com.zalteria.xcleaner.ui.R;
import org.xutils.view.annotation.Event;

/**
 * 选择对话框.
 */
public class ChoiceDialog extends BaseDialog {
    /**
     * 按钮事件触发
     *
     * @param v 点击View
     */
    @Event({R.id.confirm_tv, R.id.cancel_tv})
    private void onButtonClick(View v) {
        // Both choices report to the same listener, which tells them apart by v.getId() and
        // handles closing. Without one (a dialog restored after a rotation) a click just closes it.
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

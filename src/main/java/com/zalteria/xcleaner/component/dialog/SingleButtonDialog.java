/*
 * One-button dialog whose confirm button only closes it. A listener set on it is never notified.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;

import com.zalteria.xcleaner.ui.R;
import org.xutils.view.annotation.Event;

/**
 * 单个确定对话框.
 */
public class SingleButtonDialog extends BaseDialog {

    /**
     * 按钮事件触发
     *
     * @param v 点击View
     */
    @Event(R.id.confirm_tv)
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv: {
                close();
                break;
            }
        }
    }

    /**
     * The click handler is bound by the xUtils injection in onCreateView, so initViews needs no
     * wiring.
     */
    @Override
    protected void initViews(View root) {

    }
}

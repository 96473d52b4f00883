package com.zalteria.xcleaner.component.dialog;

import android.view.View;

import com.zalteria.xcleaner.ui.R;
import org.d.b.a.b_2;

/**
 * 单个确定对话框.
 */
public class SingleButtonDialog extends BaseDialog {

    /**
     * 按钮事件触发
     *
     * @param v 点击View
     */
    @b_2(a = R.id.confirm_tv)
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv: {
                // Closes without calling the listener, even if one was set.
                close();
                break;
            }
        }
    }

    @Override
    protected void initViews(View root) {

    }
}

package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

/**
 * 通知详情对话框
 */
public class NoticeDialog extends BaseDialog {
    /**
     * Formats the notice start date as month and day plus 24-hour time.
     */
    private static final String DATE_FORMAT = "MM月dd日 HH:mm";

    @Override
    protected void initViews(View root) {
        // If serializable is missing or not a NoticeItemInfo, the texts keep their layout values, but the
        // close button is still wired.
        if (serializable != null && serializable instanceof NoticeItemInfo) {
            NoticeItemInfo info = (NoticeItemInfo) serializable;
            ((TextView) root.findViewById(R.id.tv_title)).setText(((NoticeItemInfo) serializable).getPublisher());
            ((TextView) root.findViewById(R.id.tv_date)).setText(CommonUtils.formatDate(info.getStartDate(), DATE_FORMAT));
            ((TextView) root.findViewById(R.id.tv_content)).setText(info.getContent());
        }
        root.findViewById(R.id.btn_close).setOnClickListener(createClickListener(root));
    }
}

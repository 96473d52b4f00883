/*
 * Shows a list of notices one at a time in the same title and content views, which are bound
 * through xUtils annotations. Each confirm click posts a NoticeEditRequest marking the current
 * notice read, unless its type is 3 or 4. It then advances index and shows the next notice, or
 * dismisses after the last. The list comes from the inherited serializable field, and a null or
 * empty list makes the first confirm dismiss straight away.
 */
package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.request.app.NoticeEditRequest;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class NoticeDialogFragment extends BaseDialog {

    private List<NoticeItemInfo> notices;

    @ViewInject(R.id.tv_content)
    private TextView contentView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    private int index = 0;

    @Event(R.id.tv_confirm)
    private void onConfirmClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (notices != null && index < notices.size()) {
                    //更改公告的阅读状态.
                    NoticeItemInfo notice = notices.get(index);
                    // 类型为3和4时不更改阅读状态.
                    if (notice.getType() != 3 && notice.getType() != 4) {
                        // The handler does not look at any result of post, so paging continues
                        // whatever the request does.
                        NoticeEditRequest request = new NoticeEditRequest();
                        request.setId(String.valueOf(notice.getNoticeCleanerId()));
                        request.setIsRead("1");
                        request.post();
                    }
                }
                // index advances even when no request was sent. With two notices, the first is
                // shown at start, the second after one click, and the second click dismisses.
                index++;
                if (notices != null && index < notices.size()) { // 还有通知.
                    final NoticeItemInfo notice = notices.get(index);
                    contentView.setText(notice.getContent());
                    titleView.setText(notice.getTitle());
                }
                else {
                    dismissDialog();
                }
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        if (notices != null && !notices.isEmpty()) {
            final NoticeItemInfo notice = notices.get(0);
            contentView.setText(notice.getContent());
            titleView.setText(notice.getTitle());
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            notices = (List<NoticeItemInfo>) serializable;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}

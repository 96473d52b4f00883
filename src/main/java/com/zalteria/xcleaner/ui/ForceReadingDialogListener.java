/*
 * Reports every notice in the NoticeResponse as read once the force-reading dialog is closed with
 * its close button.
 */
package com.zalteria.xcleaner.ui;

import android.view.View;

import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

/**
 * 强制阅读公告对话框: 点关闭按钮时通知服务器公告已读.
 */
public class ForceReadingDialogListener implements DialogCallbacks.OnDialogClickListener {

    private final NoticeResponse notice;

    public ForceReadingDialogListener(OrderUnacceptActivity activity, NoticeResponse notice) {
        this.notice = notice;
    }

    @Override
    public void onDialogClick(CustomDialog dialog, View v, View contentView) {
        // Any click closes the dialog, but only btn_close reports reads, and a null data list
        // sends nothing.
        dialog.close();
        if (v.getId() == R.id.btn_close && notice.getData() != null) {
            //通知服务器 已读
            for (NoticeItemInfo item : notice.getData()) {
                // Sends one request per item, keyed by its noticeCleanerId, with no callback, so a
                // failed report is neither retried nor shown.
                CleanerApi.markNoticeAsRead(56, item.getNoticeCleanerId(),
                        AppApplication.getInstance().getCleanerName(), null);
            }
        }
    }
}

/*
 * Handles only the change-service-date result and has no view. On success it broadcasts a
 * refresh-task-list intent through the application context, and on failure it shows the server
 * message as a toast.
 */
package com.zalteria.xcleaner.callback2;

import android.content.Intent;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;

public class RefreshCallback extends ResponseDispatcher {

    @Override
    protected void onChangeServiceDateResult(BaseResponse response) {
        if (response.getStatus()) {
            AppApplication.getAppContext().sendBroadcast(new Intent("com.xbed.action.REFRESH_TASK_LIST"));
        } else {
            CommonUtils.showToast(AppApplication.getAppContext(), response.getMsg());
        }
    }
}

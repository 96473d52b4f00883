/*
 * Loads the appeal list for the cached phone number with a chosen sort key and feeds it to the
 * AppealView. The anonymous ResponseDispatcher overrides only the appeal-content and
 * appeal-list-failure hooks, and both end the refresh first.
 */
package com.zalteria.xcleaner.presenter;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.AppealContentResponse;
import com.zalteria.xcleaner.bean.AppealResponse;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

/**
 * 申诉列表 (旧版消息页), sorted by one of the server's orderBy keys.
 */
public class AppealPresenter {

    private AppealView view;

    private ResponseDispatcher model = new ResponseDispatcher() {
        @Override
        protected void onAppealContent(AppealContentResponse response) {
            view.finishRefresh();
            // With a true status, the data goes through JSON text so that fastjson maps each item
            // onto AppealResponse by field name; otherwise the server message is shown as a toast.
            if (response.getStatus()) {
                // 申诉项与旧版 AppealResponse 字段同名
                view.showAppeals(JSON.parseArray(JSON.toJSONString(response.getData()), AppealResponse.class));
            } else {
                view.showToastMessage(response.getMsg());
            }
        }

        @Override
        protected void onAppealListFailed() {
            view.finishRefresh();
            view.showConnectFail();
        }
    };

    public AppealPresenter(AppealView appealView) {
        view = appealView;
    }

    public void loadAppeals(String orderBy) {
        CleanerApi.getAppealList(51, AppApplication.getInstance().getCachedPhoneNum(), orderBy, model);
    }
}

/*
 * Takes the cleaner offline before logging out. goOffline shows a waiting dialog and sends an
 * active-state update with state 0 for the cached phone number. Each of SimpleResultPresenter's
 * three callbacks hides that dialog, then reports success, a server message or a connection
 * failure.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.callback2.SimpleResultPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.RefreshView;

/**
 * 退出登录: sets the cleaner offline (activeState 0), then the view logs out.
 */
public class AppListPresenter implements SimpleResultPresenter.Listener {

    private RefreshView view;
    private SimpleResultPresenter model;

    public AppListPresenter(RefreshView refreshView) {
        view = refreshView;
        model = new SimpleResultPresenter(this);
    }

    public void goOffline() {
        view.showWaitingDialog();
        // State 0 means offline. The view reaches onOffline only from onSuccess, so a failed or
        // unreachable request leaves the cleaner's state unchanged.
        CleanerApi.updateCleanerActiveState(38, AppApplication.getInstance().getCachedPhoneNum(), 0, model);
    }

    @Override
    public void onFailure(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    @Override
    public void onSuccess() {
        view.hideWaitingDialog();
        view.onOffline();
    }

    /** 请求失败 */
    @Override
    public void onNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}

/*
 * Maps clean progress and enter room responses to a CleanProcessView during an ongoing clean. Both
 * result handlers share one rule. A failed status with data means the clean is still running and
 * its info is shown, a failed status without data shows the server message, and a true status ends
 * the flow. They differ only in the success hook: showCleanSuccess for onCleanProcess and
 * showCleanFinished for onEnterRoomResult.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanProcessResponse;

/**
 * 清洁中页面Callback处理逻辑
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName CleanProcessPresenter
 */
public class CleanProcessPresenter extends ResponseDispatcher {

    private CleanProcessView view;

    public CleanProcessPresenter(CleanProcessView view) {
        this.view = view;
    }

    @Override
    protected void onRemoteOpenDoorFailed() {
        // The base handler runs first, and only then is the network error shown.
        super.onRemoteOpenDoorFailed();
        view.showNetworkError();
    }

    /**
     * For example, status false with a CleanProcessInfo payload refreshes the progress view
     * instead of showing an error.
     */
    @Override
    protected void onCleanProcess(CleanProcessResponse cleanProcessResponse) {
        if (!cleanProcessResponse.getStatus()) {
            if (cleanProcessResponse.getData() == null) {
                // 显示返回的错误信息
                view.showError(cleanProcessResponse.getMsg());
            } else {
                // 显示清洁信息
                view.showCleanProcessInfo(cleanProcessResponse.getData());
            }
        } else {
            // 显示清洁成功界面
            view.showCleanSuccess();
        }
    }

    /**
     * Enter room and remote open door failures both end in showNetworkError, each after its base
     * handler.
     */
    @Override
    protected void onEnteredRoomFailed() {
        super.onEnteredRoomFailed();
        // 进房请求失败显示网络错误
        view.showNetworkError();
    }

    @Override
    protected void onEnterRoomResult(CleanProcessResponse cleanProcessResponse) {
        if (!cleanProcessResponse.getStatus()) {
            if (cleanProcessResponse.getData() == null) {
                // 显示返回的错误信息
                view.showError(cleanProcessResponse.getMsg());
            } else {
                // 显示清洁信息
                view.showCleanProcessInfo(cleanProcessResponse.getData());
            }
        } else {
            // 显示清洁结单成功
            view.showCleanFinished();
        }
    }

    public interface CleanProcessView {
        // 请求失败
        void showNetworkError();

        // 显示清洁信息
        void showCleanProcessInfo(CleanProcessInfo cleanProcessInfo);

        // 返回的错误信息
        void showError(String errorMsg);

        // 清洁成功
        void showCleanSuccess();

        // 清洁结单成功
        void showCleanFinished();
    }
}

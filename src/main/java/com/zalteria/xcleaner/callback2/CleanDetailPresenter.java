package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanProcessResponse;

/**
 * 清洁详情的presnter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName CleanDetailPresenter
 */
public class CleanDetailPresenter extends ResponseDispatcher {

    private CleanDetailView view;

    public CleanDetailPresenter(CleanDetailView view) {
        this.view = view;
    }

    @Override
    protected void onOpenDoorSuccess() {
        // Opening the door shows loading and a distance success hides it, each after the base
        // handler.
        super.onOpenDoorSuccess();
        view.showLoading();
    }

    @Override
    protected void onDistanceSuccess() {
        super.onDistanceSuccess();
        view.hideLoading();
    }

    @Override
    protected void onFaceOpenDoorFailed(String reasonWord1, String reasonWord2) {
        // Both reason words go to the view in the same order after the base handler.
        super.onFaceOpenDoorFailed(reasonWord1, reasonWord2);
        view.showFieldValues(reasonWord1, reasonWord2);
    }

    @Override
    protected void onEnteredRoomFailed() {
        // A failed room entry offers a retry button rather than an error text.
        super.onEnteredRoomFailed();
        // 显示进房间重试
        view.showRetryButton();
    }

    @Override
    protected void onEnterRoomResult(CleanProcessResponse cleanProcessResponse) {
        // A false status with data shows clean progress. Only a false status without data shows
        // the submit error.
        if (!cleanProcessResponse.getStatus()) {
            if (cleanProcessResponse.getData() == null) {
                // 显示错误信息
                view.showSubmitError(cleanProcessResponse.getMsg());
            } else {
                // 显示清洁状态
                view.showCleanProcess(cleanProcessResponse.getData());
            }

        } else {
            // 显示清洁已经完成的状态
            view.showCleanSuccess();
        }

    }

    @Override
    protected void onDistanceFailed(String message) {
        // The distance failure text goes to showCleanError, not showSubmitError.
        super.onDistanceFailed(message);
        view.showCleanError(message);
    }

    /**
     * 清洁详情视图
     */
    public interface CleanDetailView {
        // 显示提交报错
        void showSubmitError(String msg);

        // 显示清洁中的状态
        void showCleanProcess(CleanProcessInfo cleanProcessInfo);

        // 展示加载状态
        void showLoading();

        // 隐藏加载
        void hideLoading();

        // 加载出来的字符串信息
        void showFieldValues(String reason1, String reason2);

        // 显示清洁完成的页面
        void showCleanSuccess();

        // 展示距离校验失败的信息
        void showCleanError(String msg);

        // 展示重试按钮
        void showRetryButton();
    }
}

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
        // An opened door and a passed distance check each reach the view after the base
        // handler.
        super.onOpenDoorSuccess();
        view.showDoorOpened();
    }

    @Override
    protected void onDistanceSuccess() {
        super.onDistanceSuccess();
        view.showDistanceOk();
    }

    @Override
    protected void onFaceOpenDoorFailed(String reasonWord1, String reasonWord2) {
        // Both reason words go to the view in the same order after the base handler.
        super.onFaceOpenDoorFailed(reasonWord1, reasonWord2);
        view.showOpenDoorError(reasonWord1, reasonWord2);
    }

    @Override
    protected void onEnteredRoomFailed() {
        // A failed room entry request is reported as a network error, with no server text.
        super.onEnteredRoomFailed();
        // 进房间请求失败
        view.showEnterRoomNetworkError();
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
        // The distance failure text goes to showDistanceError, not showSubmitError.
        super.onDistanceFailed(message);
        view.showDistanceError(message);
    }

    /**
     * 清洁详情视图
     */
    public interface CleanDetailView {
        // 显示提交报错
        void showSubmitError(String msg);

        // 显示清洁中的状态
        void showCleanProcess(CleanProcessInfo cleanProcessInfo);

        // 开门成功
        void showDoorOpened();

        // 距离校验通过
        void showDistanceOk();

        // 开门失败: 错误码, 信息
        void showOpenDoorError(String reason1, String reason2);

        // 显示清洁完成的页面
        void showCleanSuccess();

        // 展示距离校验失败的信息
        void showDistanceError(String msg);

        // 进房间请求失败
        void showEnterRoomNetworkError();
    }
}

package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CheckGoodsInfo;

import java.util.List;

/**
 * 盘库状态展示类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName CheckGoodsPresenter
 */
public class CheckGoodsPresenter extends ResponseDispatcher {

    private CheckGoodsView view;


    public CheckGoodsPresenter(CheckGoodsView view) {
        this.view = view;
    }

    /**
     * This does not call the base handler. Code 55 here is the feedback sent after the check.
     */
    @Override
    protected void onRegisterDamageGoodsFailed() {
        view.showFeedbackNetworkError();
    }

    /**
     * The check callbacks skip the base handler. A submitted group and a finished check each have
     * their own view hook.
     */
    @Override
    protected void onCheckGroupSubmitted() {
        view.showCheckGroupSubmitted();
    }

    @Override
    protected void onCheckFinished() {
        view.showCheckFinished();
    }

    @Override
    protected void onCheckGoodsList(List<CheckGoodsInfo> datas) {
        view.showGoodsList(datas);
    }

    @Override
    protected void onOrderFlagResult(BaseResponse baseResponse) {
        // Only the status decides between feedback error and feedback success; any data is ignored.
        if (!baseResponse.getStatus()) {
            view.showFeedbackError(baseResponse.getMsg());
        } else {
            view.showFeedbackSuccess();
        }
    }

    /**
     * The three failures each map to a separate view: check goods, submit group and finish check
     * errors.
     */
    @Override
    protected void onCheckGoodsListFailed(String message) {
        view.showCheckGoodsError(message);
    }

    @Override
    protected void onSubmitCheckGroupFailed(String message) {
        view.showSubmitCheckGroupError(message);
    }

    @Override
    protected void onFinishCheckFailed(String message) {
        view.showFinishCheckError(message);
    }

    /**
     * 盘库视图
     */
    public interface CheckGoodsView {
        void showCheckFinished();

        void showFeedbackNetworkError();

        void showFeedbackSuccess();

        void showCheckGroupSubmitted();

        void showSubmitCheckGroupError(String errorMsg);

        void showFeedbackError(String errorMsg);

        void showCheckGoodsError(String errorMsg);

        void showGoodsList(List<CheckGoodsInfo> checkGoodsInfos);

        void showFinishCheckError(String errorMsg);
    }
}

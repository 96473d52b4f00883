package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;

/**
 * 简单的成功或失败展示Presenter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName SimpleResultPresenter
 */
public class SimpleResultPresenter extends ResponseDispatcher {

    private SimpleResultView view;

    public SimpleResultPresenter(SimpleResultView view) {
        this.view = view;
    }

    /**
     * Only the status decides. Any false status shows the server message as given, and the data is
     * never read.
     */
    @Override
    protected void onExtraAction(BaseResponse baseResponse) {
        if (!baseResponse.getStatus()) {
            view.showError(baseResponse.getMsg());
        } else {
            view.showSuccess();
        }
    }

    @Override
    protected void onUpdateActiveStateFailed() {
        // The base handler runs before the view switches to loading.
        super.onUpdateActiveStateFailed();
        view.showLoading();
    }

    /**
     * @Package com.zalteria.xcleaner.callback2
     * @ClassName SimpleResultPresenter#SimpleResultView
     */
    public interface SimpleResultView {
        // 显示返回失败的信息
        void showError(String msg);

        // 成功
        void showSuccess();

        // 加载状态
        void showLoading();
    }
}

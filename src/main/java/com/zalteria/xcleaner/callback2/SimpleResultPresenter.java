package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;

/**
 * 简单的成功或失败展示Presenter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName SimpleResultPresenter
 */
public class SimpleResultPresenter extends ResponseDispatcher {

    private Listener view;

    public SimpleResultPresenter(Listener view) {
        this.view = view;
    }

    /**
     * Only the status decides. Any false status shows the server message as given, and the data is
     * never read.
     */
    @Override
    protected void onActiveStateResult(BaseResponse baseResponse) {
        if (!baseResponse.getStatus()) {
            view.onFailure(baseResponse.getMsg());
        } else {
            view.onSuccess();
        }
    }

    @Override
    protected void onUpdateActiveStateFailed() {
        // The base handler runs before the view hears of the network error.
        super.onUpdateActiveStateFailed();
        view.onNetworkError();
    }

    /**
     * @Package com.zalteria.xcleaner.callback2
     * @ClassName SimpleResultPresenter#Listener
     */
    public interface Listener {
        // 显示返回失败的信息
        void onFailure(String msg);

        // 成功
        void onSuccess();

        // 网络错误
        void onNetworkError();
    }
}

/*
 * Connects loading and submitting consumed products to a ConsumedProductsView. Load results and
 * load failures report through showError, while submit results and submit failures report through
 * showSubmitError, so the view can tell which step failed. Both failure overrides skip the base
 * handler and pass their message on unchanged.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.ConsumedProductsResponse;
import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;

import java.util.List;

/**
 * 耗材展示类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName ConsumedProductsPresenter
 */
public class ConsumedProductsPresenter extends ResponseDispatcher {

    private ConsumedProductsView view;

    public ConsumedProductsPresenter(ConsumedProductsView view) {
        this.view = view;
    }

    /**
     * A true status forwards the data as is, even when it is null; only a failed status reaches
     * showError.
     */
    @Override
    protected void onConsumedProducts(ConsumedProductsResponse consumedProductsResponse) {
        if (consumedProductsResponse.getStatus()) {
            view.showConsumedProducts(consumedProductsResponse.getData());
        } else {
            view.showError(consumedProductsResponse.getMsg());
        }
    }

    @Override
    protected void onConsumedProductsFailed(String msg) {
        // onConsumedProductsFailed carries load errors and onSubmitConsumedProductsFailed carries submit errors, and each
        // goes to its own view method.
        view.showError(msg);
    }

    /**
     * Only the status is read; a successful submit calls showSuccess and carries no payload to the
     * view.
     */
    @Override
    protected void onConsumedProductsSubmitted(BaseResponse baseResponse) {
        if (baseResponse.getStatus()) {
            view.showSuccess();
        } else {
            view.showSubmitError(baseResponse.getMsg());
        }
    }

    @Override
    protected void onSubmitConsumedProductsFailed(String msg) {
        view.showSubmitError(msg);
    }

    /**
     * @Package com.zalteria.xcleaner.callback2
     * @ClassName ConsumedProductsPresenter#ConsumedProductsView
     */
    public interface ConsumedProductsView {

        // 展示成功
        void showSuccess();

        // 展示请求错误的信息
        void showError(String msg);

        // 展示耗材列表
        void showConsumedProducts(List<ConsumedProductsItem> consumedProductsItems);

        // 展示提交错误的信息
        void showSubmitError(String msg);
    }

}

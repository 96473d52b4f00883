package com.zalteria.xcleaner.view.base;

import com.zalteria.xcleaner.model.HttpResult;

/**
 * 接收BasePresenter请求过程和结果的界面.
 */
public interface BaseView {

    /**
     * 请求开始
     */
    void showLoading();

    /**
     * 请求结束(成功或失败)
     */
    void hideLoading();

    /**
     * 请求失败
     *
     * @param message 失败信息
     */
    void showError(String message);

    /**
     * 请求成功, 按result.getType()区分是哪一个请求
     */
    void showResult(HttpResult result);
}

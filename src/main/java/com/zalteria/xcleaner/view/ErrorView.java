package com.zalteria.xcleaner.view;

/**
 * Adds a single error message callback to BaseView.
 */
public interface ErrorView extends BaseView {

    /**显示错误信息**/
    public void showErrorMessage(String message);
}

/*
 * Reports the outcome of an image upload to a SimpleView: completion calls showSuccess and failure
 * passes its message to showError. Neither override calls the base handler.
 */
package com.zalteria.xcleaner.callback2;

/**
 * 简单展示成功或报错的Presenter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName SimplePresenter
 */
public class SimplePresenter extends ResponseDispatcher {

    private SimpleView view;

    public SimplePresenter(SimpleView view) {
        this.view = view;
    }

    @Override
    protected void onImagesUploaded() {
        view.showSuccess();
    }

    @Override
    protected void onUploadImagesFailed(String message) {
        view.showError(message);
    }

    public interface SimpleView {
        // 成功
        void showSuccess();

        // 失败
        void showError(String errorMsg);
    }
}

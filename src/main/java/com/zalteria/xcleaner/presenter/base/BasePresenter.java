/*
 * Gives request-based presenters one default reply handler: end hides loading, success passes the
 * result to the view and error passes the message. Each step checks for a null view, so a
 * presenter built with null quietly ignores these replies.
 */
package com.zalteria.xcleaner.presenter.base;

import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.http.base.RequestCallback;
import com.zalteria.xcleaner.view.base.BaseView;

public abstract class BasePresenter implements RequestCallback {
    /**
     * Public and non-final, so subclasses and callers read it directly; it may be null.
     */
    public BaseView view;

    public BasePresenter(BaseView view) {
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onSuccess(HttpResult result) {
        if (view != null) {
            view.showResult(result);
        }
    }

    @Override
    public void onError(String message) {
        if (view != null) {
            view.showError(message);
        }
    }
}

/*
 * Sends one active-state update for the cached phone number and reports the outcome to the state
 * view. Loading is shown before the call and hidden by each of the three reply paths, which then
 * show a message, the success hook or a network error.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.callback2.SimpleResultPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

public class CleanerStatePresenter implements SimpleResultPresenter.Listener {

    private com.zalteria.xcleaner.view.CleanerStateView view;
    private SimpleResultPresenter model;

    public CleanerStatePresenter(com.zalteria.xcleaner.view.CleanerStateView stateView) {
        view = stateView;
        model = new SimpleResultPresenter(this);
    }

    public void updateActiveState() {
        view.showLoading();
        // The state argument is always the literal 0; there is no parameter to send another value.
        CleanerApi.updateCleanerActiveState(38, AppApplication.getInstance().getCachedPhoneNum(), 0, model);
    }

    @Override
    public void onFailure(String result) {
        view.hideLoading();
        view.showMessage(result);
    }

    @Override
    public void onSuccess() {
        view.hideLoading();
        view.onActiveStateUpdated();
    }

    @Override
    public void onNetworkError() {
        view.hideLoading();
        view.showNetworkError();
    }
}

/*
 * Callbacks for switching the online state: loading shown and hidden, messages, network failure,
 * and the state-updated notice.
 */
package com.zalteria.xcleaner.view;

/**
 * Screen that switches the cleaner's online state through door.CleanerStatePresenter.
 */
public interface CleanerStateView {

    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showNetworkError();

    void onActiveStateUpdated();
}

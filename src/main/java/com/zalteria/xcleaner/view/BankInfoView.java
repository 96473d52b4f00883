/*
 * Callbacks a bank-info screen implements: loading shown and hidden, the cleaner's info, and
 * message, error or network-failure notices.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;

/**
 * Bank-info screen driven by door.BankInfoPresenter.
 */
public interface BankInfoView {

    void showLoading();

    void hideLoading();

    void showCleanerInfo(CleanerInfo info);

    void showMessage(String msg);

    void showError(String error);

    void showNetworkError();
}

/*
 * Forwards a cleaner's profile load and bank-detail save to the server and turns each reply into
 * view updates. Both requests use the cached phone number or the given fields and reply through
 * the same IconImgCallback, which calls back into this presenter. A load shows the loading
 * indicator first, and every reply hides it before showing data, a message or an error.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.callback2.IconImgCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

public class BankInfoPresenter implements IconImgCallback.Listener {

    private com.zalteria.xcleaner.view.BankInfoView view;
    private IconImgCallback model;

    public BankInfoPresenter(com.zalteria.xcleaner.view.BankInfoView bankInfoView) {
        view = bankInfoView;
        model = new IconImgCallback(this);
    }

    /**
     * Shows the loading indicator before the request because each reply method hides it, whichever
     * way the call ends.
     */
    public void loadCleanerInfo() {
        view.showLoading();
        CleanerApi.getCleanerInfo(52, AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    @Override
    public void onCleanerInfo(CleanerInfo cleaner) {
        view.hideLoading();
        if (cleaner != null) {
            view.showCleanerInfo(cleaner);
        }
    }

    @Override
    public void onCleanerInfoFailed(String result) {
        view.hideLoading();
        view.showMessage(result);
    }

    /**
     * The eight fields go to the server as given, in this order, with no checks or loading
     * indicator here; success, server error and network error come back through the three save
     * callbacks below.
     */
    public void saveBankInfo(String bankCardNumber, String bankUserName, String cardHolderId, String mobile, String validDate, String withdraw_password, String bankRootNo, String authCode) {
        CleanerApi.saveCleanerBankInfo(54, bankCardNumber, bankUserName, cardHolderId, mobile, validDate, withdraw_password, bankRootNo, authCode, model);
    }

    @Override
    public void onSaveCleanerInfoNetworkError() {
        view.hideLoading();
        view.showNetworkError();
    }

    @Override
    public void onCleanerInfoSaved(String result) {
        view.hideLoading();
        view.showMessage(result);
    }

    @Override
    public void onSaveCleanerInfoError(String message) {
        view.hideLoading();
        view.showError(message);
    }
}

/*
 * Loads and saves the cleaner's profile. requestCleanerInfo reads by the cached phone number, and
 * saveCleanerInfo sends the name, bank card, branch and province, city and district under the
 * given account. Both open the waiting dialog, and every callback closes it before showing a
 * toast, the connection-failure view, showCleanerInfo or onSaveSuccess.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.callback2.IconImgCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.CleanerInfoView;

/**
 * 个人资料: loads the cleaner's data and saves name, bank card and address.
 */
public class ScanPresenter implements IconImgCallback.Listener {

    private CleanerInfoView view;
    private IconImgCallback model;

    public ScanPresenter(CleanerInfoView infoView) {
        view = infoView;
        model = new IconImgCallback(this);
    }

    /** 保洁员信息 */
    public void requestCleanerInfo() {
        view.showWaitingDialog();
        CleanerApi.getCleanerInfo(52, AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    /** 保存个人及银行卡信息 */
    public void saveCleanerInfo(String account, String userName, String bankName, String bankNo,
                                  String bankBranchName, String province, String city, String district) {
        view.showWaitingDialog();
        // All eight strings are passed in the same order as the parameters, so the compiler will
        // not catch two same-typed arguments swapped at a call site.
        CleanerApi.saveCleanerBankInfo(54, account, userName, bankName, bankNo, bankBranchName, province, city, district, model);
    }

    @Override
    public void onCleanerInfoFailed(String message) {
        view.hideWaitingDialog();
        view.showToastMessage(message);
    }

    @Override
    public void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.hideWaitingDialog();
        view.showCleanerInfo(cleanerInfo);
    }

    /** 保存请求失败 */
    @Override
    public void onSaveCleanerInfoNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    @Override
    public void onSaveCleanerInfoError(String message) {
        view.hideWaitingDialog();
        view.showToastMessage(message);
    }

    /** 保存成功, url 为头像地址 (可能为 null) */
    @Override
    public void onCleanerInfoSaved(String url) {
        view.hideWaitingDialog();
        // The url is handed on unchanged, null included, so the view must accept a null avatar
        // address.
        view.onSaveSuccess(url);
    }
}

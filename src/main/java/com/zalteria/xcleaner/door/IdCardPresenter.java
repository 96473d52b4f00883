/*
 * Drives the real-name verification screen: each request method passes the callback2 model to a
 * CleanerApi call, and the model reports back through the IdCardView methods below, which forward
 * to the CheckIdCardView. Only the agreement request opens the waiting dialog itself, while the
 * face-mismatch, face-passed, agree-success and agree-network-error callbacks close it. A
 * successful agreement is broadcast app-wide before the view moves to its next step.
 */
package com.zalteria.xcleaner.door;

import android.content.Intent;

import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.CheckIdCardView;

/**
 * 实名认证: ID card photos, face recognition and the protocol agreement.
 */
public class IdCardPresenter implements com.zalteria.xcleaner.callback2.IdCardPresenter.IdCardView {

    private CheckIdCardView view;
    private com.zalteria.xcleaner.callback2.IdCardPresenter model;

    public IdCardPresenter(CheckIdCardView idCardView) {
        view = idCardView;
        // The model is given this presenter so that its results come back here; it is created once
        // and reused by every request.
        model = new com.zalteria.xcleaner.callback2.IdCardPresenter(this);
    }

    /** 同意协议 */
    public void submitAgreement(int isAgree) {
        view.showWaitingDialog();
        // The account is the phone number cached at login, so this must run after a login has
        // stored it.
        CleanerApi.updateCleanerAgree(53, AppApplication.getInstance().getCachedPhoneNum(), isAgree, model);
    }

    /** 人脸识别 */
    public void requestFaceRecognition(String imageBase64, String cleanerAccount) {
        CleanerApi.faceRecognition(101, imageBase64, cleanerAccount, model);
    }

    /** 身份证正反面认证 */
    public void submitIdCard(String frontBase64, String backBase64, String account, String updateName) {
        CleanerApi.authentication(80, frontBase64, backBase64, account, updateName, model);
    }

    /** 人脸与证件不匹配 */
    @Override
    public void showFaceNotRecognized() {
        view.hideWaitingDialog();
        view.showIdCardEmpty();
    }

    @Override
    public void showIdCardInfo(CheckIdCardInfo checkIdCardInfo) {
        view.showCheckIdCard(checkIdCardInfo);
    }

    @Override
    public void showError(String msg) {
        view.showIdCardError(msg);
    }

    /** 人脸识别通过 */
    @Override
    public void showFaceDetected() {
        view.hideWaitingDialog();
        view.onIdCardSubmit();
    }

    @Override
    public void showFaceError(String msg) {
        view.showIdCardTip(msg);
    }

    /** 已同意协议 */
    @Override
    public void showAgreeSuccess() {
        view.hideWaitingDialog();
        // Sent on the application context, so any receiver registered for this action hears of the
        // agreement, not only this screen.
        AppApplication.getAppContext().sendBroadcast(new Intent("com.xbed.action.AGREE_PROTOCOL_INFO"));
        view.onIdCardNext();
    }

    @Override
    public void showAgreeError(String msg) {
        view.showIdCardError(msg);
    }

    /** 同意协议请求失败 */
    @Override
    public void showAgreeNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}

package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.bean.FaceRecognitionInfo;

/**
 * 显示实名认证的数据展示类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName IdCardPresenter
 */
public class IdCardPresenter extends ResponseDispatcher {

    private IdCardView view;

    public IdCardPresenter(IdCardView view) {
        this.view = view;
    }

    @Override
    protected void onHandleProtocolFailed() {
        // A failed agreement request and an unrecognised face each have their own view hook.
        super.onHandleProtocolFailed();
        view.showAgreeNetworkError();
    }

    @Override
    protected void onFaceRecognitionFailed() {
        super.onFaceRecognitionFailed();
        view.showFaceNotRecognized();
    }

    @Override
    protected void onFaceDetected() {
        super.onFaceDetected();
        // 显示检测到人脸的相关界面
        view.showFaceDetected();
    }

    /**
     * The info is passed through with no status or null check.
     */
    @Override
    protected void onCheckIdCardInfo(CheckIdCardInfo checkIdCardInfo) {
        // 显示返回的身份证信息
        view.showIdCardInfo(checkIdCardInfo);
    }

    @Override
    protected void onFaceRecognitionInfo(FaceRecognitionInfo faceRecognitionInfo) {
        // Every recognition info received here is treated as a failure, and its reason is shown.
        super.onFaceRecognitionInfo(faceRecognitionInfo);
        // 展示人脸识别错误的信息
        view.showFaceError(faceRecognitionInfo.getRecognitionFailReason());
    }

    @Override
    protected void onAgreeResult(BaseResponse baseResponse) {
        // Only the status decides between agreement error and agreement success.
        if (!baseResponse.getStatus()) {
            view.showAgreeError(baseResponse.getMsg());
        } else {
            view.showAgreeSuccess();
        }
    }

    @Override
    protected void onCheckIdCardFailed(String msg) {
        // Errors from onCheckIdCardFailed go to the general error view, not the agreement error.
        view.showError(msg);
    }

    /**
     * presenter所需要实现的接口
     *
     */
    public interface IdCardView {
        // 人脸与证件不匹配
        void showFaceNotRecognized();

        // 展示身份证信息
        void showIdCardInfo(CheckIdCardInfo checkIdCardInfo);

        // 展示显示错误的信息
        void showError(String msg);

        // 展示人脸识别
        void showFaceDetected();

        // 展示错误显示的信息
        void showFaceError(String msg);

        // 同意协议成功
        void showAgreeSuccess();

        // 显示同意协议的错误信息
        void showAgreeError(String msg);

        // 同意协议请求失败
        void showAgreeNetworkError();
    }
}

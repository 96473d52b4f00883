package com.zalteria.xcleaner.callback2;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.LoginInfo;
import com.zalteria.xcleaner.bean.LoginResponse;
import com.zalteria.xcleaner.bean.VersionUpgradeResponse;

/**
 * Maps login, verification-code and version-check responses onto a LoginView; the view is used
 * without a null check.
 */
public class LoginCallback extends ResponseDispatcher {

    public interface LoginView {

        void showLoginSuccess(LoginInfo loginInfo);

        void showUpgrade(int id, int upgrade, String appFile, String message);

        void showVerificationCodeError(String message);

        void showLoginEmpty(String message);

        void showVersionLatest();

        void showLoginError(String message);

        void showForceUpgrade();

        void showRetry();

        void showLoginNetworkError();

        void showVersionCheckNetworkError();
    }

    private LoginView view;

    public LoginCallback(LoginView view) {
        this.view = view;
    }

    @Override
    protected void onValidCodeFailed() {
        super.onValidCodeFailed();
    }

    @Override
    protected void onLoginFailed() {
        view.showLoginNetworkError();
    }

    @Override
    protected void onVersionCheckFailed() {
        view.showVersionCheckNetworkError();
    }

    @Override
    protected void onLogin(LoginResponse loginResponse) {
        if (!loginResponse.getStatus()) {
            // A failed response must carry a non-null code, because equals is called on it. Code
            // 0002 goes to the empty-login view and any other code goes to the login-error view.
            if (loginResponse.getCode().equals("0002")) {
                if (loginResponse.getData() == null) {
                    // Missing data becomes an empty string, so showLoginEmpty never receives null
                    // from here.
                    view.showLoginEmpty("");
                } else {
                    view.showLoginEmpty(loginResponse.getData());
                }
            } else {
                view.showLoginError(loginResponse.getMsg());
            }
        } else {
            // A successful login without data is reported as a login error, with fixed text in
            // place of a server message.
            if (loginResponse.getData() == null) {
                view.showLoginError("data == null!!");
            } else {
                // On success, data holds JSON text that is parsed into LoginInfo.
                LoginInfo loginInfo = JSON.parseObject(loginResponse.getData(), LoginInfo.class);
                view.showLoginSuccess(loginInfo);
            }
        }
    }

    @Override
    protected void onVerificationCodeResult(BaseResponse response) {
        // Only failures reach the view; a successful verification code request is ignored here.
        if (!response.getStatus()) {
            view.showVerificationCodeError(response.getMsg());
        }
    }

    @Override
    protected void onVersionUpgrade(VersionUpgradeResponse versionUpgradeResponse) {
        // A false status means no upgrade is offered.
        if (!versionUpgradeResponse.getStatus()) {
            view.showVersionLatest();
        } else {
            // The code must be non-null when the status is true. Code 0004 forces an upgrade, 0000
            // with data offers a normal upgrade, and every other case is treated as latest.
            if (versionUpgradeResponse.getCode().equals("0004")) {
                view.showForceUpgrade();
            } else if (versionUpgradeResponse.getCode().equals("0000")) {
                if (versionUpgradeResponse.getData() != null) {
                    view.showUpgrade(versionUpgradeResponse.getData().getId(),
                            versionUpgradeResponse.getData().getUpgrade(),
                            versionUpgradeResponse.getData().getAppPath(),
                            versionUpgradeResponse.getMsg()
                    );
                } else {
                    view.showVersionLatest();
                }
            } else {
                view.showVersionLatest();
            }
        }
    }
}

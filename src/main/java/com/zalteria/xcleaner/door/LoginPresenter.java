/*
 * Drives the login screen: it asks CleanerApi for a version check, a verification code or a login,
 * passing the LoginCallback built around this presenter, and turns the answers that arrive in the
 * show… methods into calls on LoginView. A login whose push client id is still empty keeps mobile
 * and code in pendingMobile and pendingCode and arms a 15-second timeout on the main looper.
 * retryLogin replays that login, while cancelLogin or the timeout drops it. loggingIn lets
 * showLoginError tell a failed login from a failed version check, since both come through the same
 * callback.
 */
package com.zalteria.xcleaner.door;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalteria.xcleaner.bean.LoginInfo;
import com.zalteria.xcleaner.callback2.LoginCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.view.LoginView;

/**
 * 登录: version check, verification code and login. Login needs the push client id as its
 * channel, so a login started before the push service is bound waits for the bind broadcast
 * (retryLogin / cancelLogin) and gives up after BIND_TIMEOUT ms.
 */
public class LoginPresenter implements LoginCallback.LoginView {

    /**
     * 15 * 1000 = 15000 ms, the time a waiting login gets before bindTimeout cancels it.
     */
    private static final long BIND_TIMEOUT = 15 * 1000;

    private LoginView view;
    private LoginCallback model;
    /**
     * Bound to the main looper, so bindTimeout runs cancelLogin on the UI thread, the same thread
     * as the view calls it makes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String pendingMobile;
    private String pendingCode;
    /**
     * Set only when a login request is actually sent and cleared by every login outcome;
     * showLoginError reads it to decide whether an error belongs to the login or to the version
     * check.
     */
    private boolean loggingIn;

    private final Runnable bindTimeout = new Runnable() {
        @Override
        public void run() {
            cancelLogin();
        }
    };

    public LoginPresenter(LoginView loginView) {
        view = loginView;
        model = new LoginCallback(this);
    }

    /**
     * 检查新版本
     */
    public void checkVersion(int appVersionId) {
        CleanerApi.findNewVersion(24, appVersionId, model);
    }

    /**
     * 获取验证码, type 1 短信, 2 语音
     */
    public void requestSms(String mobile, int type) {
        CleanerApi.getVerificationCode(1, mobile, type, model);
    }

    public void login(String mobile, String code) {
        // Stored before the client id check so that retryLogin can replay them after the bind, and
        // so that showLoginSuccess can cache the values that succeeded.
        pendingMobile = mobile;
        pendingCode = code;
        String clientId = AppApplication.getInstance().getClientId();
        if (TextUtils.isEmpty(clientId)) {
            // 个推未绑定: 等待绑定广播
            handler.removeCallbacks(bindTimeout);
            handler.postDelayed(bindTimeout, BIND_TIMEOUT);
            return;
        }
        loggingIn = true;
        CleanerApi.login(2, mobile, code, AppApplication.getInstance().getLocation(), clientId, model);
    }

    /** 个推绑定成功后重新登录 */
    public void retryLogin() {
        // Does nothing when no login is waiting, for example after a success or cancelLogin has
        // cleared pendingMobile; otherwise login reads the client id again and, if it is still
        // empty, arms a fresh timeout.
        if (pendingMobile != null) {
            handler.removeCallbacks(bindTimeout);
            login(pendingMobile, pendingCode);
        }
    }

    /** 个推绑定失败 */
    public void cancelLogin() {
        // The timeout is removed even with nothing pending, but the view is reset only when a
        // login was waiting, so a late timeout or a second cancel leaves the screen alone.
        handler.removeCallbacks(bindTimeout);
        if (pendingMobile != null) {
            pendingMobile = null;
            pendingCode = null;
            view.hideWaitingDialog();
            view.showMainView();
            view.onBindFailed();
        }
    }

    /**
     * Unlike cancelLogin, this keeps pendingMobile and pendingCode, so a later retryLogin can
     * still send the waiting login.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(bindTimeout);
    }

    @Override
    public void showLoginSuccess(LoginInfo loginInfo) {
        loggingIn = false;
        // The cached phone number and code are what showVersionLatest uses for the automatic login
        // on a later start, so they are written before the pending fields are cleared.
        AppApplication.getInstance().setCachedPhoneNum(pendingMobile);
        AppApplication.getInstance().setCachedAuthCode(pendingCode);
        AppApplication.getInstance().setCleanerName(loginInfo.getUserName());
        AppApplication.getInstance().setLoggedIn(true);
        pendingMobile = null;
        pendingCode = null;
        view.hideWaitingDialog();
        view.onLoginResult(loginInfo);
    }

    @Override
    public void showUpgrade(int id, int upgrade, String appFile, String message) {
        view.onVersionCheckResult(id, upgrade, appFile, message);
    }

    @Override
    public void showVerificationCodeError(String message) {
        view.showToastMessage(message);
    }

    @Override
    public void showLoginEmpty(String message) {
        loggingIn = false;
        view.hideWaitingDialog();
        view.showMainView();
        // An empty or null message resets the screen without a toast.
        if (!TextUtils.isEmpty(message)) {
            view.showToastMessage(message);
        }
    }

    @Override
    public void showVersionLatest() {
        if (CommonUtils.isLoginInfoMissing()) {
            view.showMainView();
        } else {
            // 已登录过: 用保存的账号自动登录
            view.showWaitingDialog();
            // The waiting dialog shown just before is hidden again by showLoginSuccess,
            // showLoginEmpty, showLoginError, showLoginNetworkError or cancelLogin, whichever ends
            // this login.
            login(AppApplication.getInstance().getCachedPhoneNum(), AppApplication.getInstance().getCachedAuthCode());
        }
    }

    @Override
    public void showLoginError(String message) {
        // loggingIn is false during a version check and after any earlier login outcome, so in
        // those cases the error is shown as a version error.
        if (loggingIn) {
            // 登录失败
            loggingIn = false;
            view.hideWaitingDialog();
            view.showMainView();
            view.showToastMessage(message);
        } else {
            view.showVersionError();
        }
    }

    @Override
    public void showForceUpgrade() {
        view.showVersionError();
    }

    @Override
    public void showRetry() {
        view.showConnectFail();
    }

    /** 登录请求失败 (网络) */
    @Override
    public void showLoginNetworkError() {
        loggingIn = false;
        view.hideWaitingDialog();
        view.showMainView();
        view.showConnectFail();
    }

    /** 版本检查请求失败 (网络) */
    @Override
    public void showVersionCheckNetworkError() {
        view.showVersionError();
    }
}

package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.LoginInfo;

public interface LoginView extends BaseView {

    /**
     * The result carries a code, a type, and the phone and password strings.
     */
    void showLoginResult(int code,int type,String cellPhone,String password);

    void showLoginInfo(LoginInfo info);

    void onLoginStart();

    void onLoginCancel();

    void onLoginSuccess();

    void onLoginError();
}
